/*
 * Wraps the Chartboost SDK behind one shared instance that starts the SDK once, caches and shows
 * interstitial-style ads per Chartboost location, and keeps each location for one banner.
 * Controllers call init first, then loadFullScreen or loadVideo, then the matching show method,
 * and all of them take the location from the banner's network settings. The load methods register
 * the caller's listener with ChartboostDelegateSingleton, which init gave to the SDK as its
 * delegate, so cache, failure, display, click and close events for that location reach the
 * listener asynchronously. Fullscreen and video both use the SDK's interstitial calls, and only
 * the type recorded in the delegate tells them apart.
 */
package com.evvavo.sdk.android.view.thirdParty.chartboost;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.evvavo.sdk.android.view.thirdParty.ExternalFullscreenAdListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalVideoAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChartBoostAdapter {

    /**
     * Keys read from the ExternalBannerInfo network settings; the values are cast to String, so a
     * non-String value under one of these keys throws ClassCastException.
     */
    private static final String APP_ID = "app_id";
    private static final String SIGNATURE = "signature";
    private static final String LOCATION = "location";

    private static final ChartBoostAdapter instance = new ChartBoostAdapter();

    /**
     * Records which banner identity claimed each location. Entries are replaced by a matching
     * banner but never removed, so the first banner to use a location keeps it for as long as this
     * static instance lives.
     */
    private Map<String, BannerIdentifier> bannerIdentifierMap = new ConcurrentHashMap<>();
    /**
     * Read and set only inside the synchronized initChartboost, so the SDK start sequence runs at
     * most once even when several controllers are built.
     */
    private boolean initialized;

    private ChartBoostAdapter() {

    }

    public static ChartBoostAdapter getInstance() {
        return instance;
    }

    public void init(Activity activity, ExternalBannerInfo externalBannerInfo, BannerConfiguration bannerConfiguration) {
        initChartboost(activity, externalBannerInfo, bannerConfiguration);
    }

    /**
     * Does its work only on the first call; later calls return without reading their arguments, so
     * the first banner's app id and signature serve every later banner. Auto-caching is turned off
     * so that ads are fetched only when a load method calls cacheInterstitial.
     */
    private synchronized void initChartboost(final Activity activity, final ExternalBannerInfo externalBannerInfo, final BannerConfiguration configuration) {
        if (!initialized) {
            String signature = (String) externalBannerInfo.getNetworkSettings().get(SIGNATURE);
            String appId = (String) externalBannerInfo.getNetworkSettings().get(APP_ID);
            Chartboost.startWithAppId(activity, appId, signature);
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
            Chartboost.setDelegate(ChartboostDelegateSingleton.getInstance());
            Chartboost.onCreate(activity);
            Chartboost.setAutoCacheAds(false);
            initialized = true;
        }
    }

    /**
     * Example: banner "b1" with event "e" loads location "L" and claims it. A later load of "b2"
     * for "L" fails at once through onFailedToReceiveAd, while "b1" loading "L" again passes and
     * replaces the registered listener. The location setting must be present, because
     * ConcurrentHashMap rejects null keys.
     */
    public void loadFullScreen(final Activity activity, final ExternalBannerInfo externalBannerInfo, final ExternalFullscreenAdListener adListener, final BannerConfiguration configuration) {
        final String location = getLocation(externalBannerInfo);
        final BannerIdentifier bannerIdentifier = new BannerIdentifier(externalBannerInfo, configuration);
        if (bannerIdentifierMap.containsKey(location) && !bannerIdentifierMap.get(location).equals(bannerIdentifier)) {
            if (adListener != null) {
                adListener.onFailedToReceiveAd();
            }
        } else {
            bannerIdentifierMap.put(location, bannerIdentifier);
            // The listener is registered before any caching starts, so an asynchronous
            // didCacheInterstitial for this location can find it.
            setFullscreenListener(location, adListener);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            String message = "Loading Interstitial";
            // If an ad is already cached, success is reported synchronously and nothing is
            // fetched. Otherwise the result arrives later through the delegate's
            // didCacheInterstitial or didFailToLoadInterstitial.
            if (Chartboost.hasInterstitial(location)) {
                message = "Loading Interstitial From Cache" + Chartboost.getCustomId();
                if (adListener != null) {
                    adListener.onReceiveAd();
                }
            } else {
                AdsLogger.Log(message);
                Chartboost.cacheInterstitial(location);
            }
        }
    }

    /**
     * Same claim check and flow as loadFullScreen, but the listener is registered as video so the
     * delegate sends this location's events to the video callbacks. The video itself is checked
     * and cached through the interstitial calls.
     */
    public void loadVideo(final Activity activity, final ExternalBannerInfo externalBannerInfo, final ExternalVideoAdListener adListener, final BannerConfiguration configuration) {
        final String location = getLocation(externalBannerInfo);
        final BannerIdentifier bannerIdentifier = new BannerIdentifier(externalBannerInfo, configuration);
        if (bannerIdentifierMap.containsKey(location) && !bannerIdentifierMap.get(location).equals(bannerIdentifier)) {
            if (adListener != null) {
                adListener.onFailedToReceiveAd();
            }
        } else {
            bannerIdentifierMap.put(location, bannerIdentifier);
            setVideoListener(location, adListener);
            Chartboost.onStart(activity);
            Chartboost.onResume(activity);
            String message = "Preloading Video Ad";
            AdsLogger.Log(message);
            if (Chartboost.hasInterstitial(location)) {
                if (adListener != null) {
                    adListener.onReceiveAd();
                }
            } else {
                Chartboost.cacheInterstitial(location);
            }
        }
    }

    /**
     * Shows whatever is cached for the location; the outcome comes back through the delegate's
     * display, click and close callbacks rather than as a return value.
     */
    public void showFullScreen(final Activity activity, final ExternalBannerInfo externalBannerInfo, final BannerConfiguration configuration) {
        Chartboost.onResume(activity);
        Chartboost.setImpressionsUseActivities(true);
        Chartboost.showInterstitial(getLocation(externalBannerInfo));
    }

    public void showVideo(Activity activity, final ExternalBannerInfo externalBannerInfo, final BannerConfiguration configuration) {
        Chartboost.setImpressionsUseActivities(true);
        Chartboost.showInterstitial(getLocation(externalBannerInfo));
    }

    /**
     * Returns null when the info is null or has no location entry.
     */
    private static String getLocation(ExternalBannerInfo externalBannerInfo) {
        String location = null;
        if (externalBannerInfo != null && externalBannerInfo.getNetworkSettings().containsKey(LOCATION)) {
            location = (String) externalBannerInfo.getNetworkSettings().get(LOCATION);
        }
        return location;
    }

    private static void setFullscreenListener(String location, ExternalFullscreenAdListener adListener) {
        ChartboostDelegateSingleton.getInstance().setFullscreenListener(location, adListener);
    }

    private void setVideoListener(String location, ExternalVideoAdListener adListener) {
        ChartboostDelegateSingleton.getInstance().setVideoListener(location, adListener);
    }

    /**
     * Identity used to decide whether a load for a location comes from the banner that claimed it.
     * If either constructor argument is null, all three fields stay null, so every such identity
     * equals every other one.
     */
    private static class BannerIdentifier {
        private String bannerId;
        private String eventName;
        private String location;

        private BannerIdentifier(ExternalBannerInfo externalBannerInfo, BannerConfiguration bannerConfiguration) {
            if (bannerConfiguration != null && externalBannerInfo != null) {
                bannerId = bannerConfiguration.getBannerId();
                eventName = bannerConfiguration.getEventName();
                location = getLocation(externalBannerInfo);
            }
        }

        /**
         * Equal when bannerId, eventName and location each match, with two nulls counting as a
         * match.
         */
        @Override
        public boolean equals(Object o) {
            boolean result = true;
            if (this == o) {
                result = true;
            } else {
                if (o == null || getClass() != o.getClass()) {
                    result = false;
                } else {

                    BannerIdentifier that = (BannerIdentifier) o;

                    if (bannerId != null ? !bannerId.equals(that.bannerId) : that.bannerId != null) {
                        result = false;
                    } else if (eventName != null ? !eventName.equals(that.eventName) : that.eventName != null) {
                        result = false;
                    } else if (location != null ? !location.equals(that.location) : that.location != null) {
                        result = false;
                    }

                }
            }

            return result;
        }

        /**
         * Combines the same three fields as equals, using the usual multiplier of 31, so equal
         * identities get the same hash.
         */
        @Override
        public int hashCode() {
            int result = bannerId != null ? bannerId.hashCode() : 0;
            result = 31 * result + (eventName != null ? eventName.hashCode() : 0);
            result = 31 * result + (location != null ? location.hashCode() : 0);
            return result;
        }
    }
}
