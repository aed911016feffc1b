/*
 * Plays a game-over sequence of chained view animations with matching sound effects. It then shows
 * a non-cancelable dialog with the score from ScoreActivity and buttons to submit it, open a gift
 * offer or leave. Each animation's listener starts the next step, so the order is fixed by the
 * listeners set in onCreate. The single garbageplayer field is released and recreated at each step
 * when the GAMEMUSIC preference is on. Submitting posts the app name and score with Volley, and
 * the reply updates the dialog text and shows a toast.
 */
package com.obdalio.modi;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pd.global.AppFont;
import com.pd.global.CheckNetworkConnection;
import com.pd.global.CustomToast;
import com.pd.global.ScoreActivity;
import com.pd.global.SharedPrefs;
import com.pd.global.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

public class GameOver extends Activity {
	Animation rotateDustbin_rev;
	Animation truck_gone;
	Animation rotateDustbin;
	Animation truck_come;
	Animation translateWastage;
	ImageView bin, wastage1, wastage2, truck;
	ImageView bg;
	/**
	 * Assigned only by mycreatedialog, so it stays null until the reverse bin rotation has ended.
	 */
	AlertDialog.Builder alertdialogbuilder;
	AlertDialog alertdialog;
	/**
	 * Holds at most one sound at a time: each step releases the previous player before creating
	 * the next, and onBackPressed releases the current one.
	 */
	MediaPlayer garbageplayer;
	TextView displayscore;

