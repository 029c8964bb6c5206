/*
 * Callback with success and failure signals that carry no data.
 */
package com.priterio.pyxis.platformlib;

public interface OnPushReceiveEventListener {
	public void onSuccess();
	public void onFail();
}
