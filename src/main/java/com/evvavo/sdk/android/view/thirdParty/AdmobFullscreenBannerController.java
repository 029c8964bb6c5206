/*
 * Drives an AdMob interstitial for this SDK's fullscreen flow. The constructor creates the
 * InterstitialAd with the configured ad unit id. loadBanner installs a listener that maps AdMob
 * events to an ExternalFullscreenAdListener and then posts the load. showBanner displays the ad.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;

public class AdmobFullscreenBannerController extends ExternalFullscreenBannerController {
    private ExternalBannerInfo externalBannerInfo;
    /**
     * A field of the controller, so only the first onAdLeftApplication across all loads reports a
     * click.
     */
    private boolean isClicked;

    private Activity activity;
    private InterstitialAd interstitialAd;

    public AdmobFullscreenBannerController(Activity activity, ExternalBannerInfo externalBannerInfo, BannerConfiguration configuration)
    {
        this.activity=activity;
        this.externalBannerInfo=externalBannerInfo;

        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId((String)externalBannerInfo.getNetworkSettings().get("adunitid"));
    }

    @Override
    public void showBanner() {
        interstitialAd.show();
    }

    @Override
    public void loadBanner(final ExternalFullscreenAdListener adListener) {
        // Unlike the banner controller, this controller builds the request on the calling thread
        // before the load is posted.
        final AdRequest adRequest = AdMobUtils.createAdRequest(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adListener.onReceiveAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                AdsLogger.Log("Admob fullscreen banner failed: " + errorCode);
                adListener.onFailedToReceiveAd();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Opening maps to onShow and closing to onClose, while leaving the app counts as a
                // click.
                adListener.onShow();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adListener.onClose();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                if(!isClicked) {
                    adListener.onClick();
                    isClicked=true;
                }
            }
        });

        // Posting through a Handler on the calling thread's Looper defers loadAd to a later pass
        // of that queue; an exception is only logged and the listener is not told.
        Handler h = new Handler();
        h.post(new Runnable() {
            public void run() {
                try
                {
                    interstitialAd.loadAd(adRequest);
                }
                catch (Exception e)
                {
                    AdsLogger.error("Fail loading FullscreenAdMob ", e);
                }
            }
        });
    }
}
