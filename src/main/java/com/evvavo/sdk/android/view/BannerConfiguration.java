/*
 * Holds the parameters used to request and report on one banner: device info built once at
 * construction, dynamic device info rebuilt on each update, banner id, size, type and event name,
 * plus the banner token, session token and retry flag that the handler copies from server
 * responses. The handler reads it through ApiRequestBuilder and writes back to it after each call.
 */
package com.evvavo.sdk.android.view;

import android.content.Context;

import com.evvavo.sdk.android.datasource.SessionTokenElement;
import com.evvavo.sdk.android.device.DeviceInfo;
import com.evvavo.sdk.android.device.DeviceInfoBuilder;
import com.evvavo.sdk.android.device.DynamicDeviceInfo;

public class BannerConfiguration {

    /**
     * Starts empty and the setter rejects null, so it is never null.
     */
    private String eventName = "";
    private DeviceInfo deviceInfo;
    private DynamicDeviceInfo dynamicDeviceInfo;
    private String token;
    private String bannerId;
    private BannerSize bannerSize;
    private BannerType bannerType;
    private SessionTokenElement sessionTokenElement;
    private boolean retryGet;

    public BannerConfiguration(Context context) {
        deviceInfo = DeviceInfoBuilder.build(context);
    }

    /**
     * Copies device info into new objects and copies the banner fields and token, but leaves the
     * session token unset and retryGet false.
     */
    public BannerConfiguration(BannerConfiguration bannerConf) {
        deviceInfo = new DeviceInfo(bannerConf.deviceInfo);
        dynamicDeviceInfo = new DynamicDeviceInfo(bannerConf.dynamicDeviceInfo);
        this.bannerId = bannerConf.bannerId;
        this.bannerSize = bannerConf.bannerSize;
        this.bannerType = bannerConf.bannerType;
        this.eventName = bannerConf.eventName;
        this.token = bannerConf.token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public DynamicDeviceInfo getDynamicDeviceInfo() {
        return dynamicDeviceInfo;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public BannerSize getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public BannerType getBannerType() {
        return bannerType;
    }

    public void setBannerType(BannerType bannerType) {
        this.bannerType = bannerType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        if (eventName == null) {
            throw new IllegalArgumentException("Parameter eventName can't be null");
        }
        this.eventName = eventName;
    }

    /**
     * Replaces the dynamic info wholesale; after the Context constructor it stays null until the
     * first call.
     */
    public void update(Context context) {
        dynamicDeviceInfo = DeviceInfoBuilder.buildDynamic(context);
    }
    /**
     * Creates the holder lazily on the first call, then updates it in place on later calls.
     */
    public void setSessionToken(String token, int sessionTTL) {
        if (sessionTokenElement == null) {
            sessionTokenElement = new SessionTokenElement(token, sessionTTL);
        } else  {
            sessionTokenElement.setToken(token);
            sessionTokenElement.setTTL(sessionTTL);
        }

    }
    public String getSessionToken() {
        // Null until setSessionToken has been called at least once.
        return sessionTokenElement != null ? sessionTokenElement.getSessionToken() : null;
    }

    public boolean isRetryGet() {
        return retryGet;
    }

    public void setRetryGet(boolean retryGet) {
        this.retryGet = retryGet;
    }
}
