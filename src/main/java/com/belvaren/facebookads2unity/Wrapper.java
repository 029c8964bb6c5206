/*
 * Bridges a Facebook Audience Network interstitial ad to a Unity scene. init creates one shared ad
 * on the UI thread and starts loading it, show displays it once it has loaded, and each SDK
 * callback is relayed to Unity as a message sent to a stored game object. Both pieces of state are
 * static, so init must run first: until its UI-thread task has run, loadAd does nothing and show
 * reports "OnAdFailed".
 */
package com.belvaren.facebookads2unity;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.player.UnityPlayer;

public class Wrapper {

    /**
     * Receiver for the Unity messages; while it is null or empty, notifyUnity drops every event.
     */
    private static String gameObject = null;
    /**
     * The one ad that all calls share; null until init's UI-thread task runs, and replaced by each
     * later init.
     */
    private static InterstitialAd interstitialAd = null;

    /**
     * Maps SDK events to Unity message names; a display event is sent as "OnAdClosed" and any
     * error as "OnLoadError".
     */
    public static final InterstitialAdListener listener = new InterstitialAdListener() 
    {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            onAdClosed();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Wrapper.onInterstitialDismissed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            onLoadError();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Wrapper.onAdLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            Wrapper.onAdClicked();
        }

    };
    public static void init(String goName,final String placementId, final boolean bool) {
    		Log.d("test", "init");
            // Set before the UI-thread task is queued, so callbacks from the first load already
            // have a receiver.
            gameObject = goName;
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                interstitialAd = new InterstitialAd(UnityPlayer.currentActivity, placementId);


                interstitialAd.setAdListener(listener);
                // When bool is true, this fixed device id is registered as a test device before
                // the first load.
                if (bool == true)
                    AdSettings.addTestDevice("46cb03e253082773521aec1ac13a7ba0");
                loadAd();
            }
        });
    }

    public static void loadAd() {
        if (interstitialAd != null) {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                interstitialAd.loadAd();
                }
            });
        }
    }

    public static void show() {
        // Reports "OnAdFailed" at once when no ad exists or none has finished loading, instead of
        // queueing a show.
        if (interstitialAd != null && interstitialAd.isAdLoaded())
        	{
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                interstitialAd.show();
            }
        });
        }
        else { onAdFailed();
        	
        }
    }

    private static void notifyUnity(String str, String param) {
        if (gameObject != null && !gameObject.equals("")) {
            UnityPlayer.UnitySendMessage(gameObject, str, param);
        }

    }

    private static void notifyUnity(String str) {
        notifyUnity(str, "");
    }

    /**
     * On ad closed
     */
    private static void onAdClosed() {
        notifyUnity("OnAdClosed");
    }

    /**
     * On ad failed
     */
    private static void onAdFailed() {
        notifyUnity("OnAdFailed");
    }

    /**
     * On load error
     */
    private static void onLoadError() {
        notifyUnity("OnLoadError");
    }

    /**
     * On ad loaded
     */
    private static void onAdLoaded() {
        notifyUnity("OnAdLoaded");
    }

    /**
     * On ad clicked
     */
    private static void onAdClicked() {
        notifyUnity("OnAdClicked");
    }

    /**
     * On interstitial dismissed
     */
    public static void onInterstitialDismissed() {
        notifyUnity("OnInterstitialDismissed");
    }
}
