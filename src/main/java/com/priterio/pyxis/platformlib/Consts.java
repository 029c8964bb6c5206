/*
 * Holds the library's shared identifiers as static fields: key strings, request codes, extra
 * names, and the integer codes for actions, account types, screens and components. Nothing here
 * computes anything. Other code compares against these values, so each number or string works as a
 * contract, and changing one changes what every reader matches. Codes are grouped in nested
 * classes, and within Action and Component related codes mostly share a hundreds block. SENDER_ID
 * is the one mutable field and so the only shared state.
 */
package com.priterio.pyxis.platformlib;

/**
 * Has only static members, so callers use it by class name and never need an instance.
 */
public class Consts {

	/**
	 * Not final, so code can assign it at runtime and every later reader sees that value through
	 * the class.
	 */
	public static String SENDER_ID = "";

	/**
	 * Byte codes 0 to 3 tell completion sources apart: one for the game itself and one for each ad
	 * source named in the constants. Being bytes, any new code must fit in -128..127.
	 */
	public static final byte COMPLETE_TYPE_GAME = 0,
			COMPLETE_TYPE_ADCOLONYAD = 1,
			COMPLETE_TYPE_UNITYAD = 2,
			COMPLETE_TYPE_MOPUBAD = 3;

	/**
	 * Four key strings in pairs, where each request key has a companion whose value ends in
	 * "_pushed". Any lookup matches the literal text, so the values must stay exactly as written,
	 * spelling included.
	 */
	public static final String PREFERENCE_NOTIFICATIONS_REQUEST_CHALLENGE = "pyxis_notitications_challenge";
	public static final String PREFERENCE_NOTIFICATIONS_REQUEST_CHALLENGE_PUSHED = "pyxis_notitications_challenge_pushed";
	public static final String PREFERENCE_NOTIFICATIONS_REQUEST_EXCEPT_CHALLENGE = "pyxis_notitications_other";
	public static final String PREFERENCE_NOTIFICATIONS_REQUEST_EXCEPT_CHALLENGE_PUSHED = "pyxis_notitications_other_pushed";
	
	/**
	 * Key strings for the stored login fields: login key, server address, account id, name and
	 * expiry flag.
	 */
	public static final String PREFERENCE_TELEGRAM_LOGIN_KEY = "telegram_login_key";
	public static final String PREFERENCE_TELEGRAM_SERVER_IP = "telegram_server_ip";
	public static final String PREFERENCE_TELEGRAM_ID = "telegram_id";
	public static final String PREFERENCE_TELEGRAM_NAME = "telegram_name";
	public static final String PREFERENCE_TELEGRAM_EXPIRED = "telegram_expired";
	
	/**
	 * These values differ from their constant names, so when tracing where an entry is written,
	 * search for the value as well as the name.
	 */
	public static final String PREFERENCE_BMG_KEY 				= "selected_bmg";
	public static final String PREFERENCE_RQ_FB_PUBLISH_ACTION_KEY = "requestedFBPublishPermission";

	public static final String PREFERENCE_EMAIL_KEY 			= "email";
	
	/**
	 * Numeric request codes, string extra keys and the VALUE_CHALLENGE_* codes, kept together in
	 * one nested class.
	 */
	public static final class Extra {

		/**
		 * Request codes 100 to 106, each distinct, so code switching on a returned request code
		 * can tell them apart. The declared order is not numeric, with 101 listed first.
		 */
		public static final int REQUESTCODE_REQUEST_CHALLENGE_FROM_GAMEMENU = 101,
				REQUESTCODE_START_PA_NORMAL = 100,
				REQUESTCODE_START_BMG_CHALLENGEFRIEND = 102,
				REQUESTCODE_START_BMG_ACCEPTCHALLENGE = 103,
				REQUESTCODE_START_BMG_CHALLENGEQUEUE = 104,
				REQUESTCODE_START_BMG_CHALLENGE = 105,
				REQUESTCODE_INIT_BEFORE_PLAY = 106;

