/*
 * Robolectric tests that send real requests to a running game server, with wifi up. state loads
 * the properties that the server keeps, number reads one integer from them, and log reads the
 * server's request log. Each test reads the current values first and asserts changes relative to
 * them. The tests cover score submission, the high score screen and a refused request, a
 * suggestion and a failed send, the promoted-app dialog and its click count, the gift button, the
 * update check and the ad load counts.
 */
package com.obdalio.modi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import obdalio.preference.PSharedPreference;

/** Jobs that talk to the stand-in game server (stubs/GameServer.java), which the build starts. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {

	@Before
	public void setUp() {
		Host.newRun();
		Host.media();
		Host.wifiUp();
	}

	/** What the stand-in keeps; the tests work from its standing values, in any order. */
	static Properties state() {
		Properties state = new Properties();
		// A missing file gives empty state.
		try (Reader in = new FileReader("target/stubs/state.properties")) {
			state.load(in);
		} catch (IOException e) {
			// nothing kept yet
		}
		return state;
	}

	static int number(String key) {
		// Keys that are absent count as 0.
		return Integer.parseInt(state().getProperty(key, "0"));
	}

	static String log() {
		try {
			return new String(Files.readAllBytes(Paths.get("target/stubs/requests.log")), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// A log that does not exist yet reads as empty, so its length is 0.
			return "";
		}
	}

	/**
	 * Builds a one-row reply of the kind PAds.showJson reads, with the version, ISSHOW, ONLYFB and
	 * target (a package or a web address) chosen by the test.
	 */
	static String row(String version, String isShow, String onlyFB, String target) {
		return "{\"json\":[{\"TARGET_PACKAGE\":\"com.obdalio.modi\",\"NAME\":\"Other\",\"DES\":\"Another game\",\"PACKAGE\":\""
				+ target + "\",\"IMAGE\":\"http://adserver.example/images/app.png\",\"ISSHOW\":\"" + isShow
				+ "\",\"VERSION\":\"" + version + "\",\"ONLYFB\":\"" + onlyFB + "\"}]}";
	}

	static boolean promoted() {
		// The promoted-app dialog counts as shown only when it exists and is on screen.
		return PAds.dialog != null && PAds.dialog.isShowing();
	}

	void submit(int score, String toast) {
		GameOverTest.gameOver(score);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		GameOverTest.press(dialog.findViewById(R.id.btn_submit));
		// The progress bar shows while the reply is pending and is expected to be hidden once the
		// toast appears.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressBar1).getVisibility());
		// Waits for the toast that carries the server's verdict.
		Host.until(() -> toast.equals(Host.toast()));
		assertEquals("Your Score is " + score, ((TextView) dialog.findViewById(R.id.displayscore)).getText().toString());
		assertEquals(View.INVISIBLE, dialog.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void submittedScoreAboveBestBecomesBestAndLowerOneDoesNot() {
		// Example: with a best of 7, submitting 8 makes 8 the best, and then submitting 7 leaves
		// it at 8.
		int best = number("best.Modi Game");
		submit(best + 1, "You Got Highest Score then All Others");
		assertEquals(best + 1, number("best.Modi Game"));
		submit(best, "Try to make Highest Score");
		assertEquals(best + 1, number("best.Modi Game"));
	}

	/** Sends no game name, which the server refuses with "!". */
	public static class Nameless extends Highscore {
		@Override
		public Resources getResources() {
			Resources r = super.getResources();
			// Wraps the real resources so that only getString changes; every string resource reads
			// as empty.
			return new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
				@Override
				public String getString(int id) {
					return "";
				}
			};
		}
	}

	@Test
	public void highscoreShowsServerBestOrClosesOnRefusal() {
		// The expected text is the larger of 10 and the kept best.
		int best = Math.max(10, number("best.Modi Game"));
		Highscore screen = Robolectric.setupActivity(Highscore.class);
		Host.until(() -> screen.displayscorelayout.getVisibility() == View.VISIBLE);
		assertEquals("" + best, screen.scoredisplay.getText().toString());
		assertEquals(View.GONE, screen.progresslayout.getVisibility());
		Highscore refused = Robolectric.setupActivity(Nameless.class);
		// The refused request is expected to close the screen with a Not Available toast.
		Host.until(() -> refused.isFinishing());
		assertEquals("Not Available", Host.toast());
	}

	@Test
	public void suggestionReachesServerAndReplyOrFailureIsToasted() throws IOException {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.feedback).performClick();
		String text = "Please add a level where the items fall twice as fast.";
		((EditText) Suggest.dialog.findViewById(R.id.sugg_text)).setText(text);
		((EditText) Suggest.dialog.findViewById(R.id.sugg_name)).setText("Asha");
		((EditText) Suggest.dialog.findViewById(R.id.sugg_email)).setText("asha@example.com");
		Suggest.dialog.findViewById(R.id.sugg_submit).performClick();
		// Submit closes the dialog at once, before any reply arrives.
		assertFalse(Suggest.dialog.isShowing());
		Host.until(() -> "Thank you, Asha, for your suggestion.".equals(ShadowToast.getTextOfLatestToast()));
		Properties state = state();
		// suggestions holds the latest index, which names the keys; for example, 3 gives
		// suggestion.3.TEXTS.
		String kept = "suggestion." + state.getProperty("suggestions") + ".";
		assertEquals(text, state.getProperty(kept + "TEXTS"));
		assertEquals("Asha", state.getProperty(kept + "NAME"));
		assertEquals("asha@example.com", state.getProperty(kept + "EMAIL"));
		assertEquals("Modi Game", state.getProperty(kept + "APPNAME"));
		assertEquals("1.0", state.getProperty(kept + "VERSION"));
		assertEquals("Suggestions !", state.getProperty(kept + "SUBJECT"));

		// A second send with no name, made while every connection is routed to a closed port.
		main.findViewById(R.id.feedback).performClick();
		((EditText) Suggest.dialog.findViewById(R.id.sugg_text)).setText(text);
		((EditText) Suggest.dialog.findViewById(R.id.sugg_email)).setText("asha@example.com");
		ProxySelector direct = ProxySelector.getDefault();
		// The socket is opened on port 0 only to get a free port number, then closed so that
		// connecting to it fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			// every connection goes through a port that refuses it, as with no network
			ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort())));
			closed.close();
			Suggest.dialog.findViewById(R.id.sugg_submit).performClick();
			Host.until(() -> "Suggestion not sent, try again !".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored so that later tests reach the server directly.
			ProxySelector.setDefault(direct);
		}
	}

	@Test
	public void promotedAppShowsAtStartAndViewOpensStoreOrUrlAndCountsClick() {
		int clicks = number("clicks.com.obdalio.modi");
		// Only log text written after this point is searched.
		int logged = log().length();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Host.until(ServerTest::promoted);
		assertTrue(log().substring(logged).contains("POST https://adserver.example/webservice_files/appview_for_ads.php"));
		View box = PAds.dialog.getWindow().getDecorView();
		// The dialog's texts are expected in order: app name, description, then the view button.
		assertTrue(Host.texts(box).contains("Modi Game\nEnjoying the game? Rate it in the store.\n2 View"));
		// Pressing view closes the dialog, opens the store and adds one click on the server.
		Host.withText(box, "2 View").performClick();
		assertFalse(promoted());
		assertEquals("market://details?id=com.obdalio.modi", shadowOf(main).getNextStartedActivity().getDataString());
		Host.until(() -> number("clicks.com.obdalio.modi") == clicks + 1);

		// With a web address as the target, the view button opens that address instead of the
		// store.
		PAds.showJson(row("1.0", "1", "0", "http://adserver.example/other"), main, main);
		Host.until(ServerTest::promoted);
		Host.withText(PAds.dialog.getWindow().getDecorView(), "2 View").performClick();
		assertEquals("http://adserver.example/other", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void giftShowsTheLoadedDialogOrLoadsOne() {
		GameOverTest.gameOver(1);
		// Waits until the promoted dialog is loaded but not yet shown; the first gift press then
		// shows it.
		Host.until(() -> PAds.isDialogReady);
		assertFalse(promoted());
		View gift = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_gift);
		gift.performClick();
		assertTrue(promoted());
		PAds.dialog.dismiss();
		// After a dismiss, a second press is expected to load and show the dialog again.
		gift.performClick();
		Host.until(ServerTest::promoted);
	}

	@Test
	public void updateCheckFollowsTheServersVersion() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.until(ServerTest::promoted);
		// No update notice is posted for the first reply.
		assertEquals(0, shadowOf(nm).size());

		// Version 1.5 with ONLYFB 0 posts an update notification and keeps the menu open.
		PAds.showJson(row("1.5", "0", "0", "com.obdalio.modi"), main, main);
		Notification update = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Update to Version 1.5", update.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		assertFalse(main.isFinishing());

		// Version 2.0 with ONLYFB 1 is expected to toast, open the store, finish the menu and save
		// ONLYFB; onlyFBI changes only once a new menu is created.
		PAds.showJson(row("2.0", "0", "1", "com.obdalio.modi"), main, main);
		assertEquals("Please Update App", ShadowToast.getTextOfLatestToast());
		assertEquals("market://details?id=com.obdalio.modi", shadowOf(main).getNextStartedActivity().getDataString());
		assertTrue(main.isFinishing());
		assertTrue(PSharedPreference.getBoolean(main, "ONLYFB", false));
		assertFalse(FB_ADS_Load_Update_Webservice1.onlyFBI);
		Robolectric.setupActivity(MainActivity.class);
		assertTrue(FB_ADS_Load_Update_Webservice1.onlyFBI);
	}

	@Test
	public void facebookBannerAndInterstitialLoadsAreCounted() {
		int banners = number("loads.com.obdalio.modi.B");
		int interstitials = number("loads.com.obdalio.modi.I");
		Robolectric.setupActivity(MainActivity.class);
		// Each menu start should add one banner load and one interstitial load to the server's
		// counts.
		Host.until(() -> number("loads.com.obdalio.modi.B") == banners + 1
				&& number("loads.com.obdalio.modi.I") == interstitials + 1);
	}
}
