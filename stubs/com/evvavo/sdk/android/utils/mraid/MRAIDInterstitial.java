/*
 * Stand-in for the MRAID interstitial that the ads SDK's utils.mraid package names (an MRAID 2 ad
 * renderer), which is not rebuilt here. It puts an MRAIDView with the ad's HTML on a fullscreen
 * dialog when shown, and tells its listener that the ad loaded, was shown and was hidden.
 */
package com.evvavo.sdk.android.utils.mraid;

import android.app.Dialog;
import android.content.Context;

public class MRAIDInterstitial {
	private final Dialog dialog;
	private final MRAIDInterstitialListener listener;

	public MRAIDInterstitial(Context context, String baseUrl, String data, String[] supportedNativeFeatures,
			final MRAIDInterstitialListener listener, MRAIDNativeFeatureListener nativeFeatureListener) {
		this.listener = listener;
		dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setCancelable(false);
		dialog.setContentView(new MRAIDView(context, baseUrl, data, supportedNativeFeatures, new MRAIDViewListener() {
			@Override
			public void mraidViewLoaded(MRAIDView mraidView) {
				listener.mraidInterstitialLoaded(MRAIDInterstitial.this);
			}

			@Override
			public boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY) {
				return false;
			}

			@Override
			public void mraidViewExpand(MRAIDView mraidView) {
			}

			@Override
			public void mraidViewClose(MRAIDView mraidView) {
				dialog.dismiss();
				listener.mraidInterstitialHide(MRAIDInterstitial.this);
			}
		}, nativeFeatureListener));
	}

	public void show() {
		dialog.show();
		listener.mraidInterstitialShow(this);
	}
}
