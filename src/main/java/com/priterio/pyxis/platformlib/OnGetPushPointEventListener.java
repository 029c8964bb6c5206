/*
 * Callback that reports a point count on success or a message on failure.
 */
package com.priterio.pyxis.platformlib;

public interface OnGetPushPointEventListener {
	public void onSuccess(int point);
	public void onFail(String message);
}
