/*
 * Stand-in for the Vungle 3.x SDK's VunglePub, which is not rebuilt here. Init fetches an ad,
 * which becomes playable unless the setting standin.vungle.nofill is "true" (then unavailable);
 * playAd plays it on a plain fullscreen screen (standin.AdScreen), where "Open ad" is the call to
 * action. The event listeners hear of each step.
 */
package com.vungle.publisher;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.AdScreen;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private Context context;
	private String appId;
	private EventListener[] eventListeners = new EventListener[0];
	private boolean playable;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		this.context = context;
		this.appId = appId;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				playable = !Boolean.parseBoolean(System.getProperty("standin.vungle.nofill"));
				for (EventListener listener : eventListeners) {
					if (playable) {
						listener.onAdPlayableChanged(true);
					} else {
						listener.onAdUnavailable("no fill");
					}
				}
			}
		});
	}

	public void setEventListeners(EventListener... listeners) {
		eventListeners = listeners;
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd() {
		if (!playable) {
			for (EventListener listener : eventListeners) {
				listener.onAdUnavailable("no ad to play");
			}
			return;
		}
		playable = false;
		final long duration = Long.getLong("standin.adscreen.videoMs", 3000);
		final long start = System.currentTimeMillis();
		final boolean[] clicked = { false };
		AdScreen.show((Activity) context, "Vungle video " + appId, true, new AdScreen.Listener() {
			@Override
			public void onClick() {
				clicked[0] = true;
			}

			@Override
			public void onComplete() {
				for (EventListener listener : eventListeners) {
					listener.onVideoView(true, (int) duration, (int) duration);
				}
			}

			@Override
			public void onClose(boolean completed) {
				for (EventListener listener : eventListeners) {
					if (!completed) {
						listener.onVideoView(false, (int) Math.min(duration, System.currentTimeMillis() - start), (int) duration);
					}
					listener.onAdEnd(clicked[0]);
				}
			}
		});
		for (EventListener listener : eventListeners) {
			listener.onAdStart();
		}
	}

	public void onPause() {
		Log.i("Vungle", "paused");
	}

	public void onResume() {
		Log.i("Vungle", "resumed");
	}
}
