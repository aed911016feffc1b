/*
 * Hosts a full-screen GameView sized to the display and plays looping background music while the
 * game runs. The static gameOver flag, reset in onStart, and MyPauseClass.isPause decide what
 * leaving the screen does. While playing, onPause pauses the music and sets isPause so that
 * onResume opens PauseScreen. Once a quit has been confirmed, only the music is paused. Every
 * onPause also plays the over sound.
 */
package com.obdalio.modi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.pd.global.MyPauseClass;
import com.pd.global.PasstheIntent;
import com.pd.global.SharedPrefs;

import obdalio.extra.PLog;

public class GameViewClass extends Activity {

	/**
	 * Static field, created in onCreate and released in onDestroy, so it is usable only between
	 * those calls.
	 */
	public static MediaPlayer game_bg_sound;
	public static boolean gameOver = false;
	AlertDialog.Builder ab;
	AlertDialog ad;

	@Override
	protected void onStart() {
		super.onStart();
		// Reset on each start so that a quit confirmed in an earlier run does not carry over.
		gameOver = false;

	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics disp = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(disp);
        int widthPixels = disp.widthPixels;
        int heightPixels = disp.heightPixels;
        int densityDpi = disp.densityDpi;
        Log.e("actual", "" + heightPixels);
        Log.e("actual", "" + widthPixels);
        // GameView receives this activity twice, along with the display's pixel width, height and
        // density.
        setContentView(new GameView(this,this, widthPixels, heightPixels,densityDpi));
        game_bg_sound = MediaPlayer.create(this, R.raw.bgsound);
        if (SharedPrefs.ReadBoolean(this, "GAMEMUSIC", true)) {
            game_bg_sound.start();
            game_bg_sound.setLooping(true);
        }
        Log.e("",""+SharedPrefs.ReadBoolean(this, "GAMEMUSIC", true));
    }
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it clears the pause flag and asks for confirmation first.
        MyPauseClass.isPause = false;
        showdialog("Do you want to Quit the game. ?");
    }

    public void showdialog(String message) {
        ab = new AlertDialog.Builder(this);
        ab.setTitle("Modi Game");
        ab.setMessage(message);
        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                FB_ADS_Load_Update_Webservice1.showIAd(MainActivity.interstitialAd);
                // Setting gameOver before finish makes the following onPause only pause the music,
                // without setting isPause.
                gameOver = true;
                GameViewClass.this.finish();
            }
        });
        ab.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MyPauseClass.isPause = false;
            }
        });
        ad = ab.create();
        ad.show();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stop and reset apply only while the music is playing; release runs in every case.
		if (game_bg_sound.isPlaying()) {
			game_bg_sound.stop();
			game_bg_sound.reset();
		}
		game_bg_sound.release();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(MyPauseClass.isPause)
		{
			PasstheIntent.go(this, PauseScreen.class);
		}
		// When music is enabled, it starts on every resume, whether or not it was playing before.
		if(SharedPrefs.ReadBoolean(this, "GAMEMUSIC", true))
		{
			game_bg_sound.start();

		}
	}

	@Override
	protected void onPause() {

		super.onPause();
		// While the game is running, leaving the activity marks it paused so the pause screen opens on resume
		if (!gameOver) {
			if(!MyPauseClass.isPause){
				if(game_bg_sound.isPlaying()) game_bg_sound.pause();
				PLog.print("Pause ");
			MyPauseClass.isPause = true;
			}
		} else {
			if (game_bg_sound.isPlaying()) {
				game_bg_sound.pause();
			}
		}

		// A new player for the over sound is created on every pause, and it releases itself when
		// playback completes.
		MediaPlayer overPlayer = MediaPlayer.create(this, R.raw.over);
		overPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		overPlayer.start();
	}
}
