package com.evvavo.sdk.android.view;

/**
 * Kind of banner a view shows. FullScreenBannerView sets FULLSCREEN.
 */
public enum BannerTypes {
    /**
     * Fullscreen banner
     */
    FULLSCREEN,
    /**
     * Standard banner
     */
    STANDARD
}
