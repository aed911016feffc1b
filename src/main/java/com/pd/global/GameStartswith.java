/*
 * Holds one process-wide flag for whether a sensor exists, readable through the public field or
 * its accessors; it starts false.
 */
package com.pd.global;

public class GameStartswith {

	public static boolean is_Sensor_Exist;

	public  static boolean isIs_Sensor_Exist() {
		return is_Sensor_Exist;
	}

	public  static void setIs_Sensor_Exist(boolean is_Sensor_Exist) {
		GameStartswith.is_Sensor_Exist = is_Sensor_Exist;
	}
}
