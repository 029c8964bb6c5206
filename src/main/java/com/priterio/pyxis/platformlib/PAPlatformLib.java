package com.priterio.pyxis.platformlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.facebook.Session;
import com.google.gson.Gson;
import com.priterio.pocketarena.models.ChallengeRecommendModel;
import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pocketarena.models.DeleteNotificationModel;
import com.priterio.pocketarena.models.GetGameInformationModel;
import com.priterio.pocketarena.models.GetLeaderBoardModel;
import com.priterio.pocketarena.models.GetNotificationModel;
import com.priterio.pocketarena.models.GetPendingDataModel;
import com.priterio.pocketarena.models.GetPushPointModel;
import com.priterio.pocketarena.models.GetUserProfileModel;
import com.priterio.pocketarena.models.PushReceiveModel;
import com.priterio.pocketarena.models.RollbackPendingChallengeModel;
import com.priterio.pocketarena.models.SetMyAvatarModel;
import com.priterio.pocketarena.models.SetPushToken;
import com.priterio.pocketarena.models.SetReceiveRequestModel;
import com.priterio.pocketarena.models.UpdateMyProfile;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.cache.FileCacheFactory;
import com.priterio.pyxis.cache.UpdateCacheData;
import com.priterio.pyxis.http.HttpRequestManager;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.ads.VideoAdsController;
import com.priterio.pyxis.platformlib.data.EventData;
import com.priterio.pyxis.platformlib.data.NoticeData;
import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.data3.GameInfoData;
import com.priterio.pyxis.platformlib.data3.SettingInfoData;
import com.priterio.pyxis.platformlib.gcm.GCMRegistrar;
import com.priterio.pyxis.platformlib.manager.ManagerForFB;
import com.priterio.pyxis.platformlib.manager.ManagerForGP;
import com.priterio.pyxis.platformlib.manager.ManagerForVK;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;
import com.priterio.pyxis.platformlib.util.NotificationManagePreference;
import com.priterio.pyxis.ui.PAMainActivity;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The social SDK's centre: UIController builds it with the activity and the ids, routes every
 * command to it, and gets the screens and their data back through PAUIHandler. It talks to the
 * server through PALib (v2, appuserno) and PALib3 (v3, game id and unique id from PA3).
 */
public class PAPlatformLib {

	private static final String NOT_YET = "This feature is not available yet.";

	private static PAPlatformLib instance = null;

	public Activity paActivity;
	public Context mContext;
	public String facebookID;
	public String vkID;

	/** The result of the challenge game just played, sent by challengeResult. */
	public ChallengeResultModel challengeResultModel;

	public static String queueNo;
	public static String competeNo;
	public static String challengeidSelected;
	public static String queueNoSelected;
	public static String roomnoSelected;
	public static ChallengeRecommendModel lastChallengeRecommend;

	private PAUIHandler uiHandler;
	private String appId;
	private String appNextId;
	private String fbPlacementId;

	/**
	 * The sixth id is the Audience Network placement (PAMainActivity passes fb_placement_id).
	 * PALib is built here, since PAMainActivity checks PALib.isInternetAvailable before its first
	 * command.
	 */
	public PAPlatformLib(Activity activity, String appId, String fbId, String vkId, String appNextId, String inmobiId, Boolean canPlaygameBeforeLogin) {
		instance = this;
		paActivity = activity;
		mContext = activity;
		this.appId = appId;
		facebookID = fbId;
		vkID = vkId;
		this.appNextId = appNextId;
		fbPlacementId = inmobiId;
		PAAuthData.init(activity);
		new PALib(activity);
	}

	public void setUIController(PAUIHandler handler) {
		uiHandler = handler;
	}

