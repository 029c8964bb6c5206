package com.evvavo.sdk.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.jirbo.adcolony.AdColony;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.IVideoBannerListener;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;
import com.evvavo.sdk.android.datasource.server.ExternalBannerStatus;
import com.evvavo.sdk.android.utils.vast.VASTPlayer;
import com.evvavo.sdk.android.view.thirdParty.DirectDealsBannerController;
import com.evvavo.sdk.android.view.thirdParty.ExternalBannerFactory;
import com.evvavo.sdk.android.view.thirdParty.ExternalVideoAdListener;
import com.evvavo.sdk.android.view.thirdParty.ExternalVideoBannerController;
import com.unity3d.ads.android.UnityAds;
import com.vungle.publisher.VunglePub;

/**
 * Loads one fullscreen video ad through a background handler and tries a response's external
 * networks in turn. It forwards show, click and completion events to the registered
 * IVideoBannerListener.
 */
public class VideoBanner implements ExternalVideoAdListener {
    private IVideoBannerListener videoAdListener;
    protected BannerConfiguration bannerConfiguration;
    protected boolean ready;
    protected boolean loading;
    private ExternalVideoBannerController bannerController;

    private SeparateHandler mHandler;
    Activity mActivity;

    int currentAdIndex;
    BannerResponse mResponse;
    private VASTPlayer mtVastPlayer;
/**
 *     Constructor, which create instance of VideoBanner class for future work
 * @param activity @Activity to show Video.
 */
    @Deprecated
    public VideoBanner(Activity activity) {
        init(activity);
    }
    /**
     *     Constructor, which create instance of VideoBanner class for future work
     * @param activity @Activity to show Video
     * @param placeId  String parameter with ID of the place within which ad will be shown.
     */
    public VideoBanner(Activity activity, String placeId) {
        init(activity);
        // init has already run when this check throws, so the handler thread and the cache
        // clearing are started even for a null placeId.
        if (placeId == null){
            throw new IllegalArgumentException("Parameter placeId can't be null");
        }
        bannerConfiguration.setBannerId(placeId);
    }
    /**
     *     Constructor, which create instance of VideoBanner class for future work
     * @param activity            @Activity to show Video
     * @param placeId  String parameter with ID of the place within which ad will be shown.
     * @param eventName String parameter with name of event for tracking, can't be null
     */
    public VideoBanner(Activity activity, String placeId, String eventName) {
        init(activity);
        if (placeId == null){
            throw new IllegalArgumentException("Parameter placeId can't be null");
        }
        bannerConfiguration.setBannerId(placeId);
        if (eventName == null){
            throw  new IllegalArgumentException("Parameter eventName can't be null");
        }
        bannerConfiguration.setEventName(eventName);
    }

    /**
     * Init VideoBanner param and clear cache for DirectDeals
     * @param activity
     */
    private void init(Activity activity) {
        mActivity = activity;
        // The DirectDeals cache is cleared on every construction, off the calling thread.
        DirectDealsBannerController.clearCacheInBackground(mActivity);

        bannerConfiguration = new BannerConfiguration(activity);
        // Video banners are always fullscreen, whichever constructor is used.
        bannerConfiguration.setBannerSize(BannerSize.BANNER_SIZE_FULLSCREEN);
        bannerConfiguration.setBannerType(BannerType.VIDEO);

        startHandler();
    }
    /**
     * Start handler for working in separate thread.
     */
    private void startHandler() {
        // The HandlerThread is created only while mHandler is null, so repeated calls from
        // loadBanner and onResume do not start extra threads.
        if (mHandler == null) {
            AdsLogger.Log("HandlerThread started");
            // The thread name is built from the runtime class name, so subclasses get their own
            // label.
            HandlerThread thread = new HandlerThread(getClass().getSimpleName() + " handler");
            thread.start();
            mHandler = new SeparateHandler(thread.getLooper(), mActivity, bannerConfiguration);
        }
    }
    /**
     * set placeId for banner load
     * @deprecated
     */
    @Deprecated
    public void setPlaceId(String placeId) {
        if (placeId == null){
            throw new IllegalArgumentException("Parameter placeId can't be null");
        }
        bannerConfiguration.setBannerId(placeId);
    }
    /**
     *     Method for set listener, which would be called with all of @IVideoBannerListener events.
     * @param videoAdListener IVideoBannerListener object for set.
     */
    public void setVideoBannerListener(IVideoBannerListener videoAdListener) {
        this.videoAdListener = videoAdListener;
    }

