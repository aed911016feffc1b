/*
 * Applies the asset font "font.ttf" to one or more buttons or text views. Each method loads the
 * typeface from assets again on every call and stores it in tf before applying it, so tf holds the
 * last instance loaded. With the array methods every element must be non-null; an empty array only
 * loads the font.
 */
package com.pd.global;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.TextView;

public class AppFont {
	static Typeface tf ;
	public static void setButtonArray(Context context,Button[] b){
		tf=Typeface.createFromAsset(context.getAssets(), "font.ttf");
		for(int i=0;i<b.length;i++){
			b[i].setTypeface(tf);
		}
	}
	public static void setButton(Context context,Button b){
		tf=Typeface.createFromAsset(context.getAssets(), "font.ttf");
		b.setTypeface(tf);
	}
	public static void setTextViewArray(Context context,TextView[] t){
		tf=Typeface.createFromAsset(context.getAssets(), "font.ttf");
		for(int i=0;i<t.length;i++){
			t[i].setTypeface(tf);
		}
	}
	public static void setTextView(Context context,TextView t){
		tf=Typeface.createFromAsset(context.getAssets(), "font.ttf");
		t.setTypeface(tf);
	}
}
