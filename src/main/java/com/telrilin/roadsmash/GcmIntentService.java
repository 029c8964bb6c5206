/*
 * Processes incoming Google Cloud Messaging intents on the IntentService worker thread, one at a
 * time. For a regular message it first checks whether this app's own process is in the foreground.
 * If it is and an amount is present, the points go to PASDK in game. Otherwise the extras become a
 * RoadSmashPushModel, which is saved as JSON under "last_event" in private preferences and passed
 * to sendNotification. Once handling finishes, the wake lock taken by GcmBroadcastReceiver is
 * released.
 */
package com.telrilin.roadsmash;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.priterio.pyxis.api.PASDK;

import java.util.List;

public class GcmIntentService extends IntentService {
	/**
	 * Fixed id, so a new notification replaces one still shown instead of stacking beside it.
	 */
	public static final int NOTIFICATION_ID = 1;
	public static final String TAG = "mvt";
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	/**
	 * The name labels the worker thread on which onHandleIntent runs.
	 */
	public GcmIntentService() {
		super("GcmIntentService");
	}

	@SuppressLint("NewApi")
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		// An empty bundle skips every branch and goes straight to releasing the wake lock.
		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
					.equals(messageType)) {
				// Send errors are ignored.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
					.equals(messageType)) {
				// Deleted-message notices are ignored.

				// If it's a regular GCM message, do some work.
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				// Check if our Activity is in the foreground.
				Context roadsmashContext = this.getApplicationContext();
				ActivityManager am = (ActivityManager) roadsmashContext
						.getSystemService(Context.ACTIVITY_SERVICE);

				List<ActivityManager.RunningAppProcessInfo> processInfo = am
						.getRunningAppProcesses();

				// Stays false when processInfo is null or no entry matches this pid with
				// foreground importance, which sends the message down the notification path.
				boolean roadsmashTaskFound = false;
				if (processInfo != null) {
					for (ActivityManager.RunningAppProcessInfo info : processInfo) {
						if (info.pid == android.os.Process.myPid()
								&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
							roadsmashTaskFound = true;
						}
					}
				}
				String pushNo = extras.getString("pushno");
				String result = extras.getString("result");
				String notiTitle = extras.getString("n");
				String notiMsg = extras.getString("t");
				String type = extras.getString("type");
				String amount = extras.getString("amount");
				
				Log.i(TAG, "Receive push notification amount : " + amount + " pushNo : " + pushNo + " result : " + result); 
				
				// Both conditions are needed, so a foreground app with no "amount" extra still
				// gets a notification. For example, amount "50" in the foreground calls
				// setWattingPushPoint(50) and then pushReceive(pushNo, "0").
				if (roadsmashTaskFound && amount != null) {
					Log.i(TAG, "Roadsmash activity found => Update in game");
					PASDK.setWattingPushPoint(Integer
							.parseInt(amount));
					PASDK.pushReceive(pushNo, "0");
				} else {
					Log.i(TAG, "No RoadSmash activity found => Send notification to local");
					// A missing or non-numeric "type" or "expired" makes parseInt throw before
					// anything is saved. The catch below logs it, and no notification is posted.
					try {
						RoadSmashPushModel eventRSPM = new RoadSmashPushModel();
						eventRSPM.setTitle(notiTitle);
						eventRSPM.setMessage(notiMsg);
						eventRSPM.setType(Integer.parseInt(type));
						// The url falls back to an empty string, and a missing expiry parses "0"
						// to 0.
						eventRSPM.setUrl(extras.getString("url", ""));
						eventRSPM.setExpiredDate(Integer.parseInt(extras.getString("expired", "0")));
						Gson gson = new Gson();
						String jsonSaved = gson.toJson(eventRSPM);
						SharedPreferences sr = getSharedPreferences("Mbiz_event", Context.MODE_PRIVATE);

						SharedPreferences.Editor ed = sr.edit();
						// Only the latest event is kept, since each message overwrites the same
						// key; commit writes synchronously, which suits this worker thread.
						ed.putString("last_event", jsonSaved);
						ed.commit();
						Log.i(TAG, jsonSaved);
						Log.i(TAG, extras.toString());
						sendNotification(eventRSPM);
					} catch (Exception e) {
						Log.e(TAG, "Failed to handle push notification", e);
					}
				}
				
			}
		}
		// Release the wake lock provided by the WakefulBroadcastReceiver.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	
	/**
	 * Shows the model's title, with its message as both the collapsed text and the expanded big
	 * text. Tapping launches UnityPlayerNativeActivity, and auto-cancel then removes the
	 * notification.
	 */
	private void sendNotification(RoadSmashPushModel model) {
		Log.i("NOTIFICATION", "SEND NOTIFICATION");
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent i1 = new Intent(this, UnityPlayerNativeActivity.class);

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i1,
				PendingIntent.FLAG_IMMUTABLE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(model.getTitle())
				.setStyle(
						new NotificationCompat.BigTextStyle().bigText(model.getMessage()))
				.setAutoCancel(true).setContentText(model.getMessage());

		mBuilder.setContentIntent(contentIntent);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}
}
