/*
 * Keeps one shared ad controller that picks an ad network (AppNext or Facebook Audience Network)
 * from an integer code, loads a native ad from it and turns that ad's title, text and icon into an
 * AdsModel. Callers call create once, then getInstance, then initWithExtraAds to pick the network
 * and loadAds to start loading. They should poll isAdsLoaded before calling getNativeAds, and
 * clicks go through handleClick or registerClickButton. The adsType field decides which branch
 * every method takes. Load results arrive later through SDK listener callbacks, which set the
 * loaded flags and the stored ad objects.
 */
package com.priterio.pyxis.platformlib;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.platformlib.data.AdsModel;

import java.util.ArrayList;

public class AdsController {
    /**
     * Set only by create, so getInstance returns null until create has run.
     */
    private static AdsController _instance = null;
    private Context mContext;
    /**
     * Starts as None, so every switch below does nothing until initWithExtraAds chooses a network.
     */
    private AdsType adsType = AdsType.None;

    //Ads
    NativeAd facebookNativeAd;
    private AppnextAPI appnextApi;

    //Ads Id
    private String googleAdId;
    private String inmobiAdId;
    private String appnextAdId;
    private String facebookPlacement;

    //Ads Info
    private AppnextAd appnextAd = null;
    private boolean isAppNextLoaded = false;

    private boolean isFacebookAdLoaded = false;
    private Ad facebookAdInfo;

    /**
     * fAudience is kept as the Facebook placement id that loadFacebookAd uses.
     */
    public AdsController(Context context, String googleAdId, String fAudience, String appNextAd) {
        mContext = context;
        this.googleAdId = googleAdId;
        this.appnextAdId = appNextAd;
        this.facebookPlacement = fAudience;
    }

    public static AdsController getInstance() {
        return _instance;
    }

