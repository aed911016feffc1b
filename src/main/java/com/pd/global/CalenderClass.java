/*
 * Keeps an hour and a millisecond value in static fields shared across the process, with plain
 * getters and setters; both start at zero.
 */
package com.pd.global;

public class CalenderClass {
	
	static long millis;
	static int hour;

	public static int getHour() {
		return hour;
	}
	public static void setHour(int hour) {
		CalenderClass.hour = hour;
	}
	public static long getMillis() {
		return millis;
	}
	public static void setMillis(long millis) {
		CalenderClass.millis = millis;
	}

}
