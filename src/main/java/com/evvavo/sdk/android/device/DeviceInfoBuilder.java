package com.evvavo.sdk.android.device;

import android.content.Context;
import android.os.Build;

import com.evvavo.sdk.android.utils.DeviceUtils;

import java.util.Locale;

/**
 * Reads what the requests tell about the device: the fixed facts and those that change while the
 * app runs.
 */
public class DeviceInfoBuilder {

    /**
     * The first call reads the user agent from a WebView, so it must run on the main thread.
     */
    public static DeviceInfo build(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.device.vendor = Build.MANUFACTURER;
        deviceInfo.device.model = Build.MODEL;
        deviceInfo.device.platform = "android";
        deviceInfo.device.osVersion = Build.VERSION.RELEASE;
        deviceInfo.device.useragent = DeviceUtils.getUserAgent(context);
        deviceInfo.device.width = DeviceUtils.getDisplayWidth(context);
        deviceInfo.device.height = DeviceUtils.getDisplayHeight(context);
        Locale locale = context.getResources().getConfiguration().locale;
        deviceInfo.device.country = locale.getCountry();
        deviceInfo.device.locale = locale.toString();
        return deviceInfo;
    }

    public static DynamicDeviceInfo buildDynamic(Context context) {
        DynamicDeviceInfo dynamicDeviceInfo = new DynamicDeviceInfo();
        dynamicDeviceInfo.visitorDetectedLocation = DeviceUtils.getVisitorDetectedLocation(context);
        dynamicDeviceInfo.internetAccessType = DeviceUtils.getNetworkType(context);
        dynamicDeviceInfo.screenOrientation = DeviceUtils.getScreenOrientation(context);
        dynamicDeviceInfo.mobileNetworkOperatorParams = DeviceUtils.getMobileNetworkOperatorParams(context);
        return dynamicDeviceInfo;
    }
}
