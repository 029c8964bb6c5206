/*
 * Queues ad-server work (banner loads, impressions, clicks, external reports and video reports) as
 * messages on a Looper, and runs each network request on that looper's thread. The public register
 * methods refresh the dynamic device info in the shared BannerConfiguration and post a message.
 * handleMessage then dispatches to a private method that checks connectivity, builds a request,
 * parses the reply and writes the returned session token back into the configuration. Banner loads
 * also store the banner token and retry flag, then hand the parsed response to one of three
 * abstract process methods that subclasses implement.
 */
package com.evvavo.sdk.android.view;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.ApiRequestBuilder;
import com.evvavo.sdk.android.datasource.jsonworkers.BannerResponseParser;
import com.evvavo.sdk.android.datasource.jsonworkers.ClickResponseParser;
import com.evvavo.sdk.android.datasource.jsonworkers.ExternalReportResponseParser;
import com.evvavo.sdk.android.datasource.jsonworkers.ImpressionResponseParser;
import com.evvavo.sdk.android.datasource.jsonworkers.VideoReportResponseParser;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;
import com.evvavo.sdk.android.datasource.responce.ClickResponse;
import com.evvavo.sdk.android.datasource.responce.ErrorResponse;
import com.evvavo.sdk.android.datasource.responce.ExternalReportResponse;
import com.evvavo.sdk.android.datasource.responce.ImpressionResponse;
import com.evvavo.sdk.android.datasource.responce.VideoReportResponse;
import com.evvavo.sdk.android.datasource.server.ExternalBannerStatus;
import com.evvavo.sdk.android.datasource.server.NetworkUtils;

/**
 * Basic implementation of Handler, which is responsible for effective work with internet connection
 * and handling other actions (click, impression, add video...)
 * Handles messages and performs behaviour specific for every message
 */
public abstract class AbstractSeparateThreadHandler extends Handler {
    /**
     * Multiplier that turns the seconds given to scheduleBannerLoad into the milliseconds that
     * sendMessageDelayed expects.
     */
    public static final int SECONDS_TO_MS = 1000;
    /**
     * These codes are the msg.what values dispatched in handleMessage; the close code is private
     * and is posted only by stop.
     */
    private static final int MESSAGE_CLOSE_HANDLER = 6;
    /**
     * STATUS_OK and STATUS_ERROR carry an ExternalBannerStatus through msg.arg1, because a Message
     * int field can't hold the enum; registerExternalReport encodes it and onExternalReport
     * decodes it, so any value other than STATUS_OK comes back as ERROR.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_ERROR = 1;
    public static final int MESSAGE_LOAD_BANNER = 1;
    public static final int MESSAGE_IMPRESSION = 2;
    public static final int MESSAGE_CLICK = 3;
    public static final int MESSAGE_EXTERNAL_REPORT = 4;
    public static final int MESSAGE_VIDEO_REPORT = 5;

    /**
     * Shared, mutable request state: register methods refresh it on the caller's thread, and the
     * looper thread writes the tokens and retry flag into it from each response.
     */
    private BannerConfiguration mBannerConfiguration;
    private Context mContext;

    /**
     * Token sent with impression, click and video report requests; it is set only through
     * setCurrentToken, while external reports use the configuration's banner token instead.
     */
    private String currentToken;

    protected AbstractSeparateThreadHandler(Looper looper, Context context, BannerConfiguration bannerConfiguration) {
        super(looper);
        mContext = context;
        mBannerConfiguration = bannerConfiguration;
    }

    public void setCurrentToken(String currentToken) {
        this.currentToken = currentToken;
    }

    /**
     * Called by onLoadNextBanner before each banner request unless the previous response asked for
     * a retry.
     */
    public void resetToken(){
        mBannerConfiguration.setToken(null);
    }

    public void resetRetryGet(){
        mBannerConfiguration.setRetryGet(false);
    }

