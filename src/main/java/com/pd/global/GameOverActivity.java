/*
 * Starts the given activity class and then finishes the calling one; the context must be an
 * Activity, or the cast throws ClassCastException after the new activity has already been started.
 */
package com.pd.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class GameOverActivity {
	public static void go(Context context,Class<?> cls) {
		Intent in = new Intent(context, cls);
		context.startActivity(in);
		((Activity)context).finish();
	}
}
