/*
 * Inflates the suggestion layout and stores each field, both buttons, the builder and the dialog
 * in Suggest's static fields before showing it. dismiss closes whichever dialog those fields hold
 * last.
 */
package com.obdalio.modi;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Builds the suggestion dialog into Suggest's static fields, which Suggest uses as soon as
 * showCustom returns.
 */
public class PDialogs {

	public static void showCustom(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.suggest_dialog, null);
		Suggest.edtTexts = (EditText) view.findViewById(R.id.sugg_text);
		Suggest.nameTexts = (EditText) view.findViewById(R.id.sugg_name);
		Suggest.emailTexts = (EditText) view.findViewById(R.id.sugg_email);
		Suggest.sugg_Counts = (TextView) view.findViewById(R.id.sugg_count);
		Suggest.submitbtn = (Button) view.findViewById(R.id.sugg_submit);
		Suggest.cancelbtn = (Button) view.findViewById(R.id.sugg_cancel);
		// Only Cancel gets a listener here.
		Suggest.cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		Suggest.dialogBuilder = new AlertDialog.Builder(context);
		// The title is whatever Suggest.subject holds at this call.
		Suggest.dialogBuilder.setTitle(Suggest.subject);
		Suggest.dialogBuilder.setView(view);
		Suggest.dialog = Suggest.dialogBuilder.create();
		Suggest.dialog.show();
	}

	public static void dismiss() {
		// Null until showCustom has run once, so dismiss then does nothing.
		if (Suggest.dialog != null) {
			Suggest.dialog.dismiss();
		}
	}
}
