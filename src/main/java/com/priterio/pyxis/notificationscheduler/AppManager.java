package com.priterio.pyxis.notificationscheduler;

import android.os.SystemClock;

import com.priterio.pyxis.PALib;

/**
 * State of the SDK's screens shared by the activity, the dialogs, the task scheduler and the
 * push services.
 */
public class AppManager {

	/**
	 * Queued pushes are not shown in the first SHOW_PUSH_DELAY ms after the SDK's screen is
	 * created, so they do not cover its start.
	 */
	private static final long SHOW_PUSH_DELAY = 10000;

	/** A challenge was asked for from the game's menu. */
	public static boolean isRequestingChallenge = false;
	/** A challenge flow (pick, play, submit, result) is running. */
	public static boolean isInChallengeProcess = false;
	/** The running challenge was started from the game, which gets control back at its end. */
	public static boolean isChallengeFromGame = false;
	/** True whenever PAMainActivity is not resumed. */
	public static boolean isPlayingGame = true;
	public static boolean isLowMemory = false;
	/** Score of a game played before signing in. */
	public static String gameScoreBeforeSignin = "";
	/** 1 while the SDK is opened from a system notification, 2 after that activity was torn down. */
	public static int currentGameStatus = 0;

	/**
	 * Lifecycle of PAMainActivity: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped,
	 * 7 destroyed; 0 before it was ever created.
	 */
	private static int status = 0;
	/** Uptime of the last creation of PAMainActivity, -1 before the first. */
	private static long createdTime = -1;
	private static boolean availableShowPopup = true;
	/** Tab of the hub that shows now: 5 home, 6 pending, 7 notifications, 8 settings, 11 my profile, 13 edit profile. */
	private static int activeNavigationInfo = 0;
	private static String currentLeaderboard = "";

	public static void setStatus(int status) {
		AppManager.status = status;
		if (status == 1) {
			createdTime = SystemClock.uptimeMillis();
		}
	}

	/**
	 * PAMainActivity is created and not yet paused.
	 */
	public static boolean isApplicationInForeground() {
		return status >= 1 && status <= 3;
	}

	public static void setAvailableShowPopup(boolean available) {
		availableShowPopup = available;
	}

	/**
	 * An SDK popup may open now: no other SDK dialog is open and the SDK's screen is in front.
	 * Otherwise pushes become system notifications or wait.
	 */
	public static boolean isAvailableShowPopup() {
		return availableShowPopup && isApplicationInForeground();
	}

	public static boolean isAvailableToShowPushNoti() {
		return createdTime < 0 || SystemClock.uptimeMillis() - createdTime >= SHOW_PUSH_DELAY;
	}

	/**
	 * Every task mode calls the server, so a task works only while a network is connected.
	 */
	public static boolean isAvailableWorkingTask(int taskMode) {
		return PALib.isInternetAvailable;
	}

	public static int getActiveNavigationInfo() {
		return activeNavigationInfo;
	}

	public static void setActiveNavigationInfo(int navigationInfo) {
		activeNavigationInfo = navigationInfo;
	}

	public static void setCurrentLeaderboard(String leaderboard) {
		currentLeaderboard = leaderboard;
	}

	public static String getCurrentLeaderboard() {
		return currentLeaderboard;
	}
}
