/*
 * Builds, once per process, the set of video ad networks that the game info allows, and routes
 * load, readiness and show calls to them by BMG number. The constructor does this only when the
 * top-level outerbmgyn flag is "1". For entries whose type ends in "2", it maps number "2" to
 * AdColony and "3" to Unity Ads, then initializes and loads each mapped network. Callers must call
 * init() before getInstance(), which otherwise returns null.
 */
package com.priterio.pyxis.platformlib.ads;

import android.content.Context;

import com.priterio.pyxis.platformlib.data3.BMGInfoData;
import com.priterio.pyxis.platformlib.data3.GameInfoData;

import java.util.HashMap;
import java.util.Map;

public class VideoAdsController {

    /** UnityAdsの広告オブジェクト*/
    private IVideoAds unityAd = new UnityAdImplement();

    /** AdColonyの広告オブジェクト*/
    private IVideoAds adcolony = new AdColonyImplement();

    private Context mContext;

    /** key : BMGの番号 value : 広告オブジェクト*/
    private HashMap<String, IVideoAds> usableAD = new HashMap<>();

    private VideoAdType adType;

    private static VideoAdsController _instance;
    public static VideoAdsController getInstance() {
        return _instance;
    }

    /**
     * Not synchronized; the first context passed wins and later calls are ignored.
     */
    public static void init(Context context) {
        if (_instance == null) {
            _instance = new VideoAdsController(context);
        }
    }

    public VideoAdsController(Context context) {

        mContext = context;

        // 大元に広告が許可されているか
        String outerbmgyn = GameInfoData.getInstance().getOuterbmgyn();

        if(outerbmgyn != null && outerbmgyn.equals("1")) {

            BMGInfoData[] bmgInfoDatas = GameInfoData.getInstance().getBmginfo();

            if (bmgInfoDatas != null) {
                for (BMGInfoData bmgInfoData : bmgInfoDatas) {
                    // endsWith matches any type ending in 2, for example "2" or "12".
                    if (bmgInfoData.getBmgtype() != null && bmgInfoData.getBmgtype().endsWith("2")) {

                        // 動画広告かつ許可されている
                        if(bmgInfoData.getBmgno() != null && bmgInfoData.getBmgno().equals("2")) {
                            // AdColony
                            bmgInfoData.setCompleteType(1);
                            // setCompleteType records the same code the network later reports to
                            // its callback: 1 for AdColony, 2 for Unity.
                            usableAD.put(bmgInfoData.getBmgno(), adcolony);
                        } else if(bmgInfoData.getBmgno() != null && bmgInfoData.getBmgno().equals("3")) {
                            // UnityAd
                            bmgInfoData.setCompleteType(2);
                            usableAD.put(bmgInfoData.getBmgno(), unityAd);
                        }
                    }
                }

                // 広告初期化
                for (Map.Entry<String, IVideoAds> entry : usableAD.entrySet()) {
                    IVideoAds ad = entry.getValue();
                    ad.init(context);
                    ad.load();
                }
            }
        }
    }

    public void load() {
        for (Map.Entry<String, IVideoAds> entry : usableAD.entrySet()) {
            IVideoAds ad = entry.getValue();
            ad.load();
        }
    }

    public boolean isAdReady(String bmgno) {
        // An unknown number gives false rather than a null lookup.
        return usableAD.containsKey(bmgno) ? usableAD.get(bmgno).isReady() : false;
    }

    public void show(Context context, String bmgno, IVideoViewComplete callback) {
        // An unknown number is silently ignored, so its callback is never called.
        if(usableAD.containsKey(bmgno)){
            usableAD.get(bmgno).show(context, callback);
        }
    }

    public enum VideoAdType {
        AdColony, UnityAd, Admob, MoPub
    }
}