    @Override
    public void handleMessage(Message msg) {
        AdsLogger.Log(getLooper().getThread().getId() + " handleMessage: " + msg.toString());
        // Codes not listed below fall through with no action.
        switch (msg.what) {
            case MESSAGE_LOAD_BANNER:
                onLoadNextBanner();
                break;
            case MESSAGE_IMPRESSION:
                onImpression((String)msg.obj);
                break;
            case MESSAGE_CLICK:
                onRegisterClick((String)msg.obj);
                break;
            case MESSAGE_EXTERNAL_REPORT:
                onExternalReport((String)msg.obj, msg.arg1);
                break;
            case MESSAGE_VIDEO_REPORT:
                onVideoReport((String)msg.obj);
                break;
            // Only logs; it neither quits the looper nor removes pending messages, so queued loads
            // and reports still run.
            case MESSAGE_CLOSE_HANDLER:
                Log.d("ThreadHandler ", "quit "+toString());
                break;
        }
    }

    /**
     * The no-argument overloads pass a null adId, which is forwarded as-is to withAdNetworkId.
     */
    public void registerClick() {
        registerClick(null);
    }

    public void registerClick(String adId) {
        // Dynamic device info is refreshed before posting, so the request built later on the
        // looper thread reflects the state at the moment of the event.
        mBannerConfiguration.update(mContext);
        sendMessage(obtainMessage(MESSAGE_CLICK, adId));
    }

    public void registerImpression() {
        registerImpression(null);
    }

    public void registerImpression(String adId) {
        mBannerConfiguration.update(mContext);
        sendMessage(obtainMessage(MESSAGE_IMPRESSION, adId));
    }

    public void registerExternalReport(String adId, ExternalBannerStatus status) {
        mBannerConfiguration.update(mContext);
        // The status travels in arg1, arg2 is unused (0), and adId rides in obj.
        sendMessage(obtainMessage(MESSAGE_EXTERNAL_REPORT, status == ExternalBannerStatus.OK ? STATUS_OK : STATUS_ERROR, 0, adId));
    }

    public void registerVideoReport(String adId) {
        mBannerConfiguration.update(mContext);
        sendMessage(obtainMessage(MESSAGE_VIDEO_REPORT, adId));
    }

    /**
     * Removing any pending load first means repeated calls reschedule a single load instead of
     * stacking several; e.g. 30 gives a 30000 ms delay, computed in int arithmetic, which holds up
     * to 2,147,483 seconds.
     */
    public void scheduleBannerLoad(int intervalInSeconds) {
        AdsLogger.Log("Schedule next update: " + intervalInSeconds);
        removeMessages(MESSAGE_LOAD_BANNER);
        sendMessageDelayed(obtainMessage(MESSAGE_LOAD_BANNER), intervalInSeconds * SECONDS_TO_MS);
    }

    /**
     * When offline it does nothing and schedules nothing. Any exception from the update, the
     * request or parsing is turned into an ERROR response and sent to processErrorResponse.
     */
    private void onLoadNextBanner() {
        try {
            mBannerConfiguration.update(mContext);
            if (isInternetAvailable()) {
                // If the last response set retryGet, the old token is kept so the next request
                // carries it; otherwise it is cleared so a fresh banner is asked for.
                if(!mBannerConfiguration.isRetryGet()){
                    resetToken();
                }
                String responseString = NetworkUtils.getInstance().getBanner(
                        new ApiRequestBuilder(mBannerConfiguration, mContext)
                        .bannerRequest()
                        .build());
                BannerResponse response = new BannerResponseParser(responseString).parse();
                // Session token, banner token and retry flag are stored before the status check,
                // so an error response still updates them.
                mBannerConfiguration.setSessionToken(response.sessionToken, response.sessionTTL);
                mBannerConfiguration.setToken(response.token);
                mBannerConfiguration.setRetryGet(response.retryGet);
                // A response that is OK but neither an own nor an external banner reaches no
                // process method and is dropped.
                if(!response.isOk()){
                    processErrorResponse(response);
                } else if (response.isEvvaVoBanner()) {
                    processEvvaVoBannerResponse(response);
                } else if (response.isExternalBanner()) {
                    processExternalBannerResponse(response);
                }
            }
        } catch (Exception e) {
            ErrorResponse errorResponse = buildErrorResponse(e);
            processErrorResponse(errorResponse);
        }
    }

