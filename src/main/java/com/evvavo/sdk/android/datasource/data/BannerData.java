/*
 * Plain holder for one parsed banner's type, size, refresh interval and markup.
 */
package com.evvavo.sdk.android.datasource.data;

public class BannerData extends BaseData {
    public String adType;
    public int refreshInterval;
    public int width;
    public int height;
    public String html;
    public String vastBanner;
}
