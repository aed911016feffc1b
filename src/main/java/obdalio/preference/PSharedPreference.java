/*
 * Reads and writes values in one private preferences file. Each setter uses commit, so the value
 * is written before the call returns.
 */
package obdalio.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All methods share the preferences file "obdalio".
 */
public class PSharedPreference {
	static SharedPreferences get(Context context) {
		return context.getSharedPreferences("obdalio", Context.MODE_PRIVATE);
	}

	/**
	 * def comes back when the key was never written.
	 */
	public static boolean getBoolean(Context context, String key, boolean def) {
		return get(context).getBoolean(key, def);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void setString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}
}
