/*
 * Callbacks for a fullscreen banner: it loaded, failed to load, was clicked or was closed, each of
 * which the listener must implement.
 */
package com.evvavo.sdk.android;

import com.evvavo.sdk.android.datasource.responce.BaseResponse;

/**
 * Events of a fullscreen banner.
 */
public interface IFullScreenBannerViewListener {

    void onBannerLoaded();

    void onBannerLoadError(BaseResponse response);

    void onBannerClick();

    void onBannerClose();
}
