package com.garribex.teachers.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values of the signed-in session, kept in one private SharedPreferences file.
 */
public class SessionManager {

    private static final String PREFS_NAME = "session";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Returns the stored value, or "" when the key was never stored. */
    public static String getStringPref(String key, Context context) {
        return prefs(context).getString(key, "");
    }

    public static void putStringPref(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
