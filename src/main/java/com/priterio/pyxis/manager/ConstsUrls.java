/*
 * Holds the server addresses that the manager classes send their requests to. Three values can be
 * replaced by system properties: two bases and one full address, and each has a built-in default.
 * Each endpoint is built by appending a path to its base once, when the class is initialised. Any
 * property override therefore has to be set before the first use of this class. It has no effect
 * after that.
 */
package com.priterio.pyxis.manager;

public abstract class ConstsUrls {

	// Each base reads a system property that replaces it (README).
	static final String SERVER_URL = System.getProperty("pyxis.server.url", "http://api.gameservice.example/pyxis/");
	
	static final String CTA_URL = System.getProperty("pyxis.cta.url", "http://cta.gameservice.example/bmg/");
	static final String CTA_CHECK_URL = CTA_URL + "ctaCheck.php";
	static final String CTA_CALLBACK_URL = CTA_URL + "ctaCallback.php";
	
	
	/**
	 * These are not compile-time constants, so they are assigned in textual order. A derived field
	 * placed above SERVER_URL would see null and produce an address starting with "null".
	 */
	static final String SIGNUP_URL = SERVER_URL + "ssapi/createAccount.php";
	static final String GAME_INFO_URL = SERVER_URL + "ssapi/getGameInfo.php";
	static final String RESET_PASSWORD_URL = SERVER_URL + "ssapi/requestPwd.php";
	static final String GCM_REGISTER_URL = SERVER_URL + "ssapi/setPushId.php";
	static final String SET_NOTIFICATON = SERVER_URL + "ssapi/setNotification.php";
	static final String GET_NOTIFICATON_COUNT = SERVER_URL+ "ssapi/getNotiCount.php";
	static final String GET_MY_SETTING = SERVER_URL + "ssapi/getMySetting.php";
	static final String CHECK_TNC_URL = SERVER_URL + "ssapi/checkTnc.php";
	
	/**
	 * Not built on SERVER_URL, so pyxis.server.url does not change it. Callers append a locale
	 * value after the trailing "locale=".
	 */
	public final static String TERMANDCONDITION = "https://www.gameservice.example/termsconditions.html?locale=";
	
	// CHALLENGE
	static final String REQUESTED_CHALLENGE_LIST = SERVER_URL +"ssapi/getRequestChallengeList.php";
	static final String CHALLENGE_REQUEST_URL = SERVER_URL + "ssapi/challengeRequest.php";
	static final String CHALLENGE_ACCEPT_URL = SERVER_URL + "ssapi/challengeAccept.php";
	static final String CHALLENGE_RANDOM_URL = SERVER_URL + "ssapi/challengeRandomUserList.php";
	/**
	 * Public, unlike most fields here, so code outside this package can read these two addresses.
	 */
	public static final String CHALLENGE_QUEUE_RECOMMEND = SERVER_URL + "ssapi/challengeRecommend.php";
	public static final String CHALLENGE_QUEUE_RESULT = SERVER_URL + "ssapi/challengeResult.php";
	
	
	// Friend List
	static final String FRIEND_SYNC_AFTERSIGNUP = SERVER_URL + "ssapi/syncFriendContacts.php";
	static final String FRIEND_RECOMMEND = SERVER_URL + "ssapi/friendRecommend.php";
	static final String FRIEND_REQUEST_FRIEND = SERVER_URL + "ssapi/friendRequest.php";
	static final String FRIEND_GET_MYFRIENDREQUEST = SERVER_URL + "ssapi/getRequestFriendList.php";
	static final String FRIEND_GET_MYFRIEND = SERVER_URL + "ssapi/getMyFriends.php";
	static final String FRIEND_INVITE = SERVER_URL + "ssapi/inviteGameFriend.php";
	static final String FRIEND_INVITE_NONE_PA = SERVER_URL + "ssapi/invitePAFriend.php";
	static final String FRIEND_AUTOSYNC = SERVER_URL + "ssapi/autoSyncFriend.php";
	static final String ACCEPT_FRIEND = SERVER_URL + "ssapi/friendAccept.php";
	static final String DELETE_FRIEND = SERVER_URL + "ssapi/friendDelete.php";
	
	
	// Setting
	static final String SETTING_CHALLENGE_REQUEST_SET = SERVER_URL + "ssapi/challengeRequestSet.php";
	static final String SETTING_AUTO_SYNC_SET = SERVER_URL + "ssapi/autoSyncSet.php";
	static final String SETTING_FRIEND_REQUEST_SET = SERVER_URL + "ssapi/friendRequestSet.php";
	
	static final String LEADERBOARD_URL = SERVER_URL + "ssapi/getLeaderBoard.php";
	static final String USER_PROFILE = SERVER_URL + "ssapi/getMyProfile.php";
	static final String PLAYER_PROFILE = SERVER_URL + "ssapi/getPlayerProfile.php";
	static final String UPDATE_USER_INFO = SERVER_URL + "ssapi/updateUserInfo.php";
	static final String UPLOAD_PHOTO = SERVER_URL + "ssapi/uploadPhoto.php";
	
	static final String NOTIFICATON = SERVER_URL + "ssapi/getNotification.php";
	static final String GET_PUSHPOPUP = SERVER_URL + "ssapi/getPushPopup.php";
	
	/**
	 * Posted to by ManagerForCTA.setClickedCPI.
	 */
	public final static String CLICK_CPI = SERVER_URL + "ssapi/setAppNext.php";
	
	public final static String SET_LOCALE = SERVER_URL + "ssapi/setLocale.php";

	/**
	 * A complete endpoint rather than a base. Its property replaces the whole address, and
	 * SERVER_URL has no effect on it.
	 */
	static final String MOVERT_GAME_URL = System.getProperty("pyxis.adgamelist.url", "http://api.gameservice.example/pabmg/ssapi/getAdGameList.php");
	
}
