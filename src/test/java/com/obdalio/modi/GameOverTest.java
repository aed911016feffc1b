/*
 * Robolectric tests of the game-over screen. gameOver sets a score, opens the screen and lets
 * looper time pass until the score dialog exists. press sends a down and then an up touch to a
 * button. The tests check the score text, that Main Menu finishes the screen, the no-connection
 * toast with the gift hidden, and that the gift shows when only the wifi info is removed.
 */
package com.obdalio.modi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pd.global.ScoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	@Before
	public void setUp() {
		Host.newRun();
	}

	/** Opens GameOver and lets its chained animations run to the score dialog. */
	static GameOver gameOver(int score) {
		// The media provider is set before the activity creates its players.
		Host.media();
		ScoreActivity.setScore(score);
		GameOver screen = Robolectric.setupActivity(GameOver.class);
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return screen;
	}

	static void press(View button) {
		// A down and then an up at (1,1), inside the button, delivered through dispatchTouchEvent
		// so any touch listener sees both.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void animationsEndInScoreDialogAndMainMenuLeaves() {
		GameOver screen = gameOver(7);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Your Score is 7", ((TextView) dialog.findViewById(R.id.displayscore)).getText().toString());
		// Still open before the press, so the finishing seen afterwards comes from Main Menu.
		assertFalse(screen.isFinishing());
		press(dialog.findViewById(R.id.btn_mainmenu));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void submitWithoutConnectionToastsAndGiftIsHidden() {
		Host.offline();
		gameOver(3);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// When offline, the gift is already hidden before any press.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_gift).getVisibility());
		press(dialog.findViewById(R.id.btn_submit));
		assertEquals("No Connection Available", Host.toast());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void giftShowsOnMobileDataOnADeviceWithoutWifi() {
		// Null wifi info while the default mobile network stays up; the gift is expected to show.
		Host.network(ConnectivityManager.TYPE_WIFI, null);
		gameOver(3);
		assertEquals(View.VISIBLE, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_gift).getVisibility());
	}
}
