/*
 * Fetches the game's high score from the score web service with a Volley POST and shows it beside
 * a blinking animation. A rotating image serves as the progress indicator until the reply arrives.
 * Without a network connection, or on an error or a "!" reply, the activity closes. The request
 * always sends the app name with a fixed score of "10".
 */
package com.obdalio.modi;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.pd.global.CheckNetworkConnection;
import com.pd.global.CustomToast;
import com.pd.global.FontAwesome;
import com.pd.global.VolleyQueue;

import java.util.HashMap;
import java.util.Map;

import obdalio.extra.PLog;

public class Highscore extends Activity {
    RelativeLayout displayscorelayout, progresslayout;
    ImageView modianim, progressbar;
    TextView scoredisplay, cancel;
    AnimationDrawable modiBlinking;
    Animation anim;

    /**
     * Back only stops the blinking animation and leaves the activity open; the cancel text is what
     * finishes it.
     */
    @Override
    public void onBackPressed() {
        modiBlinking.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.highscore);
        displayscorelayout = (RelativeLayout) findViewById(R.id.displayscorelayout);
        progresslayout = (RelativeLayout) findViewById(R.id.progresslayout);
        modianim = (ImageView) findViewById(R.id.modiji);
        scoredisplay = (TextView) findViewById(R.id.score);
        progressbar = (ImageView) findViewById(R.id.progressbar);
        cancel = (TextView) findViewById(R.id.cancel);
        // Starts with only the progress layout visible; onResponse swaps the two layouts once a
        // usable reply arrives.
        displayscorelayout.setVisibility(View.INVISIBLE);
        progresslayout.setVisibility(View.VISIBLE);
        anim = AnimationUtils.loadAnimation(this, R.anim.progressbar_rotation);
        Typeface myfont = Typeface.createFromAsset(getAssets(), "obdalio.otf");
        cancel.setTypeface(myfont);
        FontAwesome.SetSpecialTypeFace(this, scoredisplay);
        modianim.setBackgroundResource(R.drawable.modi_blinking);
        // The drawable is fetched now but started only in onResponse, so it is not animated while
        // loading.
        modiBlinking = (AnimationDrawable) modianim.getBackground();
        if (CheckNetworkConnection.isNetworkAvailable(this)) {
            progressbar.startAnimation(anim);
            postdata();
        } else {
            // With no network, the activity finishes at once and no request is sent.
            finish();
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * Starts as "!"; onResponse overwrites it with each reply and treats "!" as no score
     * available.
     */
    String status = "!";

    public void postdata() {
        RequestQueue queue = VolleyQueue.get(this);
        StringRequest myReq = new StringRequest(
                Request.Method.POST,
                "http://scores.example/webservice_files/testingscore.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        PLog.print(response);
                        status = response;
                        // Any reply other than "!" counts as a score. Example: "x=870" shows
                        // "870", and a reply with no "=" is shown whole because indexOf returns
                        // -1.
                        if (!status.equals("!")) {
                            modiBlinking.start();
                            // Stops the rotation of the progress image before its layout is
                            // removed from view.
                            anim.cancel();
                            displayscorelayout.setVisibility(View.VISIBLE);
                            scoredisplay.setText(status.substring(status
                                    .indexOf("=") + 1));
                            progresslayout.setVisibility(View.GONE);

                        } else {

                            CustomToast.show(Highscore.this,
                                    "Not Available", false);
                            finish();
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are handled the same way as a "!" reply: a toast, then
                // the activity closes.
                CustomToast.show(Highscore.this, "Not Available", false);
                finish();
            }

        })

        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("gamename", getResources()
                        .getString(R.string.app_name));
                // The posted score is fixed at "10", independent of any played game.
                map.put("score", "10");
                return map;
            }

        };

        queue.add(myReq);
    }
}
