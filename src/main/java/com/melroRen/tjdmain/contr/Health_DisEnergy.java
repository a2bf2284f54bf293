/*
 * Builds display text for step, distance and calorie figures, plus a calorie list, for a device
 * code and page date. GetDistance and GetEnergy both assign the static fields b.c and b.d through
 * mDevListInfoDO and mAE_PedoDDO, then read mStep, mDistance and mCalorie from b.d; with a null
 * code they skip the assignment and read whatever b.d last held. Distance and calorie values are
 * divided by 10 before formatting, and the myInfo_unit setting value "IN LB" selects imperial
 * units.
 */
package com.melroRen.tjdmain.contr;

import android.text.TextUtils;

import com.tjd.tjdmain.a.c;
import com.tjd.tjdmain.a.h;
import com.tjd.tjdmain.icentre.ICC_APPData;
import com.tjd.tjdmain.icentre.b;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Health_DisEnergy {

    private final static String TAG = "Health_DisEnergy";

    public static h mDevListInfoDO = new h();

    public static c        mAE_PedoDDO = new c();


    public static class DistancePageData {
        public String stepCnt;
        public String distance;
        public String distanceUnit;
        public String energy;
        public String disEnergy;
    }



    /**
     * A null b.d gives zero placeholders in the chosen units; a non-null b.d with an empty mStep
     * leaves every field null.
     */
    public static DistancePageData GetDistance(String code, String pageDate) {

        DistancePageData stepData = new DistancePageData();


        if (code != null) {

            b.c = mDevListInfoDO.a(code);
            b.d         = mAE_PedoDDO.b(code, pageDate);
        }


        // Any value other than "IN LB" gives metric units.
        String sys_unit = ICC_APPData.GetInstance().getStringData("myInfo_unit");
        if (b.d != null) {

            if(!TextUtils.isEmpty(b.d.mStep)) {
                stepData.stepCnt = b.d.mStep;

                // Divided by 10 to get metres; above 1000 the distance shows in km or miles with
                // two decimals, otherwise in m or ft with one, so exactly 1000 shows as "1000.0"
                // m.
                float metres = Float.valueOf(b.d.mDistance) / 10;
                if (metres>1000) {
                    DecimalFormat df = new DecimalFormat("0.00");
                    if (sys_unit.equals("IN LB"))
                    {
                        // Example: mDistance "15000" gives 1500 m, shown as "1.50" km, or as 1.5 ×
                        // 0.6213712 = 0.932, which is "0.93" mile.
                        stepData.distance = df.format(metres/1000*0.6213712);
                        stepData.distanceUnit = "mile";
                    }
                    else {
                        stepData.distance = df.format(metres / 1000);
                        stepData.distanceUnit = "km";
                    }
                }
                else {
                    DecimalFormat df = new DecimalFormat("0.0");
                    if (sys_unit.equals("IN LB"))
                    {
                        // Example: mDistance "8000" gives 800 m, shown as "800.0" m, or as 800 ×
                        // 3.2808399 = 2624.67, which is "2624.7" ft.
                        stepData.distance = df.format(metres * 3.2808399);
                        stepData.distanceUnit = "ft";
                    }
                    else
                    {
                        stepData.distance = df.format(metres);
                        stepData.distanceUnit = "m";
                    }
                }

                DecimalFormat df = new DecimalFormat("0.00");
                // mCalorie "1234" gives 123.4, formatted as "123.40"; DecimalFormat follows the
                // default locale, so the decimal separator need not be a dot.
                stepData.energy = df.format(Float.valueOf(b.d.mCalorie) / 10);

                if (metres>1000)
                {
                    // Example result: "1.50km|123.40kCal".
                    stepData.disEnergy = stepData.distance + stepData.distanceUnit +"|"+ stepData.energy +"kCal";
                }
                else
                {
                    stepData.disEnergy = stepData.distance + stepData.distanceUnit +"|"+ stepData.energy +"kCal";
                }
            }

        } else {
            if (sys_unit.equals("IN LB"))
            {
                // Placeholders when no record is found; disEnergy is a fixed string and is not
                // built from these fields.
                stepData.stepCnt = "00000";
                stepData.distance = "0.00";
                stepData.distanceUnit = "mile";
                stepData.energy = "0000";

                stepData.disEnergy = "0.0mile|0kCal";
            }
            else {
                stepData.stepCnt = "00000";
                stepData.distance = "0.00";
                stepData.distanceUnit = "km";
                stepData.energy = "0000";

                stepData.disEnergy = "0.0km|0kCal";
            }
        }

        return stepData;
    }

    public static class EnergyDiz
    {
        public String mDateTime;
        public String mCalorie;
    }

    public static class EnergyPageData {
        public String energy;
        public List<EnergyDiz> mEnergyDiz;
    }


    /**
     * mEnergyDiz has one entry per row of mAE_PedoDDO.a(code, 10), in its order, or is null when
     * code is null or no rows come back; energy follows the same divide-by-10 rule as GetDistance.
     */
    public static EnergyPageData GetEnergy(String code, String pageDate) {

        EnergyPageData stepData = new EnergyPageData();

        if (code != null) {

            b.c = mDevListInfoDO.a(code);
            b.d         = mAE_PedoDDO.b(code, pageDate);


            List<b.e> listEnergyData = mAE_PedoDDO.a(code, 10);
            List<EnergyDiz>               tmpList         = null;

            if (listEnergyData != null && listEnergyData.size()>0) {
                tmpList = new ArrayList<>();
                for (int i = 0; i <listEnergyData.size(); i++) {
                    EnergyDiz             tempDemo = new EnergyDiz();
                    b.e tmpData  = listEnergyData.get(i);
                    tempDemo.mDateTime = tmpData.mDateTime;
                    tempDemo.mCalorie = tmpData.mCalorie;
                    tmpList.add(tempDemo);
                }
            }
            stepData.mEnergyDiz = tmpList;
        }



        // With a null code this reads the b.d left by an earlier call; a non-null b.d with an
        // empty mStep leaves energy null.
        if (b.d != null) {


            if(!TextUtils.isEmpty(b.d.mStep)) {

                DecimalFormat df = new DecimalFormat("0.00");
                stepData.energy = df.format(Float.valueOf(b.d.mCalorie) / 10);

            }

        } else {
            stepData.energy = "0000";
        }
        return stepData;
    }
}
