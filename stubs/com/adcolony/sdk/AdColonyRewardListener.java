/*
 * Stand-in for the AdColony 3.x SDK (com.adcolony.sdk.AdColonyRewardListener): told when an ad was
 * watched to its end.
 */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
	void onReward(AdColonyReward reward);
}
