package com.priterio.pyxis;

import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/** Test helper: a PAResposeHandler that keeps the callback, and waits for it on the main looper. */
class Reply implements PAResposeHandler {
	volatile int code;
	volatile JSONObject data;
	private volatile boolean done;

	@Override
	public void onCompleted(int resultcode, JSONObject apiresult) {
		code = resultcode;
		data = apiresult;
		done = true;
	}

	Reply await() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(5);
		}
		assertTrue("no answer", done);
		return this;
	}
}
