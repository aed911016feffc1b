/*
 * A catch game drawn on a custom View: a character at the bottom moves sideways, driven by the
 * accelerometer or, with no sensor, by on-screen left and right buttons, to catch four falling
 * items and an occasional heart. Each onDraw decodes and scales the bitmaps on the first frame,
 * draws the scene and calls invalidate. Unless paused, it also posts a Runnable that moves
 * everything, checks misses and catches, and updates the score and lives held in ScoreActivity and
 * Life. A missed item costs a life, and losing the last one opens GameOver. Catches trigger
 * vibration and a sound through one shared MediaPlayer.
 */
package com.obdalio.modi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.pd.global.CalenderClass;
import com.pd.global.CustomToast;
import com.pd.global.GameStartswith;
import com.pd.global.Life;
import com.pd.global.MyPauseClass;
import com.pd.global.PasstheIntent;
import com.pd.global.ScoreActivity;
import com.pd.global.SharedPrefs;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import obdalio.extra.PLog;

public class GameView extends View implements SensorEventListener {
	Bitmap character, characterup, heart, object1, object2, object3, object4,
			upperwall, topbar, backwall, left, right, pause;
	/**
	 * pottypaint draws the falling items and the heart with the alpha field, while bgpaint draws
	 * everything else.
	 */
	Paint bgpaint, scorepaint, pottypaint;
	/**
	 * Static so it outlives the view; while true, the next onDraw reloads and rescales every
	 * bitmap from the canvas size, and then clears it. The constructor sets it back to true, so
	 * each new GameView reloads.
	 */
	public static boolean view = true;
	/**
	 * sensorx is the horizontal drive value, set by the sensor or by the button logic. The item y
	 * values start 1300 apart above the screen, so the items arrive one after another.
	 */
	double sensorx, object1y = 0.0, object2y = -1300, object3y = -2600,
			object4y = -3900, hearty = -1000;
	int randomx = 150, randomx2 = 200, randomx3 = 400, randomx4 = 350;
	Random random = new Random();
	float speed;
	Handler handler;
	Runnable runnable;
	SensorManager sm;
	/**
	 * movingx is the x position the character is drawn around; the catch tests and the heart's x
	 * offset both read it.
	 */
	int movingx, alpha = 254, randomheartx = 0;
	public int w, h;
	boolean isleftPressed = false, isRightPressed = false, issound = true,
			isSensorStart = false, isheartcome = false;
	MediaPlayer objectPlayer = new MediaPlayer();
	private Context context;
	Typeface heartTypeface;
	String Lifes;
	Calendar calendar;
	short player = 1;

	public GameView(Activity activity, Context context, int w, int h, int densityDpi) {
		super(context);
		ScoreActivity.setScore(0);
		isSensorStart = GameStartswith.isIs_Sensor_Exist();

		heartTypeface = Typeface.createFromAsset(context.getAssets(),
				"font.otf");

		issound = SharedPrefs.ReadBoolean(context, "GAMESOUND", true);
		view = true;
		Lifes = "" + Life.getLife();
		this.context = context;
		handler = new Handler();
		if (isSensorStart) {
			sm = (SensorManager) context
					.getSystemService(Context.SENSOR_SERVICE);
			sm.registerListener(this, sm
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_GAME);

		}
		this.w = w;
		this.h = h;
		CalenderClass.setHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		CalenderClass.setMillis(System.currentTimeMillis());

		// falling speed depends on the screen height
		if (h < 1000) {
			// The integer division happens before the float assignment, so h=1280 takes the second
			// branch and gives 1280/95 = 13, speed 13.0. A height of exactly 1000 or 1500 matches
			// none of the first three tests and gets h/140.
			speed = h / 50;
		} else if (h > 1000 && h < 1500) {
			speed = h / 95;
		} else if (h > 1500) {
			speed = h / 115;
		} else {
			speed = h / 140;
		}
		MyPauseClass.isPause = false;
		bgpaint = new Paint();
		scorepaint = new Paint();
		pottypaint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.BLUE);
		bgpaint.setColor(Color.rgb(174, 174, 174));
		bgpaint.setAntiAlias(true);
		bgpaint.setStyle(Paint.Style.FILL);
		bgpaint.setFilterBitmap(true);
		bgpaint.setTextAlign(Paint.Align.CENTER);

		scorepaint.setColor(Color.RED);
		// Paint setup runs on every frame; the score text size is an eighth of the width, e.g. 90
		// for w=720.
		scorepaint.setTextSize(w / 8);
		scorepaint
				.setShadowLayer(4.0f, 3.0f, 5.0f, Color.rgb(80, 0, 0));
		scorepaint.setTypeface(heartTypeface);