		/**
		 * Extra key names are matched by exact string, so the sending and the receiving code must
		 * both use these constants rather than retyped literals.
		 */
		public static final String EXTRA_CHECK_PUSH_RECEIVE = "CheckPushReceive", 
				EXTRA_CHALLENGE_TYPE = "Challengetype", 
				EXTRA_OPPONENT_APPUSERNO = "Oppoappuserno", 
				EXTRA_CAN_PLAYGAME_BEFORE_LOGIN = "CanPlaygameBeforeLogin"
		;

		/**
		 * Some values do not spell their constant names; for example EXTRA_GAME_PLAYTIME is
		 * "Playtime". Only the value travels with the data.
		 */
		public static final String EXTRA_CHALLENGE_ID = "Challengeid", EXTRA_GAME_SCORE = "Gamescore", EXTRA_GAME_PLAYTIME = "Playtime"
				, EXTRA_GAME_ORIENTATION = "Orientation"
				, EXTRA_GAME_ADSCORE = "Adscore"
				, EXTRA_GAME_BMGURL = "Bmgurl"
				, EXTRA_GAME_BMGNO = "Bmgno"
				
				,EXTRA_DISABLE_FACEBOOK = "EnableFacebook"
				,EXTRA_DISABLE_VK = "EnableVK"
				,EXTRA_DISABLE_GOOGLEPLUS = "EnableGPlus"
				,EXTRA_CHALLENGE_FROM_GAMEMENU = "ChallengeFromGamemenu"
				, EXTRA_SET_PUSH_TOKEN = "SetPushToken"
				, EXTRA_GET_PUSH_POINT ="GetPushPoint"
				;

		/**
		 * Challenge-type codes 1 to 5, each distinct. 0 is not among them, so a default of 0
		 * matches no type.
		 */
		public static final int VALUE_CHALLENGE_FRIEND = 1,
				VALUE_CHALLENGE_ACCEPT = 2, VALUE_CHALLENGE_RANDOM = 3,
				VALUE_CHALLENGE_RANDOM_BEFORE_SIGNIN = 4,
				VALUE_CHALLENGE_QUEUE = 5;
	}

	/**
	 * Scope names are lowercase strings, so any case-sensitive comparison must use these exact
	 * values.
	 */
	public static final class PALeaderBoardType {
        public static final String FRIEND = "friend",
        							GLOBAL = "global",
        							COUNTRY = "country"
        							;
	}

	/**
	 * Action codes grouped mostly by hundreds: 2xx authentication, 3xx friends, 4xx after sign-up,
	 * 5xx home, 6xx notifications, 7xx settings, 8xx challenges and 9xx profile.
	 */
	public static class Action {
		
