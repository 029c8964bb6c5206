/*
 * Shows a full-screen popup over an Activity with a WebView that follows a URL through its
 * redirects. Once a page finishes with no redirect pending, it closes the popup and passes the
 * final URL to BannerUtils.openBannerLink. The popup and its close button sit in static fields, so
 * only one popup is tracked at a time, and showing a new one first dismisses the old. The close
 * button starts hidden and is shown when the WebView starts loading a page.
 */
package com.evvavo.sdk.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.evvavo.sdk.android.resources.CloseButtons;
import com.evvavo.sdk.android.utils.BannerUtils;

public class WebViewPopup {

    private static PopupWindow webViewPopup;
    private static ImageView closeButton;

    @SuppressLint("SetJavaScriptEnabled")
    public static void showWebViewPopup(String url, final Context context, final Integer popAnimId) {
        // Contexts that are not an Activity are ignored, because the popup is anchored to the
        // activity window's decor view.
        if (context != null && context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (!activity.isFinishing()) {

                // Dismissing the previous popup first keeps the static field tracking a single
                // popup.
                if (null != webViewPopup) {
                    closeWebViewPopup();
                }

                final View mainView = activity.getWindow().getDecorView();
                RelativeLayout layout = new RelativeLayout(activity);

                layout.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout webViewLayout = new RelativeLayout(activity);
                layout.addView(webViewLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The 1-pixel padding lets the white background show as a thin border around the
                // web view.
                webViewLayout.setPadding(1, 1, 1, 1);
                webViewLayout.setBackgroundColor(Color.rgb(255, 255, 255));

                // The close button is 36 dp square: at density 2.0 that is 72 by 72 pixels.
                float scale = webViewLayout.getResources().getDisplayMetrics().density;
                closeButton = new ImageView(activity);
                layout.addView(closeButton, (int) (36 * scale), (int) (36 * scale));

                ImageView view = closeButton;
                view.setImageBitmap(CloseButtons.load(webViewLayout.getResources().getDisplayMetrics().densityDpi));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // The button is added after webViewLayout, so it is drawn above it, at the top
                // right.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeWebViewPopup();
                    }
                });

                final WebView webView = new WebView(activity);
                webViewLayout.addView(webView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ((RelativeLayout.LayoutParams) webView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient() {
                    // These flags tell redirects from the final page: a URL caught while loading
                    // is still unfinished sets redirect, the next onPageFinished only clears
                    // redirect, and the following onPageFinished with no redirect pending opens
                    // the link.
                    boolean loadingFinished = true;
                    boolean redirect = false;
                    boolean marketshown = false;

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        loadingFinished = false;
                        // The close button becomes visible as soon as any page starts loading.
                        contentLoaded(true);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // A load error dismisses the popup, and no link is opened.
                        closeWebViewPopup();
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        AdsLogger.Log(String.format("in webview %s loaded url %s", webView.getClass().getCanonicalName(), url));
                        if (!loadingFinished) {
                            redirect = true;
                        }

                        loadingFinished = false;
                        view.loadUrl(url);
                        // Returning true keeps navigation inside this same view, so each hop
                        // passes through these callbacks again.
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        if (!redirect) {
                            loadingFinished = true;
                        }

                        // Once the redirect chain settles, hand the final URL over to the link opener
                        if (loadingFinished && !redirect) {
                            // marketshown ensures the link is opened once, even if more
                            // onPageFinished calls arrive afterwards.
                            if (!marketshown) {
                                closeWebViewPopup();
                                BannerUtils.openBannerLink(url, activity);
                                marketshown = true;
                            }
                        } else {
                            redirect = false;
                        }
                    }
                });

                // If creating or showing the popup throws, the failure is logged and the method
                // still goes on to load the URL.
                try {
                    webViewPopup = new PopupWindow(layout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    if (popAnimId != null) {
                        webViewPopup.setAnimationStyle(popAnimId);
                    }
                    webViewPopup.showAtLocation(mainView, Gravity.CENTER, 0, 0);
                } catch (Exception ex) {
                    AdsLogger.error("WebView creation failed!", ex);
                }

                // The whole layout is made invisible, so loading happens unseen. contentLoaded
                // only changes the close button, not this layout.
                layout.setVisibility(View.INVISIBLE);

                AdsLogger.Log(String.format("in webview %s loaded url %s", webView.getClass().getCanonicalName(), url));
                webView.loadUrl(url);

                // Hides the button with GONE until the first onPageStarted shows it again.
                contentLoaded(false);
            }
        }
    }

    /**
     * closeButton is static, so this acts on the button of the most recently created popup.
     */
    private static void contentLoaded(boolean loaded) {
        if (loaded) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no popup is showing. Clearing the field stops a later show from dismissing
     * the same popup again.
     */
    public static void closeWebViewPopup() {
        try {
            if (webViewPopup != null) {
                webViewPopup.dismiss();
                webViewPopup = null;
            }
        } catch (Exception ex) {
            AdsLogger.error("Close WebView error!", ex);
        }
    }
}
