/*
 * Stand-in for the AdColony 3.x SDK (com.adcolony.sdk.AdColonyReward): the reward of an ad watched
 * to its end.
 */
package com.adcolony.sdk;

public class AdColonyReward {
	AdColonyReward() {
	}
}
