/*
 * Stand-in for the MoPub SDK (com.mopub.common.MoPubReward): the reward of a rewarded video watched
 * to its end.
 */
package com.mopub.common;

public class MoPubReward {
}
