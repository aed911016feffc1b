/*
 * Keeps a static life count, starting at 10, with a getter and setter.
 */
package com.pd.global;

public class Life {
	static int life=10;

	public static int getLife() {
		return life;
	}

	public static void setLife(int life) {
		Life.life = life;
	}

}
