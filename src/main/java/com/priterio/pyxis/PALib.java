/*
 * Entry point for the library: constructing it stores the context, takes a first connectivity
 * reading, registers a connectivity receiver once per process and initializes HttpRequestManager.
 * After that, its static methods hand each request, together with the caller's PAResposeHandler,
 * to one of the manager classes. All state lives in static fields shared by every caller: the last
 * context passed in, the isInternetAvailable flag that ValiedCheckUtil.CanRequestDataToServer
 * reads, and per-list cache times that setCacheTime changes. getResourceString relies on the
 * constructor having run, because it reads the stored context and returns an empty string without
 * it.
 */
package com.priterio.pyxis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.priterio.pyxis.http.HttpRequestManager;
import com.priterio.pyxis.manager.ManagerForBMG;
import com.priterio.pyxis.manager.ManagerForCTA;
import com.priterio.pyxis.manager.ManagerForChallenge;
import com.priterio.pyxis.manager.ManagerForFriend;
import com.priterio.pyxis.manager.ManagerForGameInfo;
import com.priterio.pyxis.manager.ManagerForLeaderBoard;
import com.priterio.pyxis.manager.ManagerForMyProfile;
import com.priterio.pyxis.manager.ManagerForNotify;
import com.priterio.pyxis.manager.ManagerForSetting;
import com.priterio.pyxis.manager.ManagerForSignupAndSignin;

public class PALib {

	/**
	 * Static, so each constructor call replaces it for every user of the class. It keeps whatever
	 * context was passed, while the receiver is registered on the application context instead.
	 */
	private static Context mContext;

	/**
	 * Cache durations per list type. They are public, so callers may set them directly or through
	 * setCacheTime's codes, and nothing in this class reads them.
	 */
	public static int cacheTimeLeaderboardFriend = 10;
	public static int cacheTimeLeaderboardCountry = 5;
	public static int cacheTimeLeaderboardGlobal = 5;
	public static int cacheTimeMovertList = 5;
	public static int cacheTimeChallengeList = 7;
	public static int cacheTimeMyFriendList = 5;
	public static int cacheTimeFriendRequestList = 5;
	public static int cacheTimeGameInfo = 5;
	public static int cacheTimeMyProfile = 5;
	public static int cacheTimeNotifyList = 5;
	public static int cacheTimeSetting = 5;

	/**
	 * Stays false until the constructor's first checkNetwork and is rewritten on each connectivity
	 * broadcast. It is true only for a connected, available mobile or Wi-Fi network.
	 */
	public static boolean isInternetAvailable = false;

	// Network Status Receiver
	private static NetworkStatusReceiver networkReceiver = null;

	public PALib(Context context) {

		this.mContext = context;
		// For Check Network
		checkNetwork(context);

		// The static null check stops a second construction from registering another receiver.
		// Registering on the application context rather than the passed one lets the receiver
		// outlive a short-lived Activity context.
		if (networkReceiver == null) {
			IntentFilter intentfilter = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION);
			networkReceiver = new NetworkStatusReceiver();
			context.getApplicationContext().registerReceiver(networkReceiver,
					intentfilter);
		}

