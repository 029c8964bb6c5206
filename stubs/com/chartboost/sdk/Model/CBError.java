/*
 * Stand-in for the Chartboost SDK's errors, which are not rebuilt here: the one a stand-in
 * interstitial can fail with.
 */
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		NO_AD_FOUND
	}
}
