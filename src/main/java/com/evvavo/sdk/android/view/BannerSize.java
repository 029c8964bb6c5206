package com.evvavo.sdk.android.view;

/**
 * Sizes of a banner in dp; fullscreen takes the whole display.
 */
public enum BannerSize {
    BANNER_SIZE_320x50,
    BANNER_SIZE_728x90,
    BANNER_SIZE_FULLSCREEN
}
