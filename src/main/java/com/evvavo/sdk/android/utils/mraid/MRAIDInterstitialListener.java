package com.evvavo.sdk.android.utils.mraid;

/***
 * Interface definition for a callbacks to be invoked by MRAIDInterstitialListener.
 */
public interface MRAIDInterstitialListener {
	
	/***
	 * Call-back method to be invoked when MRAIDInterstitial is ready to be shown.
	 * @param mraidInterstitial Current MRAIDInterstitial
	 */
	void mraidInterstitialLoaded(MRAIDInterstitial mraidInterstitial);
	
	/***
	 * Call-back method to be invoked when MRAIDInterstitial is shown
	 * @param mraidInterstitial Current MRAIDInterstitial
	 */
	void mraidInterstitialShow(MRAIDInterstitial mraidInterstitial);
	
	/***
	 * Call-back method to be invoked when MRAIDInterstitial is hidden
	 * @param mraidInterstitial Current MRAIDInterstitial
	 */
	void mraidInterstitialHide(MRAIDInterstitial mraidInterstitial);
}
