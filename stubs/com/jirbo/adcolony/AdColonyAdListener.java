/*
 * Stand-in for the AdColony 2.x SDK's ad listener, which is not rebuilt here.
 */
package com.jirbo.adcolony;

public interface AdColonyAdListener {
	void onAdColonyAdAttemptFinished(AdColonyAd ad);

	void onAdColonyAdStarted(AdColonyAd ad);
}