    /**
     *     Load banner. Use listener @IVideoBannerListener for response processing
     */
    public void loadBanner() {
        startHandler();
        //if we already downloaded video - tell it to listener immediately and do nothing else
        if (isReady()) {
            if (videoAdListener != null) {
                videoAdListener.onBannerLoaded();
            }

        } else {
            // A request already in flight that is not yet ready makes this call a logged no-op, so
            // only one load runs at a time.
            if (isLoading()) {
                AdsLogger.Log("Video request cancelled: downloaded banner not shown");
            } else {
                // Each fresh request starts with no token and marks itself in flight; loading
                // stays true until a ready, failure or non-retry error callback clears it.
                bannerConfiguration.setToken(null);
                loading = true;
                ready = false;
                mHandler.scheduleBannerLoad(0);
            }
        }
    }

    /**
     * Method for showing VideoBanner modal activity.
     */
    public void showBanner() {
        // A VAST player from a direct-deal response takes precedence over any network controller.
        // Clearing ready afterwards makes the next loadBanner fetch a new ad instead of reporting
        // the old one as loaded, and dropping the played player lets a later ad of another kind
        // be shown.
        if (mtVastPlayer != null) {
            mHandler.setCurrentToken(bannerConfiguration.getToken());
            mtVastPlayer.play();
            mtVastPlayer = null;
            mHandler.registerImpression();
            if (videoAdListener != null) {
                videoAdListener.onBannerOpen();
                videoAdListener.onVideoStarted();
            }
            ready = false;
        } else if (!isReady() || isLoading()) {
            AdsLogger.Log("Video showing cancelled: video is not ready.");
        } else {
            if (bannerController != null) {
                mHandler.setCurrentToken(bannerConfiguration.getToken());
                bannerController.showBanner();
            } else {
                AdsLogger.Log("Cannot show ad. No suitable controller");
            }
            // The configuration is refreshed after every show attempt, even when no controller was
            // available.
            bannerConfiguration.update(mActivity);
            ready = false;
        }
    }

    /**
     * Return readinesing state of video.
     * 
     * @return Boolean with 'true' if video is ready and 'false' if is not.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the current state of loading video banner
     * 
     *  @return Boolean with 'true' if video is loading and 'false' if is not.
     */
    protected boolean isLoading() {
        return loading;
    }

    /**
     * Method for processing external banner response.
     * 
     * @param response BannerResponse. Response from server, after load banner request.
     */
    private void onExternalBanner(BannerResponse response) {
        if (bannerController != null) {
            // The previous controller is dropped before the factory picks one for the current
            // index; a null result leaves no controller, and showBanner then only logs.
            bannerController = null;
        }

        // The index selects which network in the response's fallback list is tried; a failure
        // moves it forward in onFailedToReceiveAd and calls this method again for the next entry.
        bannerController = ExternalBannerFactory.createVideoBannerController(mActivity, response.externalBannerInfo[currentAdIndex],
                bannerConfiguration);

        if (bannerController == null) {
            AdsLogger.Log("BannerFactory returned null.");
            onFailedToReceiveAd();
        } else {
            bannerController.loadBanner(new LocalExternalVideoAdListener());
        } 
    }
    /**
     * Method for processing DirectDeals banner response.
     * 
     * @param response BannerResponse. Response from server, after load DirectDeals banner request.
     */
    private void onEvvaVoBanner(final BannerResponse response) {
        if (bannerController != null) {
            bannerController = null;
        }
        // A response with VAST data is played by the VAST player; any other response goes to a
        // DirectDealsBannerController.
        if (response.banner.getVASTBanner() != null) {
            mtVastPlayer = new VASTPlayer(mActivity, myVASTListener);
            mtVastPlayer.loadVideoWithData(response.banner.getVASTBanner());
        } else {

            bannerController = new DirectDealsBannerController(mActivity, response, bannerConfiguration);

            if (bannerController == null) {
                AdsLogger.Log("BannerFactory returned null.");
            } else {
                bannerController.loadBanner(new LocalExternalVideoAdListener());
            }
        }
    }
    
