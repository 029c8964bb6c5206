/*
 * Stand-in for the MoPub SDK (com.mopub.mobileads.MoPubErrorCode): why a video did not load or play.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
	NO_FILL, VIDEO_NOT_AVAILABLE
}
