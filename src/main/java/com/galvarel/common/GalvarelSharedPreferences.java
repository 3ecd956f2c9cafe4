/*
 * Static helpers read and write boolean and int values in one private preferences file. The file
 * is opened afresh through the given Context on each call, so any Context of the app sees the same
 * values.
 */
package com.galvarel.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The flags and counters the library keeps, in one SharedPreferences file. An unset key reads
 * false or 0.
 */
public class GalvarelSharedPreferences {

    private static final String FILE_NAME = "galvarel_preferences";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static void put(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but a later read of the same file already sees
        // the new value in memory.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void put(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }
}
