/*
 * Stand-in for the Vungle 3.x SDK's event listener, which is not rebuilt here.
 */
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd(boolean wasCallToActionClicked);

	void onAdStart();

	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

	void onAdUnavailable(String reason);

	void onAdPlayableChanged(boolean isAdPlayable);
}
