/*
 * Stand-in for the Facebook Audience Network SDK's native ad, which is not rebuilt here. A load
 * succeeds unless the setting standin.fan.nofill is "true" (then no fill); the ad's title and body
 * name its placement, and its icon is the URL in the setting standin.fan.icon (none if unset). A
 * view registered for interaction reports its taps as clicks.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class NativeAd implements Ad {
	public enum MediaCacheFlag {
		ALL
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}

	private final String placementId;
	private AdListener listener;
	private boolean loaded;
	private View registeredView;

	public NativeAd(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(MediaCacheFlag flag) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = !Boolean.parseBoolean(System.getProperty("standin.fan.nofill"));
				if (loaded) {
					listener.onAdLoaded(NativeAd.this);
				} else {
					listener.onError(NativeAd.this, AdError.NO_FILL);
				}
			}
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public String getAdTitle() {
		return loaded ? "Audience Network ad " + placementId : null;
	}

	public String getAdBody() {
		return loaded ? "A native ad for placement " + placementId : null;
	}

	public Image getAdIcon() {
		return loaded ? new Image(System.getProperty("standin.fan.icon")) : null;
	}

	public void registerViewForInteraction(View view) {
		unregisterView();
		registeredView = view;
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onAdClicked(NativeAd.this);
			}
		});
	}

	public void unregisterView() {
		if (registeredView != null) {
			registeredView.setOnClickListener(null);
			registeredView = null;
		}
	}
}