		/**
		 * Declared apart from the main list, yet 208 and 209 sit in the authentication block, and
		 * 816 follows the 801 to 815 challenge codes.
		 */
		public static final int
		 ACTION_ACCEPT_TERM_CONDITION = 208,
		ACTION_DENY_TERM_CONDITION = 209,
		ACCEPT_CHALLENGE_QUEUE_SUBMIT = 816
		;
		
		
        /**
         * Every value here is distinct, and so are the three codes above and the two CTA codes. A
         * switch over action codes therefore has no colliding cases, and a new action needs an
         * unused number, normally in its group's block. GOBACK is the only negative code. 1, 5 to
         * 7, 99, 100 and 1000 stand outside the blocks.
         */
        public static final int GOBACK = -1, 
        		   LAUNCH_PA = 1,
        		   MAIN_SCREEN_SHOW = 100, 
                   BLANK_SCREEN_SHOW = 99,
                   SHARE_SNS_FB = 5, 
                   SHARE_SNS_VK = 6, 
                   SHARE_SNS_GP = 7,
                   CHALLENGE_FRIEND = 801,
                   CHALLENGE_FRIEND_BMG = 802,
                   CHALLENGE_FRIEND_SUBMIT = 803,
                   ACCEPT_CHALLENGE = 804,
                   ACCEPT_CHALLENGE_BMG = 805,
                   ACCEPT_CHALLENGE_SUBMIT = 806,
                   IGNORE_CHALLENGE = 807,
                   CHALLENGE_RANDOM = 808,
                   CHALLENGE_RANDOM_SELECT_USER = 809, 
                   CHALLENGE_SHOW_FRIEND = 810,
                   CHALLENGE_RANDOM_SELECT_USER_FIRST = 811,
                   CHALLENGE_RANDOM_SELECT_USER_FIRST_FROM_PA = 812,
                   CHALLENGE_SELECT_FROM_QUEUE = 813,CHALLENGE_OPPONENT_IN_QUEUE = 814,
                   CHALLENGE_OPPONENT_IN_QUEUE_BMG = 815,
                   BOOST_YOUR_SCORE = 823,
                   CHALLENGE_RESULT = 822,
                   CHALLENGE_START = 821,
                   CHALLENGE_ROOM_LIST = 820,
                   AUTH_SCREEN_SHOW = 200,
                   AUTH_SCREEN_ACTION_SIGNIN = 201, 
                   AUTH_SCREEN_ACTION_SIGNUP = 202,
                   AUTH_SCREEN_ACTION_FB = 204, 
                   AUTH_SCREEN_ACTION_VK = 205,
                   SHOW_TERM_CONDITION = 207, 
                   AUTH_SCREEN_ACTION_FORGET = 203, 
                   AUTH_SCREEN_ACTION_GP = 206, 
                   AUTH_SCREEN_ACTION_TG = 210,
                   AUTH_SCREEN_ACTION_TG_FOR_INVITING = 214,
                   AUTH_SCREEN_ACTION_SENDCODE_TG = 211,
                   AUTH_SCREEN_ACTION_SENDCODE_TG_FOR_INVITING = 213,
                   FORCE_LOGIN_TELEGRAM = 212,
                   AFTERSIGNUP_SCREEN_SHOW = 400,
                   AFTERSIGNUP_SCREEN_ACTION_OK = 401,
                   AFTERSIGNUP_SCREEN_ACTION_UPDATEPHOTO = 402,
                   FRIEND_SCREEN_SHOW = 300,
                   FRIEND_SCREEN_ACTION_AUTOSYNC = 301, 
                   FRIEND_SCREEN_ACTION_AUTOSYNC_AFTERSIGNUP = 302,
                   FRIEND_SCREEN_ACTION_AUTOSYNC_AFTERSIGNUP_TELEGRAM = 318,
                   FRIEND_ACTION_REQUEST = 303,
                   FRIEND_ACTION_ACCEPT = 304, 
                   FRIEND_ACTION_IGNORE = 305,
                   FRIEND_ACTION_INVITE_IN_PA = 306, 
                   FRIEND_ACTION_PLAYER_PROFILE = 307,
                   FRIEND_ACTION_DELETE = 308,
                   FRIEND_ACTION_FINDFRIEND_FB = 309, 
                   FRIEND_ACTION_FINDFRIEND_VK = 310,
                   FRIEND_ACTION_FINDFRIEND_GP = 311,
                   FRIEND_ACTION_FINDFRIEND_EMAIL = 312,
                   FRIEND_ACTION_FINDFRIEND_TELEGRAM = 317, 
                   FRIEND_ACTION_INVITE_FB = 313,
                   FRIEND_ACTION_INVITE_VK = 314,
                   FRIEND_ACTION_INVITE_GP = 315,
                   FRIEND_ACTION_INVITE_EMAIL = 316,
                   FRIEND_ACTION_INVITE_TG = 319,
                   HOME_SCREEN_ACTION_LEADERBOARD_FRIEND = 501,
                   HOME_SCREEN_ACTION_LEADERBOARD_COUNTRY = 502,
                   HOME_SCREEN_ACTION_LEADERBOARD_GLOBAL = 503, 
                   HOME_SCREEN_EVENT_SHOW = 504,
                   HOME_SCREEN_SHOW = 500,
                   NOTIFY_SCREEN_SHOW = 600, 
                   NOTIFY_ACTION_DETETE_COMPETE = 601,
                   NOTIFY_ACTION_DETETE_INVITE = 602,
                   NOTIFY_ACTION_SHARE = 603,
                   SETTING_SCREEN_SHOW = 700,
                   SETTING_VERSION_SCREEN_SHOW = 701,
                   SETTING_SHOW_DETAIL_CHALLENGE = 704,
                   SETTING_SIGNOUT = 702,
                   SETTING_SHOW_HELP_SUPPORT = 703,
                   SUBMIT_SETTING_PUSH_FRIEND_REQUEST= 705,
                   SUBMIT_SETTING_AUTO_SYNC_FRIEND = 706,
                   SETTING_LANGUAGE_SCREEN_SHOW = 707, 
                   SUBMIT_SETTING_LANGUAGE = 708,
                   AUTO_SUBMIT_SETTING_LANGUAGE = 709,
                   UPDATE_APP_LANGUAGE = 710, 
                   UPDATE_APP_LANGUAGE_IN_SETTING = 711,
                   MY_PROFILE_SHOW = 900,
                   SHOW_EDIT_PROFILE = 901, 
                   SHOW_EDIT_PASSWORD = 902,
                   UPLOAD_PHOTO = 903,SAVE_USER_INFO = 904,
                   CHANGE_PASSWORD = 905, 
                   CLICKING_CPI = 906, 
        		   UNCOMPLETE_SCREEN_SHOW = 1000
        		   ;
        
