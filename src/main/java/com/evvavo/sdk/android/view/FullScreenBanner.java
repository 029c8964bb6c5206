/*
 * Loads a full-screen ad and shows it, either as an MRAID interstitial built from server HTML or
 * through a chain of external network controllers. Load requests go through loadAndShowWithDelay,
 * which sends a fetch to a background handler thread. SeparateHandler moves each response onto the
 * UI thread, to onEvvaVoBanner, onExternalBanner or onErrorResponse. A successful load sets ready,
 * marks the state LOADED, fires onBannerLoaded and may queue runnableDelay to show the ad on its
 * own. showBanner uses externalController when one is set, otherwise the MRAID interstitial, and
 * then resets to INITIAL so the next request fetches again.
 */
package com.evvavo.sdk.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.IFullScreenBannerViewListener;
import com.evvavo.sdk.android.WebViewPopup;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;
import com.evvavo.sdk.android.datasource.server.ExternalBannerStatus;
import com.evvavo.sdk.android.utils.GooglePlayUtils;
import com.evvavo.sdk.android.utils.mraid.MRAIDInterstitial;
import com.evvavo.sdk.android.utils.mraid.MRAIDInterstitialListener;
import com.evvavo.sdk.android.utils.mraid.MRAIDNativeFeatureListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalBannerFactory;
import com.evvavo.sdk.android.view.thirdParty.ExternalFullscreenAdListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalFullscreenBannerController;

public class FullScreenBanner {

	private static final int TIME_TS_1_S = 1 * 1000;
	/**
	 * A LOADED banner counts as stale after this many milliseconds; a load request after that
	 * fetches again instead of reusing it.
	 */
	private static final int TIME_LIFE_BANNER = 60 * 1000;

	private IFullScreenBannerViewListener fullScreenBannerViewListener;

	/**
	 * Passed to every MRAIDInterstitial as the list of native features the ad may ask for.
	 */
	private static final String[] supportedNativeFeatures = new String[] { "calendar", "inlineVideo", "sms", "storePicture", "tel" };
	private MRAIDInterstitial fullScreenMraid;
	private Activity mActivity;
	/**
	 * Becomes true only in mraidInterstitialLoaded or the external onReceiveAd; showBanner and
	 * each new fetch clear it.
	 */
	protected boolean ready;

	protected BannerConfiguration bannerConfiguration;

	private ExternalFullscreenBannerController externalController;

	private SeparateHandler mHandler;

	private Handler showAfterInterval;
	private boolean show;
	private boolean delay;
	/**
	 * Position in response.externalBannerInfo of the network being tried now; reset to 0 on a new
	 * fetch, a final failure and on close.
	 */
	private int currentIndex;
	protected BannerResponse lastBannerResponse;
	private boolean bannerWasClicked;

	private long timeOfLoading = System.currentTimeMillis();
	/**
	 * Start time of the current fetch; startTimerForDelay counts the show interval from here, not
	 * from when the ad arrived.
	 */
	private long startLoading;

	private FullScreenState fullScreenState = FullScreenState.INITIAL;

	/**
	 * @param activity
	 *            activity
	 * 
	 * @deprecated this method is not recommended, use
	 *             {@link #FullScreenBanner(Activity activity, String placeId)}.
	 */
	@Deprecated
	public FullScreenBanner(Activity activity) {
		// The banner id stays unset here; setPlaceId supplies it.
		init(activity);
	}

	/**
	 * @param activity
	 *            activity
	 * @param placeId
	 *            your place ID
	 */
	public FullScreenBanner(Activity activity, String placeId) {
		// init must come first because it creates the bannerConfiguration that receives the id.
		init(activity);

		if (placeId == null)
			throw new IllegalArgumentException("Parameter placeId can't be null");
		bannerConfiguration.setBannerId(placeId);
	}

