package com.pd.global;

public class ScoreActivity {
	/**
	 * Starts at 0 in each process. Nothing here persists it.
	 */
	static int score=0;
	public static void setScore(int score) {
		ScoreActivity.score=score;
	}
	public static int getScore() {
		return score;
	}

}
