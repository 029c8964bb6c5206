/*
 * Callbacks that a fullscreen third-party ad controller reports to its owner.
 */
package com.evvavo.sdk.android.view.thirdParty;

public interface ExternalFullscreenAdListener {

    void onReceiveAd();

    void onFailedToReceiveAd();

    void onShow();

    void onClick();

    void onClose();

}
