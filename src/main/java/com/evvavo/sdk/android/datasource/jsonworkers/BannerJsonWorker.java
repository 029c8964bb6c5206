/*
 * Static helpers that build banner data objects from single JSON ad entries for the banner
 * response parser. Each reads fields with the opt methods of org.json, so a missing key gives ""
 * or 0 and does not throw. They return new objects and share no state.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.data.BannerData;
import com.evvavo.sdk.android.datasource.dataobjects.Banner;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.datasource.dataobjects.VideoBannerInfo;

import java.util.Iterator;

import org.json.JSONObject;

public class BannerJsonWorker {

    public static Banner loadBanner(JSONObject object) {
        BannerData bannerData = new BannerData();

        bannerData.adType = object.optString("adType");
        
        // A VAST ad carries only its type and VAST content; refresh interval, width and height
        // stay 0 and html stays null.
        if(object.has("vast")){
        	bannerData.vastBanner = object.optString("vast");
        }else{
        	bannerData.refreshInterval = object.optInt("refreshInterval");
            bannerData.width = object.optInt("width");
            bannerData.height = object.optInt("height");

            // A non-empty videoUrl wins over html; when both are missing or empty, html stays
            // null.
            if (!object.optString("videoUrl").isEmpty()) {
                bannerData.html =  object.optString("videoUrl");
            } else if (!object.optString("html").isEmpty()) {
                bannerData.html = object.optString("html");
            }        
        }
        
        
        
        Banner result = new Banner();
        result.setData(bannerData);
        return result;
    }

    /**
     * A missing adNetworkSettings object leaves the settings map without entries from this ad.
     */
    public static ExternalBannerInfo loadExternalBanner(JSONObject object) {
        ExternalBannerInfo result = new ExternalBannerInfo();
        result.setAdType(object.optString("adType"));
        result.setNetwork(object.optString("adNetworkId"));
        result.setRefreshInterval(object.optInt("refreshInterval"));
        JSONObject networkSettings = object.optJSONObject("adNetworkSettings");
        if (networkSettings != null) {
            // Every setting value is copied as a string, so nested objects or numbers become their
            // text form.
            Iterator settingsIterator = networkSettings.keys();
            while (settingsIterator.hasNext()) {
                String settingsKey = (String) settingsIterator.next();
                result.getNetworkSettings().put(settingsKey, networkSettings.optString(settingsKey));
            }
        }

        return result;
    }

    public static VideoBannerInfo loadVideoBanner(JSONObject object) {

        VideoBannerInfo result = new VideoBannerInfo();

        // Any failure only logs, so the caller may receive a partly filled object.
        try {
        	result.setAdType(object.optString("adType"));
        	result.setHtmlCode(object.optString("html"));
		} catch (Exception e) {
			AdsLogger.Log("JSON parser throw exception");
		}

        return result;
    }
}
