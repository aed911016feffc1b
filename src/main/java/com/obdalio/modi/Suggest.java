/*
 * Builds a suggestion form behind a feedback button. Tapping the button vibrates if enabled, opens
 * a custom dialog, then attaches a character counter and a submit handler to the dialog's views. A
 * submit needs at least 50 characters and an email that matches Android's email pattern. It then
 * POSTs app name, version, text, subject, name and email through Volley, closes the dialog and
 * shows the interstitial if it has loaded. Form values sit in static fields shared between the
 * click handler and the request's parameter callback.
 */
package com.obdalio.modi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pd.global.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import obdalio.popup.PToast;
import obdalio.preference.PSharedPreference;

public class Suggest {
	static TextView sugg_Counts;
	/**
	 * These views are read right after PDialogs.showCustom, so they must already hold the dialog's
	 * widgets by then.
	 */
	static EditText edtTexts, nameTexts, emailTexts;
	static Button submitbtn, cancelbtn;
	static String appname, appversion;
	static AlertDialog.Builder dialogBuilder;
	static AlertDialog dialog;
	InterstitialAd ad;
	/**
	 * These are static so getParams, which Volley calls when it sends the request, reads the
	 * values captured at the latest submit.
	 */
	static String texts = "", email = "";
	static String subject = "Suggestions !";
	/**
	 * Stays "unknown", or keeps the last non-blank name entered, when the name field is left
	 * blank.
	 */
	static String name = "unknown";

	public Suggest(final Context context, ImageView sugg_feedbackBtn) {

		appname = getAppname(context);
		appversion = getAppVersion(context);
		// The interstitial is requested once, at construction, and is shown only after a
		// suggestion has been queued.
		ad = new InterstitialAd(context);
		ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		ad.loadAd(new AdRequest.Builder().build());

		sugg_feedbackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setvib(context);
				PDialogs.showCustom(context);
				edtTexts.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// The counter shows only for 1 to 49 characters, so 12 characters shows
						// "12, 50", while an empty box or 50 or more characters clears it.
						if (edtTexts.getText().length() < 50
								&& edtTexts.getText().length() > 0) {
							sugg_Counts.setText(edtTexts.getText().length()
									+ ", 50");
						} else {
							sugg_Counts.setText("");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				submitbtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						texts = edtTexts.getText().toString().trim();
						email = emailTexts.getText().toString().trim();
						// Counts untrimmed characters, so 50 characters proceeds and 49 shows the
						// completion prompt.
						if (edtTexts.length() >= 50) {

							if (nameTexts.getText().toString().trim()
									.equals(null)
									|| nameTexts.getText().toString().trim()
											.equals("")) {

							} else {
								name = nameTexts.getText().toString()
										.trim();
							}

							// texts cannot be blank here because of the length check, so in
							// practice this catches a blank email.
							if ((email.trim().equals(""))
									|| (texts.trim().equals(""))) {
								PToast.showT(context,
										"Please fill all details !");
							} else {

								if (isValidEmail(email)) {
									StringRequest stringRequest = new StringRequest(
											Request.Method.POST,
											"https://suggest.example/apps/suggest.php",
											new Response.Listener<String>() {
												@Override
												public void onResponse(
														String response) {
													PToast.showT(context,
															response);

												}
											},
											new Response.ErrorListener() {
												@Override
												public void onErrorResponse(
														VolleyError error) {
													PToast.showT(context,
															"Suggestion not sent, try again !");
												}
											}) {

										@Override
										protected Map<String, String> getParams() {
											Map<String, String> params = new HashMap<String, String>();
											params.put("APPNAME", appname);
											params.put("VERSION", appversion);
											params.put("TEXTS", texts);
											params.put("SUBJECT", subject);
											params.put("NAME", name);
											params.put("EMAIL", email);
											return params;
										}
									};
									RequestQueue requestQueue = VolleyQueue
											.get(context);
									requestQueue.add(stringRequest);
									// The dialog closes as soon as the request is queued. The
									// server's reply, or the failure, appears later as a toast.
									PDialogs.dismiss();
									if (ad != null && ad.isLoaded()) {
										ad.show();
									}
									setvib(context);
								} else {
									PToast.showT(context,
											"Invalid Email Address !");
								}
							}
						} else {
							PToast.showT(context,
									"Please Complete Suggestions with 50.");
						}

					}
				});

			}
		});

	}

	public static String getAppname(Context context) {
		final PackageManager pm = context.getPackageManager();
		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// Falls back to the label "(unknown)" when the app's own package lookup fails.
		return (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");
	}

	public static String getAppVersion(Context context) {
		try {
			// Returns null if the lookup fails, and that null is what goes out as the VERSION
			// parameter.
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Bitmap convertthis(String encodedImage) {

		// Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
		// returns null when the bytes are not a decodable image.
		byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
				decodedString.length);
		return decodedByte;

	}

	public final static boolean isValidEmail(CharSequence target) {
		// Null or empty input fails before the pattern is tried.
		return !TextUtils.isEmpty(target)
				&& Patterns.EMAIL_ADDRESS.matcher(target)
						.matches();
	}

	public static void setvib(Context c) {
		// The "VIB" preference defaults to true, so the device vibrates for 60 ms unless it was
		// explicitly turned off.
		if (PSharedPreference.getBoolean(c, "VIB", true)) {
			((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(60);
		}
	}
}
