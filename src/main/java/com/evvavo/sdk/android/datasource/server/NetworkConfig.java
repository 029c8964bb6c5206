/*
 * Builds each ad server endpoint by appending a fixed path to Ads.getServer(), read anew on every
 * call, so a changed server applies to the next request.
 */
package com.evvavo.sdk.android.datasource.server;

import com.evvavo.sdk.android.Ads;

/**
 * The ad server's endpoints under the server that Ads was initialised with.
 */
public class NetworkConfig {

    public static String getGetBanner() {
        // The server is used as it stands: a server "S" gives "S/getBanner".
        return Ads.getServer() + "/getBanner";
    }

    public static String getImpression() {
        return Ads.getServer() + "/impression";
    }

    public static String getClick() {
        return Ads.getServer() + "/click";
    }

    public static String getExternalReport() {
        return Ads.getServer() + "/externalReport";
    }

    public static String getVideoReport() {
        return Ads.getServer() + "/videoReport";
    }
}
