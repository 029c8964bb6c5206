/*
 * Wraps a BannerData record behind getters and setters so callers read banner fields without
 * touching the record directly. Each accessor goes through getData(), which rebuilds an empty
 * record if none is set, so accessors never see a null record. The id, server id and parent id
 * accessors are fixed: getters return 0 and setters discard their argument.
 */
package com.evvavo.sdk.android.datasource.dataobjects;

import com.evvavo.sdk.android.datasource.data.BannerData;

public class Banner extends BaseDataObject{

    /**
     * Starts non-null, but setData may replace it with null, so getData checks again.
     */
    private BannerData data = new BannerData();

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public void setId(long id) {

    }

    @Override
    public long getServerId() {
        return 0;
    }

    @Override
    public void setServerId(long serverId) {

    }

    @Override
    public long getParentId() {
        return 0;
    }

    @Override
    public void setParentId(long parentId) {

    }

    public String getHtml(){
        return getData().html;
    }

    public void setHtml(String html) {
        getData().html = html;
    }

    public String getAdType(){
        return getData().adType;
    }

    public void setAdType(String adType) {
        getData().adType = adType;
    }

    /**
     * Read-only here; the VAST content can only arrive through the record passed to setData.
     */
    public String getVASTBanner() {
        return getData().vastBanner;
    }

    public int getRefreshInterval() {
        return getData().refreshInterval;
    }

    public void setRefreshInterval(int refreshInterval) {
        getData().refreshInterval = refreshInterval;
    }

    public int getWidth() {
        return getData().width;
    }

    public void setWidth(int width) {
        getData().width = width;
    }

    public int getHeight() {
        return getData().height;
    }

    public void setHeight(int height) {
        getData().height = height;
    }

    /**
     * Lazily replaces a null record with an empty one, so after setData(null) the getters return
     * null strings and zero numbers instead of throwing.
     */
    @Override
    public BannerData getData() {
        if (data == null) {
            data = new BannerData();
        }
        return data;
    }

    public void setData(BannerData data) {
        this.data = data;
    }
}
