/*
 * Builds the JSON body of an ad-server request as one object streamed into an in-memory UTF-8
 * buffer. The constructor opens the object and writes the visitor and placement fields. The caller
 * then adds request-specific fields through bannerRequest or the register and with methods, and
 * build ends the object and returns the text. All fields must be added before build, because build
 * closes the writer; later build calls return the cached string. Each IOException from the writer
 * is rethrown as a ServerException.
 */
package com.evvavo.sdk.android.datasource;

import android.content.Context;
import android.util.Log;

import com.evvavo.sdk.android.Ads;
import com.evvavo.sdk.android.datasource.server.ExternalBannerStatus;
import com.evvavo.sdk.android.datasource.server.ServerException;
import com.evvavo.sdk.android.device.DeviceInfoSerializer;
import com.evvavo.sdk.android.utils.DeviceUtils;
import com.evvavo.sdk.android.utils.GooglePlayUtils;
import com.evvavo.sdk.android.utils.SdkFeatures;
import com.google.gson.stream.JsonWriter;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.evvavo.sdk.android.view.thirdParty.ExternalAdaptersConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.List;

public class ApiRequestBuilder {

    private final JsonWriter jsonWriter;
    /**
     * The writer streams into this buffer; it is read only in build.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();

    private String request;
    /**
     * Set by build so the object is ended and the writer closed only once.
     */
    private boolean finalized;
    private BannerConfiguration bannerConfiguration;
    private Context context;

    public ApiRequestBuilder(BannerConfiguration configuration, Context c) throws ServerException {
        bannerConfiguration = configuration;
        context = c;

        jsonWriter = new JsonWriter(new OutputStreamWriter(out, Charset.forName("UTF-8")));
        jsonWriter.setHtmlSafe(true);

        try {
            jsonWriter.beginObject();

            jsonWriter.name("visitorId");
            jsonWriter.value(DeviceUtils.getDeviceId(c));

            jsonWriter.name("visitorInfo");
            // A name has just been written, so the serializer must write exactly one JSON value
            // here.
            DeviceInfoSerializer.serializeToJsonWriter(configuration.getDeviceInfo(), jsonWriter);

            jsonWriter.name("visitorDynamicInfo");
            DeviceInfoSerializer.serializeDynamicDeviceInfoToWriter(configuration.getDynamicDeviceInfo(), jsonWriter);

            jsonWriter.name("adPlaceId");
            jsonWriter.value(configuration.getBannerId());

            // placementName is left out when the event name is null or empty.
            if (configuration.getEventName() != null && !configuration.getEventName().isEmpty()) {
                jsonWriter.name("placementName");
                jsonWriter.value(configuration.getEventName());
            }

            String sessionToken = configuration.getSessionToken();
            // The sessionToken key is left out entirely when there is no token.
            if (sessionToken != null) {
                jsonWriter.name("sessionToken");
                jsonWriter.value(sessionToken);
            }
        } catch (IOException e) {
            throw new ServerException(e.getMessage(), e);
        }
    }

