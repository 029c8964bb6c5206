package com.evvavo.sdk.android.datasource.dataobjects;

/**
 * A direct-deal video: its ad type and the page shown when the video ends. It comes from no
 * external network, so the network stays null.
 */
public class VideoBannerInfo {

    private String adType;
    private String htmlCode;
    private String network;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getHtmlCode() {
        return htmlCode;
    }

    public void setHtmlCode(String htmlCode) {
        this.htmlCode = htmlCode;
    }

    public String getNetwork() {
        return network;
    }
}