		pottypaint.setFilterBitmap(true);
		pottypaint.setAlpha(alpha);
		pottypaint.setAntiAlias(true);

		calendar = Calendar.getInstance();
		// level up every 30 seconds
		if (System.currentTimeMillis() - CalenderClass.getMillis() > 30000) {
			speed = speed + 2;
			CalenderClass.setMillis(System.currentTimeMillis());
			CustomToast.show(context, "Level Up!", false);
		}
		// SECOND runs 0 to 59, so only second 50 of each minute passes both tests. A frame drawn
		// during that second makes the heart start falling.
		if (calendar.get(Calendar.SECOND) % 50 == 0
				&& calendar.get(Calendar.SECOND) != 0) {
			isheartcome = true;
			
		}
		if (view) {
			// The canvas size replaces the w and h passed to the constructor; all later scaling
			// and game logic use these values.
			h = canvas.getHeight();
			w = canvas.getWidth();
			PLog.print("Canvas WxH : " + w + "  x  " + h);
			character = BitmapFactory.decodeResource(getResources(),
					R.drawable.modi);
			characterup = BitmapFactory.decodeResource(getResources(),
					R.drawable.modiup);
			upperwall = BitmapFactory.decodeResource(getResources(),
					R.drawable.wall);
			backwall = BitmapFactory.decodeResource(getResources(),
					R.drawable.wallback);
			pause = BitmapFactory.decodeResource(getResources(),
					R.drawable.pause);

			// The character is square at w/1.54, e.g. 467 px for w=720. The catch window below is
			// sized from this bitmap.
			character = Bitmap.createScaledBitmap(character, (int) (w / 1.54),
					(int) (w / 1.54), true);
			characterup = Bitmap.createScaledBitmap(characterup,
					(int) (w / 1.54), (int) (w / 1.54), true);
			pause = Bitmap.createScaledBitmap(pause, w / 8,
					w / 8, true);
			object1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.bottle);
			object2 = BitmapFactory.decodeResource(getResources(),
					R.drawable.pouch);
			object3 = BitmapFactory.decodeResource(getResources(),
					R.drawable.banana);
			object4 = BitmapFactory.decodeResource(getResources(),
					R.drawable.paper);
			heart = BitmapFactory.decodeResource(getResources(),
					R.drawable.heart);
			left = BitmapFactory.decodeResource(getResources(), R.drawable.left);
			right = BitmapFactory
					.decodeResource(getResources(), R.drawable.right);
			topbar = BitmapFactory
					.decodeResource(getResources(), R.drawable.topbar);
			topbar = Bitmap.createScaledBitmap(topbar, w, h / 12, true);

			object1 = Bitmap.createScaledBitmap(object1, w / 8, w / 8, true);
			object2 = Bitmap.createScaledBitmap(object2, w / 8, w / 8, true);
			object3 = Bitmap.createScaledBitmap(object3, w / 8, w / 8, true);
			object4 = Bitmap.createScaledBitmap(object4, w / 8, w / 8, true);

