/*
 * Stand-in for the AdColony 3.x SDK (com.adcolony.sdk.AdColonyInterstitial): a placeholder video ad
 * that shows once. Shown, it plays at once: the listener hears onOpened, then the reward listener
 * onReward, unless the system property standin.adcolony.skip is true (the video is closed before
 * its end); after that the ad is expired.
 */
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyInterstitial {
	private final String zoneId;
	private final AdColonyInterstitialListener listener;
	private boolean expired;

	AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
		this.zoneId = zoneId;
		this.listener = listener;
	}

	public boolean show() {
		if (expired) {
			return false;
		}
		expired = true;
		AdColony.post(new Runnable() {
			@Override
			public void run() {
				Log.i(AdColony.TAG, "placeholder video of zone " + zoneId + " played");
				listener.onOpened(AdColonyInterstitial.this);
				if (AdColony.rewardListener != null && !Boolean.getBoolean("standin.adcolony.skip")) {
					AdColony.rewardListener.onReward(new AdColonyReward());
				}
			}
		});
		return true;
	}

	public boolean isExpired() {
		return expired;
	}
}
