/*
 * Stand-in for Google Mobile Ads' (AdMob's) AdListener, which is not rebuilt here: the events of a
 * banner or interstitial, each empty unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}
}
