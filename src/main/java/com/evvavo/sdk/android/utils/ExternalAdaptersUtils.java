/*
 * Holds fixed string keys naming external ad adapters, with no methods or state.
 */
package com.evvavo.sdk.android.utils;

public class ExternalAdaptersUtils {
	public static final String ADMOB = "admob";
	public static final String ADMOBP1 = "admob_p1";
	public static final String ADMOBP2 = "admob_p2";
	public static final String CHARTBOOST = "chartboost";
	
}
