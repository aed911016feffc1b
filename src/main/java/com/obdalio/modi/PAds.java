/*
 * Fetches a promoted-app record from a web service, compares the installed app's version with the
 * server's, and builds an in-app promo dialog. loadAds posts this app's package name through the
 * shared Volley queue and hands the response to showJson. showJson parses a "json" array into the
 * static fields, writes update and ONLYFB flags to shared preferences, and calls showDialog for
 * the first entry aimed at this package with ISSHOW "1". Once Picasso has loaded the image,
 * showDialog either shows the dialog at once or sets isDialogReady so a later showAppDialog call
 * can show it. All state is static, so each loadAds call replaces the previous dialog and fields.
 */
package com.obdalio.modi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.obdalio.japmala.Notifier;
import com.pd.global.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import obdalio.default_package.PRateShareETC;
import obdalio.extra.PLog;
import obdalio.preference.PSharedPreference;

public class PAds {


    /**
     * Becomes true only when the image has loaded while isShowWhenReady is false. It is cleared by
     * loadAds, by an image load error and after showAppDialog shows the dialog.
     */
    public static boolean isDialogReady = false;
    /**
     * When true, the dialog is shown as soon as its image loads. When false, it waits for
     * showAppDialog.
     */
    static boolean isShowWhenReady = true;
    /**
     * The builder is kept so showAppDialog can create a fresh dialog from the same view. dialog
     * holds the current instance that the close and view controls dismiss.
     */
    static AlertDialog.Builder dialogBuilder;
    static AlertDialog dialog;


    /**
     * These hold the fields of the most recently parsed entry. Each loop pass overwrites them, so
     * after showJson they hold the matched entry or the last one read.
     */
    public static String NAME;
    public static String DESC;
    public static String PACKAGE;
    public static String IMAGE;
    public static String ISSHOW;
    public static String VERSION;
    public static String TARGET_PACKAGE;
    /**
     * Set once an entry has read all seven fields. Any exception in showJson resets it to false,
     * and the finally block checks it before forcing an update.
     */
    static boolean isValidJSON = false;

