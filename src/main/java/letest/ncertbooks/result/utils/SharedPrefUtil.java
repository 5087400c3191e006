/*
 * Stores and reads the home list JSON under one key of the default SharedPreferences, reached
 * through McqApplication.getInstance. It therefore works only after McqApplication.onCreate. apply
 * writes asynchronously, and a missing value reads as null.
 */
package letest.ncertbooks.result.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import letest.ncertbooks.McqApplication;

/**
 * Values kept in the app's SharedPreferences.
 */
public class SharedPrefUtil {
    private static final String HOME_LIST_JSON = "home_list_json";

    public static void setHomeListJson(String json) {
        getPreferences().edit().putString(HOME_LIST_JSON, json).apply();
    }

    public static String getHomeListJson() {
        return getPreferences().getString(HOME_LIST_JSON, null);
    }

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(McqApplication.getInstance());
    }
}