        /**
         * Kept in their own declaration. 2 and 3 are used by no other Action constant.
         */
        public static final int CTA_ACTION_CHECK = 2, CTA_ACTION_CALLBACK = 3;
    }

    /**
     * Account kinds 0 to 5 in sequence. GUEST is 0, so an int field left at Java's default value
     * equals GUEST.
     */
    public static class AcccountType {
        public static final int GUEST = 0, 
                             EMAIL = 1, 
                             FACEBOOK = 2, 
                             VK = 3,
                             GOOGLEPLUS = 4,
                             TELEGRAM = 5;
    }

    /**
     * Screen ids run from 0 to 16 with no gaps or repeats. SCREEN_NONE takes 0, the default value
     * of an unset int field.
     */
    public static class Screen {
        public static final int SCREEN_NONE = 0,
        					    SCREEN_AUTHENTICATE = 1, 
                                SCREEN_AFTERSIGNUP = 2, 
                                SCREEN_HOME = 3,
                                SCREEN_FRIENDS = 4, 
                                SCREEN_NOTIFICATION = 5, 
                                SCREEN_SETTING = 6, 
                                SCREEN_SETTING_VERSION = 7,
                                SCREEN_SETTING_HELP_SUPPORT = 8,
                                SCREEN_TERM_AND_CONDITION = 9, 
                                SCREEN_SETTING_DETAIl_CHALLENGE_REQUEST = 10, 
                                SCREEN_MY_PROFILE = 11, 
                                SCREEN_CHANGEPASS_PROFILE = 12, // change password for profile screen.
                                SCREEN_EDIT_PROFILE = 13,
                                SCREEN_TERM_AND_CONDITION_CONFIRM = 14,
                                SCREEN_SETTING_LANGUAGE = 15,
                                SCREEN_PENDING_CHALLENGE = 16
                                ;
    }

    /**
     * Component ids are distinct across the whole list. Screen parts use 1 to 24, in an order that
     * is not numeric. Popups use 101 to 145, the progress bar 201 and 202, profile parts 300 to
     * 304 and 400, leaderboard tabs 601 to 604, and 3000 and 3001 come last.
     */
    public static class Component {
        /**
         * When adding an id, check the whole list rather than the lines nearby, since numbers such
         * as 15 and 113 are declared far from their numeric neighbours.
         */
        public static final int CPN_NAVIGATION_BAR = 1, 
                             CPN_SIGNIN = 2, 
                             CPN_SIGNUP = 3, 
                             CPN_AFTERSIGNUP = 4,
                             CPN_AFTERSIGNUP_UPDATEPHOTO = 15,
                             CPN_REQUESTED_CHALLENGE = 5, 
                             CPN_LEADERBOARD = 6,
                             CPN_FRIEND_REQUESTED = 7, 
                             CPN_FRIEND_FINDFRIEND = 8, 
                             CPN_FRIEND_MYFRIEND = 9, 
                             CPN_NOTIFICATION = 10, 
                             CPN_SETTING_PUSH = 11,
                             CPN_SETTING_SYNC = 12, 
                             CPN_SETTING_OTHER = 13, 
                             CPN_NOTIFICATION_COUNT = 14,
                             
