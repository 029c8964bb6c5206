/*
 * Reports push registration to the platform through PALib.setPushId and records the outcome. Each
 * callback first updates the Task that issued the call, then on result 1 sets the
 * registered-on-server flag in GCMRegistrar.
 */
package com.priterio.pyxis.platformlib.gcm;

import android.content.Context;

import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.taskscheduler.Task;

import org.json.JSONObject;

public final class ServerUtilities {
	public static void register( final Context context, String regId, final Task task) {
		PALib.setPushId(
			new PAResposeHandler() {
				@Override
				public void onCompleted(int result, JSONObject data) {
					task.setTaskStatusByResultCode(result, data);

					// Only result 1 counts as success; any other code leaves the flag as it was.
					if (result == 1) {
						GCMRegistrar.setRegisteredOnServer(context, true);
					}
				}
			}, PAAuthData.getAppUserNo(), "0", regId
		);
	}

	public static void unregister(
		final PAResposeHandler platformHandler,
		final Context context, final Task task
	) {
		// Sends "1" in the place of a registration id. On success the flag is cleared, and the
		// result is passed on to platformHandler when one is given.
		PALib.setPushId(
			new PAResposeHandler() {
				@Override
				public void onCompleted(int result, JSONObject data) {
					task.setTaskStatusByResultCode(result, data);

					if (result == 1) {
						GCMRegistrar.setRegisteredOnServer(context, false);
					}

					if (platformHandler != null) {
						platformHandler.onCompleted(result, data);
					}
				}
			}, PAAuthData.getAppUserNo(), "0", "1"
		);
	}
}
