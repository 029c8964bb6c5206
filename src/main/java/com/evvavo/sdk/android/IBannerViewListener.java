package com.evvavo.sdk.android;

import com.evvavo.sdk.android.datasource.responce.BaseResponse;

/**
 * Events of a standard banner view.
 */
public interface IBannerViewListener {

    void onBannerLoaded();

    /**
     * A later banner replaced the shown one. Listeners that don't need it leave it out.
     */
    default void onBannerUpdated() {
    }

    /**
     * The response's status tells no ad ("OK_EMPTY") from an error.
     */
    void onBannerLoadError(BaseResponse response);

    void onBannerClick();
}