		// for initialize Http Client
		HttpRequestManager.initialize(context);
	}

	/**
	 * Resolves a resource by name and type in the app's own package, e.g. ("pa_msg_no_network",
	 * "string"). An unknown name gives id 0, whose getString throws, and a null context throws as
	 * well; both are caught and yield "". The value is always read with getString, so only string
	 * resources produce text.
	 */
	public static String getResourceString(String pVariableName,
			String pResourcename) {
		String getText = "";
		try {
			Resources appResources = mContext.getResources();
			int resId = appResources.getIdentifier(pVariableName, pResourcename,
					mContext.getPackageName());
			getText = mContext.getString(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getText;
	}

	/**
	 * Registered only from the constructor with a CONNECTIVITY_ACTION filter, so each broadcast
	 * re-reads the network state.
	 */
	public static class NetworkStatusReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action leaves isInternetAvailable unchanged.
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				// check network fun
				checkNetwork(context);
			}
		}

	}

	/**
	 * Writes isInternetAvailable from the active network, which must exist, be connected and be
	 * available, and be of type TYPE_MOBILE or TYPE_WIFI. For example, a connected Ethernet
	 * network falls to the default case and sets false. No active network (a null NetworkInfo)
	 * also sets false.
	 */
	private static void checkNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected() && netInfo.isAvailable()) {
			switch (netInfo.getType()) {
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_WIFI:
				isInternetAvailable = true;
				break;

			default:
				isInternetAvailable = false;
				break;
			}
		} else {
			isInternetAvailable = false;
		}

	}

	/**
	 * Clear All Cache
	 */
	public static void clearAllCache() {
		// Delegates to the HttpRequestManager singleton that the constructor initializes.
		HttpRequestManager.getInstance().ClearCache();
	}

	/**
	 * Set Cache Time
	 */
	public static void setCacheTime(int cacheType, int time) {
		// Codes 101 to 111 each select one cache field, and any other code is ignored without
		// error. time is stored as given, with no range check. For example, setCacheTime(104, 30)
		// sets cacheTimeLeaderboardFriend to 30 and leaves the other fields unchanged.
		switch (cacheType) {
		case 101:
			cacheTimeNotifyList = time;
			break;

		case 102:
			cacheTimeSetting = time;
			break;

		case 103:
			cacheTimeMyProfile = time;
			break;

		case 104:
			cacheTimeLeaderboardFriend = time;
			break;

		case 105:
			cacheTimeLeaderboardCountry = time;
			break;

		case 106:
			cacheTimeLeaderboardGlobal = time;
			break;

		case 107:
			cacheTimeGameInfo = time;
			break;

		case 108:
			cacheTimeMyFriendList = time;
			break;

		case 109:
			cacheTimeFriendRequestList = time;
			break;

		case 110:
			cacheTimeChallengeList = time;
			break;

		case 111:
			cacheTimeMovertList = time;
			break;

		default:
			break;
		}
	}

	/**
	 * FOR CREATE ACCOUNT MODULE
	 */

	public static void createAccount(PAResposeHandler resoponseHandler,
			String deviceid, String appid, String authkey, String uniqueid,
			String accounttype, String accesstoken, String accesskey,
			String username, String nickname, String userpasswd,
			String gender, String birthday, String imageurl, String ostype,
			String osversion, String macaddress, String mcc, String mnc,
			String hmanufacturer, String hmodel, String hwidth, String hheight,
			String country, String mode, String useremail, String locale) {

		// Passes all 26 strings to ManagerForSignupAndSignin.getSignup in the same order. Because
		// every parameter is a String, reordering either list would swap values without any
		// compile error.
		ManagerForSignupAndSignin.getSignup(resoponseHandler, deviceid, appid,
				authkey, uniqueid, accounttype, accesstoken, accesskey,
				username, nickname, userpasswd, gender, birthday, imageurl,
				ostype, osversion, macaddress, mcc, mnc, hmanufacturer, hmodel,
				hwidth, hheight, country, mode, useremail, locale);
	}

	/**
	 * FOR LEADER BOARD MODULE
	 */

	public static void getLeaderBoard(PAResposeHandler resoponseHandler,
			boolean useCache, int cacheTime, String appuserno,
			String useraccount, String accounttype, String mode) {
		ManagerForLeaderBoard.loadLeaderBoard(resoponseHandler, useCache,
				appuserno, useraccount, accounttype, mode);
	}

	/**
	 * FOR CHALLENGE MODULE
	 */

	public static void getRequestedChallengeList(
			PAResposeHandler resoponseHandler, boolean useCache, String appuserno) {
		// The requested-challenge list comes from ManagerForChallenge.getListRequestedChallenge,
		// and useCache is passed through unchanged.
		ManagerForChallenge.getListRequestedChallenge(resoponseHandler,
				useCache, appuserno);
	}

	/**
	 * Maps to ManagerForFriend.myFriend and forwards the cache flag unchanged.
	 */
	public static void getMyFriendList(PAResposeHandler resoponseHandler,
			boolean useCache, String appuserno) {
		ManagerForFriend.myFriend(resoponseHandler, useCache, appuserno);
	}

	/**
	 * Sends a request from appuserno to receiveappuserno through
	 * ManagerForFriend.sendFriendRequest. It takes no cache flag.
	 */
	public static void requestFriend(PAResposeHandler resoponseHandler,
			String appuserno, String receiveappuserno) {
		ManagerForFriend.sendFriendRequest(resoponseHandler, appuserno,
				receiveappuserno);
	}

	/**
	 * The user number of the requester being accepted goes second, after the caller's own number.
	 */
	public static void acceptFriend(PAResposeHandler resoponseHandler,
			String appuserno, String friendrequestoappuserno) {
		ManagerForFriend.acceptFriend(resoponseHandler, appuserno,
				friendrequestoappuserno);
	}

	public static void deleteFriend(PAResposeHandler resoponseHandler,
			String appuserno, String deleteoppuserno) {
		ManagerForFriend.deleteFriend(resoponseHandler, appuserno,
				deleteoppuserno);
	}

	/**
	 * limit and offset travel as unparsed strings, together with the raw data payload, to
	 * ManagerForFriend.AutoSyncFriend.
	 */
	public static void autoSyncFriend(PAResposeHandler resoponseHandler,
			String appuserno, String accounttype, String useraccount,
			String data, String limit, String offset) {
		ManagerForFriend.AutoSyncFriend(resoponseHandler, appuserno,
				accounttype, useraccount, data, limit, offset);
	}

	/**
	 * Looks up targetappuserno on behalf of appuserno, with no cache flag.
	 */
	public static void getPlayerProfile(PAResposeHandler resoponseHandler,
			String appuserno, String targetappuserno) {
		ManagerForFriend.getPlayerProfile(resoponseHandler, appuserno,
				targetappuserno);
	}

	/**
	 * Identifies the invitee by user number, whereas inviteNonePAFriend identifies the invitee by
	 * account type and unique ID.
	 */
	public static void invitePAFriend(PAResposeHandler resoponseHandler,
			String appuserno, String frienduserno) {
		ManagerForFriend.InvitePAFriend(resoponseHandler, appuserno, frienduserno);
	}

	public static void inviteNonePAFriend(PAResposeHandler resoponseHandler,
			String appuserno, String accounttype, String uniqueId) {
		ManagerForFriend.InviteNonePAFriend(resoponseHandler, appuserno,
				accounttype, uniqueId);
	}

	/**
	 * Friend-request preferences go to ManagerForSetting rather than ManagerForFriend, and so does
	 * settingAutoSyncFriend below.
	 */
	public static void settingFriendRequest(PAResposeHandler resoponseHandler,
			String appuserno, String friendrequest) {
		ManagerForSetting.SettingFriendRequest(resoponseHandler, appuserno,
				friendrequest);
	}

	public static void settingAutoSyncFriend(PAResposeHandler resoponseHandler,
			String appuserno, String autosync) {
		ManagerForSetting.SettingAutoSyncFriend(resoponseHandler, appuserno,
				autosync);
	}

	/**
	 * Pending friend requests come from ManagerForFriend.myFriendRequest, with useCache forwarded.
	 */
	public static void getMyFriendRequest(PAResposeHandler resoponseHandler,
			boolean useCache, String appuserno) {
		ManagerForFriend.myFriendRequest(resoponseHandler, useCache, appuserno);
	}

	/**
	 * The email list is forwarded as a single string.
	 */
	public static void AutoSyncFriendAfterSignup(
			PAResposeHandler resoponseHandler, String appuserno,
			String emaillist) {
		ManagerForFriend.AutoSyncFriendAfterSignup(resoponseHandler, appuserno,
				emaillist);
	}

	/**
	 * Both scores are long and advertid is an int, all forwarded without conversion.
	 * acceptChallenge and requestChallengeQueue take the same score, advert and play-time
	 * arguments, but identify the match by challenge ID or queue number instead of by opponent.
	 */
	public static void requestChallenge(PAResposeHandler resoponseHandler,
			String appuserno, String oppoappuserno,
			long pascore, long adscore,
			int advertid, String playtime) {
		ManagerForChallenge.requestChallenge(resoponseHandler, appuserno,
				oppoappuserno, pascore,
				adscore, advertid, playtime);

	}

	public static void acceptChallenge(PAResposeHandler resoponseHandler,
			String appuserno, String challengeid, long pascore,
			long adscore, int advertid, String playtime) {
		ManagerForChallenge.acceptChallenge(resoponseHandler, appuserno,
				challengeid, pascore, adscore, advertid,
				playtime);
	}

	/**
	 * Sends only the caller's user number; no opponent is named.
	 */
	public static void randomChallenge(PAResposeHandler resoponseHandler,
			String appuserno) {
		ManagerForChallenge.randomChallenge(resoponseHandler, appuserno);
	}

	/**
	 * Challenge-receive preferences are handled by ManagerForSetting, not ManagerForChallenge.
	 */
	public static void settingChallengeRequest(
			PAResposeHandler resoponseHandler, String appuserno,
			String challengereceive) {
		ManagerForSetting.SettingChallengeRequest(resoponseHandler, appuserno,
				challengereceive);
	}

	/**
	 * FOR NOTIFICATION MODULE
	 */

	public static void getNotifyList(PAResposeHandler resoponseHandler,
			boolean useCache, String appuserno) {
		// A cached read through ManagerForNotify. setNotify, getNotifyCount, getPushPopup and
		// setPushId below also go to ManagerForNotify.
		ManagerForNotify.getNotifyList(resoponseHandler, useCache, appuserno);
	}

	public static void setNotify(PAResposeHandler resoponseHandler,
			String appuserno, String mode, String noticeno, String noticetype) {
		ManagerForNotify.setNotify(resoponseHandler, appuserno, mode, noticeno,
				noticetype);
	}

	/**
	 * API SETLIST
	 */

	public static void getGameInfo(PAResposeHandler resoponseHandler,
			boolean useCache, String appuserno, String appid,
			String packagename) {
		// Identifies the game by both app ID and package name, alongside the user number and cache
		// flag.
		ManagerForGameInfo.getGameInfo(resoponseHandler, useCache, appuserno,
				appid, packagename);
	}

	public static void getNotifyCount(PAResposeHandler resoponseHandler,
			String appuserno, String mode) {
		ManagerForNotify.getNotifyCount(resoponseHandler, appuserno, mode);
	}

	public static void getMyProfile(PAResposeHandler resoponseHandler,
			boolean useCache, String appuserno) {
		// A cached read of the caller's profile from ManagerForMyProfile.
		ManagerForMyProfile.getMyProfile(resoponseHandler, useCache, appuserno);
	}

	public static void resetPassword(PAResposeHandler resoponseHandler,
			String email, String locale) {
		// Takes no user number: only the email and locale identify the reset.
		ManagerForSignupAndSignin.resetPassword(resoponseHandler, email,
				locale);
	}

	public static void uploadPhoto(PAResposeHandler resoponseHandler,
			String appuserno, String myPhoto) {
		// The photo is passed as a String, unchanged.
		ManagerForMyProfile.uploadPhoto(resoponseHandler, appuserno, myPhoto);
	}

	public static void updateUserInfo(PAResposeHandler resoponseHandler,
			String appuserno, String nickname, String currentpassword,
			String newpassword, String gender, String birthday) {
		// The current and new passwords travel together with the other profile fields in one
		// ManagerForMyProfile.updateUserInfo call.
		ManagerForMyProfile.updateUserInfo(resoponseHandler, appuserno,
				nickname, currentpassword, newpassword, gender, birthday);
	}

	public static void getMySetting(PAResposeHandler resoponseHandler,
			boolean useCache, String appuserno) {
		// A cached read of the caller's settings from ManagerForSetting.
		ManagerForSetting.getMySetting(resoponseHandler, useCache, appuserno);
	}

	public static void getPushPopup(PAResposeHandler resoponseHandler,
			String appuserno, String noticeno) {
		ManagerForNotify.getPushPopup(resoponseHandler, appuserno, noticeno);
	}

	public static void setPushId(PAResposeHandler resoponseHandler,
			String appuserno, String ostype, String pushid) {
		ManagerForNotify.setPushId(resoponseHandler, appuserno, ostype, pushid);

	}

	public static void getListBmg(PAResposeHandler resoponseHandler,
			boolean useCache, String appuserno, String appgroupno,
			String appcode, String country, String adtype, String gamelevel,
			long pascore, int page) {
		// After useCache and the six strings, pascore (long) and page (int) follow in the same
		// order as in this signature.
		ManagerForBMG.getListBmg(resoponseHandler, useCache, appuserno,
				appgroupno, appcode, country, adtype, gamelevel, pascore,
				page);

	}

	public static void checkCta(PAResposeHandler resoponseHandler,
			String ctaNo, String country, String appcode, String appuserno,
			String appgroupno) {
		// checkCta and submitCtaCallback take the same five strings in the same order, and both go
		// to ManagerForCTA.
		ManagerForCTA.checkCta(resoponseHandler, ctaNo, country, appcode, appuserno,
				appgroupno);
	}

	public static void submitCtaCallback(PAResposeHandler resoponseHandler,
			String ctaNo, String country, String appcode,
			String appuserno, String appgroupno) {
		ManagerForCTA.submitCtaCallback(resoponseHandler, ctaNo, country,
				appcode, appuserno, appgroupno);

	}

	public static void checkTnc(PAResposeHandler resoponseHandler,
			String appuserno, String checkTnc) {
		// The terms-and-conditions check is routed through ManagerForSignupAndSignin.
		ManagerForSignupAndSignin.checkTnc(resoponseHandler, appuserno, checkTnc);
	}

	/**
	 * Unlike the other cached calls, useCache comes after appuserno here, and it is passed on in
	 * that same position.
	 */
	public static void FriendRecommend(PAResposeHandler resoponseHandler,
			String appuserno, boolean useCache) {
		ManagerForFriend.FriendRecommend(resoponseHandler,appuserno,useCache);
		
	}

	public static void setLocale(PAResposeHandler resoponseHandler,
			String appuserno, String locale) {
		ManagerForSetting.setLocale(resoponseHandler,appuserno,locale);
		
	}
	
	public static void setClickedCPI(PAResposeHandler resoponseHandler,String appuserno,
			String packagename, String appid) {
		// Routed through ManagerForCTA, with the package name ahead of the app ID.
		ManagerForCTA.setClickedCPI(resoponseHandler,appuserno,packagename,appid);
		
	}

	public static void getChallengeQueueRecommend(
			PAResposeHandler resoponseHandler, String appuserno) {
		// Asks ManagerForChallenge for queue recommendations using only the user number.
		ManagerForChallenge.getChallengeQueueRecommend(resoponseHandler,appuserno);
	}
	
	public static void requestChallengeQueue(PAResposeHandler resoponseHandler,
			String appuserno, String challengeid,
			String queueno, long pascore,
			long adscore, int advertid, String playtime) {
		// Sends both the challenge ID and the queue number, followed by the same score, advert and
		// play-time arguments as requestChallenge.
		ManagerForChallenge.requestChallengeQueue(resoponseHandler,appuserno,challengeid,queueno,pascore,adscore
				,advertid,playtime);
		
	}
}
