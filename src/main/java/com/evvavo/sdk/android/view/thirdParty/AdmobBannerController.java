/*
 * Shows an AdMob AdView inside a BannerView and reports its load, failure and click events to an
 * ExternalAdListener. The constructor picks the ad size and the unit id. loadBanner installs the
 * event listener and then posts the load request. The lifecycle methods forward pause, resume and
 * destroy to the AdView.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerView;

public class AdmobBannerController extends ExternalBannerController
{
    BannerView bannerView;
    ExternalBannerInfo externalBannerInfo;
    AdView adView;

    public AdmobBannerController(BannerView bannerView, ExternalBannerInfo externalBannerInfo) {
        this.bannerView=bannerView;
        this.externalBannerInfo=externalBannerInfo;

        AdSize adSize;
        // Only the 728x90 size gets its own AdSize; every other banner size falls back to 320x50.
        switch (bannerView.getBannerSize()){
            case BANNER_SIZE_320x50:
                adSize=new AdSize(320,50);
                break;
            case BANNER_SIZE_728x90:
                adSize=new AdSize(728,90);
                break;
            default:
                adSize=new AdSize(320,50);
                break;
        }

        if (adView == null) {
            adView = new AdView(bannerView.getContext());
        }

        adView.setAdSize(adSize);
        // The ad unit id comes from the "adunitid" network setting.
        adView.setAdUnitId((String) externalBannerInfo.getNetworkSettings().get("adunitid"));
    }

    @Override
    public void loadBanner(final ExternalAdListener adListener)
    {
        adView.setAdListener(new AdListener(){
            // Lives in this listener instance, so each loadBanner call allows one click report.
            private boolean isClicked;

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Clearing the BannerView first makes the AdView its only child.
                bannerView.removeAllViews();
                bannerView.addView(adView);
                adListener.onReceiveAd(AdmobBannerController.this);
                // The view is paused right after it is handed over; onResume resumes it.
                adView.pause();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                AdsLogger.Log("Admob banner failed: " + errorCode);

                // Detaches the AdView in case an earlier successful load attached it.
                bannerView.removeView(adView);
                adListener.onFailedToReceiveAd(AdmobBannerController.this);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if(!isClicked){
                    adListener.onClick(AdmobBannerController.this);
                    isClicked=true;
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });

        // The Handler binds to the calling thread's Looper, so the request is built and loaded on
        // a later pass of that thread's queue.
        Handler h = new Handler();
        h.post(new Runnable() {
            public void run() {
                try
                {
                    adView.loadAd(AdMobUtils.createAdRequest(bannerView.getContext()));
                }
                catch (Exception e)
                {
                    // An exception here is only logged; the listener hears nothing.
                    AdsLogger.error("Fail loading standardAdMob ", e);
                }
            }
        });
    }

    @Override
    public void onPause() {
        adView.pause();
    }

    @Override
    public void onResume() {
        adView.resume();
    }

    @Override
    public void onDestroy() {
        // Detached before destroy so the BannerView no longer holds the destroyed view.
        bannerView.removeView(adView);
        adView.destroy();
    }
}
