/*
 * Named stages of a banner's lifecycle, from first creation to closing.
 */
package com.evvavo.sdk.android.view;

public enum BannerState {
    INITIAL,
    LOADING,
    LOADED,
    SHOWED,
    CLOSED
}
