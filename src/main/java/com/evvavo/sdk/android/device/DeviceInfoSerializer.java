/*
 * Converts device, user and application data between model objects and JSON, reading with org.json
 * objects and writing with a Gson JsonWriter. serialize(DeviceInfo) opens one HTML-safe JsonWriter
 * over a StringWriter and passes through serializeToJsonWriter and serialize to serializeBody.
 * serializeBody writes an sdkVersion string, the user object from the UserDataStorage singleton
 * and the device object inside one enclosing object. Location, network type, orientation and
 * operator go into a separate object through serializeDynamicDeviceInfo. Application lists travel
 * as JSON arrays of package names.
 */
package com.evvavo.sdk.android.device;

import com.evvavo.sdk.android.datasource.user.UserData;
import com.evvavo.sdk.android.datasource.user.UserDataStorage;
import com.evvavo.sdk.android.utils.DeviceUtils;
import com.evvavo.sdk.android.utils.MobileNetworkOperatorParams;
import com.evvavo.sdk.android.utils.VisitorDetectedLocation;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class DeviceInfoSerializer {
    public static DeviceInfo.Device parseDevice(JSONObject jsonObject) {
        DeviceInfo.Device device = new DeviceInfo.Device();

        // A null input gives a Device holding its defaults rather than null.
        if (jsonObject == null)
            return device;

        // optString gives an empty string and optInt gives zero for a missing key; country and
        // locale are not read and stay null.
        device.vendor = jsonObject.optString("vendor");
        device.model = jsonObject.optString("model");
        device.platform = jsonObject.optString("platform");
        device.osVersion = jsonObject.optString("osVersion");
        device.width = jsonObject.optInt("width");
        device.height = jsonObject.optInt("height");
        device.useragent = jsonObject.optString("userAgent");

        return device;
    }

    public static ApplicationInfo parseApplication(JSONObject jsonObject) {
        // Unlike parseDevice, a null input gives null here.
        if (jsonObject == null)
            return null;
        String packageName = jsonObject.optString("package");

        return new ApplicationInfo(packageName);
    }

    public static void serializeVisitorDetectedLocation(JsonWriter jsonWriter, VisitorDetectedLocation visitorDetectedLocation) throws IOException {
        if (jsonWriter == null || visitorDetectedLocation == null)
            return;


        // Writes only the object value, so the caller must write the property name first.
        jsonWriter.beginObject();
        jsonWriter.name("lat").value(visitorDetectedLocation.lat);
        jsonWriter.name("lon").value(visitorDetectedLocation.lon);
        jsonWriter.endObject();
    }

    public static void serializeMobileNetworkOperator(JsonWriter jsonWriter, MobileNetworkOperatorParams mobileNetworkOperatorParams) throws IOException {
        if (jsonWriter == null || mobileNetworkOperatorParams == null)
            return;

        jsonWriter.beginObject();
        jsonWriter.name("mcc").value(mobileNetworkOperatorParams.mcc);
        jsonWriter.name("mnc").value(mobileNetworkOperatorParams.mnc);
        jsonWriter.name("name").value(mobileNetworkOperatorParams.name);
        jsonWriter.endObject();
    }

    /**
     * Writes a named "user" property, so the writer must already be inside an open object, and
     * userData must not be null because isEmpty is called before any check. Nothing is written
     * when the user data is empty, and each field inside appears only when it is present.
     */
    public static void serializeUser(JsonWriter jsonWriter, UserData userData) throws IOException {
        if(!userData.isEmpty() && jsonWriter != null){
            jsonWriter.name("user");
            jsonWriter.beginObject();
            if (userData.hasAge()){
                jsonWriter.name("age").value(userData.getAge());
            }
            if (userData.hasGender()){
                // Gender is written as its enum constant name, for example FEMALE.
                jsonWriter.name("gender").value(userData.getGender().name());
            }
            if(userData.hasInterests()){
                jsonWriter.name("interests").beginArray();
                for(String interest: userData.getInterests()){
                    jsonWriter.value(interest);
                }
                jsonWriter.endArray();
            }
            jsonWriter.endObject();
        }
    }


    public static void serializeDevice(JsonWriter jsonWriter, DeviceInfo.Device device) throws IOException {

        if(jsonWriter == null || device == null )
            return;

        // Like serializeUser, this writes a named property and so needs an open enclosing object.
        jsonWriter.name("device");
        jsonWriter.beginObject();
        jsonWriter.name("vendor").value(device.vendor);
        jsonWriter.name("model").value(device.model);
        jsonWriter.name("platform").value(device.platform);
        jsonWriter.name("osVersion").value(device.osVersion);
        jsonWriter.name("userAgent").value(device.useragent);
        jsonWriter.name("width").value(device.width);
        jsonWriter.name("height").value(device.height);
        // country and locale are left out when null, while every other field is always written.
        if(device.country != null) {
            jsonWriter.name("country").value(device.country);
        }
        if(device.locale != null) {
            jsonWriter.name("locale").value(device.locale);
        }
        jsonWriter.endObject();

    }

    public static void serializeBody(JsonWriter jsonWriter, DeviceInfo deviceInfo) throws IOException {
        if(jsonWriter == null || deviceInfo == null)
            return;
        // Names and values are written bare; serialize supplies the surrounding beginObject and
        // endObject.
        jsonWriter.name("sdkVersion");
        jsonWriter.value("1.11.2");


        // User data comes from the global storage, not from deviceInfo, so the output shows
        // whatever was last set there.
        UserData userData = UserDataStorage.getInstanse().getUserData();
        serializeUser(jsonWriter, userData);

        serializeDevice(jsonWriter,deviceInfo.device);
    }

    public static void serialize(JsonWriter jsonWriter, DeviceInfo deviceInfo) throws IOException {
        if(jsonWriter == null || deviceInfo == null)
            return;

        jsonWriter.beginObject();

        serializeBody(jsonWriter, deviceInfo);

        jsonWriter.endObject();
    }

    public static String serialize(DeviceInfo deviceInfo) throws IOException {
        String ret = null;
        if(deviceInfo != null) {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.setHtmlSafe(true);
            serializeToJsonWriter(deviceInfo, jsonWriter);
            // Read after serialize has closed the top-level object; a null deviceInfo returns
            // null.
            ret = stringWriter.toString();
        }

        return ret;
    }

    public static void serializeToJsonWriter(DeviceInfo deviceInfo, JsonWriter jsonWriter) throws IOException {
        if(jsonWriter == null || deviceInfo == null)
            return;
        serialize(jsonWriter, deviceInfo);
    }

    /**
     * Expects a JSON array of package-name strings, so ["a.b","c.d"] gives two entries. On
     * malformed input the stack trace is printed and the entries read so far are returned; null
     * input gives an empty list.
     */
    public static List<ApplicationInfo> parseAppList(String appListStr) {
        List<ApplicationInfo> appList = new ArrayList<ApplicationInfo>();
        if(appListStr != null) {
            try {
                JSONArray jsonArray = new JSONArray(appListStr);
                for (int i=0; i<jsonArray.length(); i++ ) {
                    String packageName =  jsonArray.getString(i);
                    appList.add(new ApplicationInfo(packageName));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return appList;
    }
    /**
     * Reverse of parseAppList: null input returns null and an empty list gives "[]".
     */
    public static String serializeAppList(List<ApplicationInfo> appList) {
        String ret = null;

        JSONStringer stringer = new JSONStringer();
        if(appList != null) {
            try {
                stringer.array();
                for (ApplicationInfo applicationInfo: appList) {
                    stringer.value(applicationInfo.packageName);
                }
                stringer. endArray();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ret = stringer.toString();
        }

        return ret;
    }

    /**
     * Maps the device's network type to the name sent to the server; the default branch covers any
     * value not listed here.
     */
    private static String serverNetworkTypeFromNetworkType(DeviceUtils.InternetAccessType networkType) {
        switch (networkType) {
            case Unknown:
                return "UNKNOWN";
            case Wifi:
                return "WIFI";
            case Mobile:
                return "MOBILE";
            case G2:
                return "MOBILE_2G";
            case G2_5:
                return "MOBILE_2_5G";
            case G3:
                return "MOBILE_3G";
            case G3_5:
                return "MOBILE_3_5G";
            case G4:
                return "MOBILE_4G";
            case Iden:
                return "MOBILE_IDEN";
            default:
                return "UNKNOWN";
        }
    }
    private static String serverScreenOrientation(DeviceUtils.ScreenOrientation screenOrientation) {
        switch (screenOrientation) {
            case Portrait:
                return "PORTRAIT";
            case Landscape:
                return "LANDSCAPE";
            default:
                return "UNKNOWN";
        }
    }

    /**
     * Writes a complete object. The location is included only when both lat and lon are set, and
     * the operator only when its name is non-empty; network type and orientation are always
     * written.
     */
    public static void serializeDynamicDeviceInfoToWriter(DynamicDeviceInfo dynamicDeviceInfo, JsonWriter jsonWriter) throws IOException {

        if(jsonWriter == null || dynamicDeviceInfo == null)
            return;
        jsonWriter.beginObject();
        if(dynamicDeviceInfo.visitorDetectedLocation != null && dynamicDeviceInfo.visitorDetectedLocation.lat != null  && dynamicDeviceInfo.visitorDetectedLocation.lon != null) {
            jsonWriter.name("visitorDetectedLocation");
            serializeVisitorDetectedLocation(jsonWriter, dynamicDeviceInfo.visitorDetectedLocation);
        }
        jsonWriter.name("internetAccessType");
        jsonWriter.value(serverNetworkTypeFromNetworkType(dynamicDeviceInfo.internetAccessType));
        jsonWriter.name("screenOrientation");
        jsonWriter.value(serverScreenOrientation(dynamicDeviceInfo.screenOrientation));
        if(dynamicDeviceInfo.mobileNetworkOperatorParams != null && dynamicDeviceInfo.mobileNetworkOperatorParams.name != null && !"".equals(dynamicDeviceInfo.mobileNetworkOperatorParams.name)) {
            jsonWriter.name("mobileNetworkOperator");
            serializeMobileNetworkOperator(jsonWriter, dynamicDeviceInfo.mobileNetworkOperatorParams);
        }
        jsonWriter.endObject();
    }

    /**
     * Uses the same writer setup as serialize(DeviceInfo); a null input returns null.
     */
    public static String serializeDynamicDeviceInfo(DynamicDeviceInfo dynamicDeviceInfo) throws IOException {
        String ret = null;
        if(dynamicDeviceInfo != null) {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            jsonWriter.setHtmlSafe(true);
            serializeDynamicDeviceInfoToWriter(dynamicDeviceInfo, jsonWriter);
            ret = stringWriter.toString();
        }

        return ret;

    }
}
