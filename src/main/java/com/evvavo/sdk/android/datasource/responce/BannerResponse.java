/*
 * Result of a banner request: a direct banner, a list of external network requests, video details,
 * or a mix.
 */
package com.evvavo.sdk.android.datasource.responce;

import com.evvavo.sdk.android.datasource.dataobjects.Banner;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.datasource.dataobjects.VideoBannerInfo;

public class BannerResponse extends BaseResponse{

    public Banner banner;
    public String token;
    public ExternalBannerInfo[] externalBannerInfo;
    public VideoBannerInfo videoBannerInfo;

    /**
     * Both checks may be true at once, since the parser can fill the banner and the external list
     * from one response.
     */
    public boolean isEvvaVoBanner() {
        return banner != null;
    }

    /**
     * True even for an empty external list.
     */
    public boolean isExternalBanner() {
        return externalBannerInfo != null;
    }
}
