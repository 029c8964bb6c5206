/*
 * Stand-in for the MRAID view that the ads SDK's utils.mraid package names (an MRAID 2 ad
 * renderer), which is not rebuilt here. It shows the ad's HTML in a WebView with a "Close" button,
 * without the MRAID script bridge. It tells its listener that it has loaded once the HTML is handed
 * to the WebView, and that it closed. A link the ad opens goes to the native feature listener: sms:
 * and tel: links when the ad may use those features, any other as a browser link.
 */
package com.evvavo.sdk.android.utils.mraid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.Arrays;
import java.util.List;

public class MRAIDView extends FrameLayout {

	@SuppressLint("SetJavaScriptEnabled")
	public MRAIDView(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
			final MRAIDViewListener listener, final MRAIDNativeFeatureListener nativeFeatureListener) {
		super(context);
		final List<String> features = Arrays.asList(supportedNativeFeatures);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setBackgroundColor(Color.BLACK);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("sms:") && features.contains(MRAIDNativeFeature.SMS)) {
					nativeFeatureListener.mraidNativeFeatureSendSms(url);
				} else if (url.startsWith("tel:") && features.contains(MRAIDNativeFeature.TEL)) {
					nativeFeatureListener.mraidNativeFeatureCallTel(url);
				} else {
					nativeFeatureListener.mraidNativeFeatureOpenBrowser(url);
				}
				return true;
			}
		});
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.mraidViewClose(MRAIDView.this);
			}
		});
		addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.mraidViewLoaded(MRAIDView.this);
			}
		});
	}
}
