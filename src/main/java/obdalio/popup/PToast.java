/*
 * Shows the given message as a short toast.
 */
package obdalio.popup;

import android.content.Context;
import android.widget.Toast;

public class PToast {
	public static void showT(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
