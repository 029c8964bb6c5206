/*
 * Adapts the Unity Ads SDK as a video ad source. loadBanner sets shouldNotify and builds an
 * IUnityAdsListener that forwards show, hide and video events to the stored listener. That
 * listener also reports fetch results while shouldNotify holds. loadBanner then initializes the
 * SDK. showBanner plays an ad in the configured zone when the SDK reports it can.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;
import android.os.Handler;

import com.evvavo.sdk.android.Ads;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class ApplifierBannerController extends ExternalVideoBannerController {
	IUnityAdsListener unityAdsListener;

	private Activity activity;

	public ApplifierBannerController(Activity activity, ExternalBannerInfo bannerInfo,
	                                 BannerConfiguration configuration) {
		this.activity = activity;
		this.externalBannerInfo = bannerInfo;
		// The handler is created only if none exists yet.
		if (handler == null) {
			handler = new Handler();
		}
	}

	@Override
	public void showBanner() {
		AdsLogger.Log("VideoBanner Applifier showing ");

		Map<String, Object> options = new HashMap<>();
		// Video orientation does not follow the device orientation.
		options.put("useDeviceOrientationForVideo", false);

		// When either check fails nothing is shown and no callback fires.
		if (UnityAds.canShow() && UnityAds.canShowAds()) {
			UnityAds.setZone((String) externalBannerInfo.getNetworkSettings().get("zoneid"));
			UnityAds.show(options);
		}
	}

	@Override
	public void loadBanner(ExternalVideoAdListener adListener) {
		this.shouldNotify = true;
		this.adListener = adListener;
		unityAdsListener = new IUnityAdsListener() {
			// Set once a video completes; after that, onVideoStarted no longer reaches the
			// listener.
			boolean isShowed;

			@Override
			public void onHide() {
				// adListener here is the loadBanner parameter, captured by this listener.
				if (adListener != null) {
					adListener.onClose();
				}
				AdsLogger.Log("VideoBanner Applifier onHide ");

			}

			@Override
			public void onShow() {
				if (adListener != null) {
					adListener.onShow();
				}
				AdsLogger.Log("VideoBanner Applifier onShow ");
			}

			@Override
			public void onVideoStarted() {
				if (!isShowed && adListener != null) {
					adListener.onVideoStarted();
				}
				AdsLogger.Log("VideoBanner Applifier onVideoStarted ");
			}

			@Override
			public void onVideoCompleted(String s, boolean b) {
				// A true flag is treated as a skip: it is logged and onVideoFinished is not sent.
				if (b) {
					AdsLogger.Log("Applifier banner: video skipped");
				} else {
					if (adListener != null) {
						adListener.onVideoFinished();
					}
					AdsLogger.Log("VideoBanner Applifier onVideoFinished ");
				}
				isShowed = true;
			}

			@Override
			public void onFetchCompleted() {
				if (shouldNotify) {
					postReceivedAd();
				}
				AdsLogger.Log("Applifier banner: Fetch Completed");
			}

			@Override
			public void onFetchFailed() {
				if (shouldNotify) {
					postFailedToReceived();
				}
				AdsLogger.Log("Applifier banner: Fetch Failed");
			}
		};

		try {
			UnityAds.setDebugMode(Ads.isDebugMode());


			UnityAds.init(activity, (String) externalBannerInfo.getNetworkSettings().get("gameid"), unityAdsListener);
			UnityAds.changeActivity(activity);
			UnityAds.setListener(unityAdsListener);
			// A failure is posted through the inherited helper, and a received ad is also posted
			// at once if an ad can already be shown.
			postDelayFailedToReceived();
			if (UnityAds.canShow() && UnityAds.canShowAds()) {
				postReceivedAd();
			}
		} catch (Exception er) {
			AdsLogger.error("Applifier Banner Controller initialization error: ", er);
			// Initialization errors are reported as a failed load.
			postFailedToReceived();

		}
	}


}
