/*
 * Connects the Vungle publisher SDK to ExternalVideoAdListener: loadBanner initializes the SDK
 * with the app_id from the network settings, registers an event listener and reports readiness,
 * and showBanner plays the ad. Readiness comes either at once from isAdPlayable or later from
 * onAdPlayableChanged, with a 30-second failure timeout. The shared shouldNotify flag lets only
 * one of these outcomes reach the listener. Playback events from the SDK are forwarded as show,
 * start, finish, click and close.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.os.Handler;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleBannerController extends ExternalVideoBannerController {
    final VunglePub vunglePub = VunglePub.getInstance();
    String vungleId;
    private Activity activity;

    private final EventListener vungleListener = new MyVungleEventListener();

    public VungleBannerController(Activity activity, ExternalBannerInfo externalBannerInfo, BannerConfiguration configuration) {
        this.activity = activity;
        this.externalBannerInfo = externalBannerInfo;
        // Reads app_id from the network settings; a value that is not a String throws
        // ClassCastException here.
        vungleId = (String) externalBannerInfo.getNetworkSettings().get("app_id");
        if (handler == null) {
            handler = new Handler();
        }
    }

    @Override
    public void showBanner() {
        vunglePub.playAd();
    }

    @Override
    public void loadBanner(ExternalVideoAdListener parentAdListener) {
        adListener = parentAdListener;
        // Arms single delivery for this load before anything can report an outcome.
        shouldNotify = true;

        try {
            vunglePub.init(activity, vungleId);
            vunglePub.setEventListeners(vungleListener);
        } catch (Exception e) {
            AdsLogger.error("Vungle Banner Controller initialization error: ", e);
            // This reports directly, stops further notification and skips the playable check below.
            shouldNotify = false;
            adListener.onFailedToReceiveAd();
            return;
        }
        if (vunglePub.isAdPlayable()) {
            postReceivedAd();
            AdsLogger.Log("Vungle Available "
            );
        } else {
            // If the ad is not yet playable, onAdPlayableChanged has 30 seconds to report success
            // before the delayed failure fires.
            postDelayFailedToReceived();
        }
    }

    private class MyVungleEventListener implements EventListener {
        boolean isCompleted;
        boolean isReportClosed;

        /**
         * A click is reported before the close, and only when the call to action was tapped.
         */
        public void onAdEnd(boolean wasCallToActionClicked) {
            AdsLogger.Log("Vungle AdEnd Is Clicked View: " + wasCallToActionClicked);
            if (adListener != null) {
                if (wasCallToActionClicked) {
                    adListener.onClick();
                    AdsLogger.Log("Vungle banner was clicked");
                }
                adListener.onClose();
            }
        }

        public void onAdStart() {
            AdsLogger.Log("Vungle AdStart");
            if (adListener != null) {
                // The start of playback counts as both shown and video started.
                adListener.onShow();
                adListener.onVideoStarted();
            }
        }

        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            AdsLogger.Log("Vungle video was view. Is Completed View: " + isCompletedView);
            // Only a completed view reports onVideoFinished; a partial watch reports nothing.
            if (isCompletedView && adListener != null) {
                adListener.onVideoFinished();
            }
        }

        public void onAdUnavailable(String reason) {
            AdsLogger.Log("Vungle is unavailable bacause: " + reason);
            // Ignored once an outcome has been delivered for this load.
            if (shouldNotify) {
                postFailedToReceived();
            }
        }

        public void onAdPlayableChanged(boolean isAdPlayable) {
            AdsLogger.Log("Vungle Available ");
            // A change to not playable is ignored; only becoming playable during a pending load
            // reports success.
            if (shouldNotify && isAdPlayable) {
                postReceivedAd();
            }
        }

    }
}