	public static PAPlatformLib getInstance() {
		return instance;
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	public static void finalized() {
		instance = null;
	}

	public static boolean isLoggedOn() {
		return PAUser.isSignedIn(null);
	}

	/**
	 * Forgets the signed-in account and what is kept for it: settings, pushes and the cached
	 * replies (their cache is not per account).
	 */
	public static void clearPAAccount() {
		PAAuthData.setAppUserNo("");
		PAUserInfo.getInstance().setUserAccount("");
		PAUserInfo.getInstance().setUserNick("");
		PAUserInfo.getInstance().setUserImg("");
		PAUserInfo.getInstance().setAccounttype("");
		SettingManagerPreference.clearSettingPreference();
		NotificationManagePreference.clearSettingPreference();
		TelegramState.getInstance().clearCache();
		if (HttpRequestManager.getInstance() != null) {
			PALib.clearAllCache();
		}
	}

	public static boolean canPublishToFacebook() {
		return Session.getActiveSession() != null && Session.getActiveSession().isOpened() && ManagerForFB.isHavePublishPermission();
	}

	public static boolean isEmailAccount() {
		return isAccount(Consts.AcccountType.EMAIL);
	}

	public static boolean isFaceBookAccount() {
		return isAccount(Consts.AcccountType.FACEBOOK);
	}

	public static boolean isGooglePlusAccount() {
		return isAccount(Consts.AcccountType.GOOGLEPLUS);
	}

	public static boolean isVKAccount() {
		return isAccount(Consts.AcccountType.VK);
	}

	public static boolean isTelegramAccount() {
		return isAccount(Consts.AcccountType.TELEGRAM);
	}

	private static boolean isAccount(int type) {
		return String.valueOf(type).equals(PAUserInfo.getInstance().getAccounttype());
	}

	public static int getResourceId(Context context, String name, String type, String packageName) {
		return context.getResources().getIdentifier(name, type, packageName);
	}

	/**
	 * The start (command 1): the ad controllers, the game info of both generations, the v3
	 * account from PA3's values and the push registration; then the hub when someone is signed in,
	 * else the sign-in screen.
	 */
	public void initializePA() {
		Consts.SENDER_ID = paActivity.getString(R.string.gcm_sender_id);
		AdsController.create(paActivity, null, fbPlacementId, appNextId);
		PALib.getGameInfo(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					saveGameInfo(response);
					AdsController.getInstance().initWithExtraAds(Integer.parseInt(PAGameInfoData.getInstance().getIsCPI())).loadAds();
				}
			}
		}, true, PAAuthData.getAppUserNo(), appId, paActivity.getPackageName());

		GetGameInformationModel gameInfo = new GetGameInformationModel();
		gameInfo.gameid = PA3.getGameId();
		PALib3.getGameInfo(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					GameInfoData.parseFromJson(response.toString());
					GameInfoData.getInstance().updateGameInfo();
				}
				if (GameInfoData.getInstance() != null) {
					VideoAdsController.init(paActivity);
				}
			}
		}, gameInfo);

		CreateAccountModel account = new CreateAccountModel();
		account.gameid = PA3.getGameId();
		account.uniqueid = PA3.getUniqueId();
		account.ostype = "0";
		account.username = PA3.getUserName();
		account.userimage = PA3.getProfileImage();
		account.country = new DeviceInfo(mContext).getIsoCountryCode().toUpperCase(Locale.US);
		account.logintype = String.valueOf(PA3.getLoginType());
		PALib3.createAccount(null, account);

		GCMRegistrar.register(paActivity, Consts.SENDER_ID);

		if (isLoggedOn()) {
			uiHandler.startCommand(100, null);
		} else {
			displayAuthScreen();
		}
	}

	/** Stores the v2 game info under the keys that name PAGameInfoData's fields. */
	private void saveGameInfo(JSONObject response) {
		PAGameInfoData info = PAGameInfoData.getInstance();
		info.setIsEvent(response.optString("isevent"));
		info.setEventtarget(response.optString("eventtarget"));
		info.setEventResetTime(response.optString("eventresettime", "0"));
		info.setEventType(response.optString("eventType", "0"));
		info.setAppNo(response.optString("appno"));
		info.setAppDetailNo(response.optString("appdetailno"));
		info.setGameName(response.optString("gamename"));
		info.setGameLevel(response.optString("gamelevel"));
		info.setGameaverage(response.optString("gameaverage"));
		info.setIsBMG(response.optString("isbmgs"));
		info.setIsCPI(response.optString("iscpi", "0"));
		info.setDescription(response.optString("description"));
		info.setGameImage(response.optString("gameimage"));
		info.setGameMsg(response.optString("game_msg"));
		info.setGameUrlAndroid(response.optString("gameurl_android"));
		info.setGameUrlIOS(response.optString("gameurl_ios"));
		info.setAdtype(response.optString("adtype"));
		info.setReleaseDate(response.optString("releasedate"));
		info.setButtonType(response.optInt("buttonType"));
		info.setTimepoint(response.optString("timepoint", "0"));
		Gson gson = new Gson();
		if (response.optJSONObject("event") != null) {
			info.setEventObject(gson.fromJson(response.optJSONObject("event").toString(), EventData.class));
		}
		if (response.optJSONObject("notice") != null) {
			info.setNoticeObject(gson.fromJson(response.optJSONObject("notice").toString(), NoticeData.class));
		}
		info.updateGameInfo();
	}

	public void displayAuthScreen() {
		uiHandler.onDisplayUI(1, new int[] {18, 2, 3});
	}

	public void signinWithEmail(PAResposeHandler handler, String email, String password) {
		createAccount(handler, email, "", password, "1");
	}

	public void signup(PAResposeHandler handler, String username, String email, String password) {
		createAccount(handler, email, username, password, "0");
	}

	/**
	 * An e-mail account signs in (mode "1") or up (mode "0") with the e-mail as its unique id and
	 * user name. The server's answer may come inside "signin" or "signup".
	 */
	private void createAccount(final PAResposeHandler handler, final String email, final String nickname, String password, final String mode) {
		DeviceInfo device = new DeviceInfo(mContext);
		PALib.createAccount(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				JSONObject reply = response.has("signin") ? response.optJSONObject("signin")
						: response.has("signup") ? response.optJSONObject("signup") : response;
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else if (resultcode == 1) {
					signedIn(reply, email, nickname, mode.equals("0"));
				} else {
					uiHandler.onUpdateUI(102, reply);
				}
			}
		}, device.getDeviceId(), appId, "", email, String.valueOf(Consts.AcccountType.EMAIL), "", "",
				email, nickname, password, "", "", "", "0", device.getOsVersion(), device.getMacAddr(),
				String.valueOf(device.getMCC()), String.valueOf(device.getMNC()), device.getHandsetManufacturer(),
				device.getHandsetModel(), String.valueOf(device.getHandsetWidth()), String.valueOf(device.getHandsetHeight()),
				device.getIsoCountryCode().toUpperCase(Locale.US), mode, email, Locale.getDefault().getLanguage());
	}

	/**
	 * Keeps the account the server answered. A new account accepted the terms on the sign-up
	 * screen and goes on to its profile; an account that has not accepted them gets the terms with
	 * their Accept button; the others go to the hub.
	 */
	private void signedIn(JSONObject reply, String email, String nickname, boolean isSignup) {
		PAAuthData.setAppUserNo(reply.optString("appuserno"));
		PAUserInfo user = PAUserInfo.getInstance();
		user.setUserAccount(email);
		user.setAccounttype(String.valueOf(Consts.AcccountType.EMAIL));
		user.setUserNick(reply.optString("usernick", nickname));
		user.setUserImg(reply.optString("userimg"));
		if (isSignup) {
			PALib.checkTnc(null, PAAuthData.getAppUserNo(), "1");
			displayAfterSignupScreen();
		} else if ("0".equals(reply.optString("ischecktnc"))) {
			uiHandler.onDisplayUI(14, null);
		} else {
			uiHandler.startCommand(100, null);
		}
	}

	public void resetPassword(final PAResposeHandler handler, String email) {
		PALib.resetPassword(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, email, Locale.getDefault().getLanguage());
	}

	/** The terms to read, from the sign-up screen's link. */
	public void displayTermAndConditionScreen() {
		uiHandler.onDisplayUI(9, null);
	}

	public void acceptTnc() {
		PALib.checkTnc(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					uiHandler.startCommand(-1, null);
					uiHandler.startCommand(100, null);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), "1");
	}

	/** Terms refused: the account is not kept, and the sign-in screen stays. */
	public void denyTnc() {
		clearPAAccount();
	}

	public void displayAfterSignupScreen() {
		uiHandler.onDisplayUI(2, new int[] {4});
		uiHandler.onUpdateUI(4, PAUserInfo.getInstance().toJSON());
	}

	/**
	 * Saves the name, password, gender and birthday; without a handler (after sign-up) the hub
	 * follows.
	 */
	public void updateUserInfo(final PAResposeHandler handler, final String nickname, String currentPassword, String newPassword, String gender, String birthday, boolean isProfile) {
		PALib.updateUserInfo(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1 && !TextUtils.isEmpty(nickname)) {
					PAUserInfo.getInstance().setUserNick(nickname);
				}
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else if (resultcode == 1) {
					uiHandler.startCommand(100, null);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), nickname, currentPassword, newPassword, gender, birthday);
	}

	public void uploadPhotoAfterSignup(String path) {
		PALib.uploadPhoto(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					PAUserInfo.getInstance().setUserImg(response.optString("imgurl"));
					uiHandler.onUpdateUI(15, response);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), path);
	}

	/**
	 * Home in the hub: the requested-challenges box, the leaderboard and the tab badges. Home is
	 * the active tab (5), where the challenge dialogs return.
	 */
	public void displayHomeScreen() {
		AppManager.setActiveNavigationInfo(5);
		uiHandler.onDisplayUI(3, new int[] {5, 6, 1});
		PALib.getRequestedChallengeList(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					uiHandler.onUpdateUI(5, response);
				}
			}
		}, true, PAAuthData.getAppUserNo());
		PALib.getNotifyCount(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					uiHandler.onUpdateUI(14, response);
				}
			}
		}, PAAuthData.getAppUserNo(), "0");
	}

	/** The v3 leaderboard has no mode: the friend, country and global tabs show the same ranking. */
	public void getLeaderboard(String mode) {
		GetLeaderBoardModel model = new GetLeaderBoardModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		PALib3.getLeaderboard(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				uiHandler.onUpdateUI(resultcode == 1 ? 3000 : 102, response);
			}
		}, model);
	}

	public void setPushToken() {
		SetPushToken model = new SetPushToken();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.pushtoken = PA3.getPushToken();
		PALib3.setPushToken(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (PA3.getOnSetPushTokenEventListener() != null) {
					PA3.getOnSetPushTokenEventListener().onDone();
				}
			}
		}, model);
	}

	public void getPushPoint() {
		GetPushPointModel model = new GetPushPointModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		PALib3.getPushPoint(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					PASDK.updatePushPoint(response.optInt("pushpoint"));
				} else if (PA3.getOnPushPointEventListener() != null) {
					PA3.getOnPushPointEventListener().onFail(response.optString("message"));
				}
			}
		}, model);
	}

	public void pushReceive(String pushNo, String mode) {
		PushReceiveModel model = new PushReceiveModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.pushno = pushNo;
		model.mode = mode;
		PALib3.pushReceive(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				OnPushReceiveEventListener listener = PA3.getOnPushReceiveEventListener();
				if (listener != null && resultcode == 1) {
					listener.onSuccess();
				} else if (listener != null) {
					listener.onFail();
				}
			}
		}, model);
	}

	/** Answers a caller's error path for a job that is not written yet. */
	private void notYet(PAResposeHandler handler) {
		JSONObject json = JsonUtil.createResultJSON(2, NOT_YET);
		if (handler != null) {
			handler.onCompleted(2, json);
		} else {
			uiHandler.onUpdateUI(102, json);
		}
	}

	// [hub] issue 6: notifications, pending challenges, my profile, settings

	/** Rows asked for in one page of the notification and pending lists. */
	private static final String LIST_COUNT = "20";

	public String getSettingLanguage() {
		return SettingManagerPreference.getSettingLanguage("system");
	}

	/** The languages of the language screen; any other is shown in English. */
	public String checkSupportedLocale(String locale) {
		return "ko".equalsIgnoreCase(locale) || "vi".equalsIgnoreCase(locale) ? locale.toLowerCase(Locale.US) : "en";
	}

	/** The notice tab: every page of the results list; the list shows them a page at a time. */
	public void displayNotificationScreen() {
		uiHandler.onDisplayUI(5, new int[] {10});
		getNotificationPage(1, new JSONArray());
	}

	private void getNotificationPage(final int page, final JSONArray rows) {
		GetNotificationModel model = new GetNotificationModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.listcount = LIST_COUNT;
		model.page = String.valueOf(page);
		PALib3.getNotification(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, response);
				} else if (addPage(response, "notification", "notificationdata", rows)) {
					getNotificationPage(page + 1, rows);
				} else {
					uiHandler.onUpdateUI(10, response);
				}
			}
		}, model);
	}

	/**
	 * Puts the rows of the pages read so far and of this one into the reply; true when the server
	 * has a next page.
	 */
	private static boolean addPage(JSONObject response, String list, String row, JSONArray rows) {
		JSONObject page = response.optJSONObject(list);
		JSONArray pageRows = page == null ? null : page.optJSONArray(row);
		for (int i = 0; pageRows != null && i < pageRows.length(); i++) {
			rows.put(pageRows.opt(i));
		}
		try {
			response.put(list, new JSONObject().put(row, rows));
		} catch (JSONException e) {
			LogUtil.e(e.toString());
		}
		return "1".equals(response.optString("hasnext"));
	}

	/** A notice of the older list (commands 601 and 602). */
	public void deleteNotification(String noticeno, String type) {
		PALib.setNotify(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), "1", noticeno, type);
	}

	public void deleteNotifications(PAResposeHandler handler, String notificationno) {
		PALib3.deleteNotification(handler, notificationModel(notificationno, "0"));
	}

	public void deleteAllNotifications(PAResposeHandler handler) {
		PALib3.deleteAllNotification(handler, notificationModel("", "1"));
	}

	private static DeleteNotificationModel notificationModel(String notificationno, String mode) {
		DeleteNotificationModel model = new DeleteNotificationModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.notificationno = notificationno;
		model.mode = mode;
		return model;
	}

	/** The pending tab (command 1000): the challenges still waiting for an opponent, from the given page on. */
	public void getPendingChallenge(int page) {
		getPendingPage(page, new JSONArray());
	}

	private void getPendingPage(final int page, final JSONArray rows) {
		GetPendingDataModel model = new GetPendingDataModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.listcount = LIST_COUNT;
		model.page = String.valueOf(page);
		PALib3.getPendingChallenge(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, response);
				} else if (addPage(response, "pending", "pendingdata", rows)) {
					getPendingPage(page + 1, rows);
				} else {
					uiHandler.onUpdateUI(3001, response);
				}
			}
		}, model);
	}

	/** The reply's refundfee goes back to the game through the challenge listener (the list's own handler). */
	public void rollbackPendingChallenge(String competeNo, PAResposeHandler handler) {
		PALib3.rollbackPendingChallenge(handler, rollbackModel(competeNo, "0"));
	}

	public void rollbackPendingChallengeAll(PAResposeHandler handler) {
		PALib3.rollbackPendingChallengeAll(handler, rollbackModel("", "1"));
	}

	private static RollbackPendingChallengeModel rollbackModel(String competeNo, String mode) {
		RollbackPendingChallengeModel model = new RollbackPendingChallengeModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.competeno = competeNo;
		model.mode = mode;
		return model;
	}

	/** My profile (command 900): the name, picture and figures of the game's account. */
	public void displayMyProfile() {
		uiHandler.onDisplayUI(11, new int[] {300, 301});
		GetUserProfileModel model = new GetUserProfileModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		PALib3.getUserProfile(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					// the name dialog starts from the shown name
					PAUserInfo.getInstance().setUserNick(response.optString("nickname"));
					uiHandler.onUpdateUI(400, response);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, model);
	}

	public void displayEditProfile() {
		uiHandler.onDisplayUI(13, null);
	}

	public void displayEditPassword() {
		uiHandler.onDisplayUI(12, null);
	}

	/** The picture chosen on the edit screen (command 903). */
	public void uploadPhoto(String path) {
		PALib.uploadPhoto(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					PAUserInfo.getInstance().setUserImg(response.optString("imgurl"));
					uiHandler.onUpdateUI(304, response);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), path);
	}

	/** The new name; the name dialog's caller shows it from PAUserInfo. */
	public void updateMyProfile(final PAResposeHandler handler, final UpdateMyProfile model) {
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		PALib3.updateMyProfile(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					PAUserInfo.getInstance().setUserNick(model.username);
				}
				handler.onCompleted(resultcode, response);
			}
		}, model);
	}

	public void setMyAvatar(PAResposeHandler handler, SetMyAvatarModel model) {
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		PALib3.setMyAvatar(handler, model);
	}

	/** The setting tab: the push switch and the other settings. */
	public void displaySettingScreen() {
		uiHandler.onDisplayUI(6, new int[] {11, 13});
	}

	public void displaySettingVersionScreen() {
		uiHandler.onDisplayUI(7, null);
	}

	public void displaySettingHelpAndSupportScreen() {
		uiHandler.onDisplayUI(8, null);
	}

	public void displaySettingDetailChallengeRequestScreen() {
		uiHandler.onDisplayUI(10, null);
	}

	public void displaySettingLanguageScreen() {
		uiHandler.onDisplayUI(15, new int[] {24});
		uiHandler.onUpdateUI(24, null);
	}

	/**
	 * The language chosen on the language screen, which has stored it already (command 708). Once
	 * the server has it, it is kept as the applied language and command 711 applies it; else the
	 * language applied before is stored again.
	 */
	public void changeSettingLanguage(final String language) {
		PALib.setLocale(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					SettingManagerPreference.setSettingLanguage(language);
					PAUserInfo.getInstance().setLocale(language);
					uiHandler.startCommand(711, null);
				} else {
					SettingInfoData.getInstance().setLanguage(getSettingLanguage());
					SettingInfoData.getInstance().save();
					uiHandler.onUpdateUI(141, response);
				}
			}
		}, PAAuthData.getAppUserNo(), language);
	}

	/** The device's language for an account whose locale differs (command 709). */
	public void autoSetLocale(final String locale) {
		PALib.setLocale(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					PAUserInfo.getInstance().setLocale(locale);
					uiHandler.startCommand(710, null);
				} else {
					uiHandler.onUpdateUI(140, response);
				}
			}
		}, PAAuthData.getAppUserNo(), locale);
	}

	public void submitSettingPushFriendRequest(final String status) {
		PALib.settingFriendRequest(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					SettingManagerPreference.setSettingFriendRequest(Integer.parseInt(status));
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), status);
	}

	public void submitSettingAutoSyncFriend(final String status) {
		PALib.settingAutoSyncFriend(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					SettingManagerPreference.setSettingAutoSyncFriend(Integer.parseInt(status));
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), status);
	}

	/** Challenge requests to this player on ("1") or off ("0"). */
	public void setReceiveRequest(PAResposeHandler handler, String requestyn) {
		SetReceiveRequestModel model = new SetReceiveRequestModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.requestyn = requestyn;
		PALib3.setReceiveRequest(handler, model);
	}

	/**
	 * Sign-out (command 702): the account's network session ends, the device leaves the push
	 * service, the stored account, its settings and the cached replies are forgotten, and the
	 * sign-in screen follows.
	 */
	public void logoutPA() {
		if (isFaceBookAccount()) {
			ManagerForFB.getInstance().logOutFB();
		} else if (isVKAccount()) {
			ManagerForVK.getInstance().logOutVK();
		} else if (isGooglePlusAccount()) {
			ManagerForGP.getInstance().logoutGP();
		}
		GCMRegistrar.unregister(paActivity);
		clearPAAccount();
		PALib.clearAllCache();
		displayAuthScreen();
	}

	// [room] issue 7: rooms, match, boost, result; the install box

	/** Home's random challenge: the rooms to choose from. */
	public void startChallenge() {
		uiHandler.onUpdateUI(143, null);
	}

	/** Opponents waiting in the chosen room; the request is kept for a rematch. */
	public void challlengeRecommend(final PAResposeHandler handler, ChallengeRecommendModel model) {
		model.uniqueid = PA3.getUniqueId();
		lastChallengeRecommend = model;
		PALib3.challengeRecommend(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				roomReply(handler, resultcode, response, 144);
			}
		}, model);
	}

	/**
	 * Starts the match: the compete and queue numbers are kept for the result, the game is told
	 * and the SDK's screen closes so that the game plays.
	 */
	public void challlengeStart(final PAResposeHandler handler, ChallengeStartModel model) {
		model.uniqueid = PA3.getUniqueId();
		PALib3.challengeStart(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else if (resultcode == 1) {
					competeNo = response.optString("competeno");
					queueNo = response.optString("queueno");
					if (PA3.getOnChallengeEventListener() != null) {
						PA3.getOnChallengeEventListener().onChallengeStart(Long.parseLong(competeNo));
					}
					if (PAMainActivity.instance != null) {
						PAMainActivity.instance.finalized(true);
					}
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, model);
	}

	/** Sends the game's score with the boost (the mini-games and videos in bmgNos); the result follows. */
	public void challengeResult(String bmgNos) {
		challengeResultModel.bmgno = bmgNos;
		challengeResultModel.uniqueid = PA3.getUniqueId();
		PALib3.challengeResult(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				roomReply(null, resultcode, response, 145);
			}
		}, challengeResultModel);
	}

	/** Reports a click on the install box's ad. */
	public void setClickedCPI(String packageName, String adId) {
		PALib.setClickedCPI(null, PAAuthData.getAppUserNo(), packageName, adId);
	}

	/** A room call's reply: to the handler, else to its dialog, or a notice on failure. */
	private void roomReply(PAResposeHandler handler, int resultcode, JSONObject response, int component) {
		if (handler != null) {
			handler.onCompleted(resultcode, response);
		} else {
			uiHandler.onUpdateUI(resultcode == 1 ? component : 102, response);
		}
	}

	// [friends] issue 8: social sign-in, friends, invites, shares, the v2 friend challenges

	public void loginWithFb() {
		notYet(null);
	}

	public void loginWithVK(Dialog dialog, Context context) {
		notYet(null);
	}

	public void loginWithGP() {
		notYet(null);
	}

	public void loginWithTG(String phone, String code) {
		notYet(null);
	}

	public void loginWithTG(String phone, String code, boolean forInviting) {
		notYet(null);
	}

	public void sendCodeTG(String phone) {
		notYet(null);
	}

	public void sendCodeTG(String phone, boolean forInviting) {
		notYet(null);
	}

	public void forceLoginTg() {
		notYet(null);
	}

	public void displayFriendScreen() {
		notYet(null);
	}

	public void syncFriendAfterSignup(PAResposeHandler handler) {
		notYet(handler);
	}

	public void syncFriendAfterSignupTelegram() {
		notYet(null);
	}

	public void requestFriend(PAResposeHandler handler, String oppoUserNo, int position) {
		notYet(handler);
	}

	public void acceptFriend(String oppoAppUserNo, String noticeno) {
		notYet(null);
	}

	public void ignoreFriendRequest(String oppoAppUserNo) {
		notYet(null);
	}

	public void deleteFriend(String oppoUserNo) {
		notYet(null);
	}

	public void invitePAFriend(String friendUserNo) {
		notYet(null);
	}

	public void displayPlayerProfile(String appuserno, String userno, String nickname, int startComponent) {
		notYet(null);
	}

	public void syncFriendFb() {
		notYet(null);
	}

	public void syncFriendVK(Dialog dialog, Context context) {
		notYet(null);
	}

	public void syncFriendGP() {
		notYet(null);
	}

	public void syncFriendContact() {
		notYet(null);
	}

	public void syncFriendTelegram() {
		notYet(null);
	}

	public void inviteFriendFb(String uniqueId, String position) {
		notYet(null);
	}

	public void inviteFriendVK(Dialog dialog, Context context, String uniqueId, String position) {
		notYet(null);
	}

	public void inviteFriendGP(String uniqueId, String position) {
		notYet(null);
	}

	public void inviteFriendTG(String uniqueId, String position) {
		notYet(null);
	}

	public void InviteNonePAFriend(PAResposeHandler handler, String accountType, String email, String position) {
		notYet(handler);
	}

	public void shareWithFb() {
		notYet(null);
	}

	public void shareWithVK(Dialog dialog, Context context) {
		notYet(null);
	}

	public void shareWithGP() {
		notYet(null);
	}

	public void shareSNSNotifyResult(Dialog dialog, Context context, String tag, String competetype, String opponick, String pascore, String oppopascore) {
		notYet(null);
	}

	public void ctaCheck(String ctaNo) {
		notYet(null);
	}

	public void ctaCallback(String ctaNo) {
		notYet(null);
	}

	public void startChallengeFriend(String oppoUserNo) {
		notYet(null);
	}

	public void startChallengeFriendBMG(PAResposeHandler handler, String oppoUserNo, long pascore, long adscore, int advertid, String playtime) {
		notYet(handler);
	}

	public void requestChallenge(PAResposeHandler handler, String oppoUserNo, long pascore, long adscore, int advertid, String playtime) {
		notYet(handler);
	}

	public void startAcceptChallenge(String challengeId) {
		notYet(null);
	}

	public void startAcceptChallengeBMG(PAResposeHandler handler, String challengeId, long pascore, long adscore, int advertid, String playtime) {
		notYet(handler);
	}

	public void acceptChallenge(PAResposeHandler handler, String challengeId, long pascore, long adscore, int advertid, String playtime) {
		notYet(handler);
	}

	public void ignoreChallengedRequest(String noticeno) {
		notYet(null);
	}

	public void startChallengeRandom() {
		notYet(null);
	}

	public void selectRandomFriend(String oppoUserNo) {
		notYet(null);
	}

	public void selectRandomFriend(PAResposeHandler handler, boolean isFirst, boolean isFromPA) {
		notYet(handler);
	}

	public void displayListMyFriend() {
		notYet(null);
	}

	public void getChallengeFromQueue() {
		notYet(null);
	}

	public void startChallengeQueue() {
		notYet(null);
	}

	public void startChallengeQueueBMG(long pascore) {
		notYet(null);
	}

	public void requestChallengeQueue(long pascore, long adscore, int advertid, String playtime) {
		notYet(null);
	}

	// [push] issue 9: pushes looked up, caches updated, the logout push

	public void lookUpChallengeRequest(String noticeno, PAResposeHandler handler) {
		PALib.getPushPopup(handler, PAAuthData.getAppUserNo(), noticeno);
	}

	public void lookUpChallengeResult(String noticeno, PAResposeHandler handler) {
		PALib.getPushPopup(handler, PAAuthData.getAppUserNo(), noticeno);
	}

	public void lookUpFriendRequest(String noticeno, PAResposeHandler handler) {
		PALib.getPushPopup(handler, PAAuthData.getAppUserNo(), noticeno);
	}

	public void lookUpEvent(String noticeno, PAResposeHandler handler) {
		PALib.getPushPopup(handler, PAAuthData.getAppUserNo(), noticeno);
	}

	public void lookUpNotice(String noticeno, PAResposeHandler handler) {
		PALib.getPushPopup(handler, PAAuthData.getAppUserNo(), noticeno);
	}

	public void lookUpRecommend(String noticeno, PAResposeHandler handler) {
		PALib.getPushPopup(handler, PAAuthData.getAppUserNo(), noticeno);
	}

	/**
	 * A challenge push makes the cached challenge and notification lists old; a result (win 1: I
	 * won, 2: the opponent won) also counts the winner's win in the cached leaderboards.
	 */
	public void updateCacheForChallenge(Context context, String type, int win, String encryptedUserNo) {
		if (win != 0) {
			UpdateCacheData.UpdateWinCounter(context, encryptedUserNo, false);
		}
		dropCache(com.priterio.pyxis.Consts.CACHE_CHALLENGELIST, com.priterio.pyxis.Consts.CACHE_NOTIFYLIST);
	}

	public void updateCacheForFriend(String type) {
		dropCache(com.priterio.pyxis.Consts.CACHE_MYFRIEND, com.priterio.pyxis.Consts.CACHE_MYFRIENDREQUEST,
				com.priterio.pyxis.Consts.CACHE_LEADERBOARD_FRIEND, com.priterio.pyxis.Consts.CACHE_RECOMMEND_FRIEND);
	}

	/** Notices and events are in the notification list, events also in the game info. */
	public void updateCacheForNotification(String type) {
		dropCache(com.priterio.pyxis.Consts.CACHE_NOTIFYLIST, com.priterio.pyxis.Consts.CACHE_GAMEINFO);
	}

	/** The logout push comes on the push service's thread: the sign-out runs on the main thread. */
	public void autoLogoutPA() {
		paActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				logoutPA();
			}
		});
	}

	/** Forgets the cached server replies of the given receive codes, so they are loaded again. */
	private void dropCache(int... codes) {
		FileCacheFactory.initialize(mContext);
		for (int code : codes) {
			FileCacheFactory.getInstance().get(com.priterio.pyxis.Consts.CACHENAME).remove("Data" + code);
		}
	}
}
