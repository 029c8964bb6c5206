/*
 * Parses the banner request response, which may hold a list of external network ad requests, a
 * direct ad, or both. The base class calls parseResponse only after the status checks; this class
 * then fills the token, external list, banner, video info and show interval on the shared
 * BannerResponse. Banner fields come from BannerJsonWorker, and each filled part is logged under
 * the GET_BANNER tag.
 */
package com.evvavo.sdk.android.datasource.jsonworkers;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.DataStorageException;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.datasource.dataobjects.VideoBannerInfo;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerResponseParser extends AbstractResponseParser<BannerResponse> {

    private static final String TAG_GET_BANNER = "GET_BANNER";

    public BannerResponseParser(String responseStr) throws DataStorageException {
        super(responseStr, new BannerResponse());
    }

    @Override
    protected String getRequestTag() {
        return TAG_GET_BANNER;
    }

    @Override
    protected void parseResponse() throws DataStorageException {
        try {
            response.token = jsonObject.optString("token");

            // isNull is true both for a missing key and for an explicit JSON null, so either skips
            // external parsing.
            if (!jsonObject.isNull("externalAdRequests")) {
                JSONArray externalBanners = jsonObject.optJSONArray("externalAdRequests");
                List<ExternalBannerInfo> externalBannerList = new ArrayList<ExternalBannerInfo>(externalBanners.length());
                for (int i = 0; i < externalBanners.length(); i++) {
                    externalBannerList.add(BannerJsonWorker.loadExternalBanner(externalBanners.optJSONObject(i)));
                }
                // An empty array still yields a non-null, zero-length array, which makes
                // isExternalBanner() true.
                response.externalBannerInfo = externalBannerList.toArray(new ExternalBannerInfo[externalBannerList.size()]);

                // isNull(0) is true for an empty array, so the delay is read only when a first
                // entry exists, and only from that entry.
                if (!externalBanners.isNull(0)) {
                    if (externalBanners.getJSONObject(0).has("delayInterval")) {
                        response.showInterval = externalBanners.getJSONObject(0).getInt("delayInterval");
                    }
                }

                for (ExternalBannerInfo info : response.externalBannerInfo) {
                    logExternalBannerResponse(info);
                }
            }

            if (jsonObject.has("ad")) {
                JSONObject ad = jsonObject.getJSONObject("ad");
                response.banner = BannerJsonWorker.loadBanner(ad);
                // Runs after the external delay, so the ad's value wins: external delay 5 and ad
                // delay 10 leave showInterval at 10.
                if (ad.has("delayInterval")) {
                    response.showInterval = ad.getInt("delayInterval");
                }

                // Only VIDEO ads without VAST content get video info; a VAST video ad is neither
                // given video info nor logged.
                if("VIDEO".equals(response.banner.getAdType())){
                	if(response.banner.getVASTBanner() == null){
                		response.videoBannerInfo = new VideoBannerInfo();
                    	response.videoBannerInfo = BannerJsonWorker.loadVideoBanner(ad);
                    	// getString throws if videoUrl is absent, which fails the whole parse with
                    	// a DataStorageException.
                    	response.banner.setHtml(ad.getString("videoUrl"));
            			logVideoBannerResponse(response.videoBannerInfo);
                	}
                }else{
                	logGetBannerResponse();
                }
            }

        } catch (JSONException exception) {
            throw new DataStorageException(exception.getMessage() + "json: " + responseStr, exception);
        }
    }

    private void logVideoBannerResponse(VideoBannerInfo info) {
        AdsLogger.Log(String.format("%s responseStatus: %s adType:%s, HTML:%s, htmlCode:%s",
                TAG_GET_BANNER, response.responseStatus, info.getAdType(), response.banner.getHtml(), info.getHtmlCode()));
    }

    private void logExternalBannerResponse(ExternalBannerInfo info) {
        AdsLogger.Log(String.format("%s responseStatus: %s adType:%s, network:%s, networkSettings:%s",
                TAG_GET_BANNER, response.responseStatus, info.getAdType(), info.getNetwork(), info.getNetworkSettings().toString()));
    }

    /**
     * Called only for non-VIDEO ads, after banner has been assigned.
     */
    private void logGetBannerResponse() {

        // the session token is masked so it does not end up in logs
        AdsLogger.Log(String.format("%s responseStatus: %s adType:%s, refreshInterval:%d, width:%d, height:%d, html:%s, token:%s, sessionToken:%s",
                TAG_GET_BANNER, response.responseStatus, response.banner.getAdType(), response.banner.getRefreshInterval(),
                response.banner.getWidth(), response.banner.getHeight(),
                response.banner.getHtml(), response.token, response.sessionToken != null ? "***" : null));
    }
}
