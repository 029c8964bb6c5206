package com.evvavo.sdk.android.view.thirdParty;

/**
 * Callbacks a video controller sends to its owner.
 */
public interface ExternalVideoAdListener {

    void onReceiveAd();

    void onFailedToReceiveAd();

    void onVideoStarted();

    void onClose();

    void onShow();

    void onVideoFinished();

    void onClick();

}
