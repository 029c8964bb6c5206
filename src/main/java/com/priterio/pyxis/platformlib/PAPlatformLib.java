package com.priterio.pyxis.platformlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.GoogleApiClientManager;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.perm.kate.api.User;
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
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.PAMainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.telegram.mtproto.state.ConnectionInfo;

import standin.telegram.TelegramService;

/**
 * The social SDK's centre: UIController builds it with the activity and the ids, routes every
 * command to it, and gets the screens and their data back through PAUIHandler. It talks to the
 * server through PALib (v2, appuserno) and PALib3 (v3, game id and unique id from PA3).
 */
public class PAPlatformLib {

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
					signedIn(reply, email, Consts.AcccountType.EMAIL, nickname, mode.equals("0"));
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
	 * Keeps the account the server answered (an e-mail account or a network's) and registers for
	 * pushes again, so that the push id reaches the server now that someone is signed in. A new
	 * e-mail account accepted the terms on the sign-up screen and goes on to its profile; an account
	 * that has not accepted them gets the terms with their Accept button; the others go to the hub.
	 */
	private void signedIn(JSONObject reply, String account, int accountType, String nickname, boolean isSignup) {
		PAAuthData.setAppUserNo(reply.optString("appuserno"));
		PAUserInfo user = PAUserInfo.getInstance();
		user.setUserAccount(account);
		user.setAccounttype(String.valueOf(accountType));
		user.setUserNick(reply.optString("usernick", nickname));
		user.setUserImg(reply.optString("userimg"));
		GCMRegistrar.register(paActivity, Consts.SENDER_ID);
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

	// [hub] notifications, pending challenges, my profile, settings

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
		logoutSNS();
		GCMRegistrar.unregister(paActivity);
		clearPAAccount();
		displayAuthScreen();
	}

	// [room] rooms, match, boost, result; the install box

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

	// [friends] social sign-in, friends, invites, shares, the v2 friend challenges

	/** The Telegram sign-in in progress: the hash of the code sent to the phone. */
	private String tgPhoneCodeHash;
	/** The random challenge's list asks for an opponent before the game (811, 812) and came from the game's menu (811). */
	private boolean randomFirst, randomFromGameMenu;

	/** Facebook's profile signs in, or up, an account of type 2. */
	public void loginWithFb() {
		ManagerForFB.getInstance().getSession(snsSignin(Consts.AcccountType.FACEBOOK));
	}

	public void loginWithVK(Dialog dialog, Context context) {
		ManagerForVK.getInstance().authenticateVK(dialog, context, snsSignin(Consts.AcccountType.VK));
	}

	public void loginWithGP() {
		ManagerForGP.getInstance().getAccessToken(snsSignin(Consts.AcccountType.GOOGLEPLUS));
	}

	public void loginWithTG(String phone, String code) {
		loginWithTG(phone, code, false);
	}

	/**
	 * Signs the Telegram session in with the code sent to the phone. For inviting, the session
	 * then finds friends among the Telegram contacts; otherwise the account of type 5 signs in.
	 */
	public void loginWithTG(String phone, String code, final boolean forInviting) {
		TelegramService.signIn(telegramKey(), phone, tgPhoneCodeHash, code, new TelegramService.Callback() {
			@Override
			public void onResult(JSONObject result) {
				JSONObject user = result.optJSONObject("user");
				TelegramState state = TelegramState.getInstance();
				state.isAuth.put(state.dcId, true);
				state.saveState();
				PreferenceUtil.setStringPreference(Consts.PREFERENCE_TELEGRAM_ID, user.optString("id"));
				PreferenceUtil.setStringPreference(Consts.PREFERENCE_TELEGRAM_NAME, (user.optString("first_name") + " " + user.optString("last_name")).trim());
				if (forInviting) {
					uiHandler.onUpdateUI(23, null);
					syncFriendTelegram();
				} else {
					forceLoginTg();
				}
			}

			@Override
			public void onError(String error) {
				telegramError(error);
			}
		});
	}

	public void sendCodeTG(String phone) {
		sendCodeTG(phone, false);
	}

	/** Telegram sends a code to the phone; the screen, or the inviting dialog, then asks for it. */
	public void sendCodeTG(String phone, final boolean forInviting) {
		TelegramService.sendCode(telegramKey(), phone, new TelegramService.Callback() {
			@Override
			public void onResult(JSONObject result) {
				tgPhoneCodeHash = result.optString("phone_code_hash");
				uiHandler.onUpdateUI(forInviting ? 22 : 20, null);
			}

			@Override
			public void onError(String error) {
				telegramError(error);
			}
		});
	}

	/** The Telegram account signed in on this device signs in, or up, an account of type 5. */
	public void forceLoginTg() {
		JSONObject profile = new JSONObject();
		try {
			profile.put("id", PreferenceUtil.getStringPreference(Consts.PREFERENCE_TELEGRAM_ID));
			profile.put("name", PreferenceUtil.getStringPreference(Consts.PREFERENCE_TELEGRAM_NAME));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		createSNSAccount(profile, Consts.AcccountType.TELEGRAM);
	}

	/** Ends the session of each network: Facebook, VK, Google+ and Telegram (logoutPA calls it). */
	public void logoutSNS() {
		ManagerForFB.getInstance().logOutFB();
		ManagerForVK.getInstance().logOutVK();
		ManagerForGP.getInstance().logoutGP();
		TelegramState.getInstance().clearCache();
		TelegramState.getInstance().dcId = -1;
		PreferenceUtil.clearPreference(Consts.PREFERENCE_TELEGRAM_ID);
		PreferenceUtil.clearPreference(Consts.PREFERENCE_TELEGRAM_NAME);
	}

	/** A network's profile (id, accesstoken, name, gender, birthday, photo, email) signs in, or fails with its message. */
	private PAResposeHandler snsSignin(final int accountType) {
		return new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					createSNSAccount(response, accountType);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		};
	}

	/**
	 * A network's account signs up (mode "0"), which finds it when the server knows it already;
	 * then signedIn keeps it.
	 */
	private void createSNSAccount(JSONObject profile, final int accountType) {
		final String uniqueid = profile.optString("id");
		DeviceInfo device = new DeviceInfo(mContext);
		PALib.createAccount(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				JSONObject reply = response != null && response.has("signup") ? response.optJSONObject("signup") : response;
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, reply);
					return;
				}
				signedIn(reply, uniqueid, accountType, "", false);
			}
		}, device.getDeviceId(), appId, "", uniqueid, String.valueOf(accountType), profile.optString("accesstoken"), "",
				profile.optString("name"), profile.optString("name"), "", profile.optString("gender"), profile.optString("birthday"),
				profile.optString("photo"), "0", device.getOsVersion(), device.getMacAddr(),
				String.valueOf(device.getMCC()), String.valueOf(device.getMNC()), device.getHandsetManufacturer(),
				device.getHandsetModel(), String.valueOf(device.getHandsetWidth()), String.valueOf(device.getHandsetHeight()),
				device.getIsoCountryCode().toUpperCase(Locale.US), "0", profile.optString("email"), Locale.getDefault().getLanguage());
	}

	/** The Telegram session's auth key: the one kept on the device, or a new one from the data centre. */
	private byte[] telegramKey() {
		TelegramState state = TelegramState.getInstance();
		if (state.dcId == -1 && !(state.hasLogin() && state.readState())) {
			state.dcId = TelegramService.DC;
			state.keys = new HashMap<Integer, byte[]>();
			state.keys.put(state.dcId, TelegramService.createAuthKey());
			state.connections = new HashMap<Integer, ConnectionInfo[]>();
			state.connections.put(state.dcId, TelegramService.connections(state.dcId));
			state.isAuth = new HashMap<Integer, Boolean>();
			state.isAuth.put(state.dcId, false);
		}
		return state.keys.get(state.dcId);
	}

	/** Telegram's error as the screen's message; a session Telegram no longer knows is forgotten. */
	private void telegramError(String error) {
		String message = "pa_msg_request_fail";
		if ("PHONE_NUMBER_INVALID".equals(error)) {
			message = "pa_msg_invalid_phone";
		} else if ("PHONE_CODE_INVALID".equals(error)) {
			message = "pa_msg_code_invalid";
		} else if ("PHONE_CODE_EXPIRED".equals(error)) {
			message = "pa_msg_code_expired";
		} else if ("AUTH_KEY_UNREGISTERED".equals(error)) {
			TelegramState.getInstance().clearCache();
			TelegramState.getInstance().dcId = -1;
		}
		uiHandler.onUpdateUI(102, JsonUtil.createResultJSON(2, text(message)));
	}

	/** A string of the app's resources, looked up by name as the managers do. */
	private String text(String name, Object... args) {
		return mContext.getString(getResourceId(mContext, name, "string", mContext.getPackageName()), args);
	}

	/** The friends screen (no sender in the program): requests, find friends, people you may know, my friends. */
	public void displayFriendScreen() {
		uiHandler.onDisplayUI(4, new int[] {7, 8, 17, 9});
		loadFriendLists(true);
	}

	/** The lists the friend components show: friend requests (7), people you may know (17), my friends (9). */
	private void loadFriendLists(boolean useCache) {
		PALib.getMyFriendRequest(update(7), useCache, PAAuthData.getAppUserNo());
		PALib.FriendRecommend(update(17), PAAuthData.getAppUserNo(), useCache);
		PALib.getMyFriendList(update(9), useCache, PAAuthData.getAppUserNo());
	}

	/** A handler that hands a server's answer to a component, or its failure to the notice. */
	private PAResposeHandler update(final int component) {
		return new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				uiHandler.onUpdateUI(resultcode == 1 ? component : 102, response);
			}
		};
	}

	/** A friend action done: its message, and the friend lists as the server has them now. */
	private PAResposeHandler friendAction(final String message, final JSONObject profileUpdate) {
		return new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, response);
					return;
				}
				if (profileUpdate != null) {
					uiHandler.onUpdateUI(138, profileUpdate);
				}
				uiHandler.onUpdateUI(101, JsonUtil.createResultJSON(1, text(message)));
				loadFriendLists(false);
			}
		};
	}

	public void syncFriendAfterSignup(final PAResposeHandler handler) {
		StringBuilder emails = new StringBuilder();
		JSONArray contacts = contactEmails();
		for (int i = 0; i < contacts.length(); i++) {
			emails.append(i > 0 ? "," : "").append(contacts.optJSONObject(i).optString("useremail"));
		}
		PALib.AutoSyncFriendAfterSignup(handler != null ? handler : update(135), PAAuthData.getAppUserNo(), emails.toString());
	}

	/** After a Telegram sign-up, the Telegram contacts who play become friends. */
	public void syncFriendAfterSignupTelegram() {
		syncTelegramContacts(false);
	}

	public void requestFriend(PAResposeHandler handler, String oppoUserNo, int position) {
		PALib.requestFriend(handler != null ? handler : friendAction("pa_msg_request_friend_success", JsonUtil.createResultJSON(1, "requesting")),
				PAAuthData.getAppUserNo(), oppoUserNo);
	}

	/** A friend request accepted: the two are friends, and may challenge each other. */
	public void acceptFriend(final String oppoAppUserNo, String oppoUserNo) {
		PALib.acceptFriend(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					loadFriendLists(false);
					uiHandler.showPopupToChallengeFriend(oppoAppUserNo);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), oppoAppUserNo);
	}

	/** A friend request ignored (its notice number names the one who sent it) is deleted. */
	public void ignoreFriendRequest(String noticeno) {
		PALib.deleteFriend(friendAction("pa_msg_delete_friendrequest_success", null), PAAuthData.getAppUserNo(), noticeno);
	}

	public void deleteFriend(String oppoUserNo) {
		PALib.deleteFriend(friendAction("pa_msg_delete_friend_success", null), PAAuthData.getAppUserNo(), oppoUserNo);
	}

	/** A friend is invited to play this game. */
	public void invitePAFriend(String friendUserNo) {
		PALib.invitePAFriend(friendAction("pa_msg_invite_game_success", JsonUtil.createResultJSON(1, "inviting")), PAAuthData.getAppUserNo(), friendUserNo);
	}

	/**
	 * A player's profile, opened from the component startComponent (9 my friends, 17 people you
	 * may know), which a friend request from it names again.
	 */
	public void displayPlayerProfile(String userno, String isPlay, String isFriend, final int startComponent) {
		PALib.getPlayerProfile(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				try {
					if (resultcode == 1 && response.has("profile")) {
						response.getJSONObject("profile").put("startcomponent", startComponent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				uiHandler.onUpdateUI(resultcode == 1 ? 131 : 102, response);
			}
		}, PAAuthData.getAppUserNo(), userno);
	}

	/** The Facebook friends, found among the players or to be invited (132). */
	public void syncFriendFb() {
		ManagerForFB.getInstance().getSession(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, final JSONObject profile) {
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, profile);
					return;
				}
				Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
					@Override
					public void onCompleted(List<GraphUser> users, Response response) {
						if (users == null) {
							uiHandler.onUpdateUI(102, JsonUtil.createResultJSON(2, text("pa_msg_request_fail")));
							return;
						}
						JSONArray friends = new JSONArray();
						for (GraphUser user : users) {
							friends.put(friend(user.getId(), user.getName(), "http://graph.facebook.com/" + user.getId() + "/picture"));
						}
						syncFriends(Consts.AcccountType.FACEBOOK, profile.optString("id"), friends, 132, "pa_msg_no_fb_friend");
					}
				}).executeAsync();
			}
		});
	}

	/** The VK friends (133). */
	public void syncFriendVK(Dialog dialog, Context context) {
		ManagerForVK.getInstance().authenticateVK(dialog, context, new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, final JSONObject profile) {
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, profile);
					return;
				}
				new Thread(new Runnable() {
					@Override
					public void run() {
						JSONArray found = null;
						try {
							found = new JSONArray();
							for (User user : ManagerForVK.getInstance().vkApi.getFriends(ManagerForVK.getInstance().vkAccount.getVk_user_id(), "photo_100", null, null, null)) {
								found.put(friend(String.valueOf(user.uid), (user.first_name + " " + user.last_name).trim(), user.photo_medium_rec));
							}
						} catch (Exception e) {
							found = null;
						}
						final JSONArray friends = found;
						paActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (friends == null) {
									uiHandler.onUpdateUI(102, JsonUtil.createResultJSON(2, text("pa_msg_request_fail")));
								} else {
									syncFriends(Consts.AcccountType.VK, profile.optString("id"), friends, 133, "pa_msg_no_vk_friend");
								}
							}
						});
					}
				}).start();
			}
		});
	}

	/** The people in the Google+ circles (134). */
	public void syncFriendGP() {
		ManagerForGP.getInstance().getAccessToken(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, final JSONObject profile) {
				if (resultcode != 1) {
					uiHandler.onUpdateUI(102, profile);
					return;
				}
				Plus.PeopleApi.loadVisible(GoogleApiClientManager.getInstance().getClient(), null).setResultCallback(new ResultCallback<Plus.People.LoadPeopleResult>() {
					@Override
					public void onResult(Plus.People.LoadPeopleResult result) {
						PersonBuffer people = result.getPersonBuffer();
						JSONArray friends = new JSONArray();
						for (int i = 0; i < people.getCount(); i++) {
							Person person = people.get(i);
							friends.put(friend(person.getId(), person.getDisplayName(), person.getImage().getUrl()));
						}
						people.close();
						syncFriends(Consts.AcccountType.GOOGLEPLUS, profile.optString("id"), friends, 134, "pa_msg_no_gg_friend");
					}
				});
			}
		});
	}

	/** The e-mail addresses in the phone's contacts, found among the players or to be invited (135). */
	public void syncFriendContact() {
		syncFriends(Consts.AcccountType.EMAIL, PAUserInfo.getInstance().getUserAccount(), contactEmails(), 135, "pa_msg_contactlist_empty");
	}

	/** The Telegram contacts (139). */
	public void syncFriendTelegram() {
		syncTelegramContacts(true);
	}

	private void syncTelegramContacts(final boolean show) {
		TelegramService.getContacts(telegramKey(), new TelegramService.Callback() {
			@Override
			public void onResult(JSONObject result) {
				JSONArray users = result.optJSONArray("users");
				JSONArray friends = new JSONArray();
				for (int i = 0; i < users.length(); i++) {
					JSONObject user = users.optJSONObject(i);
					friends.put(friend(user.optString("id"), (user.optString("first_name") + " " + user.optString("last_name")).trim(), ""));
				}
				String account = PreferenceUtil.getStringPreference(Consts.PREFERENCE_TELEGRAM_ID);
				if (show) {
					syncFriends(Consts.AcccountType.TELEGRAM, account, friends, 139, "pa_msg_no_tg_friend");
				} else {
					PALib.autoSyncFriend(null, PAAuthData.getAppUserNo(), String.valueOf(Consts.AcccountType.TELEGRAM), account,
							friends.toString(), String.valueOf(friends.length()), "0");
				}
			}

			@Override
			public void onError(String error) {
				telegramError(error);
			}
		});
	}

	private static JSONObject friend(String uniqueid, String name, String image) {
		JSONObject friend = new JSONObject();
		try {
			friend.put("uniqueid", uniqueid);
			friend.put("username", name);
			friend.put("userimg", image);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return friend;
	}

	/** The e-mail addresses of the phone's contacts, with their names. */
	private JSONArray contactEmails() {
		JSONArray contacts = new JSONArray();
		Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				new String[] {ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				JSONObject contact = new JSONObject();
				try {
					contact.put("useremail", cursor.getString(0));
					contact.put("username", cursor.getString(1));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contacts.put(contact);
			}
			cursor.close();
		}
		return contacts;
	}

	/**
	 * A network's friends go to the server: the players among them become friends, the others come
	 * back to be invited, in the dialog the component opens. No friends at all is the network's message.
	 */
	private void syncFriends(int accountType, String account, JSONArray friends, final int component, String noFriends) {
		if (friends.length() == 0) {
			uiHandler.onUpdateUI(102, JsonUtil.createResultJSON(2, text(noFriends)));
			return;
		}
		PALib.autoSyncFriend(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				uiHandler.onUpdateUI(resultcode == 1 ? component : 102, response);
				if (resultcode == 1) {
					loadFriendLists(false);
				}
			}
		}, PAAuthData.getAppUserNo(), String.valueOf(accountType), account, friends.toString(), String.valueOf(friends.length()), "0");
	}

	public void inviteFriendFb(String uniqueId, String position) {
		ManagerForFB.getInstance().postInvitaionFB(invited(Consts.AcccountType.FACEBOOK, uniqueId, position), uniqueId, invitingMessage());
	}

	public void inviteFriendVK(Dialog dialog, Context context, String uniqueId, String position) {
		ManagerForVK.getInstance().sendMessageToVK(invited(Consts.AcccountType.VK, uniqueId, position), uniqueId, invitingMessage());
	}

	public void inviteFriendGP(String uniqueId, String position) {
		ManagerForGP.getInstance().postGPWall(invited(Consts.AcccountType.GOOGLEPLUS, uniqueId, position), invitingMessage());
	}

	public void inviteFriendTG(final String uniqueId, final String position) {
		TelegramService.sendMessage(telegramKey(), uniqueId, invitingMessage(), new TelegramService.Callback() {
			@Override
			public void onResult(JSONObject result) {
				InviteNonePAFriend(null, String.valueOf(Consts.AcccountType.TELEGRAM), uniqueId, position);
			}

			@Override
			public void onError(String error) {
				telegramError(error);
			}
		});
	}

	/** An invitation sent through a network is then kept on the server, which marks the row. */
	private PAResposeHandler invited(final int accountType, final String uniqueId, final String position) {
		return new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					InviteNonePAFriend(null, String.valueOf(accountType), uniqueId, position);
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		};
	}

	/** An invitation kept on the server (by e-mail for accountType "1"): the row at position shows it sent (136). */
	public void InviteNonePAFriend(final PAResposeHandler handler, String accountType, String uniqueId, final String position) {
		PALib.inviteNonePAFriend(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else {
					uiHandler.onUpdateUI(resultcode == 1 ? 136 : 102, resultcode == 1 ? JsonUtil.createResultJSON(1, position) : response);
				}
			}
		}, PAAuthData.getAppUserNo(), accountType, uniqueId);
	}

	private String invitingMessage() {
		return text("pa_text_inviting_msg", PAGameInfoData.getInstance().getGameName()) + " " + storeLink();
	}

	private String storeLink() {
		return "https://play.google.com/store/apps/details?id=" + paActivity.getPackageName();
	}

	/** The game shared from Home: its message and its store link. */
	public void shareWithFb() {
		share("fb", null, null, gameMessage());
	}

	public void shareWithVK(Dialog dialog, Context context) {
		share("vk", dialog, context, gameMessage());
	}

	public void shareWithGP() {
		share("gp", null, null, gameMessage());
	}

	/** A challenge's result shared: a win or a draw (competetype 1 or 3) with the scores. */
	public void shareSNSNotifyResult(Dialog dialog, Context context, String tag, String competetype, String opponick, String pascore, String oppopascore) {
		share(tag, dialog, context, text("3".equals(competetype) ? "pa_text_share_draw" : "pa_text_share_win", opponick, pascore, oppopascore) + " " + storeLink());
	}

	private String gameMessage() {
		String message = PAGameInfoData.getInstance().getGameMsg();
		return (TextUtils.isEmpty(message) ? text("pa_text_game_msg", PAGameInfoData.getInstance().getGameName()) : message) + " " + storeLink();
	}

	/** Posts to the network the tag names (fb, vk, gp); the network's answer is the notice. */
	private void share(String tag, Dialog dialog, Context context, final String message) {
		final PAResposeHandler shared = new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				uiHandler.onUpdateUI(resultcode == 1 ? 101 : 102, response);
			}
		};
		if ("fb".equals(tag)) {
			ManagerForFB.getInstance().postFBWall(shared, message);
		} else if ("gp".equals(tag)) {
			ManagerForGP.getInstance().postGPWall(shared, message);
		} else if ("vk".equals(tag)) {
			ManagerForVK.getInstance().authenticateVK(dialog, context, new PAResposeHandler() {
				@Override
				public void onCompleted(int resultcode, JSONObject response) {
					if (resultcode == 1) {
						ManagerForVK.getInstance().postVKWall(shared, message);
					} else {
						shared.onCompleted(resultcode, response);
					}
				}
			});
		}
	}

	public void ctaCheck(String ctaNo) {
		PALib.checkCta(null, ctaNo, PAUserInfo.getInstance().getCountry().toUpperCase(Locale.US), PAGameInfoData.getInstance().getAppDetailNo(),
				PAAuthData.getAppUserNo(), PAGameInfoData.getInstance().getAppNo());
	}

	public void ctaCallback(String ctaNo) {
		PALib.submitCtaCallback(null, ctaNo, PAUserInfo.getInstance().getCountry().toUpperCase(Locale.US), PAGameInfoData.getInstance().getAppDetailNo(),
				PAAuthData.getAppUserNo(), PAGameInfoData.getInstance().getAppNo());
	}

	/**
	 * The score a v2 challenge is played with: that of the game the player last handed to the SDK,
	 * else the one kept with the account.
	 */
	private long myGameScore() {
		if (challengeResultModel != null && !TextUtils.isEmpty(challengeResultModel.gamescore)) {
			return Long.parseLong(challengeResultModel.gamescore);
		}
		return Math.max(0, PAUserInfo.getInstance().getGameScore());
	}

	private static boolean hasBmg() {
		return "1".equals(PAGameInfoData.getInstance().getIsBMG());
	}

	/**
	 * The ad games (BMG) that may raise the score before a challenge of challengeType (1 a friend,
	 * 2 accepted, 5 the queue) goes to the server; the list, with the challenge, opens the choice
	 * at component 121 (asked first) or 122.
	 */
	private void loadBmg(final PAResposeHandler handler, final int challengeType, final String id, final long pascore, final int component) {
		PAGameInfoData info = PAGameInfoData.getInstance();
		PALib.getListBmg(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				try {
					if (resultcode == 1) {
						response.put("Challengetype", challengeType);
						response.put(challengeType == 2 ? "challengeid" : "oppoappuserno", id);
						response.put("pascore", String.valueOf(pascore));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else {
					uiHandler.onUpdateUI(resultcode == 1 ? component : 102, response);
				}
			}
		}, true, PAAuthData.getAppUserNo(), info.getAppNo(), info.getAppDetailNo(), PAUserInfo.getInstance().getCountry().toUpperCase(Locale.US),
				info.getAdtype(), info.getGameLevel(), pascore, 1);
	}

	/** A friend challenged: with ad games, their choice first (121); else the challenge is sent (111). */
	public void startChallengeFriend(String oppoUserNo) {
		if (hasBmg()) {
			loadBmg(null, 1, oppoUserNo, myGameScore(), 121);
		} else {
			requestChallenge(null, oppoUserNo, myGameScore(), 0, -1, "0");
		}
	}

	public void startChallengeFriendBMG(PAResposeHandler handler, String oppoUserNo, long pascore, long adscore, int advertid, String playtime) {
		loadBmg(handler, 1, oppoUserNo, pascore, 122);
	}

	/** The challenge sent to a friend, or into the queue for anyone (no opponent); the summary shows it (111). */
	public void requestChallenge(final PAResposeHandler handler, String oppoUserNo, long pascore, long adscore, int advertid, String playtime) {
		PALib.requestChallenge(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else {
					uiHandler.onUpdateUI(resultcode == 1 ? 111 : 102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), oppoUserNo, pascore, adscore, advertid, playtime);
	}

	public void startAcceptChallenge(String challengeId) {
		if (hasBmg()) {
			loadBmg(null, 2, challengeId, myGameScore(), 121);
		} else {
			acceptChallenge(null, challengeId, myGameScore(), 0, -1, "0");
		}
	}

	public void startAcceptChallengeBMG(PAResposeHandler handler, String challengeId, long pascore, long adscore, int advertid, String playtime) {
		loadBmg(handler, 2, challengeId, pascore, 122);
	}

	/** A challenge accepted with the player's scores: the result (112), and Home's requested challenges without it. */
	public void acceptChallenge(final PAResposeHandler handler, String challengeId, long pascore, long adscore, int advertid, String playtime) {
		PALib.acceptChallenge(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else {
					uiHandler.onUpdateUI(resultcode == 1 ? 112 : 102, response);
				}
				if (resultcode == 1) {
					PALib.getRequestedChallengeList(update(5), false, PAAuthData.getAppUserNo());
				}
			}
		}, PAAuthData.getAppUserNo(), challengeId, pascore, adscore, advertid, playtime);
	}

	/** A challenge declined: it leaves Home's requested challenges. */
	public void ignoreChallengedRequest(String noticeno) {
		PALib.setNotify(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				if (resultcode == 1) {
					PALib.getRequestedChallengeList(update(5), false, PAAuthData.getAppUserNo());
				} else {
					uiHandler.onUpdateUI(102, response);
				}
			}
		}, PAAuthData.getAppUserNo(), "1", noticeno, "challenge");
	}

	/** Random opponents (113), chosen after the game's score is known. */
	public void startChallengeRandom() {
		selectRandomFriend(null, false, false);
	}

	/** More random opponents, for the same score. */
	public void selectRandomFriend(String pascore) {
		randomOpponents(null, pascore);
	}

	/** Random opponents chosen before the game is played (isFirst); fromGameMenu when the game's menu asked. */
	public void selectRandomFriend(PAResposeHandler handler, boolean isFirst, boolean fromGameMenu) {
		randomFirst = isFirst;
		randomFromGameMenu = fromGameMenu;
		randomOpponents(handler, String.valueOf(myGameScore()));
	}

	private void randomOpponents(final PAResposeHandler handler, final String pascore) {
		PALib.randomChallenge(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultcode, JSONObject response) {
				try {
					response.put("pascore", pascore);
					response.put("mustShowFirst", randomFirst ? "1" : "");
					response.put("challengeFromGameMenu", randomFromGameMenu ? "1" : "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (handler != null) {
					handler.onCompleted(resultcode, response);
				} else {
					uiHandler.onUpdateUI(resultcode == 1 ? 113 : 102, response);
				}
			}
		}, PAAuthData.getAppUserNo());
	}

	/** My friends who play, to challenge one (16). */
	public void displayListMyFriend() {
		PALib.getMyFriendList(update(16), true, PAAuthData.getAppUserNo());
	}

	/** The players waiting in the challenge queue (142). */
	public void getChallengeFromQueue() {
		PALib.getChallengeQueueRecommend(update(142), PAAuthData.getAppUserNo());
	}

	/**
	 * The queue entry chosen is taken on, after the ad games' choice when there are any; with no
	 * one waiting, the player's challenge goes into the queue.
	 */
	public void startChallengeQueue() {
		if (challengeidSelected == null) {
			requestChallenge(null, "", myGameScore(), 0, -1, "0");
		} else if (hasBmg()) {
			startChallengeQueueBMG(myGameScore());
		} else {
			requestChallengeQueue(myGameScore(), 0, -1, "0");
		}
	}

	public void startChallengeQueueBMG(long pascore) {
		loadBmg(null, 5, null, pascore, 122);
	}

	/** The chosen queue entry played with the player's scores: the result (112). */
	public void requestChallengeQueue(long pascore, long adscore, int advertid, String playtime) {
		PALib.requestChallengeQueue(update(112), PAAuthData.getAppUserNo(), challengeidSelected, queueNoSelected, pascore, adscore, advertid, playtime);
	}

	// [push] pushes looked up, caches updated, the logout push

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