    public ApiRequestBuilder bannerRequest() throws ServerException {
        try {
            jsonWriter.name("adType");

            // Any banner type other than FULLSCREEN or VIDEO is sent as STANDARD.
            switch (bannerConfiguration.getBannerType()) {
                case FULLSCREEN:
                    jsonWriter.value("FULLSCREEN");
                    break;
                case VIDEO:
                    jsonWriter.value("VIDEO");
                    break;
                case STANDARD:
                    jsonWriter.value("STANDARD");
                    break;
                default:
                    jsonWriter.value("STANDARD");
                    break;
            }

            int gpsVersion = 5089000;

            Log.d(Ads.getTag(),"GooglePlayServices version: " + gpsVersion);

            // When Google Play Services is available, the three admob adapter names are added to
            // this list.
            List<String> supAdapters = ExternalAdaptersConfig.getSupportedAdapters();
            boolean googlePlayServicesAvailable = GooglePlayUtils.isGooglePlayServicesAvailable(context);
            if (googlePlayServicesAvailable) {
                supAdapters.add("admob");
                supAdapters.add("admob_p1");
                supAdapters.add("admob_p2");
            }

            // The supportedExternalAdapters key is left out when the list is empty.
            if (!supAdapters.isEmpty()) {
                jsonWriter.name("supportedExternalAdapters");

                jsonWriter.beginArray();

                for (String supAdapter : supAdapters) {
                    jsonWriter.value(supAdapter);
                }

                jsonWriter.endArray();
            }

            jsonWriter.name("features");
            jsonWriter.beginArray();
            // Every SdkFeatures constant is listed by its toString.
            for (SdkFeatures sdkFeature : SdkFeatures.values()) {
                jsonWriter.value(sdkFeature.toString());
            }
            jsonWriter.endArray();

            jsonWriter.name("doNotTrack");
            jsonWriter.value(GooglePlayUtils.isDoNotTrackEnabled(context));


            int width;
            int height;
            // Sizes are sent in dp. Fullscreen divides the pixel display size by the density: a
            // 1080-pixel width at density 2.625 gives 411, truncated. Unknown sizes fall back to
            // 320 by 50.
            switch (bannerConfiguration.getBannerSize()) {
                case BANNER_SIZE_FULLSCREEN:
                    width = (int) (DeviceUtils.getDisplayWidth(context) / context.getResources().getDisplayMetrics().density);
                    height = (int) (DeviceUtils.getDisplayHeight(context) / context.getResources().getDisplayMetrics().density);
                    break;
                case BANNER_SIZE_320x50:
                    width = 320;
                    height = 50;
                    break;
                case BANNER_SIZE_728x90:
                    width = 728;
                    height = 90;
                    break;
                default:
                    width = 320;
                    height = 50;
                    break;
            }

            jsonWriter.name("width");
            jsonWriter.value(width);
            jsonWriter.name("height");
            jsonWriter.value(height);

            // The earlier token is sent only on a retry and only when it is not null.
            if (bannerConfiguration.isRetryGet() && bannerConfiguration.getToken() != null) {
                jsonWriter.name("token");
                jsonWriter.value(bannerConfiguration.getToken());
            }
        } catch (IOException e) {
            throw new ServerException(e.getMessage(), e);
        }

        return this;
    }

    /**
     * All four register methods write the same "token" field through withToken.
     */
    public ApiRequestBuilder registerImpression(String token) throws ServerException {
        return withToken(token);
    }

    public ApiRequestBuilder registerClick(String token) throws ServerException {
        return withToken(token);
    }

    public ApiRequestBuilder registerExternalReport(String token) throws ServerException {
        return withToken(token);
    }

    public ApiRequestBuilder registerVideoReport(String token) throws ServerException {
        return withToken(token);
    }

    private ApiRequestBuilder withToken(String token) throws ServerException {
        try {
            jsonWriter.name("token");
            // Gson writes a null token as JSON null.
            jsonWriter.value(token);
        } catch (IOException e) {
            throw new ServerException(e.getMessage(), e);
        }

        return this;
    }

    public ApiRequestBuilder withAdNetworkId(String adNetworkId) throws ServerException {
        // A null network id writes no key.
        if (adNetworkId != null) {
            try {
                jsonWriter.name("adNetworkId");
                jsonWriter.value(adNetworkId);
            } catch (IOException e) {
                throw new ServerException(e.getMessage(), e);
            }
        }

        return this;
    }

    public ApiRequestBuilder withExternalBannerStatus(ExternalBannerStatus status) throws ServerException {
        try {
            jsonWriter.name("status");
            // A null status throws NullPointerException here, not ServerException.
            jsonWriter.value(status.toString());
        } catch (IOException e) {
            throw new ServerException(e.getMessage(), e);
        }

        return this;
    }

    public String build() throws ServerException {
        if(!finalized) {
            try {
                finalized = true;
                jsonWriter.endObject();
                // Closing flushes the OutputStreamWriter's buffered bytes into out; without this
                // the string could be cut short.
                jsonWriter.close();
                request = out.toString("UTF-8");
            } catch (IOException e) {
                throw new ServerException(e.getMessage(), e);
            }
        }

        return request;
    }

}
