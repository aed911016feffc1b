package com.pd.global;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;

public class CheckNetworkConnection {
	/**
	 * True when Wi-Fi is connected or the hidden mobile-data flag reads true, or, where that flag
	 * can't be read, the mobile network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) 
	{
		boolean wifiDataAvailable = false;
		boolean mobileDataAvailable = false;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		wifiDataAvailable = networkInfo != null && networkInfo.isConnected();

		// Where the hidden flag can't be read, the mobile network's own state stands in for it.
		try
		{
			// hidden API, reached through reflection
			Class <?> c = Class.forName(manager.getClass().getName());
			Method m = c.getDeclaredMethod("getMobileDataEnabled");
		    m.setAccessible(true);
		    mobileDataAvailable = (Boolean) m.invoke(manager);
		}
		catch(Exception e)
		{
			NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			mobileDataAvailable = mobile != null && mobile.isConnected();
		}       
		return mobileDataAvailable || wifiDataAvailable;   
	}
}
