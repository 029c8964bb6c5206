package com.evvavo.sdk.android.utils.mraid;

/***
 * Interface definition for a callbacks to be invoked by MRAIDViewListener.
 */
public interface MRAIDNativeFeatureListener {
	
	/***
	 * Call-back method to be invoked when MRAIDView should open url in Browser.
	 * @param url URL to open
	 */
	void mraidNativeFeatureOpenBrowser(String url);
	
	/***
	 * Call-back method to be invoked when MRAIDView should send sms.
	 * @param url URL which contain information about sms recipient and body
	 */
	void mraidNativeFeatureSendSms(String url);
	
	/***
	 * Call-back method to be invoked when MRAIDView should call tel.
	 * @param url URL which contain information about tel number
	 */
	void mraidNativeFeatureCallTel(String url);
	
	/***
	 * Call-back method to be invoked when MRAIDView should add calendar event.
	 * @param url URL which contain information for event 
	 */
	void mraidNativeFeatureCreateCalendarEvent(String url);
	
	/***
	 * Call-back method to be invoked when MRAIDView should play (in some player) video by URL.
	 * @param url URL to play
	 */
	void mraidNativeFeaturePlayVideo(String url);
	
	/***
	 * Call-back method to be invoked when MRAIDView should store a picture by URL.
	 * @param url URL to store
	 */
	void mraidNativeFeatureStorePicture(String url);
}
