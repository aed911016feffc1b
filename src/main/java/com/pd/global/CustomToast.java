/*
 * Shows a toast with a custom layout: the message goes into the layout's toast_text view, that
 * text gets the app font through AppFont, and the toast sits at the top of the screen, offset 40
 * pixels down.
 */
package com.pd.global;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdalio.modi.R;

public class CustomToast {
    /**
     * isLong true shows LENGTH_LONG and false shows LENGTH_SHORT.
     */
    public static void show(Context context, String message, boolean isLong) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent because the Toast takes over the view through setView.
        View layout = inflater.inflate(R.layout.toast_layout, null);

        TextView text = (TextView) layout.findViewById(R.id.toast_text);

        text.setText(message);
        AppFont.setTextView(context,text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP, 0, 40);
        toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
