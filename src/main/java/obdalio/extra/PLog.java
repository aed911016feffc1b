package obdalio.extra;

import android.util.Log;

public class PLog {
	/**
	 * Writes one debug line under the tag "PLog".
	 */
	public static void print(String message) {
		Log.d("PLog", "" + message);
	}
}