			heart = Bitmap.createScaledBitmap(heart, w / 9, w / 9, true);
			left = Bitmap.createScaledBitmap(left, w / 5, w / 5, true);
			right = Bitmap.createScaledBitmap(right, w / 5, w / 5, true);
			upperwall = Bitmap.createScaledBitmap(upperwall, w, h / 6, true);
			backwall = Bitmap.createScaledBitmap(backwall, w, h, true);
			view = false;
		}

		canvas.drawBitmap(backwall, 0, 0, bgpaint);

		// The sprite is centred on movingx. Its top sits a third of the wall height above the
		// point where its bottom would rest on the screen edge.
		canvas.drawBitmap(character, 0 - (character.getWidth() / 2) + movingx, h
				- ((upperwall.getHeight() / 3) + character.getHeight()), bgpaint);
		canvas.drawBitmap(object1, randomx, (float) (0 + object1y), pottypaint);
		canvas.drawBitmap(object2, randomx2, (float) (0 + object2y),
				pottypaint);
		canvas.drawBitmap(object3, randomx3, (float) (0 + object3y),
				pottypaint);
		canvas.drawBitmap(object4, randomx4, (float) (0 + object4y),
				pottypaint);
		if (isheartcome) {
			canvas.drawBitmap(heart, (int) ((w / 1.5) + randomheartx
					- (movingx / 2)), (float) hearty, pottypaint);
		}
		// characterup is drawn after the items and heart, so it overlaps them as they reach the
		// character.
		canvas.drawBitmap(characterup, 0 - (characterup.getWidth() / 2)
				+ movingx,
				h - ((upperwall.getHeight() / 3) + character.getHeight()),
				bgpaint);
		canvas.drawBitmap(topbar, 0, 0, bgpaint);
		canvas.drawText("!" + Lifes, 0, scorepaint.getTextSize(), scorepaint);
		canvas.drawText("  score " + ScoreActivity.getScore(), w / 4,
				scorepaint.getTextSize(), scorepaint);
		canvas.drawBitmap(upperwall, 0, h - upperwall.getHeight(), bgpaint);
		if (!isSensorStart) {
			canvas.drawBitmap(left, 0, (h - left.getHeight()), bgpaint);
			canvas.drawBitmap(right, w - right.getWidth(),
					(h - right.getHeight()), bgpaint);
		}
		canvas.drawBitmap(pause, w - (w / 8), 0, bgpaint);

		// invalidate inside onDraw asks for the next frame straight away. Drawing therefore keeps
		// running while paused; only the movement Runnable below stops.
		invalidate();
		if (!MyPauseClass.isPause) {

			// A new Runnable is posted once per drawn frame, so the game advances one tick per
			// frame, not on a fixed clock.
			runnable = new Runnable() {

				@Override
				public void run() {
					// move the character
					if (sensorx > 2 && movingx > 0) {
						movingx -= sensorx * 1.5;
					} else if (sensorx < -2 && movingx < w) {
						movingx -= sensorx * 1.5;
					}

					// drop the objects, respawning missed ones above the screen
					if (object1y > h) {
						// An item that passes the bottom edge costs a life. It then respawns above
						// the screen, retrying until it is at least h/3 away vertically from each
						// other item. object1 uses a range of 2h, the others 4h.
						LostPackage();
						do {
							object1y = -random.nextInt(h * 2);

						} while ((int) Math.abs(object2y - object1y) < h / 3
								|| (int) Math.abs(object3y - object1y) < h / 3
								|| (int) Math.abs(object4y - object1y) < h / 3);
						generateRandom();
					} else {
						object1y += speed;
					}

					if (object2y > h) {
						LostPackage();
						do {
							object2y = -random.nextInt(h * 4);

						} while ((int) Math.abs(object1y - object2y) < h / 3
								|| (int) Math.abs(object3y - object2y) < h / 3
								|| (int) Math.abs(object4y - object2y) < h / 3);
						generateRandom2();
					} else {
						object2y += speed;
					}

					if (object3y > h) {
						LostPackage();
						do {
							object3y = -random.nextInt(h * 4);
						} while ((int) Math.abs(object1y - object3y) < h / 3
								|| (int) Math.abs(object2y - object3y) < h / 3
								|| (int) Math.abs(object4y - object3y) < h / 3);
						generateRandom3();

					} else {
						object3y += speed;
					}

					if (object4y > h) {
						LostPackage();
						do {
							object4y = -random.nextInt(h * 4);
						} while ((int) Math.abs(object1y - object4y) < h / 3
								|| (int) Math.abs(object2y - object4y) < h / 3
								|| (int) Math.abs(object3y - object4y) < h / 3);
						generateRandom4();

					} else {
						object4y += speed;
					}

					// drop the heart
					if (isheartcome) {

						if (hearty > h) {
							// The heart restarts between h/3 and 4h/3 above the top and falls
							// h/128 per tick, e.g. 10 px for h=1280, independent of the level
							// speed.
							hearty = -(h / 3 + random.nextInt(h));
							LostHeart();
						} else {
							hearty += h / 128;

						}
					}

					// check whether the character caught an object
					if ((movingx + (character.getWidth() / 10)) >= randomx
							&& (movingx - (character.getWidth() / 3)) <= randomx) {
						if (object1y - (w / 4.7) >= h
								- (character.getHeight() * 1)
								&& object1y < h - (character.getHeight() / 2)) {

							// After a catch the respawn needs h/2 spacing from the other items,
							// larger than the h/3 used after a miss.
							do {
								object1y = -random.nextInt(h * 4);

							} while ((int) Math.abs(object2y - object1y) < h / 2
									|| (int) Math.abs(object3y - object1y) < h / 2
									|| (int) Math.abs(object4y - object1y) < h / 2);
							generateRandomWidthafterOver();
							Log.d("", "Touch Object 1");
							GotTheObject();
						}
					}

					if ((movingx + (character.getWidth() / 10)) >= randomx2
							&& (movingx - (character.getWidth() / 3)) <= randomx2) {
						if (object2y - (w / 4.7) >= h
								- (character.getHeight() * 1)
								&& object2y < h - (character.getHeight() / 2)) {

							do {

								object2y = -random.nextInt(h * 4);

							} while ((int) Math.abs(object1y - object2y) < h / 2
									|| (int) Math.abs(object3y - object2y) < h / 2
									|| (int) Math.abs(object4y - object2y) < h / 2);

							generateRandomWidthafterOver2();
							Log.d("", "Touch Object 2");
							GotTheObject();
						}
					}
					if ((movingx + (character.getWidth() / 10)) >= randomx3
							&& (movingx - (character.getWidth() / 3)) <= randomx3) {
						if (object3y - (w / 4.7) >= h
								- (character.getHeight() * 1)
								&& object3y < h - (character.getHeight() / 2)) {

							do {
								object3y = -random.nextInt(h * 4);

							} while ((int) Math.abs(object1y - object3y) < h / 2
									|| (int) Math.abs(object2y - object3y) < h / 2
									|| (int) Math.abs(object4y - object3y) < h / 2);
							generateRandomWidthafterOver3();
							Log.d("", "Touch Object 3");
							GotTheObject();
						}
					}

					if ((movingx + (character.getWidth() / 10)) >= randomx4
							&& (movingx - (character.getWidth() / 3)) <= randomx4) {
						if (object4y - (w / 4.7) >= h
								- (character.getHeight() * 1)
								&& object4y < h - (character.getHeight() / 2)) {

							do {
								object4y = -random.nextInt(h * 4);

							} while ((int) Math.abs(object1y - object4y) < h / 2
									|| (int) Math.abs(object2y - object4y) < h / 2
									|| (int) Math.abs(object3y - object4y) < h / 2);
							generateRandomWidthafterOver4();
							Log.d("", "Touch Object 3");
							GotTheObject();
						}
					}

					// check whether the character caught the heart
					if (isheartcome) {
						// The heart is tested at the same x it is drawn at, w/1.5 + randomheartx -
						// movingx/2, which shifts as the character moves.
						if ((movingx + (character.getWidth() / 10)) >= (int) ((w / 1.5)
								+ randomheartx - (movingx / 2))
								&& (movingx - (character.getWidth() / 3)) <= (int) ((w / 1.5)
										+ randomheartx - (movingx / 2))) {
							if (hearty - (w / 4.7) >= h
									- (character.getHeight() * 1)
									&& hearty < h - (character.getHeight() / 2)) {

								hearty = -(h / 3 + random.nextInt(h));
								Log.d("", "Touch Heart");
								GottheHeart();
							}
						}
					}

					// without a sensor the on-screen buttons drive the movement
					if (!isSensorStart) {
						// Holding right lowers sensorx by 0.5 per tick. After five ticks it passes
						// the -2 dead zone, and movingx then grows faster the longer the button is
						// held. Holding left works the same way with opposite signs, and release
						// resets to 0.
						if (isRightPressed) {
							sensorx = sensorx - 0.5;

						} else if (isleftPressed) {
							sensorx = sensorx + 0.5;
						} else {
							sensorx = 0;
						}

					}
				}
			};
			// The 10 ms delay runs on the Handler created on the constructor's thread, so the tick
			// changes fields between draws.
			handler.postDelayed(runnable, 10);

		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (isSensorStart) {

			// Only the device x axis is used, scaled by 2.7. Positive values lower movingx and
			// negative values raise it, once beyond the ±2 dead zone.
			sensorx = event.values[0] * 2.7;

		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (sm != null) {
			// sm is only set when a sensor exists, so the null check covers the button-driven
			// game.
			sm.unregisterListener(this);
		}
	}

	/**
	 * Hides the heart until the next second 50 and picks its next offset in [0, w/3).
	 */
	protected void LostHeart() {
		isheartcome = false;
		randomheartx = random.nextInt(w / 3);
	}

	protected void GotTheObject() {
		Log.e("", "packet is Get");
		ScoreActivity.setScore(ScoreActivity.getScore() + 1);
		if (issound) {
			player = 1;
			// player tells the background task which clip to play; the task reads it when it runs.
			new Object_Player_Class().execute();
		}
	}

	protected void GottheHeart() {
		Log.e("", "heart is Get");
		// Refreshing Lifes is needed because onDraw prints this cached string rather than reading
		// Life each frame.
		Life.setLife(Life.getLife() + 1);
		isheartcome = false;
		randomheartx = random.nextInt(w / 3);
		if (issound) {
			player = 2;
			new Object_Player_Class().execute();
		}
		setvib(70);
		Lifes = "" + Life.getLife();

	}

	protected void LostPackage() {
		Log.e("", "packet is Missed");
		// With more than one life left, one is removed. When Life is exactly 1 the game ends
		// instead: the tick pauses, the gameOver flag is set, GameOver starts and the host
		// Activity finishes. This needs the view's context to be an Activity.
		if (Life.getLife() != 1) {
			Life.setLife(Life.getLife() - 1);
			Lifes = "" + Life.getLife();

		} else {
			Lifes = "0";
			MyPauseClass.isPause = true;
			GameViewClass.gameOver = true;
			Intent in = new Intent(getContext(), GameOver.class);
			getContext().startActivity(in);
			((Activity)getContext()).finish();
			
		}
	}

	protected void generateRandom4() {
		// The x position is picked in [0, w - 2*itemWidth), e.g. [0, 540) for w=720 and 90 px
		// items. This keeps the item clear of the right edge.
		randomx4 = random.nextInt(w - (object4.getWidth() * 2));

	}

	/**
	 * Same placement as after a miss, plus a 40 ms vibration to mark the catch.
	 */
	protected void generateRandomWidthafterOver4() {
		randomx4 = random.nextInt(w - (object4.getWidth() * 2));
		setvib(40);
	}

	protected void generateRandom3() {
		randomx3 = random.nextInt(w - (object3.getWidth() * 2));

	}

	protected void generateRandomWidthafterOver3() {
		randomx3 = random.nextInt(w - (object3.getWidth() * 2));
		setvib(40);
	}

	protected void generateRandom2() {
		randomx2 = random.nextInt(w - (object2.getWidth() * 2));

	}

	protected void generateRandomWidthafterOver2() {
		randomx2 = random.nextInt(w - (object2.getWidth() * 2));
		setvib(40);
	}

	protected void generateRandomWidthafterOver() {
		randomx = random.nextInt(w - (object1.getWidth() * 2));
		setvib(40);
	}

	protected void generateRandom() {
		randomx = random.nextInt(w - (object1.getWidth() * 2));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int eventAction = event.getAction();
		if (eventAction == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			// Pause is detected only on the down event, in a square w/10 wide at the top right,
			// e.g. 72 px for w=720. The drawn pause icon is w/8.
			if (x >= w - (w / 10) && y < (w / 10)) {
				MyPauseClass.isPause = true;
				PasstheIntent.go(context, PauseScreen.class);
				PLog.print("Pause Button Pressed");

			}
		}

		if (!isSensorStart) {
			switch (eventAction) {
			case MotionEvent.ACTION_UP:
				Log.d("", "Action Up");
				isleftPressed = false;
				isRightPressed = false;
				break;

			case MotionEvent.ACTION_DOWN:

				// Down events in the bottom-left or bottom-right button square set one direction
				// and clear the other. Any up event clears both, so movement lasts only while a
				// finger is held.
				if (((event.getX() < left.getWidth()) && event.getY() > (h - left
						.getHeight()))) {
					isleftPressed = true;
					isRightPressed = false;
					Log.d("", "Left is Clicked");
				}
				if (event.getX() > (w - right.getWidth())
						&& event.getY() > (h - right.getHeight())) {

					isRightPressed = true;
					isleftPressed = false;
					Log.d("", "Right is Clicked");
				}

				break;

			default:
				break;

			}

		}

		// Returning true keeps this view receiving the rest of each gesture, including the
		// ACTION_UP that releases the buttons.
		return true;

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Vibrates for t milliseconds; used with 40 for item catches and 70 for the heart.
	 */
	public void setvib(int t) {
		Vibrator vib = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(t);
	}

	/**
	 * Loads and plays a short asset clip off the UI thread. Every task resets and reuses the one
	 * objectPlayer, so a new clip replaces any clip still playing.
	 */
	public class Object_Player_Class extends AsyncTask<Void, Void, Void> {
		AssetFileDescriptor afd;

		@Override
		protected Void doInBackground(Void... params) {

			switch (player) {
			case 1:

				objectPlayer.reset();
				try {
					// The asset descriptor gives offset and length inside the package. It is
					// closed right after setDataSource, before prepare and start.
					afd = context.getAssets().openFd("item_catch.ogg");
					objectPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();
					objectPlayer.prepare();
					objectPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case 2:

				objectPlayer.reset();
				try {
					afd = context.getAssets().openFd("cointake.ogg");
					objectPlayer.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					afd.close();
					objectPlayer.prepare();
					objectPlayer.start();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}

			return null;
		}

	}
}
