/*
 * Holds one external network offered by the server: its ad type, network name, refresh interval
 * and a map of that network's settings, all filled in through setters and the map's getter.
 */
package com.evvavo.sdk.android.datasource.dataobjects;

import java.util.HashMap;
import java.util.Map;

/**
 * One external network the server offers for a request, with that network's settings.
 */
public class ExternalBannerInfo {

    private String adType;
    private String network;
    /**
     * It can be set, but this class has no getter for it.
     */
    private int refreshInterval;
    /**
     * The map is created once and can't be replaced, only changed through getNetworkSettings.
     */
    private final Map<String, Object> networkSettings = new HashMap<String, Object>();

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public Map<String, Object> getNetworkSettings() {
        return networkSettings;
    }
}
