/*
 * Loads banner and interstitial ads either from Facebook alone or from Google with Facebook as a
 * fallback, and reports each successful Facebook load to a stats web service. LoadAdBanner and
 * LoadADInterstitial choose the path from onlyFB. On the mixed path the Facebook ad is only
 * requested from the Google listener's failure callback. The static fields carry state between
 * calls: the interstitial object and the flags set by LoadADInterstitial and its listeners decide
 * what showIAd shows, so a load must finish before showIAd shows anything.
 */
package com.obdalio.modi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.pd.global.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import obdalio.extra.PLog;

public class FB_ADS_Load_Update_Webservice1 {
    /**
     * The Facebook banner currently placed in the container; it is replaced each time a Facebook
     * banner is requested.
     */
    public static AdView fbAdview;
    /**
     * Replaced by every LoadADInterstitial call; showIAd only shows it once isAdLoaded reports
     * true.
     */
    public static InterstitialAd fbInterstitialAdObj;
    /**
     * LoadADInterstitial copies onlyFB into this on every call, so a later mixed call turns
     * Facebook-only mode off again.
     */
    public static boolean onlyFBI; // If u want to use only FB ADS
    /**
     * Set when a fallback Facebook interstitial loads, so showIAd prefers Facebook; cleared when a
     * new Google load starts.
     */
    public static boolean isFBI;
    /**
     * setB sets this to true on each Facebook banner load, and no method in this class resets it.
     */
    public static boolean isFBB;

    /**
     * AudienceNetworkAds.initialize runs before either path, so the Facebook SDK is ready even
     * when the banner is only requested later from the Google failure callback.
     */
    public static void LoadAdBanner(final Context context, final com.google.android.gms.ads.AdView googleadView, final FrameLayout fbAdViewContainer, final String fbBannerID, boolean onlyFB) {
        AudienceNetworkAds.initialize(context);
        if (onlyFB) {
            // In Facebook-only mode the Google view is hidden and a 50dp-high Facebook banner is
            // requested at once.
            googleadView.setVisibility(View.GONE);
            // Each call replaces fbAdview with a new view, and the container drops the earlier one.
            fbAdview = new AdView(context, fbBannerID, AdSize.BANNER_HEIGHT_50);
            fbAdViewContainer.removeAllViews();
            fbAdViewContainer.addView(fbAdview);
            fbAdview.setAdListener(new com.facebook.ads.AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    PLog.print("FB Banner Failed");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    PLog.print("FB Banner Ad Loaded");
                    // Reports the banner load to the stats service, with BORI set to B.
                    setB(context);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fbAdview.loadAd();
        } else {
            // Google banner first, Facebook banner as fallback when it fails
            googleadView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    PLog.print("Google Banner Failed");
                    // Hides the Google view so that the Facebook banner added to the container
                    // takes its place.
                    googleadView.setVisibility(View.GONE);
                    // A new Facebook view is built on each Google failure, so a later failure
                    // replaces the banner from an earlier one.
                    fbAdview = new AdView(context, fbBannerID, AdSize.BANNER_HEIGHT_50);
                    fbAdViewContainer.removeAllViews();
                    fbAdViewContainer.addView(fbAdview);
                    fbAdview.setAdListener(new com.facebook.ads.AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            PLog.print("FB Banner Failed");
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            setB(context);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    fbAdview.loadAd();
                }
            });
            // A plain request with no targeting options.
            AdRequest request = new AdRequest.Builder()
                    .build();
            googleadView.loadAd(request);
            PLog.print("Loading Banner");
        }
    }

    /**
     * Picks the network from the flags. With onlyFBI it uses Facebook only; otherwise it uses
     * Facebook when isFBI is set and Google when it is not. It never starts a load. For example,
     * in mixed mode after Google fails and while Facebook is still loading, isFBI is false and
     * googleadObj.isLoaded() is false, so the call shows nothing.
     */
    public static void showIAd(com.google.android.gms.ads.InterstitialAd googleadObj) {
        if (onlyFBI) {
            if (fbInterstitialAdObj != null && fbInterstitialAdObj.isAdLoaded()) {
                fbInterstitialAdObj.show();
            }
        } else {
            if (isFBI) {
                if (fbInterstitialAdObj != null && fbInterstitialAdObj.isAdLoaded()) {
                    fbInterstitialAdObj.show();
                }
            } else {
                if (googleadObj != null && googleadObj.isLoaded()) {
                    googleadObj.show();
                }
            }

        }
    }

    /**
     * Prepares an interstitial for a later showIAd call. In Facebook-only mode it loads the
     * Facebook ad directly. Otherwise it loads Google and keeps a Facebook ad ready to load if
     * Google fails.
     */
    public static void LoadADInterstitial(final Context context, com.google.android.gms.ads.InterstitialAd googleadObj, String googleAdUnitID, String fbPlacementID, boolean onlyFB) {
        AudienceNetworkAds.initialize(context);
        onlyFBI = onlyFB;
        if (onlyFB) {
            AudienceNetworkAds.initialize(context);
            fbInterstitialAdObj = new InterstitialAd(context, fbPlacementID);
            onlyFBI = true;
            fbInterstitialAdObj.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    PLog.print("FB Interstitial Failed " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Reports the interstitial load with BORI set to I; isFBI is not touched here
                    // because onlyFBI already routes showIAd to Facebook.
                    setI(context);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            fbInterstitialAdObj.loadAd();
        }
        else{
            // The unit ID is set only when it differs from the one the ad already carries, so
            // repeated calls with the same ID leave it alone.
            if (!TextUtils.equals(googleadObj.getAdUnitId(), googleAdUnitID))
                googleadObj.setAdUnitId(googleAdUnitID);
            else PLog.print("Already Set");
            // A fresh Facebook interstitial is created on every mixed-mode call but is not loaded
            // here.
            fbInterstitialAdObj = new InterstitialAd(context, fbPlacementID);
            isFBI = false;
            fbInterstitialAdObj.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    PLog.print("FB Interstitial Failed " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Switches showIAd to Facebook until the next LoadADInterstitial.
                    isFBI = true;
                    setI(context);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // the Facebook interstitial is only loaded when the Google one fails
            googleadObj.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    PLog.print("Google Interstitial Failed");
                    // The static field is read when the failure arrives, so if another
                    // LoadADInterstitial call has run in between, the newer Facebook object is the
                    // one loaded.
                    fbInterstitialAdObj.loadAd();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
            AdRequest interstitialRequest = new AdRequest.Builder().build();

            googleadObj.loadAd(interstitialRequest);
        }
    }

    public static void setI(final Context context) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://adstats.example/webservice_files/appview_fb_ad_load.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("PACKAGE", context.getPackageName());
                params.put("BORI", "I");
                return params;
            }
        };
        // The request goes onto the queue returned by VolleyQueue.get, which sends it
        // asynchronously.
        RequestQueue requestQueue = VolleyQueue.get(context);
        requestQueue.add(stringRequest);
    }

    /**
     * Works like setI but sends BORI set to B, and it first marks isFBB.
     */
    public static void setB(final Context context) {
        isFBB = true;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://adstats.example/webservice_files/appview_fb_ad_load.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("PACKAGE", context.getPackageName());
                params.put("BORI", "B");
                return params;
            }
        };
        RequestQueue requestQueue = VolleyQueue.get(context);
        requestQueue.add(stringRequest);
    }
}
