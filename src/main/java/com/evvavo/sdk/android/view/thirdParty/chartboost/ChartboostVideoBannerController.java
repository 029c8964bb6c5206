/*
 * Video counterpart of the fullscreen controller: it stores its arguments and forwards loading and
 * showing to the shared ChartBoostAdapter, which marks the location as video so callbacks reach
 * the video listener.
 */
package com.evvavo.sdk.android.view.thirdParty.chartboost;

import android.app.Activity;

import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.evvavo.sdk.android.view.thirdParty.ExternalVideoAdListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalVideoBannerController;

public class ChartboostVideoBannerController extends ExternalVideoBannerController {

    private BannerConfiguration configuration;
    private Activity activity;

    public ChartboostVideoBannerController(Activity activity, ExternalBannerInfo externalBannerInfo, BannerConfiguration configuration) {
        this.activity = activity;
        // Assigns the externalBannerInfo field inherited from ExternalVideoBannerController.
        this.externalBannerInfo = externalBannerInfo;
        this.configuration = configuration;
        // Only the first construction across both controller types starts the SDK.
        ChartBoostAdapter.getInstance().init(activity, externalBannerInfo, configuration);
    }

    @Override
    public void loadBanner(ExternalVideoAdListener externalAdListener) {
        ChartBoostAdapter.getInstance().loadVideo(activity, externalBannerInfo, externalAdListener, configuration);
    }

    @Override
    public void showBanner() {
        // Shows the ad cached for the location; the listener then receives onShow, onVideoStarted
        // and, when the ad is closed, onVideoFinished and onClose.
        ChartBoostAdapter.getInstance().showVideo(activity, externalBannerInfo, configuration);
    }
}
