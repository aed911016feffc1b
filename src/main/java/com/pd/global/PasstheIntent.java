/*
 * Starts the given activity class from the context with an explicit intent and leaves the calling
 * activity running.
 */
package com.pd.global;

import android.content.Context;
import android.content.Intent;

public class PasstheIntent {

	public static void go(Context context,Class<?> cls)
	{
		Intent i=new Intent(context,cls);
		context.startActivity(i);
	}
	
}
