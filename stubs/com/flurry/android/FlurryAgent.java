/*
 * Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which reports to Flurry's
 * service: a session's start and end are only logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started for " + context.getClass().getName() + " (key " + apiKey + ")");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended for " + context.getClass().getName());
	}
}
