package com.evvavo.sdk.android.view.thirdParty;

/**
 * Callbacks a standard banner controller sends to its owner.
 */
public interface ExternalAdListener {

    void onReceiveAd(ExternalBannerController controller);

    void onFailedToReceiveAd(ExternalBannerController controller);

    void onClick(ExternalBannerController controller);
}
