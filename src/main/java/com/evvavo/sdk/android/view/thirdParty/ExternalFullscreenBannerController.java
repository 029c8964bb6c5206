package com.evvavo.sdk.android.view.thirdParty;

/**
 * Loads and shows a fullscreen ad of an external network.
 */
public abstract class ExternalFullscreenBannerController {

    public abstract void showBanner();

    public abstract void loadBanner(ExternalFullscreenAdListener adListener);
}
