/*
 * Stand-in for the AdColony 3.x SDK (com.adcolony.sdk.AdColonyInterstitialListener): the events of
 * a request and of the ad it brings.
 */
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
	public abstract void onRequestFilled(AdColonyInterstitial ad);

	public void onRequestNotFilled(AdColonyZone zone) {
	}

	public void onOpened(AdColonyInterstitial ad) {
	}

	public void onExpiring(AdColonyInterstitial ad) {
	}
}
