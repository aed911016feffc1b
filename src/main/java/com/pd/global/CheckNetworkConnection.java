package com.pd.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public class CheckNetworkConnection {
	/**
	 * True when Wi-Fi is connected or the hidden mobile-data flag reads true.
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
		boolean wifiDataAvailable = false;
		boolean mobileDataAvailable = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		wifiDataAvailable = networkInfo.isConnected();

		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Any failure here leaves mobileDataAvailable false, so the result then rests on Wi-Fi
		// alone.
		try
		{
			// hidden API, reached through reflection
			Class <?> c = Class.forName(cm.getClass().getName());
			Method m = c.getDeclaredMethod("getMobileDataEnabled");
		    m.setAccessible(true);
		    mobileDataAvailable = (Boolean) m.invoke(cm);
		}
		catch(Exception e)
		{

		}       
		return mobileDataAvailable || wifiDataAvailable;   
	}
}
