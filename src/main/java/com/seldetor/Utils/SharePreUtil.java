package com.seldetor.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. MainApplication hands it the context with init before first use.
 */
public class SharePreUtil {

    private static SharePreUtil instance;
    private final SharedPreferences preferences;

    private SharePreUtil(Context context) {
        preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharePreUtil(context.getApplicationContext());
    }

    public static SharePreUtil getInstance() {
        return instance;
    }

    /**
     * The stored text, or null when the key was never put.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
