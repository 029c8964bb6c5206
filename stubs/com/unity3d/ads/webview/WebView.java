/*
 * Stand-in for Unity Ads 2.x (com.unity3d.ads.webview.WebView): the SDK's web view, an Android
 * WebView (its static setWebContentsDebuggingEnabled is Android's).
 */
package com.unity3d.ads.webview;

import android.content.Context;

public class WebView extends android.webkit.WebView {
	public WebView(Context context) {
		super(context);
	}
}
