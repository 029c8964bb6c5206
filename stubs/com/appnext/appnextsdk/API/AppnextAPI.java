/*
 * Stand-in for the Appnext native ads API (com.appnext.appnextsdk.API.AppnextAPI), whose ads come
 * from Appnext's service. loadAds answers on the main thread with one placeholder ad, or with the
 * error "No Ads" when the system property standin.appnext.nofill is true. The ad's texts and image
 * address are system properties:
 *   standin.appnext.title  (default "Stand-in ad")
 *   standin.appnext.text   (default "A placeholder ad of the Appnext stand-in")
 *   standin.appnext.image  (default an image of the Android framework, as a drawable:// address)
 * A click is logged.
 */
package com.appnext.appnextsdk.API;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class AppnextAPI {
	private final String placementId;
	private AppnextAdListener listener;

	public AppnextAPI(Context context, String placementId) {
		this.placementId = placementId;
	}

	public void setAdListener(AppnextAdListener listener) {
		this.listener = listener;
	}

	public void loadAds(AppnextAdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (Boolean.getBoolean("standin.appnext.nofill")) {
					listener.onError("No Ads");
					return;
				}
				ArrayList<AppnextAd> ads = new ArrayList<AppnextAd>();
				ads.add(new AppnextAd(System.getProperty("standin.appnext.title", "Stand-in ad"),
						System.getProperty("standin.appnext.text", "A placeholder ad of the Appnext stand-in"),
						System.getProperty("standin.appnext.image", "drawable://" + android.R.drawable.star_big_on)));
				listener.onAdsLoaded(ads);
			}
		});
	}

	public void adClicked(AppnextAd ad) {
		Log.i("AppnextAPI", "placement " + placementId + ": ad clicked: " + ad.getAdTitle());
	}

	public interface AppnextAdListener {
		void onError(String error);

		void onAdsLoaded(ArrayList<AppnextAd> ads);
	}
}