	/**
	 * @param activity
	 *            activity
	 * @param placeId
	 *            your place ID
	 * @param eventName
	 *            your event name
	 */
	public FullScreenBanner(Activity activity, String placeId, String eventName) {
		init(activity);

		if (placeId == null)
			throw new IllegalArgumentException("Parameter placeId can't be null");
		bannerConfiguration.setBannerId(placeId);
		if (eventName == null)
			throw new IllegalArgumentException("Parameter eventName can't be null");
		bannerConfiguration.setEventName(eventName);
	}

	private void init(Activity activity) {
		fullScreenState = FullScreenState.INITIAL;
		timeOfLoading = System.currentTimeMillis();
		mActivity = activity;
		// The no-argument Handler binds to the constructing thread's Looper, so runnableDelay runs
		// on that thread.
		showAfterInterval = new Handler();
		bannerConfiguration = new BannerConfiguration(activity);
		bannerConfiguration.setBannerSize(BannerSize.BANNER_SIZE_FULLSCREEN);
		bannerConfiguration.setBannerType(BannerType.FULLSCREEN);

		startHandler();
	}

	private void startHandler() {
		if (mHandler == null) {
			// The thread name includes the activity's task id.
			HandlerThread thread = new HandlerThread(this.getClass().getSimpleName() + mActivity.getTaskId() + " handler");
			thread.start();
			mHandler = new SeparateHandler(thread.getLooper(), mActivity, bannerConfiguration);
		}
	}

	/**
	 * Call this method from your activity onDestroy()
	 */
	public void onDestroy() {
		AdsLogger.Log("Unregister broadcast receiver " + mActivity.getPackageName());
		if (mHandler != null) {
			// Only the background handler is stopped; externalController and the MRAID
			// interstitial are left as they are.
			mHandler.stop();
		}
	}

	/**
	 * Call this method from your activity onPause()
	 */
	public void onPause() {

	}

	/**
	 * Call this method from your activity onResume()
	 */
	public void onResume() {

	}

	/**
	 * @param placeId place ID
	 * 
	 * @deprecated use {@link #FullScreenBanner(Activity activity, String placeId)}
	 * or {@link #FullScreenBanner(Activity activity, String placeId, String eventName)}
	 */
	@Deprecated
	public void setPlaceId(String placeId) {
		if (placeId == null)
			throw new IllegalArgumentException("Parameter placeId can't be null");
		bannerConfiguration.setBannerId(placeId);
	}

	/**
	 * @param fullScreenBannerViewListener IFullScreenBannerViewListener
	 */
	public void setFullScreenBannerViewListener(IFullScreenBannerViewListener fullScreenBannerViewListener) {
		this.fullScreenBannerViewListener = fullScreenBannerViewListener;
	}

	/**
	 * Load a full screen banner. Call showBanner() method when banner was loaded
	 * {@link IFullScreenBannerViewListener#onBannerLoaded()}.
	 */
	public void loadBanner() {
		loadAndShowWithDelay(false, false);
	}

	/**
	 * Waits for a full screen banner and show it as soon as it arrives.
	 */
	public void loadAndShow() {
		loadAndShowWithDelay(true, false);
	}

	/**
	 * Waits for a full screen within show interval and show it as soon as it
	 * arrives.
	 */
	public void loadAndShowWithDelay() {
		loadAndShowWithDelay(true, true);
	}

	private void loadAndShowWithDelay(boolean show, boolean delay) {
		// A request while LOADING matches neither branch and is ignored. Example: a banner LOADED
		// at t=0 and requested again at 30 s only fires onBannerLoaded again; a request at 61 s
		// fetches a new one.
		if (fullScreenState == FullScreenState.INITIAL
				|| (fullScreenState == FullScreenState.LOADED && System.currentTimeMillis() - timeOfLoading > TIME_LIFE_BANNER)) {
			fullScreenState = FullScreenState.LOADING;
			this.show = show;
			this.delay = delay;
			currentIndex = 0;
			// mHandler is null after an external onClose, so it is rebuilt here before use.
			startHandler();

			startLoading = System.currentTimeMillis();
			AdsLogger.Log("Time FSB started at " + startLoading + " millis");
			bannerConfiguration.update(mActivity);
			// The response comes back through one of SeparateHandler's process methods.
			mHandler.scheduleBannerLoad(0);
			ready = false;
		} else if (fullScreenState == FullScreenState.LOADED) {
			if (fullScreenBannerViewListener != null) {
				fullScreenBannerViewListener.onBannerLoaded();
			}

			// Example: loaded 20 s ago, so 60000/1000 - 20000/1000 = 40 seconds remain.
			AdsLogger
					.Log("Next loadng of fullscreen banner must be after " + (TIME_LIFE_BANNER / TIME_TS_1_S - (System.currentTimeMillis() - timeOfLoading) / TIME_TS_1_S)
							+ " seconds");
		}
	}

