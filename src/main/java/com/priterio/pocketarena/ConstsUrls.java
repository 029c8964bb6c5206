package com.priterio.pocketarena;

/**
 * This class only holds constants and is never instantiated. The fields are package-private, so
 * only classes in this package see them.
 */
public abstract class ConstsUrls {
	/**
	 * Every endpoint is built from this base, so changing it moves all of them. It must keep its
	 * trailing slash, because each path is appended with no separator. The system property
	 * "pocketarena.server.url" replaces it (README).
	 */
	static final String SERVER_URL = System.getProperty("pocketarena.server.url", "https://arena-server.example/pocketarena/");
	static final String CREATE_ACCOUNT = SERVER_URL+"ssapi/createAccount.php";
	static final String GET_MY_PROFILE = SERVER_URL+"ssapi/getMyProfile.php";
	static final String SEND_EMAIL = SERVER_URL+"ssapi/sendEmail.php";
	static final String GET_PENDING_DATA = SERVER_URL+"ssapi/getPendingData.php";
	static final String GET_PUSH_POINT = SERVER_URL+"ssapi/getPushPoint.php";
	static final String SET_PUSH_TOKEN = SERVER_URL+"ssapi/setPushToken.php";
	static final String SET_RECEIVE_REQUEST = SERVER_URL+"ssapi/setRequest.php";
	static final String SET_AVATAR = SERVER_URL+"ssapi/setAvatar.php";
	static final String UPDATE_PROFILE = SERVER_URL+"ssapi/updateProfile.php";
	static final String ROLLBACK_CHALLENGE = SERVER_URL+"ssapi/rollbackChallenge.php";
	static final String PUSH_RECEIVE = SERVER_URL+"ssapi/pushReceive.php";
	static final String GET_LEADERBOARD = SERVER_URL+"ssapi/getLeaderBoard.php";
	static final String CHALLENGE_RECOMMEND = SERVER_URL+"ssapi/challengeRecommend.php";
	static final String CHALLENGE_START = SERVER_URL+"ssapi/challengeStart.php";
	static final String CHALLENGE_RESULT = SERVER_URL+"ssapi/challengeResult.php";
	static final String GET_GAME_INFO = SERVER_URL+"ssapi/getGameInfo.php";
	static final String GET_NOTIFICATION = SERVER_URL+"ssapi/getNotification.php";
	static final String SET_NOTIFICATION = SERVER_URL+"ssapi/setNotification.php";
	
}
