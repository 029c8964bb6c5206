package com.priterio.pyxis;

import com.priterio.pocketarena.AccountAPI;
import com.priterio.pocketarena.ChallengeAPI;
import com.priterio.pocketarena.GameAPI;
import com.priterio.pocketarena.LeaderboardAPI;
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
import com.priterio.pocketarena.models.SendEmailToAdminModel;
import com.priterio.pocketarena.models.SetMyAvatarModel;
import com.priterio.pocketarena.models.SetPushToken;
import com.priterio.pocketarena.models.SetReceiveRequestModel;
import com.priterio.pocketarena.models.UpdateMyProfile;

/**
 * Second facade. It takes one model object per call instead of long String lists and delegates to
 * the pocketarena API classes. This class itself checks no network state and does not read PALib's
 * cache times.
 */
public class PALib3 {
	
	/**
	 * Get Game Information
	 * @param responseHandler
	 * @param getGameInformationModel
	 */
	public static void getGameInfo(PAResposeHandler responseHandler, GetGameInformationModel getGameInformationModel){
		GameAPI.getGameInformation(responseHandler, getGameInformationModel);
	}
	
	/**
	 * Create Account
	 * @param responseHandler
	 * @param createAccountModel
	 */
	public static void createAccount(PAResposeHandler responseHandler, CreateAccountModel createAccountModel){
		// Model-based counterpart of PALib.createAccount, which takes every field as a separate
		// String.
		AccountAPI.createAccount(responseHandler, createAccountModel);
	}
	
	/**
	 * Get User Profile
	 * @param responseHandler
	 * @param getUserProfileModel
	 */
	public static void getUserProfile(PAResposeHandler responseHandler, GetUserProfileModel getUserProfileModel){
		AccountAPI.getUserProfile(responseHandler, getUserProfileModel);
	}
	
	/**
	 * Update My Profile
	 * @param responseHandler
	 * @param updateMyProfile
	 */
	public static void updateMyProfile(PAResposeHandler responseHandler, UpdateMyProfile updateMyProfile){
		AccountAPI.updateMyProfile(responseHandler, updateMyProfile);
	}
	
	/**
	 * Set My Avatar
	 * @param responseHandler
	 * @param setMyAvatarModel
	 */
	public static void setMyAvatar(PAResposeHandler responseHandler, SetMyAvatarModel setMyAvatarModel){
		AccountAPI.setMyAvatar(responseHandler, setMyAvatarModel);
	}
	
	/**
	 * Push Token
	 * @param responseHandler
	 * @param setPushToken
	 */
	public static void setPushToken(PAResposeHandler responseHandler, SetPushToken setPushToken){
		// Model-based counterpart of PALib.setPushId, which passes ostype and pushid explicitly.
		AccountAPI.setPushToken(responseHandler, setPushToken);
	}
	
	/**
	 * Send Email
	 * @param responseHandler
	 * @param sendEmailToAdminModel
	 */
	public static void sendEmail(PAResposeHandler responseHandler, SendEmailToAdminModel sendEmailToAdminModel){
		AccountAPI.sendEmail(responseHandler, sendEmailToAdminModel);
	}
	
	/**
	 * Get Push Point
	 * @param responseHandler
	 * @param getPushPointModel
	 */
	public static void getPushPoint(PAResposeHandler responseHandler, GetPushPointModel getPushPointModel){
		AccountAPI.getPushPoint(responseHandler, getPushPointModel);
	}
	
	/**
	 * Push Receive
	 * @param responseHandler
	 * @param pushReceiveModel
	 */
	public static void pushReceive(PAResposeHandler responseHandler, PushReceiveModel pushReceiveModel){
		AccountAPI.pushReceive(responseHandler, pushReceiveModel);
	}
	
	/**
	 * Set Receive Push
	 * @param responseHandler
	 * @param setReceivePushModel
	 */
	public static void setReceiveRequest(PAResposeHandler responseHandler, SetReceiveRequestModel setReceivePushModel){
		// The public name says setReceiveRequest, but the delegate is setReceivePushRequest. Both
		// take SetReceiveRequestModel.
		AccountAPI.setReceivePushRequest(responseHandler, setReceivePushModel);
	}
	
