package com.evvavo.sdk.android.utils.mraid;

import android.webkit.WebView;

/**
 * Lets a host react after the MRAID page has finished loading.
 */
public interface ICustomMraidListener {
	/**
	 * Called when mraid.html is finished to load in mraid object.
	 * @param view WebView the page was loaded in
	 * @param urlString URL of last loaded page
	 * @return Is html content is reloaded
	 */
	boolean onPageFinished(WebView view, String urlString);
}
