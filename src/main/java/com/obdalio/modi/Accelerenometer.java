/*
 * Reports whether the device has a default accelerometer: it asks SensorManager for the default
 * sensor of that type and returns true only when the result is non-null. Each step is logged under
 * an empty tag.
 */
package com.obdalio.modi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

public class Accelerenometer {
	public static boolean isAvailabe(Context context)
	{
		 SensorManager senSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		 Sensor senAccelerometer = senSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		 Log.e("", ""+senAccelerometer);

		 if(senAccelerometer != null)
		 {
			 Log.e("", "yes");
			 return true;
		 }
		 else
		 {
			 Log.e("", "no");
			 return false;
		 }
	}
}
