package com.evvavo.sdk.android.utils;

/***
 * Wrapper for simple parameter object representing mobile network operator parameters
 */
public class MobileNetworkOperatorParams {
	/**
	 * Starts as an empty string, not null, when nothing is assigned.
	 */
	public String name = "";
	public int mcc;
	public int mnc;

	public MobileNetworkOperatorParams() {
		super();
	}
	
	/**
	 * Copies all three fields from the given instance, which must not be null.
	 */
	public MobileNetworkOperatorParams(MobileNetworkOperatorParams mobileNetworkOperatorParams) {
		this.name = mobileNetworkOperatorParams.name;
		this.mcc = mobileNetworkOperatorParams.mcc;
		this.mnc = mobileNetworkOperatorParams.mnc;
	}
}
