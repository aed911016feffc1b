package com.pd.global;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one request queue that every screen sends through. It is built on the application context,
 * so it outlives the screen that first asks for it.
 */
public class VolleyQueue {
	public static RequestQueue queue;

	public static RequestQueue get(Context context) {
		if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
		return queue;
	}
}
