/*
 * Stand-in for Google Mobile Ads' (AdMob's) interstitial, which is not rebuilt here. A load
 * succeeds unless the setting standin.admob.nofill is "true" (then no fill); show puts the ad on a
 * plain fullscreen screen (standin.AdScreen), where "Open ad" leaves the app and "Close" closes it.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.AdScreen;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "interstitial " + adUnitId + " " + request);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = !Boolean.parseBoolean(System.getProperty("standin.admob.nofill"));
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(AdView.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/** Does nothing until an ad has loaded. */
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		AdScreen.show((Activity) context, "AdMob interstitial " + adUnitId, false, new AdScreen.Listener() {
			@Override
			public void onClick() {
				adListener.onAdLeftApplication();
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onClose(boolean completed) {
				adListener.onAdClosed();
			}
		});
		adListener.onAdOpened();
	}
}
