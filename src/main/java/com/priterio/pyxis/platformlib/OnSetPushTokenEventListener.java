/*
 * Callback with a single completion signal and no separate failure path.
 */
package com.priterio.pyxis.platformlib;

public interface OnSetPushTokenEventListener {
	public void onDone();
}
