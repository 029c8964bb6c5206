/*
 * Receives push registration callbacks and push messages for the platform library. Registration
 * and unregistration are queued as Tasks on the TaskScheduler, whose runnables call
 * ServerUtilities. An incoming message is filtered by type and by target user number.
 * pushNotification then refreshes the library caches for that type and handles a logout push. For
 * other types, if the user's settings allow, it builds a popup NotificationData or appends one to
 * a per-category JSON list in preferences.
 */
package com.priterio.pyxis.platformlib.gcm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priterio.pyxis.AES256Cipher;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.platformlib.Consts;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.taskscheduler.Task;
import com.priterio.pyxis.taskscheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(Consts.SENDER_ID);
	}

	@Override
	protected void onRegistered(final Context context, final String regId) {
		// Nothing is sent to the server while no one is logged on.
		if (PAPlatformLib.isLoggedOn() == false) {
			return;
		}

		final Task task = new Task();
		task.setTag("Push Registation");
		task.set(
			0,
			0,
			new Runnable() {
				@Override
				public void run() {
					ServerUtilities.register(context, regId, task);
				}
			}, null, false, true, false
		);

		TaskScheduler.getInstance().AddTask(task);
	}

	@Override
	protected void onUnregistered(final Context context, final String regId) {
		// Queues the unregister call only when GCMRegistrar records a successful server
		// registration; ServerUtilities clears that record on success.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			final Task task = new Task();
			task.setTag("Push Unregistation");
			task.set(
				0,
				1,
				new Runnable() {
					@Override
					public void run() {
						ServerUtilities.unregister(null, context, task);
					}
				}, null, true, true, true
			);

			TaskScheduler.getInstance().AddTask(task);
		} else {
			LogUtil.i("Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		PAAuthData.init(context);

		LogUtil.i("---------------------------------------------------");
		LogUtil.i("GCMIntentService:onMessage");
		LogUtil.i("Received PUSH - Local AppUserNo : " + PAAuthData.getAppUserNo() + ", type:" +
			intent.getStringExtra("type") + ", oppoappuserno:" +
			intent.getStringExtra("oppoappuserno") + ", isfriend:" + intent.getStringExtra("friend") + ", n:" +
			intent.getStringExtra("n") + ", challengeid:" +
			intent.getStringExtra("challengeid") + ", t:" + intent.getStringExtra("t") + ", noticeno:" +
			intent.getStringExtra("noticeno"));
		LogUtil.i("---------------------------------------------------");

		// The stored user number is decoded here for comparison with the push's appuserno. If
		// decoding throws, this stays "", and only a push whose appuserno is empty passes the
		// check below.
		String localuserno = "";
		try {
			if (!TextUtils.isEmpty(PAAuthData.getAppUserNo())) {
				localuserno = AES256Cipher.AES_Decode(
					PAAuthData.getAppUserNo(), APIConsts.getSecurityKey()
				);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(intent.getStringExtra("type"))) {
			return;
		}

		// event and notice pushes go through for anyone. Every other type, logout included, needs
		// a stored user number and an appuserno equal, ignoring case, to the decoded local number.
		if (intent.getStringExtra("type").equalsIgnoreCase("event") ||
			intent.getStringExtra("type").equalsIgnoreCase("notice") ||
			(!TextUtils.isEmpty(PAAuthData.getAppUserNo()) && intent.getStringExtra("appuserno") != null &&
			intent.getStringExtra("appuserno").equalsIgnoreCase(localuserno)))
		{
			// friend counts as true only when it is exactly "1", and the n and t extras become the
			// title and message arguments.
			pushNotification(
				context, intent.getStringExtra("type"),
				intent.getStringExtra("oppoappuserno"),
				TextUtils.isEmpty(intent.getStringExtra("friend")) ? false : (intent.getStringExtra("friend").equals("1")),
				intent.getStringExtra("n"),
				intent.getStringExtra("challengeid"), intent.getStringExtra("t"),
				intent.getStringExtra("noticeno")
			);
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	protected void onDeletedMessages(Context context, int total) {
		LogUtil.i(String.format("From GCM: server deleted %1$d pending messages!", total));
	}

	@Override
	public void onError(Context context, String errorId) {
		LogUtil.i(String.format("From GCM: error (%1$s).", errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		String msg = String.format("From GCM: recoverable error (%1$s).", errorId);
		LogUtil.i(msg);

		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Friend request and accept pushes need a non-zero friend setting. Challenge pushes fail on
	 * setting 0, pass on 1, pass on 2 only from a friend, and pass on any other value.
	 * deletefriend is never shown.
	 */
	private boolean isAcceptedToShowPush(String type, boolean isFriend) {
		if (isFriendsType(type)) {
			if (SettingManagerPreference.getSettingFriendRequest() == 0) {
				return false;
			}
		}

		if (isChallengeType(type)) {
			switch (SettingManagerPreference.getSettingChallengeRequest(1)) {
				case 0:
					return false;
				case 1:
					break;
				case 2:
					if (!isFriend) {
						return false;
					}
					break;
			}
		}

		if (type.equals("deletefriend")) { 
			return false;
		}

		return true;
	}

	private boolean isFriendsType(String type) {
		return type.equalsIgnoreCase("requestfriend") ||
			type.equalsIgnoreCase("acceptfriend");
	}

	private boolean isChallengeType(String type) {
		return type.equalsIgnoreCase("requestchallenged") ||
			type.equalsIgnoreCase("acceptchallenged");
	}

	private boolean isCanShowPopup(String type) {
		// Non-challenge types may always pop up; challenge types may only when the sub-setting
		// read with argument 3 returns 3.
		return !isChallengeType(type) || (isChallengeType(type) &&
			SettingManagerPreference.getSubSettingChallengeRequest(3) == 3);
	}

	public void pushNotification(
		Context mContext, String type, String oppoappuserno,
		boolean isfriend, String appTitle, String competeNo,
		String msg, String noticeno
	) {
		// Ends as 0 for challenge, friend and unmatched types, 1 for notice and
		// recommendchallenge, and 2 for event.
		int gotoType = 0;
		String othernick = "";
		int win = 0;

		if (isChallengeType(type)) {
			gotoType = 0;

			if (type.equalsIgnoreCase("acceptchallenged")) {
				// win becomes 1 when "win" occurs at index 1 or later in t, 2 for "lost", and
				// stays 0 otherwise. On a win othernick is the stored user number; on a loss it is
				// the opponent's number, encoded and stripped of line separators.
				if (msg.indexOf("win") > 0) {
					win = 1;
					othernick = PAAuthData.getAppUserNo();
				} else if (msg.indexOf("lost") > 0) {
					win = 2;
					try {
						if (!TextUtils.isEmpty(oppoappuserno)) {
							othernick = AES256Cipher.AES_Encode(
									oppoappuserno.trim(), APIConsts.getSecurityKey());
							othernick = othernick.replace(System.getProperty("line.separator"), "");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// Caches are refreshed only when the library singleton already exists; the friend and
			// notification branches use the same guard.
			if (PAPlatformLib.hasInstance()) {
				PAPlatformLib.getInstance().updateCacheForChallenge(getApplicationContext(), type, win, othernick);
			}
		} else if (
			type.equalsIgnoreCase("requestfriend") ||
				type.equalsIgnoreCase("acceptfriend") ||
				type.equalsIgnoreCase("deletefriend")
			)
		{
			gotoType = 0;

			if (PAPlatformLib.hasInstance()) {
				PAPlatformLib.getInstance().updateCacheForFriend(type);
			}
		} else if (
			type.equalsIgnoreCase("notice") ||
				type.equalsIgnoreCase("event") ||
				type.equalsIgnoreCase("recommendchallenge")
			)
		{
			if (type.equalsIgnoreCase("event")) {
				gotoType = 2;
			} else {
				gotoType = 1;
			}

			if (PAPlatformLib.hasInstance()) {
				PAPlatformLib.getInstance().updateCacheForNotification(type);
			}
		}

		// A logout push skips the settings check and is never shown; it logs out through the
		// library if present, and otherwise clears the stored account.
		if (type.equalsIgnoreCase("logout")) {
			LogUtil.i("Logged out by push notification.");
			if (PAPlatformLib.hasInstance()) {
				PAPlatformLib.getInstance().autoLogoutPA();
			} else {
				PAPlatformLib.clearPAAccount();
			}
		} else if (isAcceptedToShowPush(type, isfriend)) {
			// The last NotificationData argument is true on this popup path and false on the
			// queued path below.
			if (AppManager.isAvailableShowPopup() && isCanShowPopup(type)) {
				new NotificationData(
					type, oppoappuserno, appTitle,
					competeNo, msg, noticeno,
					gotoType, true
				);
			} else {
				keepNotification(
					new NotificationData(
						type, oppoappuserno, appTitle,
						competeNo, msg, noticeno,
						gotoType, false
					)
				);
			}
		}
	}

	/**
	 * Appends the notification to a JSON array in preferences, keeping one list for challenge
	 * types and one for everything else.
	 */
	private void keepNotification(NotificationData data) {
		Gson gson = new Gson();
		PreferenceUtil.setContext(getApplicationContext());

		String key = "";
		if (isChallengeType(data.getType())) {
			key = "pyxis_notitications_challenge";
		} else {
			key = "pyxis_notitications_other";
		}

		// Each key is a string constant, so it is the same lock object on every call.
		synchronized (key) {
			String pastData = PreferenceUtil.getStringPreference(key);
			// A missing or empty entry starts a one-element list. Otherwise the stored list is
			// parsed, the item is appended and the whole list is rewritten, so the
			// read-modify-write must stay inside the lock.
			if (TextUtils.isEmpty(pastData)) {
				ArrayList<NotificationData> dataList = new ArrayList<NotificationData>();
				dataList.add(data);

				PreferenceUtil.setStringPreference(key, gson.toJson(dataList).toString());
			} else {
				ArrayList<NotificationData> dataList =
					gson.fromJson(pastData, new TypeToken<List<NotificationData>>() {}.getType());

				dataList.add(data);

				PreferenceUtil.setStringPreference(key, gson.toJson(dataList).toString());
			}
		}
	}

	/**
	 * Exposes the inherited SECURITY_KEY used above to decode and encode user numbers.
	 */
	static class APIConsts extends com.priterio.pyxis.Consts {
		public static String getSecurityKey() {
			return SECURITY_KEY;
		}
	}
}
