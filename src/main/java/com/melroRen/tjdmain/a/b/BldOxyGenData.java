/*
 * Serializable record of one blood-oxygen reading with an optional Integer id, date-time and date
 * strings, a device code and the reading kept as text. Health_BldoxyGen.GetBodOxyGenPageData reads
 * the date, date-time and reading from the rows BldOxyGenDao.query returns and copies them into
 * display entries; the id and device code are not copied there.
 */
package com.melroRen.tjdmain.a.b;

import java.io.Serializable;

public class BldOxyGenData implements Serializable{
    /**
     * Boxed Integer, so it is null until setId is called and toString then prints id=null.
     */
    private Integer id;

    private String  mDateTime;
    private String  mDate;
    private String  mAE_DevCode;
    private String  mBldOxyGen;

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getmDateTime() {
        return mDateTime;
    }

    public void setmDateTime(String mDateTime) {
        this.mDateTime = mDateTime;
    }

    public String getmAE_DevCode() {
        return mAE_DevCode;
    }

    public void setmAE_DevCode(String mAE_DevCode) {
        this.mAE_DevCode = mAE_DevCode;
    }

    public String getmBldOxyGen() {
        return mBldOxyGen;
    }

    public void setmBldOxyGen(String mBldOxyGen) {
        this.mBldOxyGen = mBldOxyGen;
    }

    @Override
    public String toString() {
        return "BldOxyGen{" +
                "id=" + id +
                ", mDateTime='" + mDateTime + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mAE_DevCode='" + mAE_DevCode + '\'' +
                ", mBldOxyGen='" + mBldOxyGen + '\'' +
                '}';
    }
}
