package com.evvavo.sdk.android;

import android.util.Log;

/**
 * The SDK's log. Messages are written only in debug mode; errors always.
 */
public class AdsLogger {

    public static void Log(String msg) {
        if (Ads.isDebugMode()) {
            Log.d(Ads.getTag(), msg);
        }
    }

    public static void Log(String msg, Throwable t) {
        if (Ads.isDebugMode()) {
            Log.d(Ads.getTag(), msg, t);
        }
    }

    public static void error(String msg, Throwable t) {
        Log.e(Ads.getTag(), msg, t);
    }
}
