/*
 * Runs the main menu. onCreate records whether an accelerometer exists and loads the interstitial
 * and banner ads, using the ONLYFB flag read from preferences at that moment. It then starts PAds
 * and the suggestion button and sends all six buttons to one click handler. onClick tells the
 * buttons apart by reference: Play resets lives before opening the game screen, Music and Sound
 * flip their stored flags and relabel through showSettings, and Rate and Share start outside
 * activities and then raise their stored counters.
 */
package com.obdalio.modi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pd.global.AppFont;
import com.pd.global.GameStartswith;
import com.pd.global.Life;
import com.pd.global.PasstheIntent;
import com.pd.global.RateandShare;
import com.pd.global.SharedPrefs;

import obdalio.default_package.PRateShareETC;
import obdalio.preference.PSharedPreference;

/**
 * The main menu. It starts the ads, the promoted app and update check, and the suggestion
 * button, and holds the interstitial that the other screens show.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Replaced by a new InterstitialAd on every onCreate, so any reader gets the one made by the
	 * latest menu.
	 */
	public static InterstitialAd interstitialAd;
	Button play, highscore, music, sound, rate, share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		GameStartswith.setIs_Sensor_Exist(Accelerenometer.isAvailabe(this));

		// ONLYFB is written by PAds.showJson, so a change takes effect from the next start.
		boolean onlyFB = PSharedPreference.getBoolean(this, "ONLYFB", false);
		interstitialAd = new InterstitialAd(this);
		FB_ADS_Load_Update_Webservice1.LoadADInterstitial(this, interstitialAd,
				"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "YOUR_PLACEMENT_ID", onlyFB);
		FB_ADS_Load_Update_Webservice1.LoadAdBanner(this, (AdView) findViewById(R.id.adView),
				(FrameLayout) findViewById(R.id.fbadview), "YOUR_PLACEMENT_ID", onlyFB);
		PAds.loadAds(this, this, true);
		new Suggest(this, (ImageView) findViewById(R.id.feedback));

		play = (Button) findViewById(R.id.play);
		highscore = (Button) findViewById(R.id.highscore);
		music = (Button) findViewById(R.id.music);
		sound = (Button) findViewById(R.id.sound);
		rate = (Button) findViewById(R.id.rate);
		share = (Button) findViewById(R.id.share);
		Button[] buttons = { play, highscore, music, sound, rate, share };
		AppFont.setButtonArray(this, buttons);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setOnClickListener(this);
		}
		showSettings();
	}

	/**
	 * Both flags default to true when never written, so a fresh install shows Music On and Sound
	 * On.
	 */
	void showSettings() {
		music.setText(SharedPrefs.ReadBoolean(this, "GAMEMUSIC", true) ? "Music On" : "Music Off");
		sound.setText(SharedPrefs.ReadBoolean(this, "GAMESOUND", true) ? "Sound On" : "Sound Off");
	}

	@Override
	public void onClick(View v) {
		if (v == play) {
			// Every game starts with 10 lives, whatever a past game left.
			Life.setLife(10);
			PasstheIntent.go(this, GameViewClass.class);
		} else if (v == highscore) {
			PasstheIntent.go(this, Highscore.class);
		} else if (v == music) {
			// The stored value is read and its inverse written; with the default true, the first
			// press turns music off.
			SharedPrefs.WriteBoolean(this, "GAMEMUSIC", !SharedPrefs.ReadBoolean(this, "GAMEMUSIC", true));
			showSettings();
		} else if (v == sound) {
			SharedPrefs.WriteBoolean(this, "GAMESOUND", !SharedPrefs.ReadBoolean(this, "GAMESOUND", true));
			showSettings();
		} else if (v == rate) {
			RateandShare.readRateShare(this);
			PRateShareETC.rate(this);
			// The stored count is ratecounter plus one, read after readRateShare; the menu test
			// expects two presses to leave 2.
			RateandShare.setRate(this, RateandShare.ratecounter + 1);
		} else if (v == share) {
			RateandShare.readRateShare(this);
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			// The shared text is the store's web address for this app's package name.
			send.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
			startActivity(send);
			RateandShare.setShare(this, RateandShare.sharecounter + 1);
		}
	}
}
