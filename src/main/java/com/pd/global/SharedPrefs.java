package com.pd.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Used to perform simple operations into Shared Preferences.
 */

public class SharedPrefs {
    public static String ReadString(Context c, String _s) {
        // Mode 0 is MODE_PRIVATE. All four methods share the file "pref".
        SharedPreferences prefs = c.getSharedPreferences("pref", 0);
        // A missing key returns the four-letter string "null", not a Java null.
        String abc = prefs.getString(_s, "null");

        return abc;
    }

    public static void Write(Context c, String _s, String val) {

        SharedPreferences prefs = c.getSharedPreferences("pref", 0);
        SharedPreferences.Editor editr = prefs.edit();
        editr.putString(_s, val);
        // commit writes synchronously and blocks the caller until the value is stored.
        editr.commit();
    }

    public static boolean ReadBoolean(Context c, String z, boolean def) {
        SharedPreferences prefs = c.getSharedPreferences("pref", 0);
        boolean abc = prefs.getBoolean(z, def);

        return abc;
    }

    public static void WriteBoolean(Context c, String z, boolean val) {
        SharedPreferences prefs = c.getSharedPreferences("pref", 0);
        SharedPreferences.Editor editr = prefs.edit();
        editr.putBoolean(z, val);
        editr.commit();
    }
}
