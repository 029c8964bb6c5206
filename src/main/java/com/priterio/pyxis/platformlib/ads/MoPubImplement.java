/*
 * Adapts the MoPub rewarded-video SDK to IVideoAds, using one ad unit id to load, check readiness
 * and show. init() must run first, with an Activity, to initialize the SDK and register _listener.
 * When the SDK reports a completed reward, the listener requests the next video and then reports
 * result 3 to the callback stored by the latest show().
 */
package com.priterio.pyxis.platformlib.ads;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Set;

public class MoPubImplement implements IVideoAds {

    String unitId = "YOUR_MOPUB_AD_UNIT_ID";

    private IVideoViewComplete callback;

    @Override
    public void init(Context context) {

        MoPubRewardedVideos.initializeRewardedVideo((Activity)context);
        MoPubRewardedVideos.setRewardedVideoListener(_listener);

    }

    @Override
    public void show(Context context, IVideoViewComplete callback) {

        // Stored before showing, so the completion event, which arrives later through _listener,
        // reaches this caller.
        this.callback = callback;

        MoPubRewardedVideos.showRewardedVideo(unitId);

    }

    @Override
    public void load() {
        MoPubRewardedVideos.loadRewardedVideo(unitId);
    }

    @Override
    public boolean isReady() {
        return MoPubRewardedVideos.hasRewardedVideo(unitId);
    }

    /**
     * Held in a field and passed to the SDK in init(). Only the completion event acts on state
     * here; the other events only log or do nothing.
     */
    MoPubRewardedVideoListener _listener = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String s) {
            // ビデオのロードが完了したときに呼び出されます
            Log.i("mvt", "MoPub OK");
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String s, @NonNull MoPubErrorCode moPubErrorCode) {
            // ビデオの読み込みに失敗したときに呼び出されます
            Log.i("mvt", "MoPub Fail: " + moPubErrorCode.name());
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String s) {
            // ビデオ再生が始まったら呼び出されます
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String s, @NonNull MoPubErrorCode moPubErrorCode) {
            // ビデオ再生中にエラーが発生したときに起動されます
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String s) {
            // ユーザーが動画を閉じると呼び出されます
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> set, @NonNull MoPubReward moPubReward) {
            // ユーザが報酬条件を満たしたときに起動されます

            // ビデオを再読み込み
            load();

            // load() runs before the callback, so the next video has already been requested when
            // the caller reacts.
            if (callback != null) {
                callback.onVideoViewComplete(3);
            }

        }
    };
}
