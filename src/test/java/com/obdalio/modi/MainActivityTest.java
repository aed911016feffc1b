/*
 * Robolectric tests of the main menu. start sets the menu up and then runs what was posted to the
 * main looper. The tests cover the six button labels and the sensor flag, music and sound flags
 * kept across restarts, the high score screen closing when offline, and rate and share intents
 * with their counters. They also cover the suggestion dialog's checks, and how banner and
 * interstitial ads fall back to Facebook or go Facebook-only under the ONLYFB preference.
 */
package com.obdalio.modi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pd.global.GameStartswith;
import com.pd.global.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import obdalio.preference.PSharedPreference;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.newRun();
		Host.media();
	}

	MainActivity start() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Runs what setup posted to the main looper before the test reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void menuShowsAndSensorFlagFollowsDevice() {
		MainActivity main = start();
		String texts = Host.texts(main.getWindow().getDecorView());
		for (String b : new String[] { "Play", "High Score", "Music On", "Sound On", "Rate", "Share" }) {
			assertTrue(b, texts.contains(b));
		}
		// No accelerometer exists by default, so the flag starts false; after one is added, a new
		// menu sets it to true.
		assertFalse(GameStartswith.isIs_Sensor_Exist());
		SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		assertTrue(GameStartswith.isIs_Sensor_Exist());
	}

	@Test
	public void musicAndSoundSettingsSurviveRestartAndMusicOffIsSilent() {
		MainActivity main = start();
		// One press each turns both from their default of on to off.
		main.findViewById(R.id.music).performClick();
		main.findViewById(R.id.sound).performClick();
		assertFalse(SharedPrefs.ReadBoolean(app, "GAMEMUSIC", true));
		assertFalse(SharedPrefs.ReadBoolean(app, "GAMESOUND", true));
		// A second menu reads the saved flags and shows the off labels.
		main = start();
		assertEquals("Music Off", ((Button) main.findViewById(R.id.music)).getText());
		assertEquals("Sound Off", ((Button) main.findViewById(R.id.sound)).getText());
		// With music off, the game's background player is expected not to play.
		Robolectric.setupActivity(GameViewClass.class);
		assertFalse(GameViewClass.game_bg_sound.isPlaying());
		// The first menu still toggles the stored flag and relabels its button.
		main.findViewById(R.id.music).performClick();
		assertEquals("Music On", ((Button) main.findViewById(R.id.music)).getText());
	}

	@Test
	public void highScoreOpensAndClosesAtOnceWithoutNetwork() {
		// Without a connection, Highscore is expected to finish during its own setup.
		Host.offline();
		MainActivity main = start();
		main.findViewById(R.id.highscore).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Highscore.class.getName(), intent.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(Highscore.class, intent).setup().get().isFinishing());
	}

	@Test
	public void rateOpensStoreShareSendsAndBothAreCounted() {
		MainActivity main = start();
		main.findViewById(R.id.rate).performClick();
		// Two rate presses should leave RATE at 2 in the rateandshare preferences, and one share
		// press should leave SHARE at 1.
		main.findViewById(R.id.rate).performClick();
		// The store app's address is the one expected here.
		assertEquals("market://details?id=com.obdalio.modi", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.share).performClick();
		Intent send = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.obdalio.modi"));
		assertEquals(2, app.getSharedPreferences("rateandshare", 0).getInt("RATE", 0));
		assertEquals(1, app.getSharedPreferences("rateandshare", 0).getInt("SHARE", 0));
	}

	@Test
	public void suggestionDialogChecksItsFields() {
		MainActivity main = start();
		main.findViewById(R.id.feedback).performClick();
		Dialog dialog = Suggest.dialog;
		assertTrue(dialog.isShowing());
		EditText text = (EditText) dialog.findViewById(R.id.sugg_text);
		// Twelve characters make the counter read "12, 50"; the long text set later clears it.
		text.setText("twelve chars");
		assertEquals("12, 50", ((TextView) dialog.findViewById(R.id.sugg_count)).getText().toString());
		((EditText) dialog.findViewById(R.id.sugg_email)).setText("someone@example.com");
		dialog.findViewById(R.id.sugg_submit).performClick();
		// Text that is too short is refused with a toast, and the dialog stays open.
		assertEquals("Please Complete Suggestions with 50.", ShadowToast.getTextOfLatestToast());
		text.setText("This game is fun, but the items could fall a little slower.");
		assertEquals("", ((TextView) dialog.findViewById(R.id.sugg_count)).getText().toString());
		((EditText) dialog.findViewById(R.id.sugg_email)).setText("");
		dialog.findViewById(R.id.sugg_submit).performClick();
		assertEquals("Please fill all details !", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.sugg_email)).setText("someone.example.com");
		dialog.findViewById(R.id.sugg_submit).performClick();
		assertEquals("Invalid Email Address !", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// Cancel closes the dialog through PDialogs.dismiss.
		dialog.findViewById(R.id.sugg_cancel).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void googleAdsFailAndFacebookFillsOrFacebookAloneWhenOnlyFB() {
		// Cleared first, so a true value read after start must come from this run.
		FB_ADS_Load_Update_Webservice1.isFBI = false;
		MainActivity main = start();
		// The Google banner fails here, so its view is hidden and the Facebook view holds a child
		// reading Ad.
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		assertEquals("Ad", ((TextView) ((ViewGroup) main.findViewById(R.id.fbadview)).getChildAt(0)).getText());
		assertTrue(FB_ADS_Load_Update_Webservice1.isFBI);
		assertTrue(FB_ADS_Load_Update_Webservice1.isFBB);
		assertTrue(FB_ADS_Load_Update_Webservice1.fbInterstitialAdObj.isAdLoaded());
		assertFalse(FB_ADS_Load_Update_Webservice1.onlyFBI);

		// ONLYFB is read in onCreate, so only the next menu sees it.
		PSharedPreference.setBoolean(app, "ONLYFB", true);
		main = Robolectric.setupActivity(MainActivity.class);
		assertTrue(FB_ADS_Load_Update_Webservice1.onlyFBI);
		assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
		// In Facebook-only mode the Google interstitial is given no ad unit.
		assertNull(MainActivity.interstitialAd.getAdUnitId());
		// The Facebook interstitial reports loaded only after queued main-looper work runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(FB_ADS_Load_Update_Webservice1.fbInterstitialAdObj.isAdLoaded());
	}

	@Test
	public void googleInterstitialThatFillsAfterAFacebookFallbackIsShown() {
		start();
		assertTrue(FB_ADS_Load_Update_Webservice1.isFBI);
		boolean[] shown = { false };
		// A Google interstitial that always reports itself loaded and records a show call instead
		// of showing.
		InterstitialAd google = new InterstitialAd(app) {
			@Override
			public void loadAd(AdRequest request) {
			}

			@Override
			public boolean isLoaded() {
				return true;
			}

			@Override
			public void show() {
				shown[0] = true;
			}
		};
		// Loads again with a Google ad that is filled after the Facebook fallback; showIAd is
		// expected to show it.
		FB_ADS_Load_Update_Webservice1.LoadADInterstitial(app, google, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "YOUR_PLACEMENT_ID", false);
		FB_ADS_Load_Update_Webservice1.showIAd(google);
		assertTrue(shown[0]);
	}
}
