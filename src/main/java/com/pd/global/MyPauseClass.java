/*
 * Holds a single process-wide pause flag, false until some code sets it.
 */
package com.pd.global;

public class MyPauseClass {
	public static boolean isPause;
}
