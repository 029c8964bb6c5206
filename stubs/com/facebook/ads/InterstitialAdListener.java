/*
 * Stand-in for the Facebook Audience Network SDK's interstitial listener, which is not rebuilt here.
 */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
	void onInterstitialDisplayed(Ad ad);

	void onInterstitialDismissed(Ad ad);
}