    public static void loadAds(final Activity activity, final Context context, boolean isShowWhenReady) {
        // Cleared first so that a dialog prepared by an earlier call cannot be shown by
        // showAppDialog while this request is pending. Network errors are ignored, which leaves it
        // false.
        isDialogReady = false;
        PAds.isShowWhenReady = isShowWhenReady;


        StringRequest strequest = new StringRequest(Request.Method.POST, "https://adserver.example/webservice_files/appview_for_ads.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                Log.e("Response", "" + response);
                showJson(response, context,activity);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The server selects the entries for the caller by this package name.
                params.put("PACKAGE", context.getPackageName());
                return params;
            }
        };
        RequestQueue requestqueue = VolleyQueue.get(context);
        requestqueue.add(strequest);
    }

    public static void showJson(String response, Context context,Activity activity) {
        try {


            // Expects a body shaped like {"json":[{...}]}. A body that is not JSON, or has no
            // "json" array, throws into the catch below.
            JSONObject object = new JSONObject(response);
            JSONArray jsonarray = object.getJSONArray("json");
            for (int i = 0; i < jsonarray.length(); i++) {
                // If any of these keys is missing, getString throws and the rest of the loop is
                // skipped.
                TARGET_PACKAGE = jsonarray.getJSONObject(i).getString("TARGET_PACKAGE");
                NAME = jsonarray.getJSONObject(i).getString("NAME");
                DESC = jsonarray.getJSONObject(i).getString("DES");
                PACKAGE = jsonarray.getJSONObject(i).getString("PACKAGE");
                IMAGE = jsonarray.getJSONObject(i).getString("IMAGE");
                ISSHOW = jsonarray.getJSONObject(i).getString("ISSHOW");
                VERSION = jsonarray.getJSONObject(i).getString("VERSION");


                // Quote characters are stripped from the image URL before it is parsed as a Uri.
                IMAGE = IMAGE.replace("\"", "");

                isValidJSON = true;


                // The version check runs only for entries that target this app's package.
                if (TARGET_PACKAGE.equals(context.getPackageName())) {
                    String versionname = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

                    String appversion = null;
                    if (versionname.contains(".")) {
                        // The major version is the text before the first dot, so "3.2.1" gives
                        // "3". A version name without a dot leaves appversion null, so the
                        // comparison below never matches and an update is flagged.
                        appversion = versionname.substring(0, versionname.indexOf("."));
                    }


                    // The server's VERSION needs a dot. Without one, indexOf returns -1 and
                    // substring throws into the catch, which marks the JSON invalid.
                    String webappversion = VERSION.substring(0, VERSION.indexOf("."));
                    // For example, web "4.0" against app "3.5" compares "4" with "3". This sets
                    // ISREQUPDATE, which makes the finally block force an update.
                    if (!webappversion.equals(appversion)) {

                        Log.e("vERSION", "WEB=" + VERSION + "  app=" + versionname);
                        Toast.makeText(context, "Please Update App", Toast.LENGTH_SHORT).show();
                        PSharedPreference.setBoolean(context, "ISREQUPDATE", true);
                    } else {
                        PSharedPreference.setBoolean(context, "ISREQUPDATE", false);
                        PSharedPreference.setString(context, "VER", VERSION);


                        // Same major but a different full version, such as "3.1" against "3.0",
                        // only posts a notification that opens the store page.
                        if (!versionname.equals(VERSION)) {

                            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                            PLog.print("Notif");

                            Notifier.createNotificationSimple(context, goToMarket, R.mipmap.ic_launcher, false, "My_Channel", context.getResources().getString(R.string.app_name), "Update to Version " + VERSION, 0);


                        }
                    }
                }


                // Only the first enabled entry for this package is used. Its ONLYFB flag is
                // stored, its dialog is built, and break stops later entries from overwriting the
                // static fields.
                if (ISSHOW.equals("1") && TARGET_PACKAGE.equals(context.getPackageName())) {


                    PLog.print("Enabled");
                    // A missing ONLYFB key throws into the catch just as the other fields do.
                    if (jsonarray.getJSONObject(i).getString("ONLYFB").equals("1")) {
                        PSharedPreference.setBoolean(context, "ONLYFB", true);
                        PLog.print("Setting True");
                    } else {
                        PSharedPreference.setBoolean(context, "ONLYFB", false);
                        PLog.print("Setting False");
                    }

                    PAds.showDialog(context, NAME, DESC, PACKAGE, IMAGE);
                    break;


                } else if (ISSHOW.equals("1") == false && TARGET_PACKAGE.equals(context.getPackageName())) {


                    // Disabled entries for this package still update ONLYFB. The loop continues,
                    // so a later entry can still enable the dialog.
                    PLog.print("Disable");
                    if (jsonarray.getJSONObject(i).getString("ONLYFB").equals("1")) {
                        PSharedPreference.setBoolean(context, "ONLYFB", true);
                        PLog.print("Setting True");
                    } else {
                        PSharedPreference.setBoolean(context, "ONLYFB", false);
                        PLog.print("Setting False");
                    }
                }


            }
        } catch (Exception e) {
            isValidJSON = false;

        } finally {

            // The finally block runs whether or not parsing failed. ISREQUPDATE is read from
            // preferences, so a value saved by an earlier response still applies if this one had
            // no entry for this package.
            if (isValidJSON == true) {
                Log.e("Json = ","Ready");
                if (PSharedPreference.getBoolean(context, "ISREQUPDATE", false) == true) {
                    // The cast below requires the context passed to loadAds to be an Activity.
                    PRateShareETC.rate(context);
                    ((Activity) context).finish();
                }
            }

        }
    }

    /**
     * Stacks a close mark, title, image, description and view button inside a ScrollView and
     * creates the dialog. It is displayed only from the image-load callback or from showAppDialog.
     */
    public static void showDialog(final Context context, String name, String desc, final String PACKAGE_NAME, String image) {
        // Assign resources
        final Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "obdalio_lib.otf");

        // Create TextView for Title
        final TextView tv_Title = new TextView(context);
        tv_Title.setText(name);
        tv_Title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_Title.setGravity(Gravity.CENTER);
        tv_Title.setPadding(0, 0, 0, 10);
        tv_Title.setTextSize(25);
        tv_Title.setTextColor(Color.parseColor("#222222"));


        // Create TextView for Description
        final TextView tv_Desc = new TextView(context);
        tv_Desc.setText(desc);
        tv_Desc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_Desc.setGravity(Gravity.CENTER);
        tv_Desc.setPadding(12, 10, 10, 12);
        tv_Desc.setTextSize(18);
        tv_Desc.setTextColor(Color.parseColor("#333333"));

        // Create TextView for X button
        final TextView tv_x = new TextView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv_x.setGravity(Gravity.RIGHT);
        tv_x.setPadding(5, 5, 5, 10);
        // The close control uses the bundled asset font. Tapping it dismisses the dialog.
        tv_x.setText("*");
        tv_x.setTextColor(Color.BLACK);
        tv_x.setTypeface(myTypeface, Typeface.BOLD);
        tv_x.setTextSize(22);



        // Set layout for Close button
        tv_x.setLayoutParams(params);

        // Set OnClick to close button
        tv_x.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // This dismisses whatever dialog is in the static field, which showAppDialog may
                // have replaced with a newly created one.
                dialog.dismiss();
            }
        });

        final ImageView iv = new ImageView(context);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // This is the action button that opens the promoted target.
        TextView tv_view = new TextView(context);

        tv_view.setBackgroundColor(Color.GRAY);
        tv_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv_view.setGravity(Gravity.CENTER);
        tv_view.setPadding(20, 16, 16, 20);
        tv_view.setTextSize(22);
        tv_view.setTextColor(Color.WHITE);
        tv_view.setText("2 View");
        tv_view.setTypeface(myTypeface);

        // Creating a Linear Layout
        final ScrollView scroll = new ScrollView(context);
        final LinearLayout dialogLayout = new LinearLayout(context);
        dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialogLayout.setBackgroundColor(Color.WHITE);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setPadding(15, 15, 15, 15);

        //Gp button onclick
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A value containing "http" is opened as a URL. Any other value is treated as a
                // package id for the store app, falling back to the web store page when no store
                // app handles the intent.
                if (PACKAGE_NAME.contains("http")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PACKAGE_NAME));
                    context.startActivity(i);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // No store app: open the store page in a browser instead
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)));
                    }
                }
                // The click is reported on either branch before the dialog is dismissed.
                callclick(context);
                dialog.dismiss();
            }
        });


        // The indices fix the top-to-bottom order of the views.
        dialogLayout.addView(tv_x, 0);
        dialogLayout.addView(tv_Title, 1);
        dialogLayout.addView(iv, 2);
        dialogLayout.addView(tv_Desc, 3);
        dialogLayout.addView(tv_view, 4);

        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroll.addView(dialogLayout);

        dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        // The dialog is not cancelable, so back presses and outside taps do not close it. Only the
        // close mark or the view button does.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(scroll);
        // The dialog is created here but stays hidden until the image callback or showAppDialog
        // shows it.
        dialog = dialogBuilder.create();

        PLog.print("URl  " + image);
        // If the image fails to load, onError leaves isDialogReady false and the dialog is never
        // shown.
        Picasso.with(context).load(Uri.parse(image)).into(iv, new Callback() {
            @Override
            public void onSuccess() {
                try {

                    if (isShowWhenReady) {
                        PLog.print("Show");
                        dialog.show();
                        // The flag is cleared after showing so that showAppDialog will not show
                        // the same ad a second time.
                        isDialogReady = false;
                    } else {
                        isDialogReady = true;

                    }


                } catch (Exception e) {

                }
            }

            @Override
            public void onError() {
                isDialogReady = false;
                PLog.print("False");

            }
        });

    }

    /**
     * Posts the package name to the click endpoint. The response is ignored, and errors are shown
     * as a long toast.
     */
    private static void callclick(final Context context) {
        StringRequest strequest = new StringRequest(Request.Method.POST, "http://adserver.example/webservice_files/appview_clicks.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(context, volleyError.getMessage(), Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PACKAGE", context.getPackageName());
                return params;
            }
        };
        RequestQueue requestqueue = VolleyQueue.get(context);
        requestqueue.add(strequest);
    }

    public static boolean showAppDialog() {

        // The dialog is shown only in deferred mode and only after its image has loaded. It
        // returns true when it tried to show it, so callers can tell whether an ad was displayed.
        if (isDialogReady && isShowWhenReady == false) {

            // A new dialog is created from the stored builder each time. Even if show throws, the
            // flag clears and true is returned.
            dialog = dialogBuilder.create();
            try {
                dialog.show();
            } catch (Exception e) {

            }
            isDialogReady = false;
            return true;
        }
        return false;
    }
}
