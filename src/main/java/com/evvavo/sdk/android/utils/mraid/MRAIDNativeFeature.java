/*
 * Groups string names of native features as static constants in a final class with no methods or
 * state.
 */
package com.evvavo.sdk.android.utils.mraid;

/***
 * Constants for supported native features 
 */
public final class MRAIDNativeFeature {
	public static final String CALENDAR = "calendar";
    public static final String INLINE_VIDEO = "inlineVideo";
    public static final String SMS = "sms";
    public static final String STORE_PICTURE = "storePicture";
    public static final String TEL = "tel";
}