    VASTPlayer.VASTPlayerListener myVASTListener = new VASTPlayer.VASTPlayerListener(){
        @Override
        public void vastReady() {
            // Set before the listener hears, so it can show the banner from onBannerLoaded.
            ready = true;
            loading = false;

            if (videoAdListener != null) {
                videoAdListener.onBannerLoaded();
            }
        }

        @Override
        public void vastError(final int error) {
            // Errors are sent through the handler, which calls onErrorResponse on the UI thread; a
            // retryGet response can restart the load.
            mHandler.processErrorResponse(mResponse);
            ready = false;
            loading = false;
        }

        @Override
        public void vastClick() {
            mHandler.registerClick();
            AdsLogger.Log("VAST banner was clicked");

        }

        @Override
        public void vastComplete() {
            // VAST completion is reported without a network id.
            mHandler.registerVideoReport(null);
            if (videoAdListener != null) {
                videoAdListener.onVideoCompleted();
                videoAdListener.onBannerClose();
            }

        }

        @Override
        public void vastDismiss() {
            if (videoAdListener != null) {
                videoAdListener.onBannerClose();
            }

        }

    };
    
    
    /**
     * Generates error response
     * 
     * @param response BannerResponse
     */
    private void onErrorResponse(final BaseResponse response) {
        // With retryGet the load starts over at once; loading stays true and the listener is not
        // told about the error.
        if (response.retryGet) {
            currentAdIndex = 0;
            mResponse = null;
            mHandler.scheduleBannerLoad(0);
        } else {
            if (videoAdListener != null) {
                videoAdListener.onBannerLoadError(response);
            }
            ready = false;
            loading = false;
        }
    }
    
    /**
     * Method for first after ad loading step. Register external report about successful load of external banner.
     * Makes call of IVideoBannerListener method 'onBannerLoaded'.
     */
    @Override
    public void onReceiveAd() {
        bannerConfiguration.update(mActivity);
        // A null external list means a direct-deal response; only external networks get a success
        // report.
        if (mResponse.externalBannerInfo != null) {
            String adId = mResponse.externalBannerInfo[currentAdIndex].getNetwork();
            mHandler.registerExternalReport(adId, ExternalBannerStatus.OK);
        } else {
            AdsLogger.Log("Direct Deals banner loaded");
        }

        // As with VAST, the flags change before onBannerLoaded is called.
        ready = true;
        loading = false;

        if (videoAdListener != null) {
            videoAdListener.onBannerLoaded();
        }

    }
    
