package com.evvavo.sdk.android.view;

/**
 * Kind of ad a request asks for.
 */
public enum BannerType {
    FULLSCREEN,
    VIDEO,
    STANDARD
}
