/*
 * Chartboost fullscreen controller that keeps the activity, banner info and configuration it was
 * built with and passes them to the shared ChartBoostAdapter for each load and show.
 */
package com.evvavo.sdk.android.view.thirdParty.chartboost;

import android.app.Activity;

import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.evvavo.sdk.android.view.thirdParty.ExternalFullscreenAdListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalFullscreenBannerController;

public class ChartboostFullscreenBannerController extends ExternalFullscreenBannerController {

    private Activity activity;
    private ExternalBannerInfo externalBannerInfo;
    private BannerConfiguration configuration;

    public ChartboostFullscreenBannerController(Activity activity, ExternalBannerInfo externalBannerInfo, BannerConfiguration configuration) {
        this.activity = activity;
        this.externalBannerInfo = externalBannerInfo;
        this.configuration = configuration;
        // Only the first controller built starts the SDK; later ones reuse its app id and
        // signature.
        ChartBoostAdapter.getInstance().init(activity, externalBannerInfo, configuration);
    }

    @Override
    public void loadBanner(ExternalFullscreenAdListener externalAdListener) {
        // Fails at once if another banner already claimed this location; otherwise the listener
        // hears the result right away or when caching finishes.
        ChartBoostAdapter.getInstance().loadFullScreen(activity, externalBannerInfo, externalAdListener, configuration);
    }

    @Override
    public void showBanner() {
        ChartBoostAdapter.getInstance().showFullScreen(activity, externalBannerInfo, configuration);
    }
}