	private void startTimerForDelay(BaseResponse response) {
		if (showAfterInterval != null) {
			// Drops any show still pending from an earlier load, so at most one runnableDelay is
			// queued.
			showAfterInterval.removeCallbacks(runnableDelay);
		}
		AdsLogger.Log("timer for delay from " + startLoading + " with show interval " + response.showInterval * TIME_TS_1_S);
		// The wait is what is left of the show interval since the fetch began. Example:
		// startLoading 1000, now 4000, showInterval 5 gives 1000 - 4000 + 5000 = 2000 ms.
		long showInterval = startLoading - System.currentTimeMillis() + response.showInterval * TIME_TS_1_S;
		AdsLogger.Log("time of waiting " + showInterval);
		if (show) {
			if (delay) {
				// An interval of 0 shows at once. If the interval has already passed, nothing is
				// queued, but the banner stays ready for a manual showBanner.
				if (response.showInterval == 0) {
					showAfterInterval.post(runnableDelay);
				} else if (showInterval > 0) {
					showAfterInterval.postDelayed(runnableDelay, showInterval);
				} else {
					AdsLogger.Log("Banner isn't valid. Time for showing is out.");
				}
			} else {
				// Without delay, the show is posted at once whatever the interval.
				showAfterInterval.post(runnableDelay);
			}
		}
	}

	private Runnable runnableDelay = new Runnable() {
		@Override
		public void run() {
			// If showBanner was already called by hand, ready is false and this run does nothing.
			if (isReady()) {
				showBanner();
				showAfterInterval.removeCallbacks(this);
			}
		}
	};

	/**
	 * This method show full screen banner. Recomended that call showBanner
	 * from overriding method {@link IFullScreenBannerViewListener#onBannerLoaded()}
	 */
	public void showBanner() {
		if (ready) {
			if (externalController != null) {
				// The token is handed to the handler before the show, on both paths.
				mHandler.setCurrentToken(bannerConfiguration.getToken());
				externalController.showBanner();
			} else {
				AdsLogger.Log("Time FSB stopped");
				// Full screen MRAID
				mHandler.setCurrentToken(bannerConfiguration.getToken());
				fullScreenMraid.show();
				// On the MRAID path the impression is recorded here; external networks record it
				// in onShow.
				mHandler.registerImpression();
			}
			bannerConfiguration.update(mActivity);
			ready = false;
			// Back to INITIAL so the next load request passes the guard in loadAndShowWithDelay
			// and fetches a new ad.
			fullScreenState = FullScreenState.INITIAL;
		}

		// Also runs when nothing was ready, so any pending automatic show is cancelled either way.
		if (showAfterInterval != null) {
			showAfterInterval.removeCallbacks(runnableDelay);
		}
	}

	/**
	 * @return true if banner was loaded and ready to show
	 */
	public boolean isReady() {
		return ready;
	}

