package com.priterio.pyxis.platformlib.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives what GCM broadcasts to the app (registration results and messages) and hands each
 * intent to GCMIntentService, which runs it off the main thread.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClass(context, GCMIntentService.class);
		context.startService(intent);
	}
}
