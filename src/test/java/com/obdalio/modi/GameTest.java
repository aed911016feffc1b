/*
 * Robolectric tests that start a game from the menu's Play button and step it frame by frame. play
 * builds the game screen from the intent the menu started, takes the GameView as the content's
 * first child and draws it onto a 480 by 800 bitmap, which the tests then read back as the view's
 * w and h. frames alternates one draw with 10 ms of looper time. Tests set the view's fields
 * directly to place items, hearts and the character, then check score, lives, sounds, speed and
 * the pause or game-over screens that get started.
 */
package com.obdalio.modi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.pd.global.CalenderClass;
import com.pd.global.Life;
import com.pd.global.MyPauseClass;
import com.pd.global.ScoreActivity;
import com.pd.global.SharedPrefs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	/**
	 * Kept so tests can walk the game screen through pause, stop, restart and destroy.
	 */
	ActivityController<GameViewClass> controller;
	GameViewClass game;
	GameView view;
	Canvas canvas;

	@Before
	public void setUp() {
		Host.newRun();
		Host.media();
		Life.setLife(10);
	}

	/** Opens the menu, presses Play and starts the game screen from the intent it sends. */
	void play() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.play).performClick();
		// The game screen is built from the exact intent that Play started.
		controller = Robolectric.buildActivity(GameViewClass.class, shadowOf(main).getNextStartedActivity()).setup();
		game = controller.get();
		view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
		// One frame is drawn before any test reads sizes or positions.
		frames(1);
	}

	/** Draws n frames, each followed by the 10 ms in which the game logic step runs. */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			view.draw(canvas);
			// Advances the paused main looper's clock; without it no timed step would run between
			// draws.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	void touch(int action, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Puts item 1 at the top of the band in which the character catches it. */
	void itemInReach() {
		view.movingx = view.randomx;
		// Example: with h 800 and w 480 this is 800 minus the character's height plus about 102.1.
		view.object1y = view.h - view.character.getHeight() + view.w / 4.7;
	}

	@Test
	public void playStartsNewGameAndFramesMoveItems() {
		// Lives start at 1, so a 10 read after play can only come from Play's reset.
		Life.setLife(1);
		play();
		assertEquals(10, Life.getLife());
		assertEquals(480, view.w);
		assertEquals(800, view.h);
		double y = view.object1y;
		frames(3);
		// Each frame moves item 1 down by speed, so three frames add 3 times speed.
		assertEquals(y + 3 * view.speed, view.object1y, 0.001);
		assertTrue(GameViewClass.game_bg_sound.isPlaying());
	}

	@Test
	public void rightArrowMovesCharacterUntilReleased() {
		play();
		// A touch at the bottom-right corner, held for 20 frames, is expected to move the
		// character right.
		touch(MotionEvent.ACTION_DOWN, 479, 799);
		frames(20);
		int x = view.movingx;
		assertTrue(x > 0);
		touch(MotionEvent.ACTION_UP, 479, 799);
		// One more frame after the release, so x is sampled only once any movement already under
		// way has been applied.
		frames(1);
		x = view.movingx;
		frames(5);
		assertEquals(x, view.movingx);
	}

	@Test
	public void tiltMovesCharacterWithAccelerometer() {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		play();
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { -5, 0, 0 }).build());
		frames(3);
		assertTrue(view.movingx > 0);
		controller.pause().stop().destroy();
		// After destroy, the view must no longer be registered for sensor events.
		assertFalse(shadowOf(sm).hasListener(view));
	}

	@Test
	public void caughtItemScoresAndPlaysSoundMissedItemCostsLife() {
		play();
		itemInReach();
		frames(2);
		assertEquals(1, ScoreActivity.getScore());
		// 200 ms of looper time and real time pass before the player's state is read.
		Host.pass(200);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(view.objectPlayer).getState());
		// Character at the left and item at the middle bottom, so the item is missed: one life
		// goes and the score stays 1.
		view.movingx = 0;
		view.randomx = view.w / 2;
		view.object1y = view.h;
		frames(2);
		assertEquals(9, Life.getLife());
		assertEquals(1, ScoreActivity.getScore());
	}

	@Test
	public void soundOffPlaysNoCatchSound() {
		SharedPrefs.WriteBoolean(RuntimeEnvironment.getApplication(), "GAMESOUND", false);
		play();
		itemInReach();
		frames(2);
		Host.pass(200);
		assertEquals(1, ScoreActivity.getScore());
		// IDLE means the catch player was never started.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(view.objectPlayer).getState());
	}

	@Test
	public void caughtHeartAddsLife() {
		play();
		view.isheartcome = true;
		view.randomheartx = 0;
		// The heart at x 0 is caught with the character at w / 2.25, which is 213 for w 480; the
		// catch adds one life and clears isheartcome.
		view.movingx = (int) (view.w / 2.25);
		view.hearty = view.h - view.character.getHeight() + view.w / 4.7;
		frames(1);
		assertEquals(11, Life.getLife());
		assertFalse(view.isheartcome);
	}

	@Test
	public void levelUpAfterThirtySeconds() {
		play();
		float speed = view.speed;
		// Moving the start back 31 s crosses the 30 s mark, so the next frame adds 2 to speed and
		// shows the toast.
		CalenderClass.setMillis(System.currentTimeMillis() - 31000);
		frames(1);
		assertEquals(speed + 2, view.speed, 0.001);
		assertEquals("Level Up!", Host.toast());
	}

	@Test
	public void lastMissOpensGameOver() {
		play();
		// Set after play, since Play resets lives to 10.
		Life.setLife(1);
		view.object1y = view.h;
		frames(2);
		assertEquals(GameOver.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseButtonOpensPauseScreenAndResumeReturns() {
		play();
		// A touch at the top-right corner is expected to pause the game.
		touch(MotionEvent.ACTION_DOWN, 479, 1);
		assertTrue(MyPauseClass.isPause);
		Intent pause = shadowOf(game).getNextStartedActivity();
		assertEquals(PauseScreen.class.getName(), pause.getComponent().getClassName());
		double y = view.object1y;
		// While paused, frames leave item 1 where it was.
		frames(3);
		assertEquals(y, view.object1y, 0.001);
		PauseScreen screen = Robolectric.buildActivity(PauseScreen.class, pause).setup().get();
		assertFalse(GameViewClass.game_bg_sound.isPlaying());
		// textView1 on the pause screen resumes the game: the flag clears, music plays again and
		// items move.
		screen.findViewById(R.id.textView1).performClick();
		assertFalse(MyPauseClass.isPause);
		assertTrue(screen.isFinishing());
		assertTrue(GameViewClass.game_bg_sound.isPlaying());
		frames(3);
		assertTrue(view.object1y > y);
	}

	@Test
	public void leavingGameWithMusicOnOrOffOpensPauseScreenOnReturn() {
		List<MediaPlayer> players = new ArrayList<>();
		// Records every player created, so the newest one can be checked after leaving.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		play();
		// Leaving the screen and coming back opens the pause screen; about a second later the
		// newest player is expected to be at END.
		controller.pause().stop().restart().start().resume();
		assertEquals(PauseScreen.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
		Host.pass(1100);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(players.size() - 1)).getState());
		// Repeated with music off, where the pause screen must still open.
		SharedPrefs.WriteBoolean(RuntimeEnvironment.getApplication(), "GAMEMUSIC", false);
		play();
		controller.pause().stop().restart().start().resume();
		assertEquals(PauseScreen.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksToQuitNoPlaysOnYesShowsInterstitialAndLeaves() {
		play();
		// Set first, to check that opening the quit dialog clears the pause flag.
		MyPauseClass.isPause = true;
		game.onBackPressed();
		assertFalse(MyPauseClass.isPause);
		assertTrue(Host.texts(game.ad.getWindow().getDecorView()).contains("Do you want to Quit the game. ?"));
		// button2 is the dialog's negative button and button1 its positive one.
		game.ad.findViewById(android.R.id.button2).performClick();
		frames(2);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		game.ad.findViewById(android.R.id.button1).performClick();
		frames(1);
		assertTrue(game.isFinishing());
		// The interstitial is found as any showing dialog that holds a view reading Ad.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && Host.withText(d.getWindow().getDecorView(), "Ad") != null));
	}
}