    abstract void processExternalBannerResponse(BannerResponse response);

    abstract void processErrorResponse(BaseResponse errorResponse);

    abstract void processEvvaVoBannerResponse(BannerResponse response);

    private ErrorResponse buildErrorResponse(Exception e) {
        // The message may be null when the exception carries none.
        AdsLogger.Log(Log.getStackTraceString(e), e);
        ErrorResponse error = new ErrorResponse();
        error.responseStatus = "ERROR";
        error.message = e.getMessage();
        return error;
    }

    /**
     * Unlike banner loads, failures here and in the other report methods are only logged and never
     * reach processErrorResponse.
     */
    protected void onImpression(String adId) {
        try {
            if (isInternetAvailable()) {
                String respond = NetworkUtils.getInstance().impression(
                        new ApiRequestBuilder(mBannerConfiguration, mContext)
                        .registerImpression(currentToken)
                        .withAdNetworkId(adId)
                        .build());
                ImpressionResponse impressionResponse = new ImpressionResponseParser(respond).parse();
                mBannerConfiguration.setSessionToken(impressionResponse.sessionToken, impressionResponse.sessionTTL);
            }
        } catch (Exception e) {
            AdsLogger.error("Failed to register impression!", e);
        }
    }

    private void onExternalReport(String adId, int status) {
        ExternalBannerStatus externalBannerStatus = status == STATUS_OK ? ExternalBannerStatus.OK : ExternalBannerStatus.ERROR;
        try {
            if (isInternetAvailable()) {
                String respond = NetworkUtils.getInstance().externalReport(
                        new ApiRequestBuilder(mBannerConfiguration, mContext)
                        .registerExternalReport(mBannerConfiguration.getToken())
                        .withAdNetworkId(adId)
                        .withExternalBannerStatus(externalBannerStatus)
                        .build());
                ExternalReportResponse externalReportResponse = new ExternalReportResponseParser(respond).parse();
                mBannerConfiguration.setSessionToken(externalReportResponse.sessionToken, externalReportResponse.sessionTTL);
            }
        } catch (Exception e) {
            AdsLogger.error("Failed to register external get!", e);
        }
    }

    private void onVideoReport(String adId) {
        try {
            if (isInternetAvailable()) {
                String respond = NetworkUtils.getInstance().videoReport(
                        new ApiRequestBuilder(mBannerConfiguration, mContext)
                        .registerVideoReport(currentToken)
                        .withAdNetworkId(adId)
                        .build());
                VideoReportResponse videoReportResponse = new VideoReportResponseParser(respond).parse();
                mBannerConfiguration.setSessionToken(videoReportResponse.sessionToken, videoReportResponse.sessionTTL);
            }
        } catch (Exception e) {
            AdsLogger.error("Failed to register video completed!", e);
        }
    }

    private void onRegisterClick(String adId) {
        try {
            if (isInternetAvailable()) {
                String respond = NetworkUtils.getInstance().click(
                        new ApiRequestBuilder(mBannerConfiguration, mContext)
                        .registerClick(currentToken)
                        .withAdNetworkId(adId)
                        .build());
                ClickResponse clickResponse = new ClickResponseParser(respond).parse();
                mBannerConfiguration.setSessionToken(clickResponse.sessionToken, clickResponse.sessionTTL);
            }
        } catch (Exception e) {
            AdsLogger.error("Failed to register click!", e);
        }
    }

    /**
     * Returns false when the context is null or there is no connected active network, so every
     * request method then silently skips its call.
     */
    private boolean isInternetAvailable() {
        boolean isConnected = false;
        if (mContext != null) {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            isConnected = (networkInfo != null && networkInfo.isConnected());
        }
        return isConnected;
    }

    /**
     * Sends message for handler to handle closing of handler
     */
    public void stop() {
        AdsLogger.Log("Handler will be clear and stop");
        // Appended to the end of the queue, so it is handled only after the messages already
        // posted.
        sendEmptyMessage(MESSAGE_CLOSE_HANDLER);
    }

}
