/*
 * Stand-in for the Facebook Audience Network SDK's interstitial, which is not rebuilt here. A load
 * succeeds unless the setting standin.fan.nofill is "true" (then no fill); show puts the ad on a
 * plain fullscreen screen (standin.AdScreen), where "Open ad" is the click and "Close" dismisses it.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdScreen;

public class InterstitialAd implements Ad {
	private final Context context;
	private final String placementId;
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = !Boolean.parseBoolean(System.getProperty("standin.fan.nofill"));
				if (loaded) {
					listener.onAdLoaded(InterstitialAd.this);
				} else {
					listener.onError(InterstitialAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	/** Shows the loaded ad once; without one it does nothing. */
	public boolean show() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		AdScreen.show((Activity) context, "Audience Network interstitial " + placementId, false, new AdScreen.Listener() {
			@Override
			public void onClick() {
				listener.onAdClicked(InterstitialAd.this);
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onClose(boolean completed) {
				listener.onInterstitialDismissed(InterstitialAd.this);
			}
		});
		listener.onInterstitialDisplayed(this);
		return true;
	}
}
