/*
 * Receives Chartboost SDK callbacks for every location and forwards each one to the listener the
 * adapter registered for that location. setFullscreenListener and setVideoListener store a
 * listener together with the location's banner type. Each callback first asks whether the location
 * is video, then whether it is fullscreen, and calls the matching listener, or logs when neither
 * is known. The latest registration decides a location's type, so a location switched to video no
 * longer reaches its earlier fullscreen listener, even though that listener stays in its map.
 */
package com.evvavo.sdk.android.view.thirdParty.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.view.BannerType;
import com.evvavo.sdk.android.view.thirdParty.ExternalFullscreenAdListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalVideoAdListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChartboostDelegateSingleton extends ChartboostDelegate {

    private static final ChartboostDelegateSingleton instance = new ChartboostDelegateSingleton();

    /**
     * Banner type per location, consulted by every callback to choose between the two listener
     * maps.
     */
    private Map<String, BannerType> bannerTypesByLocation = new ConcurrentHashMap<>();

    private Map<String, ExternalFullscreenAdListener> fullscreenListenersForLocation = new ConcurrentHashMap<>();
    private Map<String, ExternalVideoAdListener> videoListenersForLocation = new ConcurrentHashMap<>();

    public static ChartboostDelegateSingleton getInstance() {
        return instance;
    }

    /**
     * Lets every interstitial request go ahead, whatever the location.
     */
    @Override
    public boolean shouldRequestInterstitial(String location) {
        return true;
    }

    /**
     * Fired when a cacheInterstitial started by a load method completes; reports success to the
     * location's listener.
     */
    @Override
    public void didCacheInterstitial(String location) {
        if (isVideoLocation(location)) {
            ExternalVideoAdListener adListener = getVideoAdListener(location);
            if (adListener != null) {
                adListener.onReceiveAd();
            }
        } else if (isInterstitialLocation(location)) {
            ExternalFullscreenAdListener adListener = getFullscreenAdListener(location);
            if (adListener != null) {
                adListener.onReceiveAd();
            }
        } else {
            // Reached for a location that no load method registered. Both type lookups above have
            // already logged, so such a location produces three log lines.
            String message = String.format("Ad listener not found for location: [%s]! In didCacheInterstitial", location);
            AdsLogger.Log(message);
        }
    }

    /**
     * Failure counterpart of didCacheInterstitial; the error detail is not passed to the listener.
     */
    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        if (isVideoLocation(location)) {
            ExternalVideoAdListener adListener = getVideoAdListener(location);
            if (adListener != null) {
                adListener.onFailedToReceiveAd();
            }
        } else if (isInterstitialLocation(location)) {
            ExternalFullscreenAdListener adListener = getFullscreenAdListener(location);
            if (adListener != null) {
                adListener.onFailedToReceiveAd();
            }
        } else {
            String message = String.format("Ad listener not found for location: [%s]! In didFailToLoadInterstitial", location);
            AdsLogger.Log(message);
        }
    }

    /**
     * For video, onVideoFinished is sent before onClose, so listeners see the video end first.
     * Fullscreen listeners get only onClose.
     */
    @Override
    public void didCloseInterstitial(String location) {
        if (isVideoLocation(location)) {
            ExternalVideoAdListener adListener = getVideoAdListener(location);
            if (adListener != null) {
                adListener.onVideoFinished();
                adListener.onClose();
            }
        } else if (isInterstitialLocation(location)) {
            ExternalFullscreenAdListener adListener = getFullscreenAdListener(location);
            if (adListener != null) {
                adListener.onClose();
            }
        } else {
            String message = String.format("Ad listener not found for location: [%s]! In didCloseInterstitial", location);
            AdsLogger.Log(message);
        }
    }

    @Override
    public void didClickInterstitial(String location) {
        if (isVideoLocation(location)) {
            ExternalVideoAdListener adListener = getVideoAdListener(location);
            if (adListener != null) {
                adListener.onClick();
            }
        } else if (isInterstitialLocation(location)) {
            ExternalFullscreenAdListener adListener = getFullscreenAdListener(location);
            if (adListener != null) {
                adListener.onClick();
            }
        } else {
            String message = String.format("Ad listener not found for location: [%s]! In didClickInterstitial", location);
            AdsLogger.Log(message);
        }
    }

    /**
     * For video, onShow comes before onVideoStarted; fullscreen listeners get only onShow.
     */
    @Override
    public void didDisplayInterstitial(String location) {
        if (isVideoLocation(location)) {
            ExternalVideoAdListener adListener = getVideoAdListener(location);
            if (adListener != null) {
                adListener.onShow();
                adListener.onVideoStarted();
            }
        } else if (isInterstitialLocation(location)) {
            ExternalFullscreenAdListener adListener = getFullscreenAdListener(location);
            if (adListener != null) {
                adListener.onShow();
            }
        } else {
            String message = String.format("Ad listener not found for location: [%s]! In didDisplayInterstitial", location);
            AdsLogger.Log(message);
        }
    }

    /**
     * Marks the location fullscreen, overriding any earlier video mark, and replaces any previous
     * fullscreen listener for it.
     */
    public void setFullscreenListener(String location, ExternalFullscreenAdListener fullscreenAdListener) {
        bannerTypesByLocation.put(location, BannerType.FULLSCREEN);
        fullscreenListenersForLocation.put(location, fullscreenAdListener);
    }

    public void setVideoListener(String location, ExternalVideoAdListener videoAdListener) {
        bannerTypesByLocation.put(location, BannerType.VIDEO);
        videoListenersForLocation.put(location, videoAdListener);
    }

    /**
     * Logs and returns null when nothing is registered; every caller checks for null before use.
     */
    private ExternalFullscreenAdListener getFullscreenAdListener(String location) {
        ExternalFullscreenAdListener adListener = fullscreenListenersForLocation.get(location);
        if (adListener == null) {
            String message = String.format("Fullscreen ad listener not found for location: [%s]!", location);
            AdsLogger.Log(message);
        }
        return adListener;
    }

    private ExternalVideoAdListener getVideoAdListener(String location) {
        ExternalVideoAdListener adListener = videoListenersForLocation.get(location);
        if (adListener == null) {
            String message = String.format("Video ad listener not found for location: [%s]!", location);
            AdsLogger.Log(message);
        }
        return adListener;
    }

    /**
     * Returns false and logs when the location has no recorded type; otherwise returns true only
     * for FULLSCREEN.
     */
    private boolean isInterstitialLocation(String location) {
        boolean result = true;
        BannerType bannerType = bannerTypesByLocation.get(location);
        if (bannerType != null) {
            result = bannerType == BannerType.FULLSCREEN;
        } else {
            String message = String.format("Banner type  not found for location: [%s]!", location);
            AdsLogger.Log(message);
            result = false;
        }
        return result;
    }

    /**
     * Same lookup as isInterstitialLocation but true only for VIDEO; the callbacks test this
     * first.
     */
    private boolean isVideoLocation(String location) {
        boolean result = true;
        BannerType bannerType = bannerTypesByLocation.get(location);
        if (bannerType != null) {
            result = bannerType == BannerType.VIDEO;
        } else {
            String message = String.format("Banner type  not found for location: [%s]!", location);
            AdsLogger.Log(message);
            result = false;
        }
        return result;
    }
}
