/*
 * Wraps the AdColony SDK as an IVideoAds. init() configures the SDK, registers a global reward
 * listener and builds the interstitial listener; load() requests an ad for the one zone, and
 * show() plays the cached ad. The listener stores a filled ad and sets isready. When playback
 * opens, it clears both and requests a new ad at once, so the next ad loads while the current one
 * plays. The reward listener reports result 1 to the callback stored by the latest show(). init()
 * must run before load(), since listener and ad_options are only assigned there.
 */
package com.priterio.pyxis.platformlib.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

/**
 * Rewarded video through AdColony. A video watched to its end (onReward) reports result 1 to the
 * callback stored by show().
 */
public class AdColonyImplement implements IVideoAds {

    /** リワード広告の広告枠ID 実際はAdColonyのダッシュボードから発行されたIDを指定してください */
    private final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

    /** このクラスを区別する為のタグ  */
    private final String TAG = "AdColonyDemo";

    // 動画広告の広告データが格納される変数
    private AdColonyInterstitial ad;

    // 動画広告の広告リクエスト時にアプリの設定などを受け取るのに使用する変数
    private AdColonyAdOptions ad_options;

    // 動画広告のロード完了/ロード失敗/開始/期限切れ時のコールバックを受け取るための変数
    private AdColonyInterstitialListener listener;

    /**
     * Set by onRequestFilled and cleared by onRequestNotFilled or onOpened; isReady() also checks
     * ad itself, so both must agree.
     */
    private boolean isready = false;

    private IVideoViewComplete callback;

    @Override
    public void init(Context context) {
        AdColonyAppOptions app_options = new AdColonyAppOptions();
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        AdColony.configure((Activity)context, app_options, APP_ID, ZONE_ID);

        // 動画広告の広告リクエスト時にアプリの設定などを受け取るのに使用する変数の初期化。
        ad_options = new AdColonyAdOptions();

        // 報酬受け取り時のコールバックを設定
        AdColony.setRewardListener(new AdColonyRewardListener() {
            // 広告視聴完了時のコールバック
            @Override
            public void onReward(AdColonyReward reward) {
                Log.d(TAG, "onReward");
                if(callback != null) {
                    callback.onVideoViewComplete(1);
                }
            }
        });

        // 動画広告のロード完了/ロード失敗/開始/期限切れ時のコールバックを設定
        listener = new AdColonyInterstitialListener()
        {
            // 動画広告のロードが完了した際に呼ばれるメソッド
            @Override
            public void onRequestFilled(AdColonyInterstitial interstitial) {
                // Keeps the filled ad so show() can play it; a later fill replaces the earlier
                // one.
                ad = interstitial;
                isready = true;
                Log.d(TAG, "onRequestFilled");
            }

            // 動画広告のロードが失敗した際に呼ばれるメソッド
            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                isready = false;
                Log.d(TAG, "onRequestNotFilled");
            }

            // 動画広告の再生が開始された際に呼ばれるメソッド
            @Override
            public void onOpened(AdColonyInterstitial interstitial) {

                // Cleared so isReady() reports false and load() requests a new ad.
                ad = null;
                isready = false;

                load();

            }

            // 動画広告の有効期限が切れた際に呼ばれるメソッド
            @Override
            public void onExpiring(AdColonyInterstitial interstitial) {
                AdColony.requestInterstitial(ZONE_ID, this, ad_options);
                Log.d(TAG, "onExpiring");
            }
        };
    }

    @Override
    public void show(Context context, IVideoViewComplete callback) {
        this.callback = callback;
        // When no unexpired ad is cached, nothing is played, but the callback is still stored.
        if (ad != null && !ad.isExpired())
        {

            ad.show();
        }
    }

    @Override
    public void load() {

        // While a usable ad is cached, repeated load() calls make no request.
        if (ad == null || ad.isExpired())
        {
            AdColony.requestInterstitial(ZONE_ID, listener, ad_options);
        }
    }

    @Override
    public boolean isReady() {
        // True only after a fill that has not yet been opened or expired.
        return ad != null && isready && !ad.isExpired();
    }
}
