/*
 * Sets a text view's typeface from one of two assets, "obdalio.otf" or "font.otf". The font is
 * loaded anew on each call and the last one is kept in the static tf.
 */
package com.pd.global;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontAwesome {
    static Typeface tf;

    public static void SetObdalioTypeFace( Context context, TextView textview ) {
        tf = Typeface.createFromAsset( context.getAssets(), "obdalio.otf" );
        textview.setTypeface( tf );
    }

    public static void SetSpecialTypeFace( Context context, TextView textview ) {
        tf = Typeface.createFromAsset( context.getAssets(), "font.otf" );
        textview.setTypeface( tf );
    }
}
