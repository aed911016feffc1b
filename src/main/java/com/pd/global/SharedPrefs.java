/*
 * Reads and writes string and boolean values by key in one private preferences file, and both
 * write methods save through commit before returning.
 */
package com.pd.global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Used to perform simple operations into Shared Preferences.
 */

public class SharedPrefs {
    public static String ReadString(Context c, String key) {
        // All four methods share the file "pref".
        SharedPreferences prefs = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // A missing key returns the four-letter text "null", not a null reference.
        return prefs.getString(key, "null");
    }

    public static void Write(Context c, String key, String val) {

        SharedPreferences prefs = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editr = prefs.edit();
        editr.putString(key, val);
        editr.commit();
    }

    public static boolean ReadBoolean(Context c, String key, boolean def) {
        SharedPreferences prefs = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        // def is returned only when the key is absent; a key stored through Write holds a String,
        // so reading it here throws ClassCastException.
        return prefs.getBoolean(key, def);
    }

    public static void WriteBoolean(Context c, String key, boolean val) {
        SharedPreferences prefs = c.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editr = prefs.edit();
        editr.putBoolean(key, val);
        editr.commit();
    }
}
