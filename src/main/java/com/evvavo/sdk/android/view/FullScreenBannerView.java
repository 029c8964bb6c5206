/*
 * A BannerView preset to the fullscreen type and size. It posts its impression as soon as a page
 * finishes instead of one second after the swap, and callers can turn that automatic impression
 * off.
 */
package com.evvavo.sdk.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FullScreenBannerView extends BannerView {

    boolean autoImpression = true;

    public FullScreenBannerView(Context context) {
        super(context);
        bannerType = BannerTypes.FULLSCREEN;
        bannerSize = BannerSize.BANNER_SIZE_FULLSCREEN;
    }

    public FullScreenBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerType = BannerTypes.FULLSCREEN;
        bannerSize = BannerSize.BANNER_SIZE_FULLSCREEN;
    }

    public boolean isAutoImpression() {
        return autoImpression;
    }

    public void setAutoImpression(boolean autoImpression) {
        this.autoImpression = autoImpression;
    }

    @Override
    protected void onViewLoaded(WebView view, String url) {
        // This check comes before switchWebView because the swap clears firstShow.
        if ((firstShow || isUpdate()) && autoImpression) {
            postImpression();
        }
        switchWebView(view);
    }
}
