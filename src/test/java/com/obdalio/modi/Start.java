package com.obdalio.modi;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game's main menu on the host and prints what it shows. Run: mvn -q test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Host.media();
		Host.wifiUp();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Host.pass(3000);
		System.out.println("== Screen ==\n" + Host.texts(main.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog ==\n" + Host.texts(dialog.getWindow().getDecorView()));
		}
	}
}
