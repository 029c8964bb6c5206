/*
 * Base class for video ad controllers: subclasses set handler and adListener, and the post helpers
 * deliver a receive or a failure on the handler's thread. shouldNotify is set true by a load, lets
 * only the first delivered outcome through, and is then cleared.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.os.Handler;

import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;

public abstract class ExternalVideoBannerController {

    protected ExternalBannerInfo externalBannerInfo;
    protected ExternalVideoAdListener adListener;

    /**
     * Milliseconds that postDelayFailedToReceived waits before reporting failure.
     */
    static final int VIDEO_NETWORK_RESPONSE_TIMEOUT = 30000;
    protected boolean shouldNotify;
    protected Handler handler;
    private Runnable timeoutRunnable;

    public abstract void showBanner();

    public abstract void loadBanner(ExternalVideoAdListener adListener);

    public void setShouldNotify(boolean shouldNotify) {
        this.shouldNotify = shouldNotify;
    }

    protected void postDelayFailedToReceived() {
        // Replaces any pending timeout so only the latest one can fire; an ad received earlier has
        // already cleared shouldNotify, which silences this one.
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (shouldNotify) {
                    adListener.onFailedToReceiveAd();
                }
                shouldNotify = false;
            }
        };
        handler.postDelayed(timeoutRunnable, VIDEO_NETWORK_RESPONSE_TIMEOUT);
    }

    protected void postFailedToReceived() {
        // Posting keeps listener calls on the handler's thread even when this is called from a
        // worker thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotify) {
                    adListener.onFailedToReceiveAd();
                }
                shouldNotify = false;
            }
        });
    }

    protected void postReceivedAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shouldNotify) {
                    adListener.onReceiveAd();
                }
                shouldNotify = false;
            }
        });
    }
}
