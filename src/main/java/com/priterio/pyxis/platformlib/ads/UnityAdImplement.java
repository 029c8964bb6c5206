/*
 * Adapts Unity Ads to IVideoAds. init() stores the context and registers a UnityAdsListener, but
 * the SDK itself is only initialized by load(), which calls UnityAds.initialize with the game id.
 * As placements report ready, the listener sorts them by id into an interstitial slot and an
 * incentivized slot; show() and isReady() use the interstitial one. After each finished video, the
 * listener calls load() and reports result 2 to the callback from the latest show().
 */
package com.priterio.pyxis.platformlib.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.log.DeviceLog;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.ads.misc.Utilities;
import com.unity3d.ads.webview.WebView;

public class UnityAdImplement implements IVideoAds {

    private final String defaultGameId = "YOUR_UNITY_GAME_ID";

    private IVideoViewComplete callback;

    private Context mContext;

    /**
     * Both are filled only by onUnityAdsReady. interstitialPlacementId stays null until a
     * placement from the first case group reports ready.
     */
    private String incentivizedPlacementId;
    private String interstitialPlacementId;

    private UnityAdsListener unityAdsListener;

    /**
     * Static, so the counter keeps rising across instances. Each ready interstitial placement
     * commits the current value and then increments it, giving 1, 2, 3 and so on.
     */
    private static int ordinal = 1;

    @Override
    @SuppressLint("NewApi")
    public void init(Context context) {

        mContext = context;
        unityAdsListener = new UnityAdsListener();

        // setWebContentsDebuggingEnabled exists only from KitKat (API 19), hence the version check
        // and the NewApi suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled(true);

        UnityAds.setListener(unityAdsListener);

        UnityAds.setDebugMode(false);
    }

    @Override
    public void show(Context context, IVideoViewComplete callback) {
        this.callback = callback;
        mContext = context;
        UnityAds.show((Activity) mContext, interstitialPlacementId);
    }

    @Override
    public void load() {
        // Called both by the controller and after every finished video, so initialization is
        // repeated with the same listener each time.
        UnityAds.initialize((Activity) mContext, defaultGameId, unityAdsListener, false);
    }

    @Override
    public boolean isReady() {
        return UnityAds.isReady(interstitialPlacementId);
    }

    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(final String zoneId) {
            DeviceLog.debug("onUnityAdsReady: " + zoneId);

            // The placement fields change only when this runnable runs on the UI thread, not at
            // the moment the ready event is logged.
            Utilities.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any other placement id is ignored. For example, a ready "video" placement
                    // becomes the interstitial target, while "rewardedVideo" fills only
                    // incentivizedPlacementId.
                    switch (zoneId) {
                        case "video":
                        case "defaultZone":
                        case "defaultVideoAndPictureZone":
                            interstitialPlacementId = zoneId;
                            Log.d("mvt" , zoneId);
                            PlayerMetaData playerMetaData = new PlayerMetaData((Activity) mContext);
                            playerMetaData.setServerId("rikshot");
                            playerMetaData.commit();
                            MediationMetaData mediationMetaData = new MediationMetaData((Activity) mContext);
                            mediationMetaData.setOrdinal(ordinal++);
                            mediationMetaData.commit();
                            break;
                        case "rewardedVideo":
                        case "rewardedVideoZone":
                        case "incentivizedZone":
                            Log.d("mvt" , zoneId);
                            incentivizedPlacementId = zoneId;
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onUnityAdsStart(String zoneId) {
            DeviceLog.debug("onUnityAdsStart: " + zoneId);
        }

        @Override
        public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
            DeviceLog.debug("onUnityAdsFinish: " + zoneId + " - " + result);

            //ビデオを再読み込み
            load();

            // Result 2 is sent whatever the finish state, since result is only logged.
            if (callback != null) {
                callback.onVideoViewComplete(2);
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            DeviceLog.debug("onUnityAdsError: " + error + " - " + message);
        }

        private void toast(String callback, String msg) {
            Toast.makeText(mContext, callback + ": " + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
