package com.evvavo.sdk.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.evvavo.sdk.android.AdsLogger;

/**
 * Opens the link an ad leads to.
 */
public class BannerUtils {

    /**
     * Hands the URL to the app that views it (a browser, or the store for a market link). Without
     * one the link is only logged.
     */
    public static void openBannerLink(String url, Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            AdsLogger.error("No app opens " + url, e);
        }
    }
}
