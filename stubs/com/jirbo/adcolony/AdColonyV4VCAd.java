/*
 * Stand-in for the AdColony 2.x SDK's rewarded (V4VC) video ad, which is not rebuilt here: a video
 * ad whose completion rewards the user through the V4VC listeners, with the reward named by the
 * setting standin.adcolony.reward (default "reward").
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyVideoAd {

	public AdColonyV4VCAd(String zoneId) {
		super(zoneId);
	}

	@Override
	public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
		super.withListener(listener);
		return this;
	}

	@Override
	void completed() {
		AdColonyV4VCReward reward = new AdColonyV4VCReward(true, System.getProperty("standin.adcolony.reward", "reward"));
		for (AdColonyV4VCListener v4vcListener : AdColony.v4vcListeners) {
			v4vcListener.onAdColonyV4VCReward(reward);
		}
	}
}