    /**
     * Method for first step in error generation. Makes call of IVideoBannerListener method 'onBannerLoadError'
     * or second step in generation error with external adds (sending error report and trying the next external banner).
     */
    @Override
    public void onFailedToReceiveAd() {
        bannerConfiguration.update(mActivity);
        if (mResponse.externalBannerInfo != null) {
            String adId = mResponse.externalBannerInfo[currentAdIndex].getNetwork();
            mHandler.registerExternalReport(adId, ExternalBannerStatus.ERROR);

            // Networks are tried in array order until the last one fails. Then retryGet restarts
            // the whole request from index 0 with the stored response cleared; otherwise the
            // listener gets the load error and both flags are reset.
            if (currentAdIndex + 1 < mResponse.externalBannerInfo.length) {
                currentAdIndex++;
                onExternalBanner(mResponse);
            } else {
                if (mResponse.retryGet) {
                    currentAdIndex = 0;
                    mResponse = null;
                    mHandler.scheduleBannerLoad(0);
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.onBannerLoadError(mResponse);
                    }
                    ready = false;
                    loading = false;
                }
            }
        } else {
            // The direct-deal path retries or reports only when the response carries
            // videoBannerInfo.
            if (mResponse.videoBannerInfo != null) {
                if (mResponse.retryGet) {
                    currentAdIndex = 0;
                    mResponse = null;
                    mHandler.scheduleBannerLoad(0);
                } else {
                    if (videoAdListener != null) {
                        AdsLogger.Log("Direct Deals banner failed to receive");
                        videoAdListener.onBannerLoadError(mResponse);
                    }
                    ready = false;
                    loading = false;
                }
            }
        }

    }
    
    /**
     * Makes call for IVideoBannerListener method 'onVideoStarted'.
     */
    @Override
    public void onVideoStarted() {
        if (videoAdListener != null) {
            videoAdListener.onVideoStarted();
        }

    }
    
    /**
     * Sending to Handler 'stop' signal. Make call for IVideoBannerListener method 'onBannerClose'.
     */
    @Override
    public void onClose() {
        // Closing the ad stops the background handler before the listener hears of it.
        mHandler.stop();
        if (videoAdListener != null) {
            videoAdListener.onBannerClose();
        }
        AdsLogger.Log("Banner closed");
    }
    
    /**
     * Method for beginning banner showing. Register Impression and make call for IVideoBannerListener method
     * 'onBannerOpen'.
     */
    @Override
    public void onShow() {
        if (videoAdListener != null) {
            videoAdListener.onBannerOpen();
        }
        bannerConfiguration.update(mActivity);
        // The impression is attributed to the network currently being tried, or to the direct-deal
        // video info when there is no external list.
        if (mResponse.externalBannerInfo != null) {
            String adId = mResponse.externalBannerInfo[currentAdIndex].getNetwork();
            mHandler.registerImpression(adId);
        } else {
            // The direct-deal path reads the network from videoBannerInfo.
            String adId = mResponse.videoBannerInfo.getNetwork();
            mHandler.registerImpression(adId);
        }
    }
    
    /**
     * Register click inside video banner.
     * 
     */
    @Override
    public void onClick() {
        bannerConfiguration.update(mActivity);
        String adId;
        if (mResponse.externalBannerInfo != null) {
            adId = mResponse.externalBannerInfo[currentAdIndex].getNetwork();
            
        } else {
           adId = mResponse.videoBannerInfo.getNetwork();
        }
        mHandler.registerClick(adId);

    }
    
    /**
     * Register VideoReport to response. Call IVideoBannerListener method onVideoCompleted.
     */
    @Override
    public void onVideoFinished() {
        String adId;
        if (mResponse.externalBannerInfo != null) {
            adId = mResponse.externalBannerInfo[currentAdIndex].getNetwork();
            
        } else {
           adId = mResponse.videoBannerInfo.getNetwork();
        }
        mHandler.registerVideoReport(adId);
       
        if (videoAdListener != null) {
            videoAdListener.onVideoCompleted();
        }
        bannerConfiguration.update(mActivity);

    }
    
    /**
     * Method for proper external ad class pause.
     */
    public void onPause() {
        AdsLogger.Log("Video banner was paused");
        if (mResponse != null) {
            if (mResponse.externalBannerInfo != null) {
                // Nothing is paused unless a response exists and its current entry is non-null.
                if (mResponse.externalBannerInfo[currentAdIndex] != null) {
                    String videoId = mResponse.externalBannerInfo[currentAdIndex].getNetwork();
                    AdsLogger.Log(videoId);
                    // The "applifier" network has no pause step; it only gets the new activity on
                    // resume.
                    if (videoId.equals("applifier")) {
                        
                    } else {
                        if (videoId.equals("vungle")) {
                            VunglePub.getInstance().onPause();
                        } else {
                            if (videoId.equals("adcolony")) {
                                AdColony.pause();
                            } else {
                                if (videoId.equals("chartboost")) {
                                    // Chartboost is paused before it is stopped; onResume starts
                                    // it again before resuming, in the reverse order.
                                    Chartboost.onPause(mActivity);
                                    Chartboost.onStop(mActivity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Method for proper external ad class resume.
     */
    public void onResume() {
        startHandler();
        AdsLogger.Log("Video banner was resumed");
        if (mResponse != null) {
            if (mResponse.externalBannerInfo != null) {
                if (mResponse.externalBannerInfo[currentAdIndex] != null) {
                    String videoId = mResponse.externalBannerInfo[currentAdIndex].getNetwork();
                    AdsLogger.Log(videoId);
                    if (videoId.equals("applifier")) {
                        UnityAds.changeActivity(mActivity);
                    } else {
                        if (videoId.equals("vungle")) {
                            VunglePub.getInstance().onResume();
                        } else {
                            if (videoId.equals("adcolony")) {
                                AdColony.resume(mActivity);
                            } else {
                                if (videoId.equals("chartboost")) {
                                    Chartboost.onStart(mActivity);
                                    Chartboost.onResume(mActivity);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     *     Must be called by developer on app's destroy event.
     */
    public void onDestroy() {
        // Stops the background handler if one was started; a banner with no handler is left as it
        // is.
        if (mHandler != null) {
            mHandler.stop();
        }
    }

    /**
     * Forwards controller events to this banner; a click is reported only once.
     */
    public class LocalExternalVideoAdListener implements ExternalVideoAdListener {
        /**
         * A new listener is created for every controller load, so at most one click is reported
         * per loaded ad.
         */
        private boolean isClicked;

        @Override
        public void onReceiveAd() {
            VideoBanner.this.onReceiveAd();
        }

        @Override
        public void onFailedToReceiveAd() {
            VideoBanner.this.onFailedToReceiveAd();
        }

        @Override
        public void onVideoStarted() {
            VideoBanner.this.onVideoStarted();
        }

        @Override
        public void onClose() {
            VideoBanner.this.onClose();
        }

        @Override
        public void onShow() {
            VideoBanner.this.onShow();
        }

        @Override
        public void onVideoFinished() {
            VideoBanner.this.onVideoFinished();
        }

        @Override
        public void onClick() {
            if (!isClicked) {
                VideoBanner.this.onClick();
                // The flag is set after forwarding, so later clicks on the same ad are dropped.
                isClicked = true;
            }
        }
    }

    /**
     * Server results arrive on the background HandlerThread; each one is posted to the activity's
     * UI thread before the banner acts on it.
     */
    private class SeparateHandler extends AbstractSeparateThreadHandler {
        public SeparateHandler(Looper looper, Context context, BannerConfiguration bannerConfiguration) {
            super(looper, context, bannerConfiguration);
        }

        @Override
        void processEvvaVoBannerResponse(final BannerResponse response) {
            
            // The index and response are set on the handler thread before the UI-thread step runs,
            // so the callbacks that read mResponse and currentAdIndex see the new response.
            currentAdIndex = 0;
            mResponse = response;
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    VideoBanner.this.onEvvaVoBanner(response);
                }
            });

        }

        @Override
        void processExternalBannerResponse(final BannerResponse response) {
            currentAdIndex = 0;
            mResponse = response;
            
            mActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    VideoBanner.this.onExternalBanner(response);
                }
            });
        }

        @Override
        void processErrorResponse(final BaseResponse response) {
            mActivity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    VideoBanner.this.onErrorResponse(response);
                }
            });
            
        }
    }  
}
