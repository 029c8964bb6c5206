package com.evvavo.sdk.android.view.thirdParty;

/**
 * Loads a standard banner of an external network into a banner view, following the view's
 * lifecycle.
 */
public abstract class ExternalBannerController {

    public abstract void loadBanner(ExternalAdListener adListener);

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
