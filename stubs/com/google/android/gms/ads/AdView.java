/*
 * Stand-in for Google Mobile Ads' (AdMob's) banner view, which is not rebuilt here. A load fills
 * the view with a plain banner naming the ad unit (or fails with no fill when the setting
 * standin.admob.nofill is "true"); a tap on it opens the ad and leaves the app.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "banner " + adUnitId + " " + adSize + " " + request);
		post(new Runnable() {
			@Override
			public void run() {
				if (Boolean.parseBoolean(System.getProperty("standin.admob.nofill"))) {
					adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
					return;
				}
				removeAllViews();
				TextView banner = new TextView(getContext());
				banner.setText("AdMob banner " + adUnitId);
				banner.setTextColor(Color.WHITE);
				banner.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
				banner.setGravity(Gravity.CENTER);
				banner.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						adListener.onAdOpened();
						adListener.onAdLeftApplication();
					}
				});
				addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				adListener.onAdLoaded();
			}
		});
	}

	public void pause() {
		Log.i("AdMob", "banner " + adUnitId + " paused");
	}

	public void resume() {
		Log.i("AdMob", "banner " + adUnitId + " resumed");
	}

	public void destroy() {
		removeAllViews();
	}
}