	/**
	 * Challenge Recommend
	 * @param responseHandler
	 * @param challengeRecommendModel
	 */
	public static void challengeRecommend(PAResposeHandler responseHandler, ChallengeRecommendModel challengeRecommendModel){
		// challengeRecommend, challengeStart and challengeResult are separate calls. Nothing in
		// this class enforces an order between them.
		ChallengeAPI.challengeRecommend(responseHandler, challengeRecommendModel);
	}
	
	/**
	 * Challenge Start
	 * @param responseHandler
	 * @param challengeStartModel
	 */
	public static void challengeStart(PAResposeHandler responseHandler, ChallengeStartModel challengeStartModel){
		ChallengeAPI.challengeStart(responseHandler, challengeStartModel);
	}
	
	/**
	 * Challenge Result
	 * @param responseHandler
	 * @param challengResultModel
	 */
	public static void challengeResult(PAResposeHandler responseHandler, ChallengeResultModel challengResultModel){
		ChallengeAPI.challengeResult(responseHandler, challengResultModel);
	}
	
	/**
	 * Getleaderboard
	 * @param responseHandler
	 * @param getLeaderBoardModel
	 */
	public static void getLeaderboard(PAResposeHandler responseHandler, GetLeaderBoardModel getLeaderBoardModel){
		// Unlike PALib.getLeaderBoard, no useCache flag is passed here.
		LeaderboardAPI.getLeaderboard(responseHandler, getLeaderBoardModel);
	}
	
	/**
	 * getNotification
	 * @param responseHandler
	 * @param getNotificationModel
	 */
	public static void getNotification(PAResposeHandler responseHandler, GetNotificationModel getNotificationModel){
		// Notification calls are routed through LeaderboardAPI, not through a separate API class.
		LeaderboardAPI.getNotification(responseHandler, getNotificationModel);
	}
	
	/**
	 * Delete Notification
	 * @param responseHandler
	 * @param deleteNotificationModel
	 */
	public static void deleteNotification(PAResposeHandler responseHandler, DeleteNotificationModel deleteNotificationModel){
		LeaderboardAPI.deleteNotification(responseHandler, deleteNotificationModel);
	}
	
	/**
	 * Delete All Notification
	 * @param responseHandler
	 * @param deleteNotificationModel
	 */
	public static void deleteAllNotification(PAResposeHandler responseHandler, DeleteNotificationModel deleteNotificationModel){
		// Takes the same model type as deleteNotification. Which delegate runs depends only on the
		// method called.
		LeaderboardAPI.deleteAllNotification(responseHandler, deleteNotificationModel);
	}
	
	/**
	 * Get Pending Challenge
	 * @param responseHandler
	 * @param getPendingDataModel
	 */
	public static void getPendingChallenge(PAResposeHandler responseHandler, GetPendingDataModel getPendingDataModel){
		// Pending-challenge calls also go through LeaderboardAPI rather than ChallengeAPI.
		LeaderboardAPI.getPendingChallenge(responseHandler, getPendingDataModel);
	}
	
	/**
	 * Rollback Pending Challenge
	 * @param responseHandler
	 * @param rollbackPendingChallenge
	 */
	public static void rollbackPendingChallenge(PAResposeHandler responseHandler, RollbackPendingChallengeModel rollbackPendingChallenge){
		LeaderboardAPI.rollbackPendingChallenge(responseHandler, rollbackPendingChallenge);
	}
	
	/**
	 * Rollback Pending ALl Challenge
	 * @param responseHandler
	 * @param rollbackPendingChallenge
	 */
	public static void rollbackPendingChallengeAll(PAResposeHandler responseHandler, RollbackPendingChallengeModel rollbackPendingChallenge){
		// Same model type as rollbackPendingChallenge. The all-variant is selected by which method
		// is called.
		LeaderboardAPI.rollbackPendingChallengeAll(responseHandler, rollbackPendingChallenge);
	}
}