	MRAIDNativeFeatureListener mraidNativeFeatureListener = new MRAIDNativeFeatureListener() {
		@Override
		public void mraidNativeFeatureOpenBrowser(String url) {
			WebViewPopup.showWebViewPopup(url, mActivity, null);
			// Only the first browser open per loaded banner counts as a click;
			// mraidInterstitialLoaded resets the flag.
			if (!bannerWasClicked) {
				if (fullScreenBannerViewListener != null) {
					fullScreenBannerViewListener.onBannerClick();
				}
				bannerConfiguration.update(mActivity);
				mHandler.registerClick();
				bannerWasClicked = true;
			}
			AdsLogger.Log("******  MRAID script try to Open Browser ******");
		}

		@Override
		public void mraidNativeFeatureSendSms(String URIWithSmsInfo) {
			AdsLogger.Log("******  MRAID script try to Send Sms ******");
		}

		@Override
		public void mraidNativeFeatureCallTel(String URIWithTelNumber) {
			AdsLogger.Log("******  MRAID script try to Call Tel ******");
		}

		@Override
		public void mraidNativeFeatureCreateCalendarEvent(String EventJSON) {
			AdsLogger.Log("******  MRAID script try to Create Calendar Event ******");
		}

		@Override
		public void mraidNativeFeaturePlayVideo(String URuRL) {
			AdsLogger.Log("******  MRAID script try to Play Video ******");
		}

		@Override
		public void mraidNativeFeatureStorePicture(String URuRL) {
			AdsLogger.Log("******  MRAID script try to Store Picture ******");
		}
	};

	MRAIDInterstitialListener mraidInterstitialListener = new MRAIDInterstitialListener() {
		@Override
		public void mraidInterstitialLoaded(MRAIDInterstitial interstitial) {
			// lastBannerResponse is set in onEvvaVoBanner before this interstitial is created,
			// so it belongs to this banner.
			startTimerForDelay(lastBannerResponse);

			// Set before onBannerLoaded is called, so a listener that calls showBanner from that
			// callback finds the banner ready.
			ready = true;
			if (fullScreenBannerViewListener != null) {
				fullScreenBannerViewListener.onBannerLoaded();
			}
			bannerWasClicked = false;

			fullScreenState = FullScreenState.LOADED;
			// Restarts the staleness window from the moment the ad is actually ready.
			timeOfLoading = System.currentTimeMillis();
			bannerConfiguration.setRetryGet(false);

			AdsLogger.Log("******  mraidInterstitialLoaded ******");
		}

		@Override
		public void mraidInterstitialHide(MRAIDInterstitial interstitial) {
			if (fullScreenBannerViewListener != null) {
				fullScreenBannerViewListener.onBannerClose();

			}

			// Closing the interstitial allows a new fetch on the next load request.
			fullScreenState = FullScreenState.INITIAL;

			AdsLogger.Log("******  mraidInterstitialHide ******");
		}

		@Override
		public void mraidInterstitialShow(MRAIDInterstitial interstitial) {
			fullScreenState = FullScreenState.INITIAL;
			AdsLogger.Log("******  mraidInterstitialShow ******");
		}
	};

	/**
	 * The process methods run on the background Looper, and each one posts its work to the UI
	 * thread, where all banner state is changed.
	 */
	private class SeparateHandler extends AbstractSeparateThreadHandler {

		public SeparateHandler(Looper looper, Context context, BannerConfiguration bannerConfiguration) {
			super(looper, context, bannerConfiguration);
		}

