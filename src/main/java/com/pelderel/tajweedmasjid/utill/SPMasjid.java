/*
 * Reads and writes single values by key in one private SharedPreferences file, one getter and
 * setter pair each for strings, ints and booleans. Every call looks the file up again by name, so
 * all callers share the same stored values and no instance is kept.
 */
package com.pelderel.tajweedmasjid.utill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file. Unset values read as "", 0 or false,
 * so screens may call length() on any value.
 */
public class SPMasjid {

    private static final String PREF_NAME = "MasjidPreference";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getValue(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static void setValue(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread, so a value is stored before the
        // setter returns; its success flag is dropped.
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static int getIntValue(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static boolean getBooleanValue(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBooleanValue(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }
}
