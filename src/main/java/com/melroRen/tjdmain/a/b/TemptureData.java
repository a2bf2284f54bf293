/*
 * Mutable holder for one temperature reading: an Integer id, date-time, date, device code and the
 * reading, all filled through setters after the no-argument constructor. The id and device code
 * have setters but no getters, so outside code sees them only through toString, which labels the
 * id tempt_id; unlike BldOxyGenData this class is not Serializable.
 */
package com.melroRen.tjdmain.a.b;

public class TemptureData {

    private Integer id;
    private String  mTemDateTime;
    private String  mTemDate;
    private String  mTemAE_DevCode;
    private String  mTemData;

    public TemptureData() {
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getmTemDateTime() {
        return mTemDateTime;
    }

    public void setmTemDateTime(String mTemDateTime) {
        this.mTemDateTime = mTemDateTime;
    }

    public String getmTemDate() {
        return mTemDate;
    }

    public void setmTemDate(String mTemDate) {
        this.mTemDate = mTemDate;
    }

    public void setmTemAE_DevCode(String mTemAE_DevCode) {
        this.mTemAE_DevCode = mTemAE_DevCode;
    }

    public String getmTemData() {
        return mTemData;
    }

    public void setmTemData(String mTemData) {
        this.mTemData = mTemData;
    }

    @Override
    public String toString() {
        return "TemptureData{" +
                "tempt_id=" + id +
                ", mTemDateTime='" + mTemDateTime + '\'' +
                ", mTemDate='" + mTemDate + '\'' +
                ", mTemAE_DevCode='" + mTemAE_DevCode + '\'' +
                ", mTemData='" + mTemData + '\'' +
                '}';
    }
}
