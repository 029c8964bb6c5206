/*
 * Stand-in for the AdColony 2.x SDK's V4VC reward listener, which is not rebuilt here.
 */
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {
	void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
