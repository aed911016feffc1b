/*
 * Reads and writes two integers, RATE and SHARE, in the private preferences file "rateandshare"
 * and mirrors them in static counters that default to 0. The setters read the stored value into
 * the counter before writing the new value. For example, with RATE stored as 2, setRate(5) leaves
 * ratecounter at 2 while the file holds 5, until readRateShare runs again.
 */
package com.pd.global;

import android.content.Context;
import android.content.SharedPreferences;

public class RateandShare {
	static SharedPreferences sp;
	public static int ratecounter,sharecounter;
	
	public static void readRateShare(Context context) {
		sp=context.getSharedPreferences("rateandshare", Context.MODE_PRIVATE);
		ratecounter=sp.getInt("RATE", 0);
		sharecounter=sp.getInt("SHARE", 0);
	}
	public static void setRate(Context context ,int rate) {
		sp=context.getSharedPreferences("rateandshare", Context.MODE_PRIVATE);
		ratecounter=sp.getInt("RATE", 0);
		SharedPreferences.Editor e = sp.edit();
		e.putInt("RATE", rate);
		// commit writes to disk synchronously before returning.
		e.commit();
	}
	public static void setShare(Context context,int share) {
		sp=context.getSharedPreferences("rateandshare", Context.MODE_PRIVATE);
		sharecounter=sp.getInt("SHARE", 0);
		SharedPreferences.Editor e = sp.edit();
		e.putInt("SHARE", share);
		e.commit();
	}
}
