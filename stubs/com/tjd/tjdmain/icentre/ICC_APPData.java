// Stand-in for the vendor band SDK's app-settings class com.tjd.tjdmain.icentre.ICC_APPData; written from its callers in this project.
package com.tjd.tjdmain.icentre;

import java.util.HashMap;
import java.util.Map;

/**
 * App settings the band SDK reads, e.g. "myInfo_unit" ("IN LB" for imperial units). The app puts
 * its values into stringData.
 */
public class ICC_APPData {

    private static final ICC_APPData instance = new ICC_APPData();

    public final Map<String, String> stringData = new HashMap<>();

    public static ICC_APPData GetInstance() {
        return instance;
    }

    /** The stored text, or "" when the app has stored none. */
    public String getStringData(String key) {
        String value = stringData.get(key);
        return value == null ? "" : value;
    }
}
