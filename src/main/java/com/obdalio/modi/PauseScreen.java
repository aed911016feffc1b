/*
 * Pause activity shown over the game. On creation it pauses the shared background sound and
 * applies fonts. Tapping resume clears MyPauseClass.isPause, restarts the sound and closes the
 * screen. Back presses are ignored, so resume is the only way out.
 */
package com.obdalio.modi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pd.global.AppFont;
import com.pd.global.FontAwesome;
import com.pd.global.MyPauseClass;

public class PauseScreen extends Activity {
    TextView resume;
    TextView coffe;

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pause_screen);
        // GameViewClass.game_bg_sound must already exist when this screen opens.
        GameViewClass.game_bg_sound.pause();
        resume = (TextView) findViewById(R.id.textView1);
        coffe = (TextView) findViewById(R.id.textView2);
        FontAwesome.SetObdalioTypeFace(this, coffe);
        AppFont.setTextView(PauseScreen.this, resume);
        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPauseClass.isPause = false;
                GameViewClass.game_bg_sound.start();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }
}
