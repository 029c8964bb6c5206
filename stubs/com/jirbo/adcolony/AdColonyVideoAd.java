/*
 * Stand-in for the AdColony 2.x SDK's video ad, which is not rebuilt here. It is ready when its
 * zone is "active"; shown, it plays on a plain fullscreen screen (standin.AdScreen), and the
 * listener hears when it starts and how the attempt ended.
 */
package com.jirbo.adcolony;

import standin.AdScreen;

public class AdColonyVideoAd extends AdColonyAd {
	final String zoneId;
	AdColonyAdListener listener;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public AdColonyVideoAd withListener(AdColonyAdListener listener) {
		this.listener = listener;
		return this;
	}

	public boolean isReady() {
		return "active".equals(AdColony.statusForZone(zoneId));
	}

	public void show() {
		if (!isReady()) {
			noFill = true;
			notShown = true;
			listener.onAdColonyAdAttemptFinished(this);
			return;
		}
		AdScreen.show(AdColony.activity, "AdColony video " + zoneId, true, new AdScreen.Listener() {
			@Override
			public void onClick() {
			}

			@Override
			public void onComplete() {
				completed();
			}

			@Override
			public void onClose(boolean completed) {
				shown = completed;
				notShown = !completed;
				listener.onAdColonyAdAttemptFinished(AdColonyVideoAd.this);
			}
		});
		listener.onAdColonyAdStarted(this);
	}

	/** The video was seen to its end. */
	void completed() {
	}
}