		@Override
		void processEvvaVoBannerResponse(final BannerResponse response) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					onEvvaVoBanner(response);
				}
			});
		}

		@Override
		void processExternalBannerResponse(final BannerResponse response) {
			// When Google Play services are unavailable, the external response is dropped and no
			// listener callback is made.
			boolean googlePlayServicesAvailable = GooglePlayUtils.isGooglePlayServicesAvailable(mActivity);
			if (googlePlayServicesAvailable) {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						onExternalBanner(response);
					}
				});
			}
		}

		@Override
		void processErrorResponse(final BaseResponse response) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					onErrorResponse(response);
				}
			});
		}
	}

	private void onErrorResponse(BaseResponse response) {
		if (fullScreenBannerViewListener != null) {
			fullScreenBannerViewListener.onBannerLoadError(response);
		}

		fullScreenState = FullScreenState.INITIAL;
	}

	private void onExternalBanner(final BannerResponse response) {
		boolean nullExternal = externalController == null;
		if (!nullExternal) {
			externalController = null;
		}

		// Builds the controller for the network at currentIndex; a failure moves the index on and
		// calls this method again.
		externalController = ExternalBannerFactory.createFullScreenBannerController(mActivity, response.externalBannerInfo[currentIndex], bannerConfiguration);

		if (externalController == null) {
			// In this case nothing advances currentIndex or tells the listener.
			AdsLogger.Log("BannerFactory returned null.");
		} else {
			bannerConfiguration.update(mActivity);
			externalController.loadBanner(new ExternalFullscreenAdListener() {

				@Override
				public void onReceiveAd() {
					// Success clears the retry flag in the configuration, as the MRAID path does.
					bannerConfiguration.setRetryGet(false);
					startTimerForDelay(response);

					ready = true;
					// The network that delivered the ad is reported as OK; failures report ERROR
					// below.
					mHandler.registerExternalReport(response.externalBannerInfo[currentIndex].getNetwork(), ExternalBannerStatus.OK);
					if (fullScreenBannerViewListener != null) {
						fullScreenBannerViewListener.onBannerLoaded();
					}

					fullScreenState = FullScreenState.LOADED;
					timeOfLoading = System.currentTimeMillis();
				}

				@Override
				public void onFailedToReceiveAd() {
					mHandler.registerExternalReport(response.externalBannerInfo[currentIndex].getNetwork(), ExternalBannerStatus.ERROR);
					// Tries the networks in order. Example: with 3 entries, failures at 0 and 1
					// move on to 2; a failure at 2 falls to the retryGet decision.
					if (currentIndex + 1 < response.externalBannerInfo.length) {
						currentIndex++;
						onExternalBanner(response);
					} else {
						if (response.retryGet) {
							// The state must be INITIAL before the call, or loadAndShowWithDelay
							// would ignore the request; the show and delay flags of the first
							// request are kept.
							fullScreenState = FullScreenState.INITIAL;
							currentIndex = 0;
							loadAndShowWithDelay(show, delay);
						} else {
							if (fullScreenBannerViewListener != null) {
								fullScreenBannerViewListener.onBannerLoadError(response);
							}
							fullScreenState = FullScreenState.INITIAL;
							currentIndex = 0;
						}
					}
				}

				@Override
				public void onClick() {
					// Clicks are reported per network, using the index that delivered the ad.
					mHandler.registerClick(response.externalBannerInfo[currentIndex].getNetwork());
					if (fullScreenBannerViewListener != null) {
						fullScreenBannerViewListener.onBannerClick();
					}
				}

				@Override
				public void onClose() {
					if (fullScreenBannerViewListener != null) {
						fullScreenBannerViewListener.onBannerClose();
					}

					fullScreenState = FullScreenState.INITIAL;
					currentIndex = 0;
					// The handler thread is stopped and dropped on close; the next load request
					// rebuilds it through startHandler.
					mHandler.stop();
					mHandler = null;
				}

				@Override
				public void onShow() {
					mHandler.registerImpression(response.externalBannerInfo[currentIndex].getNetwork());
					// Reset as soon as the ad is shown, not only when it closes.
					fullScreenState = FullScreenState.INITIAL;
				}
			});
		}
	}

	private void onEvvaVoBanner(BannerResponse response) {
		// Clearing externalController sends showBanner down the MRAID path.
		// mraidInterstitialLoaded later sets ready and starts the show timer.
		ready = false;
		externalController = null;
		lastBannerResponse = response;
		AdsLogger.Log("Length of banner HTML: " + response.banner.getHtml().length());

		// This banner's outcome arrives through mraidInterstitialListener and
		// mraidNativeFeatureListener.
		fullScreenMraid = new MRAIDInterstitial(mActivity, null, response.banner.getHtml(), supportedNativeFeatures, mraidInterstitialListener, mraidNativeFeatureListener);

		// Remains LOADING until mraidInterstitialLoaded marks it LOADED.
		fullScreenState = FullScreenState.LOADING;

		// mraidInterstitialLoaded resets this time again once the ad is ready.
		timeOfLoading = System.currentTimeMillis();
	}

}
