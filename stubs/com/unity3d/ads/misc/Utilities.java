/*
 * Stand-in for Unity Ads 2.x (com.unity3d.ads.misc.Utilities): runs a task on the main thread.
 */
package com.unity3d.ads.misc;

import android.os.Handler;
import android.os.Looper;

public class Utilities {
	public static void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
