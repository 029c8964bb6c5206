package com.evvavo.sdk.android.utils;

/***
 * Features supported by the current sdk version
 */
public enum SdkFeatures {
	/**
	 * Names of capabilities this SDK reports as supported.
	 */
	MRAID2,
	RETRY_GET,
	VAST2
}