	Animation fadeOut, bin_come;
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Releasing here stops whichever step sound is playing when the user leaves partway
		// through the sequence.
		garbageplayer.release();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.game_over);
		PAds.loadAds(this, this, false);
		bin = (ImageView) findViewById(R.id.dustbin);
		wastage1 = (ImageView) findViewById(R.id.wastage1);
		wastage2 = (ImageView) findViewById(R.id.wastage2);
		truck = (ImageView) findViewById(R.id.truck);
		bg = (ImageView) findViewById(R.id.bg);
		// Not started here; the first release call, in the bin_come end listener, releases this
		// player.
		garbageplayer = MediaPlayer.create(this, R.raw.emptyrecycle);
		rotateDustbin = AnimationUtils
				.loadAnimation(this, R.anim.rotate_dustbin);
		translateWastage = AnimationUtils.loadAnimation(this,
				R.anim.translate_wastage);
		truck_gone = AnimationUtils.loadAnimation(this, R.anim.truck_gone);
		fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		rotateDustbin_rev = AnimationUtils.loadAnimation(this,
				R.anim.rotate_rev_dustbin);
		truck_come = AnimationUtils.loadAnimation(this, R.anim.truck_come);
		bin_come = AnimationUtils.loadAnimation(this, R.anim.bin_come);
		// Kept hidden until bin_come starts, where onAnimationStart makes it visible, so the bin
		// is not seen before its entry animation runs.
		bin.setVisibility(View.INVISIBLE);
		// The animations are chained: truck arrives, bin arrives, bin empties, truck leaves, then the score dialog shows
		truck.startAnimation(truck_come);
		truck_come.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				bin.startAnimation(bin_come);
				// The background image is swapped once the truck has arrived, at the same moment
				// the bin's entry starts.
				bg.setImageResource(R.drawable.truckbg_blur);

			}
		});
		bin_come.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				bin.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				bin.startAnimation(rotateDustbin);
				// GAMEMUSIC defaults to true when it has never been written, so step sounds play
				// unless the player turned music off.
				if (SharedPrefs.ReadBoolean(GameOver.this, "GAMEMUSIC", true)) {
					garbageplayer.release();
					garbageplayer = MediaPlayer.create(GameOver.this,
							R.raw.rotate);
					garbageplayer.start();
				}

			}
		});
		rotateDustbin.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				// The two wastage views are shown only while translateWastage runs; its end
				// listener hides them again.
				wastage1.setVisibility(View.VISIBLE);
				wastage2.setVisibility(View.VISIBLE);
				// Both views run the same Animation instance, and that instance's single listener
				// drives the next step.
				wastage1.startAnimation(translateWastage);
				wastage2.startAnimation(translateWastage);
				if (SharedPrefs.ReadBoolean(GameOver.this, "GAMEMUSIC", true)) {
					garbageplayer.release();
					garbageplayer = MediaPlayer.create(GameOver.this,
							R.raw.emptyrecycle);
					garbageplayer.start();
				}
			}
		});
		translateWastage.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				wastage1.setVisibility(View.INVISIBLE);
				wastage2.setVisibility(View.INVISIBLE);
				// The bin's reverse rotation and the truck's departure start together; the dialog
				// waits only for rotateDustbin_rev, not for truck_gone.
				bin.startAnimation(rotateDustbin_rev);
				if (SharedPrefs.ReadBoolean(GameOver.this, "GAMEMUSIC", true)) {
					garbageplayer.release();
					garbageplayer = MediaPlayer.create(GameOver.this,
							R.raw.truckgone);
					garbageplayer.start();
				}
				truck.startAnimation(truck_gone);
			}
		});
		truck_gone.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				// The wastage views were already hidden when translateWastage ended, so this only
				// sets the same state again.
				wastage1.setVisibility(View.INVISIBLE);
				wastage2.setVisibility(View.INVISIBLE);
			}
		});
		rotateDustbin_rev.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				bin.startAnimation(fadeOut);
				// mycreatedialog must run before create(), because it builds the fresh
				// alertdialogbuilder that create() reads; on the first pass that field is still
				// null.
				mycreatedialog();
				alertdialog = alertdialogbuilder.create();
				alertdialog.show();

			}
		});
	}

	/**
	 * Progress bar inside the dialog; postdata's callbacks hide it, so those callbacks rely on
	 * mycreatedialog having run first.
	 */
	ProgressBar loading;

	/**
	 * Builds the score dialog from customdialog_layout and wires its buttons but does not show it;
	 * the caller creates and shows the dialog from alertdialogbuilder.
	 */
	public void mycreatedialog() {

		FB_ADS_Load_Update_Webservice1.showIAd(MainActivity.interstitialAd);
		View view = LayoutInflater.from(GameOver.this).inflate(
				R.layout.customdialog_layout, null);
		alertdialogbuilder = new AlertDialog.Builder(GameOver.this);
		ImageView modi = (ImageView) view.findViewById(R.id.imageView1);
		displayscore = (TextView) view.findViewById(R.id.displayscore);
		final Button submit = (Button) view.findViewById(R.id.btn_submit);
		Button gift = (Button) view.findViewById(R.id.btn_gift);
		final Button mainmenu = (Button) view.findViewById(R.id.btn_mainmenu);
		loading = (ProgressBar) view.findViewById(R.id.progressBar1);
		loading.setVisibility(View.INVISIBLE);
		AppFont.setTextView(this, displayscore);
		AppFont.setButton(this, mainmenu);
		AppFont.setButton(this, submit);
		AppFont.setButton(this, gift);
		displayscore.setText("Your Score is " + ScoreActivity.getScore());
		modi.setBackgroundResource(R.drawable.modi_blinking);
		AnimationDrawable myani = (AnimationDrawable) modi.getBackground();
		myani.start();
		// Non-cancelable, so back presses and outside taps do not dismiss it; the main menu
		// button, which finishes the activity, is the way out.
		alertdialogbuilder.setCancelable(false);

		alertdialogbuilder.setView(view);

		// The gift button is removed when there is no network at build time, and it is not shown
		// again if the connection returns later.
		if (!CheckNetworkConnection.isNetworkAvailable(this)) {

			gift.setVisibility(View.GONE);

		}

		// The listener returns true for every event, so it consumes the whole gesture: ACTION_DOWN
		// shows the pressed background, and ACTION_UP restores it and acts.
		submit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					submit.setBackgroundResource(R.drawable.button_pus);
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					submit.setBackgroundResource(R.drawable.button_sel);
					// The network is checked again on release, since it may have changed after the
					// dialog was built.
					if (CheckNetworkConnection.isNetworkAvailable(GameOver.this)) {
						loading.setVisibility(View.VISIBLE);
						postdata();
					} else {
						CustomToast.show(GameOver.this,
								"No Connection Available ", false);
					}
				}
				return true;

			}
		});
		mainmenu.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					mainmenu.setBackgroundResource(R.drawable.button_pus);
				} else if (ev.getAction() == MotionEvent.ACTION_UP) {
					mainmenu.setBackgroundResource(R.drawable.button_sel);
					FB_ADS_Load_Update_Webservice1
							.showIAd(MainActivity.interstitialAd);
					finish();
				}
				return true;

			}
		});

		gift.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If PAds reports its dialog ready, that dialog is shown; otherwise loadAds is
				// called with true, where onCreate passed false.
				if (PAds.isDialogReady) {

					PAds.showAppDialog();

				} else {
					PAds.loadAds(GameOver.this, GameOver.this, true);
				}
			}
		});

	}

	/**
	 * Starts as "!"; a reply equal to exactly "!" changes nothing, and the progress bar stays
	 * visible.
	 */
	String status = "!";

	/**
	 * Queues a POST on the shared VolleyQueue; the body comes from getParams, and the reply
	 * updates displayscore and shows a toast.
	 */
	public void postdata() {

		RequestQueue queue = VolleyQueue.get(this);

		StringRequest myReq = new StringRequest(
				Request.Method.POST,
				"http://scores.example/webservice_files/testingscore.php",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						status = response;
						if (!status.equals("!")) {
							Log.e("", "" + status);
							// Example: the reply "got=250" contains "got", so the text after the
							// first "=" gives "Your Score is 250"; with no "=", indexOf returns -1
							// and the whole reply is shown.
							if (status.contains("got")) {
								displayscore.setText("Your Score is "
										+ status.substring(status.indexOf("=") + 1));

								CustomToast
										.show(GameOver.this,
												"You Got Highest Score then All Others",
												false);

							} else {

								CustomToast.show(GameOver.this,
										"Try to make Highest Score", false);

							}
							// The progress bar is hidden for both kinds of reply, but not when the
							// reply is "!".
							loading.setVisibility(View.INVISIBLE);

						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loading.setVisibility(View.INVISIBLE);
						CustomToast.show(GameOver.this, "Score not sent, try again", false);
					}

				})

		{

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("gamename", getResources().getString(R.string.app_name));
				// The score is read when Volley builds the request body, not when postdata is
				// called.
				map.put("score", "" + ScoreActivity.getScore());
				return map;
			}

		};

				queue.add(myReq);
	}
}