    /**
     * Only the first call builds the instance; later calls with other ids are ignored.
     */
    public static void create(Context context, String googleAdId, String fAudience, String appNextAd) {
        if (_instance == null) {
            _instance = new AdsController(context, googleAdId, fAudience, appNextAd);
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Only SDK objects created after this call, in initWithAppnext or loadFacebookAd, get the new
     * context.
     */
    public void setContext(Context mContext) {
        this.mContext = mContext;
    }

    public AdsType getAdsType() {
        return adsType;
    }

    /**
     * Codes 0, 1 and 3 set None, 2 picks AppNext and 5 picks Facebook; 4, 6 and any other value
     * leave the type unchanged. Choosing the current network again is skipped, so calling with 2
     * twice builds only one AppnextAPI. Every path returns this, so a call such as
     * initWithExtraAds(2).loadAds() works.
     */
    public AdsController initWithExtraAds(int extraAds) {
        AdsController adsController = this;
        switch (extraAds) {
            case 0: //no ads
            case 1:
                adsType = AdsType.None;
                break;
            case 2: //AppNext
                if (adsType != AdsType.AppNext) {
                    adsController = initWithAppnext();
                }
                break;
            case 3:
                adsType = AdsType.None;
                break;
            case 4:
                break;
            case 5: //Facebook
                if (adsType != AdsType.FacebookAudience) {
                    adsController = initWithFacebookAudience();
                }
                break;
            case 6:
                break;
        }
        return adsController;
    }

    /**
     * Builds the client and listener but requests nothing; loadAds must follow, or appnextApi
     * stays null for it.
     */
    private AdsController initWithAppnext() {
        adsType = AdsType.AppNext;
        appnextApi = new AppnextAPI(mContext, appnextAdId);
        appnextApi.setAdListener(new AppnextAPI.AppnextAdListener() {
            @Override
            public void onError(String error) {
                isAppNextLoaded = false;
            }

            @Override
            public void onAdsLoaded(ArrayList ads) {
                // The flag is set even for an empty list, which is why isAdsLoaded also checks
                // appnextAd; only the first ad of a batch is kept.
                isAppNextLoaded = true;
                if (ads.size() > 0) {
                    appnextAd = (AppnextAd) ads.get(0);
                }
            }
        });
        return this;
    }

    private AdsController initWithFacebookAudience() {
        adsType = AdsType.FacebookAudience;
        return this;
    }

    /**
     * For AppNext and Facebook this is true only after a listener has delivered an ad, and None
     * gives false.
     */
    public boolean isAdsLoaded() {
        boolean isLoad = false;
        switch (adsType) {
            case InMobi:
                //TODO: check Inmobi ads
                break;
            case AppNext:
                if (isAppNextLoaded && appnextAd != null)
                    isLoad = true;
                break;
            case GoogleMobileAds:
                isLoad = true;
                break;
            case FacebookAudience:
                if (facebookAdInfo != null && isFacebookAdLoaded) {
                    isLoad = true;
                }
                break;
        }
        return isLoad;
    }

    public String getAdId() {
        String result = "";
        switch (adsType) {
            case InMobi:
                result = inmobiAdId;
                break;
            case AppNext:
                result = appnextAdId;
                break;
            case GoogleMobileAds:
                result = googleAdId;
                break;
            case FacebookAudience:
                result = facebookPlacement;
                break;
        }
        return result;
    }

    /**
     * Returns at once, since results come through the listeners. Each Facebook call replaces
     * facebookNativeAd with a new request.
     */
    public void loadAds() {
        switch (adsType) {
            case GoogleMobileAds:
                break;
            case InMobi:
                break;
            case AppNext:
                appnextApi.loadAds(new AppnextAdRequest());
                break;
            case FacebookAudience:
                loadFacebookAd();
                break;
        }
    }

    public AdsModel getNativeAds() {
        AdsModel adsModel = new AdsModel();
        switch (adsType) {
            case InMobi:
                break;
            case AppNext:
                if (appnextAd == null) return null;
                adsModel.title = appnextAd.getAdTitle();
                adsModel.description = appnextAd.getAdDescription();
                adsModel.iconNonEncript = appnextAd.getImageURL();
                try {
                    // A null image URL throws inside getBytes, and the catch leaves an empty icon.
                    adsModel.icon = Base64.encodeToString(appnextAd.getImageURL().getBytes(), Base64.DEFAULT);
                } catch (Exception e) {
                    adsModel.icon = "";
                }
                adsModel.url = "";
                break;
            case GoogleMobileAds:

                break;
            case FacebookAudience:
                if (facebookNativeAd == null) return null;
                // Releases any view registered earlier by registerClickButton before the ad is
                // reused.
                facebookNativeAd.unregisterView();
                adsModel.title = facebookNativeAd.getAdTitle();
                adsModel.description = facebookNativeAd.getAdBody();

                try {
                    // The real image address is read from the "url" query parameter of the icon
                    // link. If it is absent, getBytes throws, icon becomes empty and
                    // iconNonEncript stays null.
                    Uri uri = Uri.parse(facebookNativeAd.getAdIcon().getUrl());
                    adsModel.iconNonEncript = uri.getQueryParameter("url");
                    adsModel.icon = Base64.encodeToString(uri.getQueryParameter("url").getBytes(), Base64.DEFAULT);
                } catch (Exception e) {
                    adsModel.icon = "";
                }
                adsModel.url = "";
                break;
        }
        return adsModel;
    }

    public void renderToView(ViewGroup adsView) {
        switch (adsType) {
            case InMobi:
                break;
            case AppNext:
                break;
            case GoogleMobileAds:
                break;
            case FacebookAudience:
                break;
        }
    }

    /**
     * Only AppNext clicks are reported here, to its SDK; false lets the caller handle the click
     * itself. Facebook clicks go through registerClickButton instead.
     */
    public boolean handleClick(Activity activity) {
        boolean isHandle = false;
        switch (adsType) {
            case InMobi:
                break;
            case AppNext:
                if (appnextAd != null) {
                    appnextApi.adClicked(appnextAd);
                    isHandle = true;
                }
                break;
            case GoogleMobileAds:
                break;
        }
        return isHandle;
    }


    /**
     * A null or empty placement returns before a NativeAd is created, so any earlier
     * facebookNativeAd is kept.
     */
    private void loadFacebookAd() {
        LogUtil.i("mvt", "start loading Facebook Ad");
        if (facebookPlacement == null || facebookPlacement.equals("")) {
            isFacebookAdLoaded = false;
            return;
        }

        facebookNativeAd = new NativeAd(mContext, facebookPlacement);
        facebookNativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LogUtil.i("mvt", "Facebook Ad load fail: " + adError.getErrorMessage());
                isFacebookAdLoaded = false;
            }

            @Override
            public void onAdLoaded(Ad ad) {
                isFacebookAdLoaded = true;
                facebookAdInfo = ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        // ALL asks the SDK to cache the ad's media along with its data.
        facebookNativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Does nothing until the Facebook ad has loaded, so call it after isAdsLoaded is true; the
     * Facebook SDK then handles taps on the button.
     */
    public void registerClickButton(View button) {
        if (adsType == AdsType.FacebookAudience && facebookNativeAd != null && facebookNativeAd.isAdLoaded())
            facebookNativeAd.registerViewForInteraction(button);
    }

    /**
     * Of these values, this class only ever assigns None, AppNext and FacebookAudience.
     */
    public enum AdsType {
        None,
        GoogleMobileAds,
        InMobi,
        AppNext,
        FacebookAudience,
        MoneyTop,
        AdColony
    }
}
