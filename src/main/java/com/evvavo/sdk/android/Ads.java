/*
 * Keeps SDK-wide static settings: the debug flag, the log tag, the server address that
 * init(String) replaces, and a weakly held set of banner views that addBaseBannerView fills. The
 * user gender, age and interest setters store nothing here and pass each value straight to the
 * UserDataStorage singleton.
 */
package com.evvavo.sdk.android;

import com.evvavo.sdk.android.datasource.user.UserData;
import com.evvavo.sdk.android.datasource.user.UserDataStorage;
import com.evvavo.sdk.android.view.BannerView;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class Ads {

    private static final String tag = "MONEY_TAPP";
    public static final String sdkVersion = "1.11.2";
    private static boolean debugMode;
    /**
     * Public and not final, so any code can change this value while the app runs.
     */
    public static int DEFAULT_REFRESH = 30;
    private static String server = "https://api.adserver.example";
    /**
     * The banner views that have loaded, held weakly so that a view that is gone is not kept.
     */
    private static final Set<BannerView> bannerViews = Collections.newSetFromMap(new WeakHashMap<BannerView, Boolean>());

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean aDebugMode) {
        debugMode = aDebugMode;
    }

    public static String getTag() {
        return tag;
    }

    public static void init() {
    }

    public static void init(String aServer) {
        // The assert only runs when assertions are enabled, so otherwise a null argument is stored
        // as the server.
        assert (aServer != null);

        server = aServer;
    }

    public static String getServer() {
        return server;
    }

    public static void setUserGender(UserData.Gender aUserGender) {
        UserDataStorage.getInstanse().setUserGender(aUserGender);
    }

    public static void setUserAge(Integer aUserAge) {
        UserDataStorage.getInstanse().setUserAge(aUserAge);
    }

    public static void setUserInterests(Collection<String> aUserInterests) {
        UserDataStorage.getInstanse().setUserInterests(aUserInterests);
    }

    public static void addBaseBannerView(BannerView bannerView) {
        // The set is backed by a WeakHashMap, which does no locking of its own, so adds are made
        // under the set's own monitor.
        synchronized (bannerViews) {
            bannerViews.add(bannerView);
        }
    }
}
