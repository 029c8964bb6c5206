package com.evvavo.sdk.android.utils.mraid;

/***
 * Interface definition for a callbacks to be invoked by MRAIDViewListener.
 */
public interface MRAIDViewListener {
	
	/***
	 * Call-back method to be invoked when MRAIDView is ready(loaded) to be shown.
	 * @param mraidView Current MRAIDView
	 */
	void mraidViewLoaded(MRAIDView mraidView);

	/***
	 * Call-back method to be invoked when MRAIDView resized.
	 * @param mraidView Current MRAIDView
	 * @param width New MRAIDView width
	 * @param height New MRAIDView height
	 * @param offsetX New MRAIDView offset X
	 * @param offsetY New MRAIDView offset Y
	 * @return	Is MRAIDView resized by default realization.
	 */
	boolean mraidViewResize(MRAIDView mraidView, int width, int height, int offsetX, int offsetY);
	
	/***
	 * Call-back method to be invoked when MRAIDView is expanded.
	 * @param mraidView Current MRAIDView
	 */
	void mraidViewExpand(MRAIDView mraidView);
	
	/***
	 * Call-back method to be invoked when MRAIDView closed.
	 * @param mraidView Current MRAIDView
	 */
	void mraidViewClose(MRAIDView mraidView);

}
