package com.evvavo.sdk.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evvavo.sdk.android.AdsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * What the SDK asks of Google Play services: whether they are there, and the advertising id with
 * the user's choice about ad tracking.
 */
public class GooglePlayUtils {

    private static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * True when the Play services app is installed and enabled.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Null when Play services can't give one. The call blocks, so it must not run on the main
     * thread.
     */
    public static String getAdvertisingId(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingIdInfo(context);
        return info != null ? info.getId() : null;
    }

    /**
     * True when the user has asked for no ad tracking. Blocks like getAdvertisingId.
     */
    public static boolean isDoNotTrackEnabled(Context context) {
        AdvertisingIdClient.Info info = getAdvertisingIdInfo(context);
        return info != null && info.isLimitAdTrackingEnabled();
    }

    private static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (Exception e) {
            AdsLogger.Log("No advertising id: " + e.getMessage());
            return null;
        }
    }
}