                             CPN_SHOW_ENTERING_PHONE = 19,
                             CPN_SHOW_ENTERING_TG_CODE = 20,
                             CPN_SHOW_ENTERING_TG_CODE_FOR_INVITING = 22,
                             CPN_RESIGNIN_TG = 21,
                             CPN_HIDE_TELEGRAM_LOGIN_DIALOG = 23,
                             CPN_SETTING_LANGUAGE = 24,
                             
                             
                             CPN_SIGNINSNS = 18, 
                             CPN_FRIEND_CHALLENGE = 16, 
                             CPN_PEOPLE_MAY_KNOW = 17, 
                             
                             CPN_POPUP_TOAST = 101, 
                             CPN_POPUP_NOTICE = 102,
                             CPN_POPUP_NOTICE_ON_GAME_SCREEN = 103,
                             CPN_POPUP_NOTICE_NO_NETWORK = 104, 
                             CPN_POPUP_CHALLENGE_REQUEST = 111, 
                             CPN_POPUP_ACCEPT_CHALLENGE = 112,
                             CPN_POPUP_CONFIRM_BMG = 121, 
                             CPN_POPUP_BMG = 122,
                             CPN_POPUP_ERROR = 124, 
                             CPN_POPUP_PLAYER_PROFILE = 131,
                             CPN_POPUP_FIND_FRIEND_FB = 132,
                             CPN_POPUP_FIND_FRIEND_VK = 133,
                             CPN_POPUP_FIND_FRIEND_GP = 134,
                             CPN_POPUP_FIND_FRIEND_EMAIL = 135,
                             CPN_POPUP_FIND_FRIEND_TELEGRAM = 139,
                             CPN_POPUP_UPDATE_SEND_INVITE = 136,
                             CPN_POPUP_FRIEND_CHALLENGE_ACCEPT = 137,
                             CPN_POPUP_PLAYER_PROFILE_UPDATE = 138,
                             CPN_POPUP_SET_LANGUAGE_FAIL = 140,
                             CPN_POPUP_SET_LANGUAGE_FAIL_IN_SETTING = 141,
                             CPN_POPUP_CHALLENGE_QUEUE_RECOMMEND = 142,
                             CPN_POPUP_SELECT_ROOM = 143,
                             CPN_POPUP_CHALLENGE_RECOMMEND = 144,
                             CPN_POPUP_CHALLENGE_RESULT = 145,
                             CPN_POPUP_SELECT_RANDOM_CHALLENGE = 113,
                             CPN_PROGRESSBAR_SHOW = 201,
                             CPN_PROGRESSBAR_HIDE = 202,
                             CPN_MY_PROFILE_BASIC_INFO = 300,
                             CPN_MY_PROFILE_ACTIVITIES = 301,
                             CPN_MY_PROFILE_GAME_FRIEND_DOING = 302,
                             CPN_MY_PROFILE_TOP_BAR = 303,
                             CPN_EDIT_PROFILE = 304,
                             CPN_MY_PROFILE_INFO = 400,
                             CPN_LEADERBOARD_FRIEND = 601,
                             CPN_LEADERBOARD_COUNTRY = 602,
                             CPN_LEADERBOARD_GLOBAL = 603,
                             CPN_LEADERBOARD_EVENT = 604,
                             CPN_LEADERBOARD_V3 = 3000,
                             CPN_PENDING_CHALLENGE = 3001
                             ;
    }
}
