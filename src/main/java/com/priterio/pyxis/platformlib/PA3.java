/*
 * Holds one process-wide set of user, game and push values plus four event listeners in static
 * fields, each reached through a plain getter and setter with no checks. Because nothing is per
 * instance, every caller reads whatever the last setter call stored. A value read before its
 * setter runs is null for strings and listeners and 0 for ints. No method synchronizes, so this
 * class gives no ordering between a write on one thread and a read on another.
 */
package com.priterio.pyxis.platformlib;

public class PA3 {

	private static String uniqueId;
	private static String userName;
	private static String profileImage;
	private static String pointName;
	private static int gamePoint;
	private static int loginType;
	private static String gameId;
	private static OnChallengeEventListener onChallengeEventListener;
	/**
	 * Starts at 0 until setPointResourceImage is called, and Android never assigns 0 as a resource
	 * id, so callers can test for it to mean no image was set.
	 */
	private static int pointResourceImage = 0;
	/**
	 * Starts at 0 and is replaced, not added to, by the setter: setting 3 and then 5 leaves 5, not
	 * 8.
	 */
	private static int waittingPushPoint = 0;
	private static String pushToken;
	private static OnPushReceiveEventListener onPushReceiveEventListener;
	private static OnSetPushTokenEventListener onSetPushTokenEventListener;
	private static OnGetPushPointEventListener onGetPushPointEventListener;

	public static String getUniqueId() {
		return uniqueId;
	}

	public static void setUniqueId(String uniqueId) {
		PA3.uniqueId = uniqueId;
	}

	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String userName) {
		PA3.userName = userName;
	}

	public static String getProfileImage() {
		return profileImage;
	}

	public static void setProfileImage(String profileImage) {
		PA3.profileImage = profileImage;
	}

	public static String getPointName() {
		return pointName;
	}

	public static void setPointName(String pointName) {
		PA3.pointName = pointName;
	}

	public static int getGamePoint() {
		return gamePoint;
	}

	public static void setGamePoint(int gamePoint) {
		PA3.gamePoint = gamePoint;
	}

	public static int getLoginType() {
		return loginType;
	}

	public static void setLoginType(int loginType) {
		PA3.loginType = loginType;
	}

	public static String getGameId() {
		return gameId;
	}

	public static void setGameId(String gameId) {
		PA3.gameId = gameId;
	}

	public static OnChallengeEventListener getOnChallengeEventListener() {
		return onChallengeEventListener;
	}

	public static void setOnChallengeEventListener(
			OnChallengeEventListener onChallengeEventListener) {
		PA3.onChallengeEventListener = onChallengeEventListener;
	}

	public static int getPointResourceImage() {
		return pointResourceImage;
	}

	public static void setPointResourceImage(int pointResourceImage) {
		PA3.pointResourceImage = pointResourceImage;
	}
	
	public static void setWaittingPushPoint(int point) {
		waittingPushPoint = point;
	}
	
	public static int getWaittingPushPoint() {
		return waittingPushPoint;
	}

	public static String getPushToken() {
		return pushToken;
	}

	public static void setPushToken(String pushToken) {
		PA3.pushToken = pushToken;
	}

	public static OnPushReceiveEventListener getOnPushReceiveEventListener() {
		return onPushReceiveEventListener;
	}

	public static void setOnPushReceiveEventListener(
			OnPushReceiveEventListener onPushReceiveEventListener) {
		PA3.onPushReceiveEventListener = onPushReceiveEventListener;
	}

	public static OnSetPushTokenEventListener getOnSetPushTokenEventListener() {
		return onSetPushTokenEventListener;
	}

	public static void setOnSetPushTokenEventListener(
			OnSetPushTokenEventListener onSetPushTokenEventListener) {
		PA3.onSetPushTokenEventListener = onSetPushTokenEventListener;
	}
	
	/**
	 * Stores the listener in the field that getOnPushPointEventListener returns; passing null
	 * clears it.
	 */
	public static void setOnGetPushPointEventListener( OnGetPushPointEventListener listener){
		onGetPushPointEventListener = listener;
	}
	

	public static OnGetPushPointEventListener getOnPushPointEventListener() {
		return onGetPushPointEventListener;
	}



}
