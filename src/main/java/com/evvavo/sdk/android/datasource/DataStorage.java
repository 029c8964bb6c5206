/*
 * Makes the blocking ad-server calls for a banner view: fetching a banner, reporting an impression
 * and reporting a click. Each public method checks connectivity, builds a BannerConfiguration from
 * the view, turns it into a request with ApiRequestBuilder, sends it through the NetworkUtils
 * singleton and reads the reply through JsonEnvelope. The reply's responseStatus decides which
 * fields are filled in and logged. ServerException and JSONException are rewrapped as
 * DataStorageException. Impression and click send the token of the view's last banner response, so
 * they follow a successful getBanner.
 */
package com.evvavo.sdk.android.datasource;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.jsonworkers.BannerJsonWorker;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;
import com.evvavo.sdk.android.datasource.responce.ClickResponse;
import com.evvavo.sdk.android.datasource.responce.ImpressionResponse;
import com.evvavo.sdk.android.datasource.server.NetworkUtils;
import com.evvavo.sdk.android.datasource.server.ServerException;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.evvavo.sdk.android.view.BannerType;
import com.evvavo.sdk.android.view.BannerTypes;
import com.evvavo.sdk.android.view.BannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class DataStorage {

    private static final String TAG_GET_BANNER = "GET_BANNER";

    private static final String TAG_IMPRESSION = "IMPRESSION";

    private static final String TAG_CLICK = "CLICK";

   public static BannerResponse getBanner(BannerView bannerView, Context context) throws DataStorageException {
        // This is declared before the try so that the JSONException handler can add the raw reply
        // text to its message.
        String respond = "";
        try {
            BannerResponse bannerResponse = new BannerResponse();
            // The handlers below do not catch this DataStorageException, so it leaves the method
            // unchanged; AsyncCall turns it into an "ERROR" response.
            if (!checkInternet(context)) throw new DataStorageException("No internet connection", new IllegalStateException("No internet connection"));
            respond = NetworkUtils.getInstance().getBanner(new ApiRequestBuilder(configuration(bannerView, context), context).bannerRequest().build());

            JsonEnvelope json = new JsonEnvelope(respond);
            JSONObject jsonObject = json.getJsonObject();
            // getString throws JSONException when responseStatus is missing, and that ends up as a
            // DataStorageException carrying the reply text.
            bannerResponse.responseStatus = jsonObject.getString("responseStatus");

            if (bannerResponse.responseStatus.equals("OK")){
                // A missing token becomes an empty string; impression and click later send this
                // value back.
                bannerResponse.token = jsonObject.optString("token", "");
                // An OK reply must contain an "ad" object; without it getJSONObject throws
                // JSONException.
                bannerResponse.banner = BannerJsonWorker.loadBanner(jsonObject.getJSONObject("ad"));
                AdsLogger.Log(String.format(
                                "%s responseStatus: %s adType:%s, refreshInterval:%d, width:%d, height:%d, html:%s",
                        TAG_GET_BANNER,
                                                bannerResponse.responseStatus,
                                                bannerResponse.banner.getAdType(),
                                                bannerResponse.banner.getRefreshInterval(),
                                                bannerResponse.banner.getWidth(),
                                                bannerResponse.banner.getHeight(),
                                                bannerResponse.banner.getHtml()));
            } else if (bannerResponse.responseStatus.equals("ERROR")) {
                bannerResponse.message = jsonObject.optString("message", "");
                // Missing fields fall back to an empty message and errorCode -1, so the log line
                // still formats.
                bannerResponse.errorCode = jsonObject.optInt("errorCode", -1);
                logError(bannerResponse, TAG_GET_BANNER);
            } else if (bannerResponse.responseStatus.equals("OK_EMPTY")) {
                logEmpty(bannerResponse, TAG_GET_BANNER);
            }

            return bannerResponse;
        } catch (ServerException e) {
            throw new DataStorageException(e.getMessage(), e);
        } catch (JSONException e) {
            // Example: a reply without responseStatus gives the parser's message, then "json: ",
            // then the whole reply text.
            throw new DataStorageException(e.getMessage() + "json: " + respond, e);
        }
    }

    public static ImpressionResponse impression(BannerView bannerView, Context context) throws DataStorageException {
        String respond = "";
        try {
            ImpressionResponse impressionResponse = new ImpressionResponse();
            if (!checkInternet(context)) throw new DataStorageException("No internet connection", new IllegalStateException("No internet connection"));
            // registerImpression gets the token from the view's last banner response, so a banner
            // must have been loaded first.
            respond = NetworkUtils.getInstance().impression(new ApiRequestBuilder(configuration(bannerView, context), context)
                    .registerImpression(bannerView.getLastBannerResponse().token).build());

            JsonEnvelope json = new JsonEnvelope(respond);
            JSONObject jsonObject = json.getJsonObject();
            impressionResponse.responseStatus = jsonObject.getString("responseStatus");
            // Unlike getBanner, an OK reply needs no further fields here; only OK_EMPTY and ERROR
            // are logged.
            if (impressionResponse.responseStatus.equals("OK_EMPTY")) {
                logEmpty(impressionResponse, TAG_IMPRESSION);
            }
            if (impressionResponse.responseStatus.equals("ERROR")) {
                impressionResponse.message = jsonObject.optString("message", "");
                impressionResponse.errorCode = jsonObject.optInt("errorCode", -1);
                logError(impressionResponse, TAG_IMPRESSION);
            }
            return impressionResponse;
        } catch (ServerException e) {
            throw new DataStorageException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new DataStorageException(e.getMessage() + "json: " + respond, e);
        }
    }

    public static ClickResponse click(BannerView bannerView, Context context) throws DataStorageException {
        String respond = "";
        try {
            ClickResponse clickResponse = new ClickResponse();
            if (!checkInternet(context)) throw new DataStorageException("No internet connection", new IllegalStateException("No internet connection"));
            // This is the same flow as impression, but it goes through registerClick and
            // NetworkUtils.click.
            respond = NetworkUtils.getInstance().click(new ApiRequestBuilder(configuration(bannerView, context), context)
                    .registerClick(bannerView.getLastBannerResponse().token).build());

            JsonEnvelope json = new JsonEnvelope(respond);
            JSONObject jsonObject = json.getJsonObject();
            clickResponse.responseStatus = jsonObject.getString("responseStatus");
            if (clickResponse.responseStatus.equals("OK_EMPTY")) {
                logEmpty(clickResponse, TAG_CLICK);
            }
            if (clickResponse.responseStatus.equals("ERROR")) {
                clickResponse.message = jsonObject.optString("message", "");
                clickResponse.errorCode = jsonObject.optInt("errorCode", -1);
                logError(clickResponse, TAG_CLICK);
            }
            return clickResponse;
        } catch (ServerException e) {
            throw new DataStorageException(e.getMessage(), e);
        } catch (JSONException e) {
            throw new DataStorageException(e.getMessage() + "json: " + respond, e);
        }
    }

    /**
     * The request state that ApiRequestBuilder reads, taken from the view.
     */
    private static BannerConfiguration configuration(BannerView bannerView, Context context) {
        // A new configuration is built for every request, so changes to the view's place id, size
        // or type take effect on the next call.
        BannerConfiguration configuration = new BannerConfiguration(context);
        configuration.update(context);
        // When no place id is set, getPlaceId shows an alert dialog and then returns null.
        configuration.setBannerId(bannerView.getPlaceId());
        configuration.setBannerSize(bannerView.getBannerSize());
        // Only FULLSCREEN maps to BannerType.FULLSCREEN; STANDARD and a null type both become
        // STANDARD.
        configuration.setBannerType(bannerView.getBannerType() == BannerTypes.FULLSCREEN ? BannerType.FULLSCREEN : BannerType.STANDARD);
        return configuration;
    }

    private static void logError(BaseResponse response, String request){
        // Example line: "CLICK responseStatus:ERROR:-1 ()" when the reply had neither errorCode
        // nor message.
        AdsLogger.Log(String.format(
                "%s responseStatus:%s:%d (%s)",
                request,
                response.responseStatus,
                response.errorCode,
                response.message));
    }

    private static void logEmpty(BaseResponse response, String request){
        AdsLogger.Log(String.format(
                "%s responseStatus:%s",
                request,
                response.responseStatus));
    }

    /**
     * Reports online only when an active network exists and is connected. A null context counts as
     * offline, which makes the callers throw "No internet connection".
     */
    private static boolean checkInternet(Context context) throws DataStorageException {
        boolean isOnline = false;
        if (context != null) {
            ConnectivityManager connMgr =
                   (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isOnline = true;
            }
        }
        return isOnline;
    }

}
