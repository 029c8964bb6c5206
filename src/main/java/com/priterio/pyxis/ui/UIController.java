/*
 * Keeps one process-wide controller between PAPlatformLib and the Android screens of
 * PAMainActivity. The flow runs in a loop: screens call startCommand with a numeric task index and
 * positional string params, and most cases forward the call to platformLib. The library then calls
 * back through PAUIHandler: onDisplayUI switches fragments and onUpdateUI passes JSON into
 * fragments or opens dialogs. The static currentFrgm is shared by the fragment-switching helpers
 * and backToFragment, and push notifications arrive through handler_UI_Notification_Handler.
 * PAMainActivity.instance must be set before initialize, because the constructor passes it to
 * PAPlatformLib. initialize must also run before getInstance.
 */
package com.priterio.pyxis.ui;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;

import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PALib;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.notificationscheduler.NotificationHandler;
import com.priterio.pyxis.platformlib.AdsController;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.PAUIHandler;
import com.priterio.pyxis.platformlib.PAUser;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.data3.SettingInfoData;
import com.priterio.pyxis.taskscheduler.TaskScheduler;
import com.priterio.pyxis.ui.fragment.AfterSignupFrgm;
import com.priterio.pyxis.ui.fragment.FriendsFrgm;
import com.priterio.pyxis.ui.fragment.HomeFrgm;
import com.priterio.pyxis.ui.fragment.MainFrgm;
import com.priterio.pyxis.ui.fragment.MyProfileFrgm;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;
import com.priterio.pyxis.ui.fragment.PAFrgm_ChangePassword_Profile;
import com.priterio.pyxis.ui.fragment.PAFrgm_Edit_Profile;
import com.priterio.pyxis.ui.fragment.PAFrgm_Notifications;
import com.priterio.pyxis.ui.fragment.PendingChallengeFrgm;
import com.priterio.pyxis.ui.fragment.SettingDetailChallengeRequest_Fragment;
import com.priterio.pyxis.ui.fragment.SettingDetailLanguage;
import com.priterio.pyxis.ui.fragment.SettingFrgm;
import com.priterio.pyxis.ui.fragment.SettingHelpSupport_Fragment;
import com.priterio.pyxis.ui.fragment.SettingVersion_Fragment;
import com.priterio.pyxis.ui.fragment.TermCondition_Fragment;
import com.priterio.pyxis.ui.popup.BmgOptionDialog;
import com.priterio.pyxis.ui.popup.BoostScoreDialog;
import com.priterio.pyxis.ui.popup.ChallengeQueueRequestDialog;
import com.priterio.pyxis.ui.popup.ChallengeRecommendDialog;
import com.priterio.pyxis.ui.popup.ChallengeRequestDialog;
import com.priterio.pyxis.ui.popup.ChallengeResultDialog;
import com.priterio.pyxis.ui.popup.ChallengeResultV3Dialog;
import com.priterio.pyxis.ui.popup.FindFriendResultDialog;
import com.priterio.pyxis.ui.popup.LoadingProgressDialog;
import com.priterio.pyxis.ui.popup.LoginTelegramDialog;
import com.priterio.pyxis.ui.popup.PushPopup;
import com.priterio.pyxis.ui.popup.SelectFriendPopUp;
import com.priterio.pyxis.ui.popup.SelectRandomChallengeDialog;
import com.priterio.pyxis.ui.popup.SelectRoomDialog;
import com.priterio.pyxis.ui.popup.ShowEventDialog;
import com.priterio.pyxis.ui.popup.UserProfileDialog;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with PAPlatformLib by the constructor, so every library callback to the UI comes into
 * this object.
 */
public class UIController implements PAUIHandler{

	/**
	 * Holds the last fragment passed to a switching helper or picked by backToFragment.
	 * changeToFragment compares against it to skip showing the same instance twice in a row.
	 */
	public static Fragment currentFrgm = null;
	
	/**
	 * Built once in the constructor. Nearly every startCommand case is forwarded to it.
	 */
	private PAPlatformLib platformLib;
	/**
	 * Kept after showing so that a repeat 113 update refills the dialog while it is on screen
	 * instead of stacking a second one.
	 */
	private SelectRandomChallengeDialog randomChallengeDlg;
	/**
	 * Reused by onUpdateUI case 142 in the same way as randomChallengeDlg.
	 */
	private ChallengeQueueRequestDialog challengeQueueDlg;

	/**
	 * Set only by the first initialize call and cleared by finalized, which lets the next
	 * initialize build a new controller.
	 */
	private static UIController mInstance = null;
	
	/**
	 * Held so that onUpdateUI cases 144 and 145 can dismiss the previous result dialog before
	 * opening another.
	 */
	ChallengeResultV3Dialog challengeResultV3Dialog;
	/**
	 * Held so that command 823 and update cases 144 and 145 can dismiss the current boost dialog.
	 */
	BoostScoreDialog boost;
	/**
	 * Static, so every caller of getIsInitialized and setIsInitialized sees the same value.
	 * initialize sets it to true when it creates the instance.
	 */
	private static boolean bInitialized = false;
	/**
	 * These four static flags are written only by the constructor. canBeShare and the isDisabled
	 * accessors read them.
	 */
	private static boolean bDisabledFacebook = false;  
	private static boolean bDisabledGooglePlus = false;
	private static boolean bDisabledVK = false;
	private static boolean bDisabledTG = false;
	
	public boolean isReturnToFirstTimeLogin = false;
	
	/**
	 * Reused by update 131, which refills it while it is showing. Update 138 only changes it while
	 * it is showing.
	 */
	public UserProfileDialog playerProfileDlg;

	/**
	 * Only the first call has an effect. A later call with different ids is ignored until
	 * finalized clears mInstance.
	 */
	public static void initialize(String appId, String fbId, String gpId, String VkId, String AppNextID, String inmobiId, boolean enableTelegram, Boolean canPlaygameBeforeLogin)
	{
		if(mInstance == null){
			LogUtil.i("UI Contoller is created new.");
			mInstance = new UIController(appId, fbId, gpId, VkId, AppNextID, inmobiId, enableTelegram, canPlaygameBeforeLogin);
			bInitialized = true;
		}
	}
	
	public static boolean hasInstance()
	{
		return (mInstance != null);
	}
	
	/**
	 * Fails fast with IllegalArgumentException when initialize has not run yet, or when finalized
	 * has run since.
	 */
	public static UIController getInstance()
			throws IllegalArgumentException
	{
		if (mInstance == null) {
			throw new IllegalArgumentException(
					"You must call UIController.initialize() before getInstance().");
		}
		return mInstance;
	}
	
	/**
	 * TextUtils.isEmpty is true for null and for "", so passing fbId "" gives bDisabledFacebook
	 * true. gpId only sets its flag and is not passed to PAPlatformLib.
	 */
	public UIController(String appId, String fbId,String gpId,String VkId, String AppNextID, String inmobiId, boolean enableTelegram, Boolean canPlaygameBeforeLogin)
	{
		bDisabledFacebook = TextUtils.isEmpty(fbId);
		bDisabledGooglePlus = TextUtils.isEmpty(gpId);
		bDisabledVK = TextUtils.isEmpty(VkId);
		bDisabledTG = !enableTelegram;
		TaskScheduler.initialize();
		NotificationHandler.initialize();
		// Needs PAMainActivity.instance to be set already. setUIController on the next line routes
		// the library's callbacks back to this controller.
		platformLib = new PAPlatformLib(PAMainActivity.instance, appId, fbId, VkId, AppNextID, inmobiId, canPlaygameBeforeLogin);
		platformLib.setUIController(this);
	}
	
	/**
	 * Resolves a language code and then either applies it to the app's resources or, for a
	 * signed-in user whose stored locale differs, asks the platform through command 709. For
	 * example, with setting "system" the framework's language goes through checkSupportedLocale.
	 * If the user is signed out and the result differs from the current resources, Locale and
	 * configuration are updated locally.
	 */
	public void setLanguage(){
		String currentLang = platformLib.getSettingLanguage();
	    String currentLocale =  currentLang;
	    // "system" is matched without regard to case. Any other value is treated as the language
	    // code itself.
	    if(currentLang.equalsIgnoreCase("system")){
	    	try {
                PackageManager pm = PAMainActivity.instance.getPackageManager();
                Resources app_res;
                // The language is taken from the framework package's resources rather than from
                // this app's resources, which this method may itself have changed earlier.
                app_res = pm.getResourcesForApplication("android");

                currentLocale = app_res.getConfiguration().locale.getLanguage();
                currentLocale = platformLib.checkSupportedLocale(currentLocale);
            } catch (PackageManager.NameNotFoundException e) {
            	// If the framework package cannot be found, the code falls back to "en" without
            	// calling checkSupportedLocale.
            	currentLocale = "en";
            }
	    }
	    if(PAUser.isSignedIn(PAMainActivity.instance))
	    {
	    	// If the stored user locale matches, the language is applied locally. Otherwise,
	    	// command 709 hands it to autoSetLocale and nothing changes locally here.
	    	if(TextUtils.equals(PAUserInfo.getInstance().getLocale(), currentLocale))
	    	{
	    		// Only language codes are compared, ignoring case, so updateConfiguration runs
	    		// only when the language actually changes.
	    		if(!currentLocale.equalsIgnoreCase(PAMainActivity.instance.getResources().getConfiguration().locale.getLanguage()))
				{
	    			// The fresh Configuration carries only the locale. The process default and the
	    			// application context's resources are both updated.
	    			Locale myLocale = new Locale(currentLocale);
	    			Locale.setDefault(myLocale);
	    			android.content.res.Configuration config = new android.content.res.Configuration();
	    			config.locale = myLocale;
	    			PAMainActivity.instance.getApplicationContext().getResources().updateConfiguration(config, PAMainActivity.instance.getApplicationContext().getResources().getDisplayMetrics());
				}
	    	}
	    	else
	    	{
	    		ArrayList<String> params = new ArrayList<String>();
				params.add(currentLocale);
	    		// Command 709 in startCommand reads params index 0, so the list has exactly that
	    		// one entry.
	    		startCommand(709, params);
	    	}
	    }
	    else
	    {
	    	// A signed-out user gets the same compare-and-apply step as the matching signed-in
	    	// branch, with no server call.
	    	if(!currentLocale.equalsIgnoreCase(PAMainActivity.instance.getResources().getConfiguration().locale.getLanguage()))
			{
    			Locale myLocale = new Locale(currentLocale);
    			Locale.setDefault(myLocale);
    			android.content.res.Configuration config = new android.content.res.Configuration();
    			config.locale = myLocale;
    			PAMainActivity.instance.getApplicationContext().getResources().updateConfiguration(config, PAMainActivity.instance.getApplicationContext().getResources().getDisplayMetrics());
			}
	    }
	}
	
	/**
	 * Applies SettingInfoData's language with no comparison or server call. It is called by
	 * commands 710 and 711.
	 */
	public void updateLanguage() {
		Locale myLocale = new Locale(SettingInfoData.getInstance().getLanguage());
    	Locale.setDefault(myLocale);
    	android.content.res.Configuration config = new android.content.res.Configuration();
    	config.locale = myLocale;
    	PAMainActivity.instance.getApplicationContext().getResources().updateConfiguration(config, PAMainActivity.instance.getApplicationContext().getResources().getDisplayMetrics());
	}
	
	public SelectRandomChallengeDialog getRandomChallengeDlg()
	{
		return randomChallengeDlg;
	}
	
	public ChallengeQueueRequestDialog getChallengeQueueDlg()
	{
		return challengeQueueDlg;
	}
	
	/**
	 * msg.obj is cast before the switch, so any message sent here must carry a NotificationData or
	 * null, whatever its what value.
	 */
	public Handler handler_UI_Notification_Handler = new Handler()
	{
		@Override
        public void handleMessage(Message msg)
		{
			final NotificationData data = (NotificationData)msg.obj;
			
			switch (msg.what) {
				// Each lookup branch follows one pattern. On status 1 with a non-null response,
				// while the activity exists and no game is playing, the active notification gets
				// status 2, is removed, and its popup is shown. A success during a game does
				// nothing, so the notification stays.
				case 1:
				    
					final String mType = data.getType();
					final String mNoticeno = data.getNoticeno();
					
						// Unlike most branches, this one does not call
						// AppManager.setAvailableShowPopup(false) before showing.
						if (mType.equals("requestchallenged")) {
							PAPlatformLib.getInstance().lookUpChallengeRequest(mNoticeno, new PAResposeHandler() {
								@Override
								public void onCompleted(int statusCode, JSONObject response) {
	
									if (statusCode == 1 && response != null) {
										if (PAMainActivity.instance != null && !AppManager.isPlayingGame) {
											NotificationHandler.activeNotification.setStatus(2);
											NotificationHandler.getInstance().remove();
											PushPopup dialog = new PushPopup(PAMainActivity.instance, mType, response.toString(), null);	
											try {
												// Show errors are swallowed. The notification has
												// already been removed by this point, so it is not
												// shown again.
												dialog.show();
											} catch (Exception e) {
											}
										}
									} 
									else if(NotificationHandler.activeNotification.addErrorCounter()) {
										// Reached on a failed lookup or a null response. The
										// status goes back to 0 only when addErrorCounter returns
										// true.
										NotificationHandler.activeNotification.setStatus(0);
									}
								}
							});
	
						}
						else if (mType.equals("acceptchallenged"))
						{
							PAPlatformLib.getInstance().lookUpChallengeResult(mNoticeno, new PAResposeHandler() {
								@Override
								public void onCompleted(int statusCode, JSONObject response) {
	
									if (statusCode == 1 && response != null) {
										if (PAMainActivity.instance != null && !AppManager.isPlayingGame) {
											AppManager.setAvailableShowPopup(false);
											NotificationHandler.activeNotification.setStatus(2);
											NotificationHandler.getInstance().remove();
											ChallengeResultDialog mdialog = new ChallengeResultDialog(PAMainActivity.instance, response, null);
											try {
												mdialog.show();
											} catch (Exception e) {
											}
										}
									} else if(NotificationHandler.activeNotification.addErrorCounter()) {
										NotificationHandler.activeNotification.setStatus(0);
									}
								}
							});
	
						} 
						else if (mType.equals("requestfriend")){
							PAPlatformLib.getInstance().lookUpFriendRequest(mNoticeno, new PAResposeHandler() {
								@Override
								public void onCompleted(int statusCode, JSONObject response) {
	
									if (statusCode == 1 && response != null) {
										if (PAMainActivity.instance != null && !AppManager.isPlayingGame) {
											AppManager.setAvailableShowPopup(false);
											NotificationHandler.activeNotification.setStatus(2);
											NotificationHandler.getInstance().remove();
											PushPopup dialog = new PushPopup(PAMainActivity.instance, mType, response.toString(), null);	
											try {
												dialog.show();
											} catch (Exception e) {
											}
										}
									} else if(NotificationHandler.activeNotification.addErrorCounter()) {
										NotificationHandler.activeNotification.setStatus(0);
									}
								}
							});
						} 
						else if (mType.equals("acceptfriend")){
							// No lookup is made: the payload from data.getT() is shown directly.
							// The notification is removed before the activity null check, and this
							// branch ignores AppManager.isPlayingGame.
							NotificationHandler.activeNotification.setStatus(2);
							NotificationHandler.getInstance().remove();
							PushPopup dialog = new PushPopup(PAMainActivity.instance, mType, data.getT(), null);
							if (PAMainActivity.instance != null) {
								dialog.show();
							}
						}
						else if (mType.equals("event")){
							PAPlatformLib.getInstance().lookUpEvent(mNoticeno, new PAResposeHandler() {
								@Override
								public void onCompleted(int statusCode, JSONObject response) {
	
									if (statusCode == 1 && response != null) {
										if (PAMainActivity.instance != null && !AppManager.isPlayingGame) {
											NotificationHandler.activeNotification.setStatus(2);
											NotificationHandler.getInstance().remove();
											ShowEventDialog eventDlg = new ShowEventDialog(PAMainActivity.instance, null);
											try {
												// Requires the keys eventpopup, eventurldesc and
												// eventurl. A missing key throws JSONException,
												// which is printed, and the dialog is not shown even
												// though the notification was already removed.
												eventDlg.setContent(response.getString("eventpopup"));
												eventDlg.setHyperlink(response.getString("eventurldesc"), response.getString("eventurl"));
												eventDlg.hideCheckbox();
												eventDlg.show();
											} catch (JSONException e) {
												e.printStackTrace();
											}
											
										}
									} else if(NotificationHandler.activeNotification.addErrorCounter()) {
										NotificationHandler.activeNotification.setStatus(0);
									}
								}
							});
						}
						else if (mType.equals("notice"))
						{
							PAPlatformLib.getInstance().lookUpNotice(mNoticeno, new PAResposeHandler() {
								@Override
								public void onCompleted(int statusCode, JSONObject response) {
	
									if (statusCode == 1 && response != null) {
										if (PAMainActivity.instance != null && !AppManager.isPlayingGame) {
											AppManager.setAvailableShowPopup(false);
											NotificationHandler.activeNotification.setStatus(2);
											NotificationHandler.getInstance().remove();
											PushPopup dialog = new PushPopup(PAMainActivity.instance, mType, response.toString(), null);	
											try {
												dialog.show();
											} catch (Exception e) {
											}
										}
									} else if(NotificationHandler.activeNotification.addErrorCounter()) {
										NotificationHandler.activeNotification.setStatus(0);
									}
								}
							});
	
						} 
						else if (mType.equals("recommendchallenge"))
						{
							PAPlatformLib.getInstance().lookUpRecommend(mNoticeno, new PAResposeHandler() {
								@Override
								public void onCompleted(int statusCode, JSONObject response) {
	
									if (statusCode == 1 && response != null) {
										if (PAMainActivity.instance != null && !AppManager.isPlayingGame) {
											AppManager.setAvailableShowPopup(false);
											NotificationHandler.activeNotification.setStatus(2);
											NotificationHandler.getInstance().remove();
											PushPopup dialog = new PushPopup(PAMainActivity.instance, mType, response.toString(), null);
											try {
												dialog.show();
											} catch (Exception e) {
											}
										}
									} else if(NotificationHandler.activeNotification.addErrorCounter()) {
										NotificationHandler.activeNotification.setStatus(0);
									}
								}
							});
	
						}
						
					break;
				default:
					break;
				}
		}
	};
	
	/**
	 * Returns Configuration.orientation, where 1 is portrait and 2 is landscape, as compared in
	 * calculateScaleRate.
	 */
	public static int getOrientation()
	{
		Configuration configuration = PAMainActivity.instance.getResources().getConfiguration();
		int currentOrientation = configuration.orientation;
		
		return currentOrientation;
	}
	
	public static int getScreenType()
	{
		Configuration configuration = PAMainActivity.instance.getResources().getConfiguration();
		// The mask keeps only the size bits, giving the SIZE_SMALL, SIZE_NORMAL, SIZE_LARGE,
		// SIZE_XLARGE or SIZE_UNDEFINED constant.
		int screenLayout = (configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
		
		return screenLayout;
	}
	
	public static int convertDpToPx(int dpValue)
	{
		Resources resource = PAMainActivity.instance.getResources();
		// applyDimension multiplies by the display density and the cast truncates. At density 1.5,
		// 10 dp gives 15 px and 3 dp gives 4.5, which becomes 4.
		int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
				(float) dpValue, resource.getDisplayMetrics());
		
		return pxValue;
	}
	
	public static float calculateScaleRate()
	{
		float scaleRate = 1.0f;
		// Portrait, or any orientation other than 2, keeps 1.0. In landscape, small screens get
		// 0.95, normal screens 0.88, and large, xlarge or undefined sizes 0.8.
		if (getOrientation() == 2)
		{
			if (getScreenType() == Configuration.SCREENLAYOUT_SIZE_SMALL)
			{
				scaleRate = 0.95f;
			}
			else if (getScreenType() == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			{
				scaleRate = 0.88f;
			}
			else
			{
				scaleRate = 0.8f;
			}
		}
		
		return scaleRate;
	}
	
	/**
	* Changes to the given fragment, either stacking it on the back stack or replacing the current content.
	*/	
	private static void changeToFragment(final Fragment newFragment, boolean addStack)
	{
		// Does nothing when there is no activity or when newFragment is already current. A stacked
		// add goes on top inside android.R.id.content with a back stack entry, so backToFragment
		// can pop it. A replace adds no back stack entry.
		if(PAMainActivity.instance != null) {
			FragmentTransaction ft = PAMainActivity.instance.getSupportFragmentManager().beginTransaction(); 

			if(currentFrgm != newFragment) {
				if(addStack){
					ft.addToBackStack("StackedFrag");
					ft.add(android.R.id.content, newFragment).commit();
				} else {
				    // replace only clears fragments in android.R.id.content, while HomeFrgm is
				    // placed in R.id.main_lout_holder by onDisplayUI case 3. It is therefore
				    // removed explicitly in the same transaction.
				    ft.remove(HomeFrgm.getInstance());
					ft.replace(android.R.id.content, newFragment, "NodeFrag")
							.commit();	
				}
				// Updated right after commit. commit is asynchronous, so the fragment may not be
				// attached yet when currentFrgm already points to it.
				currentFrgm = newFragment;
			}
		}
	}
	
	private static void changeToFragmentInMainScreen(final Fragment newFragment)
	{
		// Swaps only the main holder, with no back stack entry and no same-instance check. It
		// dereferences PAMainActivity.instance without a null check, so the activity must exist.
		FragmentTransaction ft = PAMainActivity.instance.getSupportFragmentManager().beginTransaction();

		ft.replace(R.id.main_lout_holder, newFragment)
		.commit();	
		
		currentFrgm = newFragment;
	}
	
	public static void backToFragment() {
		// The terms screen gets its own onBackPressed call before the generic pop.
		if(currentFrgm == TermCondition_Fragment.getInstance()){
			TermCondition_Fragment.getInstance().onBackPressed();
		}
		FragmentManager fragmentManager = PAMainActivity.instance.getSupportFragmentManager();
		// With three added fragments, index 1 becomes current, which is the one just below the
		// last in getFragments(). With a single fragment, currentFrgm is left unchanged.
		if(fragmentManager.getFragments().size()>1){
			currentFrgm = fragmentManager.getFragments().get(fragmentManager.getFragments().size() - 2);
		}
		// Asynchronous. It pops only the most recent back stack entry, so fragments shown without
		// addStack are not undone here.
		fragmentManager.popBackStack();
	} 
	
	@Override
	public boolean getIsInitialized()
	{
		// Reads the static flag, so every instance reports the same value.
		return bInitialized;		
	}
	
	@Override
	public void setIsInitialized(boolean isInitialized)
	{
		bInitialized = isInitialized;
	}
	
	public static void finalized()
	{
		// Releases the cached fragment singletons and then the platform library. Clearing
		// mInstance afterwards makes getInstance throw until initialize runs again.
		MainFrgm.getInstance().release();
		HomeFrgm.getInstance().release();
		FriendsFrgm.getInstance().release();
		PAFrgm_Notifications.getInstance().release();
		SettingFrgm.getInstance().release();
		PAPlatformLib.finalized();
		
		currentFrgm = null;
		mInstance = null;
	}
	
	@Override
	public void onDisplayUI(int screen, int[] component) {

		// Screens 1 and 2 replace the whole content. Screens 3 to 6 swap the main holder. Screens
		// 7 to 15 are stacked so the back command can return. Screens 7, 8 and 10 ignore
		// component, and unknown screens do nothing.
		switch (screen) {
			case 1:
				PAFrgm_Authenticate.getInstance().setComponents(component);
				changeToFragment(PAFrgm_Authenticate.getInstance(), false);
				break;
						
			case 2:
				AfterSignupFrgm.getInstance().setComponents(component);
				changeToFragment(AfterSignupFrgm.getInstance(), false);
				break;

			case 3:
				HomeFrgm fragHome = HomeFrgm.getInstance();
				fragHome.setComponents(component);
				changeToFragmentInMainScreen(fragHome);
				break;
					
			case 4:
				FriendsFrgm.getInstance().setComponents(component);
				changeToFragmentInMainScreen(FriendsFrgm.getInstance());
				break;
				
			case 5:
				PAFrgm_Notifications.getInstance().setComponents(component);
				changeToFragmentInMainScreen(PAFrgm_Notifications.getInstance());
				break;
				
			case 6:
				SettingFrgm.getInstance().setComponents(component);
				changeToFragmentInMainScreen(SettingFrgm.getInstance());
				break;

			case 7:
				changeToFragment(SettingVersion_Fragment.getInstance(), true);
				break;

			case 8:
				changeToFragment(SettingHelpSupport_Fragment.getInstance(), true);
				break;
			case 9:
				// Screens 9 and 14 show the same terms fragment and differ only in the
				// confirm-button flag, which must be set before the switch.
				TermCondition_Fragment.getInstance().setIsHasConfirmBtn(false);
				changeToFragment(TermCondition_Fragment.getInstance(), true);
				break;
			case 10:
				changeToFragment(SettingDetailChallengeRequest_Fragment.getInstance(), true);
				break;
						
			case 11:
				MyProfileFrgm.getInstance().setComponents(component);
				changeToFragment(MyProfileFrgm.getInstance(), true);
				break;
						
			case 12:
				PAFrgm_ChangePassword_Profile.getInstance().setComponents(component);
				changeToFragment(PAFrgm_ChangePassword_Profile.getInstance(), true);
				break;
						
			case 13:
				PAFrgm_Edit_Profile.getInstance().setComponents(component);
				changeToFragment(PAFrgm_Edit_Profile.getInstance(), true);
				break;
				
			case 14:
				TermCondition_Fragment.getInstance().setIsHasConfirmBtn(true);
				changeToFragment(TermCondition_Fragment.getInstance(), true);
				break;
				
			case 15:
				SettingDetailLanguage.getInstance().setComponents(component);
				changeToFragment(SettingDetailLanguage.getInstance(), true);
				break;		
		}
		
	}

	@Override
	public void onUpdateUI(int component, JSONObject data) {
		
		// The whole update is dropped while no activity exists.
		if (PAMainActivity.instance != null)
		{
			switch (component) {
				case 2:
					PAFrgm_Authenticate.getInstance().fillData(component, data);
					break;
					
				case 4:
					AfterSignupFrgm.getInstance().fillData(data);
					break;
					
				case 5:
				// Ids 5 and 601 to 604 all go to HomeFrgm along with the id, so it can tell them
				// apart. The same applies to FriendsFrgm for ids 7, 8, 9 and 17.
				case 601:
				case 602:
				case 603:
				case 604:
					HomeFrgm.getInstance().fillData(component, data);
					break;
					
				case 7:
				case 8:
				case 9:
				case 17:
					FriendsFrgm.getInstance().fillData(component, data);
					break;
					
				case 10:
					PAFrgm_Notifications.getInstance().fillData(data);
					break;
					
				case 11:
				case 12:
					SettingFrgm.getInstance().fillData(component, data);
					break;
					
				case 14:
					MainFrgm.getInstance().fillData(data);
					break;
					
                case 15:
                    AfterSignupFrgm.getInstance().updateUserPhoto(data);
                    break;
                case 16:
                    SelectFriendPopUp selectFriendPopUp = new SelectFriendPopUp(PAMainActivity.instance, data);
                    selectFriendPopUp.show();
                    break;
                case 20:
                   PAFrgm_Authenticate.getInstance().changeToComponent(5);
                   break;
                case 21:
                    PAFrgm_Authenticate.getInstance().changeToComponent(4);
                    break;
                case 22:
                    LoginTelegramDialog.getInstance().changeToEnterCode();
                    break;
                case 23:
                    LoginTelegramDialog.getInstance().cancel();
                    break;
                case 24:
                    SettingDetailLanguage.getInstance().fillData(component, data);
                    break;
				case 101:
				    // optString returns "" rather than null for a missing key, so any non-null
				    // data opens the notice, possibly with an empty message.
				    if(data != null && data.optString("message") != null){
				        UIUtils.showNoticeDialog(PAMainActivity.instance, PAMainActivity.instance.getString(R.string.pa_title_notice), data.optString("message"));
				    }
					break;
                case 102:
                    if(data != null)
                        UIUtils.showNoticeDialog(PAMainActivity.instance,
                                PAMainActivity.instance.getString(R.string.pa_title_notice),
                                data.optString("message"));
                    break;
                case 103:
                    // Same as 102 except that it uses the game-screen variant of the notice
                    // dialog.
                    if(data != null)
                        UIUtils.showNoticeDialogOnGameScreen(PAMainActivity.instance,
                                PAMainActivity.instance.getString(R.string.pa_title_notice),
                                data.optString("message"));
                    break;
                case 104:
                    // The no-network notice ends the activity through finalized(true) when its
                    // button is pressed.
                    UIUtils.showNoticeDialog(PAMainActivity.instance,
                            PAMainActivity.instance.getString(R.string.pa_title_notice),
                            PAMainActivity.instance.getString(R.string.pa_msg_no_network),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PAMainActivity.instance.finalized(true);
                                }
                            });
                    break;
					
				case 111:
					// Ids 111 and 112 open a new dialog on every update without keeping a
					// reference.
					ChallengeRequestDialog rq = new ChallengeRequestDialog(PAMainActivity.instance, data);
					rq.show();
					
					break;
					
				case 112:
					ChallengeResultDialog cr = new ChallengeResultDialog(PAMainActivity.instance, data);
					cr.show();
					break;
					
				case 113:
					try {
						// Needs compete_list.compete to be a non-empty array. For example,
						// {"compete_list":{"compete":[]}} has length 0 and leads to the
						// empty-result notice. A compete_list that is not an object throws
						// JSONException, which is printed, and nothing is shown.
						if (data != null && data.has("compete_list") && data.getJSONObject("compete_list").getJSONArray("compete")
								.length() > 0) {
							if (randomChallengeDlg != null && randomChallengeDlg.isShowing()) {
								randomChallengeDlg.fillData(data);
							} else {
								randomChallengeDlg = null;
								randomChallengeDlg = new SelectRandomChallengeDialog(PAMainActivity.instance, data);
								randomChallengeDlg.show();
							}
						} else {
							// Both challenge flags are cleared before the notice, whose button
							// then ends the activity.
							AppManager.isInChallengeProcess = false;
							if (AppManager.isChallengeFromGame) {
								AppManager.isChallengeFromGame = false;
							}

							UIUtils.showNoticeDialog(PAMainActivity.instance, PAMainActivity.instance.getString(R.string.pa_title_notice), PAMainActivity.instance.getString(R.string.pa_msg_getrandomuser_response_empty),
									new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (PAMainActivity.instance != null)
												PAMainActivity.instance.finalized(true);
										}
									});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					break;

				case 121:
				{
				    final JSONObject jsonData = data;
				    // If the game info has isBMG "1" (ignoring case) and isCPI() is true, the
				    // option dialog opens directly. Otherwise the user is asked first: yes opens
				    // the same dialog, and no sends a plain challenge command.
				    if(!TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG()) && PAGameInfoData.getInstance().getIsBMG().equalsIgnoreCase("1") && PAGameInfoData.getInstance().isCPI()){
				        BmgOptionDialog dlg = new BmgOptionDialog(PAMainActivity.instance, data);
	                    dlg.show();
				    }else
				    {
					    UIUtils.showConfirmDialogForBMG(PAMainActivity.instance,
					            PAMainActivity.instance.getString(R.string.pa_title_confirmbmg),
					            PAMainActivity.instance.getString(R.string.pa_msg_confirmbmg), 
					            PAMainActivity.instance.getString(R.string.pa_text_yes), 
					            PAMainActivity.instance.getString(R.string.pa_text_no),
					            new DialogInterface.OnClickListener() {
					                @Override
					                public void onClick(DialogInterface dialog, int which) {
					                    BmgOptionDialog dlg = new BmgOptionDialog(PAMainActivity.instance, jsonData);
			                            dlg.show();
					                }
					            },
					            new DialogInterface.OnClickListener() {
					                @Override
					                public void onClick(DialogInterface dialog, int which) {
					                    // The defaults stay when keys are missing. Any
					                    // Challengetype other than 1 or 2, including -1 when the
					                    // key is absent, makes the no button do nothing.
					                    int challengeType = -1;
					                    String oppoUserno = "";
					                    String challengeid = "";
					                    String pascore = "";
					                    if(jsonData.has("Challengetype")){
					                        challengeType = jsonData.optInt("Challengetype");
					                    }
		                                if(jsonData.has("oppoappuserno")){
		                                    oppoUserno = jsonData.optString("oppoappuserno");
		                                }
		                                if(jsonData.has("challengeid")){
		                                    challengeid = jsonData.optString("challengeid");
		                                }
		                                if(jsonData.has("pascore")){
		                                    pascore = jsonData.optString("pascore");
		                                }
					                    if(challengeType == 1){
					                        // Matches the layout of command 803: user number,
					                        // pascore and "0" parsed as long, "-1" as int, and "0"
					                        // kept as a string. pascore therefore has to be
					                        // numeric. Command 806 uses the same layout with
					                        // challengeid first.
					                        ArrayList<String> params = new ArrayList<String>();
			                                params.add(oppoUserno);
			                                params.add(pascore);
			                                params.add("0");
			                                params.add("-1");
			                                params.add("0");
			                                UIController.getInstance().startCommand(803, params);
					                    }else if(challengeType == 2){
					                        ArrayList<String> params = new ArrayList<String>();
		                                    params.add(challengeid);
		                                    params.add(pascore);
		                                    params.add("0");
		                                    params.add("-1");
		                                    params.add("0");
		                                    UIController.getInstance().startCommand(806, params);
						                    
					                    }
					                }
					            });
				    }
					break;
				}
				case 122:
				{
					BmgOptionDialog dlg = new BmgOptionDialog(PAMainActivity.instance, data);
					dlg.show();
					break;
				}
				case 131:
					// Refills the profile dialog while it is showing. Otherwise a new one replaces
					// the reference.
					if (playerProfileDlg != null && playerProfileDlg.isShowing()) {
						playerProfileDlg.fillData(data);
					} else {
						playerProfileDlg = null;
						playerProfileDlg = new UserProfileDialog(PAMainActivity.instance, data);
						playerProfileDlg.show();
					}
					break;
					
				case 132:
					// Ids 132 to 135 and 139 open FindFriendResultDialog with the mode numbers 2,
					// 3, 4, 1 and 5.
					FindFriendResultDialog.show(PAMainActivity.instance, 2, data);
                    break;
				
                case 133:
                    FindFriendResultDialog.show(PAMainActivity.instance, 3, data);
                    break;
                    
                case 134:
                    FindFriendResultDialog.show(PAMainActivity.instance, 4, data);
                    break;
                    
                case 135:
                    FindFriendResultDialog.show(PAMainActivity.instance, 1, data);
                    break;
                
                case 136:
                    if (data.has("message")) {
                        // The message holds a list position in FindFriendResultDialog.adtInvite.
                        // That item is marked "1" and the adapter redrawn. A non-numeric message
                        // throws NumberFormatException.
                        int position = Integer.parseInt(data.optString("message"));
                        FindFriendResultDialog.adtInvite.getItem(position).setIsinvite("1");
                        FindFriendResultDialog.adtInvite.notifyDataSetChanged();
                    }
                    break;
					
                case 138:
                    // Dropped when no profile dialog is on screen.
                    if (playerProfileDlg != null && playerProfileDlg.isShowing()) {
                        playerProfileDlg.updateRequestStatus(data);
                    }
                    break;
					
                case 139:
                    FindFriendResultDialog.show(PAMainActivity.instance, 5, data);
                    break;
                    
                case 140:
                    // Same notice-then-finish flow as 104, but with the server's message text.
                    UIUtils.showNoticeDialog(PAMainActivity.instance,
                            PAMainActivity.instance.getString(R.string.pa_title_notice),
                            data.optString("message"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (PAMainActivity.instance != null)
                                        PAMainActivity.instance.finalized(true);
                                }
                            });
                    break;    
                case 141:
                    UIUtils.showNoticeDialog(PAMainActivity.instance,
                            PAMainActivity.instance.getString(R.string.pa_title_notice),
                            data.optString("message"));
                    // Leaves the language screen at once, without waiting for the notice to be
                    // closed.
                    SettingDetailLanguage.getInstance().onBackPressed();
                    break;
                    
				case 142:
					// Only the presence of challengeuserlist is checked, not its size. Without it
					// the challenge flags are cleared and the no-network notice ends the activity.
					if ((data != null) && data.has("challengeuserlist"))
					{
						if (challengeQueueDlg != null && challengeQueueDlg.isShowing())
						{
							challengeQueueDlg.fillData(data);
						}
						else {
							challengeQueueDlg = null;
							challengeQueueDlg = new ChallengeQueueRequestDialog(PAMainActivity.instance, data);
							challengeQueueDlg.show();
						}
					}
					else {
						AppManager.isInChallengeProcess = false;
						if (AppManager.isChallengeFromGame) {
							AppManager.isChallengeFromGame = false;
						}
						
						UIUtils.showNoticeDialog(PAMainActivity.instance,
		    					PAMainActivity.instance.getString(R.string.pa_title_notice),
		    					PAMainActivity.instance.getString(R.string.pa_msg_no_network),
		    				    new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                    	if (PAMainActivity.instance != null)
				                    		PAMainActivity.instance.finalized(true);
				                    }
				                });
					}
					break;
					
                case 143:
                	SelectRoomDialog selectRoomDialog = new SelectRoomDialog(PAMainActivity.instance);
                	selectRoomDialog.show();
                	break;
                    
                case 144:
                	  // These dismissals keep their listeners, so the dismiss listeners run here,
                	  // unlike in case 145.
                	  if(boost != null){
    		            	boost.dismiss();
    		            }
                	  if(challengeResultV3Dialog != null){
                		  challengeResultV3Dialog.dismiss();
                	  }
                	  
                	  ChallengeRecommendDialog challengeRecommendDialog = new ChallengeRecommendDialog(PAMainActivity.instance, data.toString());
                	  challengeRecommendDialog.show();
                    break;
                case 145:
                	if(boost != null){
		            	boost.dismiss();
		            }
                 	if(challengeResultV3Dialog != null){
                 		// Its dismiss listener would undo the flags that the new dialog sets.
                 		challengeResultV3Dialog.setOnDismissListener(null);
                 		challengeResultV3Dialog.dismiss();
                 		challengeResultV3Dialog = null;
         	        }
                 	// The last result is cached on the activity. A later 145 with null data shows
                 	// that cached result again.
                 	if(data != null){
                 		PAMainActivity.ischallengeresultpopup_result = data;
                 	}
         	  		challengeResultV3Dialog = new ChallengeResultV3Dialog(PAMainActivity.instance, PAMainActivity.ischallengeresultpopup_result.toString());
         	  		challengeResultV3Dialog.show();
         	  break;
                case 201:
                    UIUtils.showProgressBar(PAMainActivity.instance);
                    break;
                case 202:
                    UIUtils.closeProgressBar();
                    break;
				case 300:
				// Ids 300, 301 and 304 all update the photo on the edit-profile fragment.
				case 301:
				case 304:
				    PAFrgm_Edit_Profile.getInstance().updateUserPhoto(data);
					break;
                case 400:
                    MyProfileFrgm.getInstance().fillData(data);
                    break;
                case 3000:
                	// HomeFrgm receives -1 as the id for this update.
                	HomeFrgm.getInstance().fillData(-1,data);
                	break;
                case 3001:
                	// The holder switch is only queued by commit when fillData runs, so the
                	// fragment instance has to accept data before it is attached.
                	changeToFragmentInMainScreen(PendingChallengeFrgm.getInstance());
                	PendingChallengeFrgm.getInstance().fillData(data);
                	break;
				default:
					break;
			}
		}
	}

	@Override
	public void startCommand(int taskIndex, final ArrayList<String> params) {
		
		// params is read by position, and a missing index throws IndexOutOfBoundsException. Cases
		// that never read params accept null. Unknown indexes do nothing.
		switch (taskIndex) {
		
			case -1:
				backToFragment();
				break;
				
			case 1:
				platformLib.initializePA();
				break;
				
			case 2:
				platformLib.ctaCheck(params.get(0));
				break;
			case 3:
				platformLib.ctaCallback(params.get(0));
				break;
				
			case 5:
				platformLib.shareWithFb();
				break;
				
			case 6:
				platformLib.shareWithVK(new LoadingProgressDialog(PAMainActivity.instance), PAMainActivity.instance);
				break;
				
			case 7:
				platformLib.shareWithGP();
				break;
				
			case 99:
				// A new empty Fragment replaces the content (removing HomeFrgm too). Because it is
				// always a new instance, the same-instance check never skips it.
				changeToFragment(new Fragment(), false);
				break;
				
			case 100:
				changeToFragment(MainFrgm.getInstance(), false);
				break;
				
			case 200:
				platformLib.displayAuthScreen();
				break;
				
			case 201:
				platformLib.signinWithEmail(null, params.get(0), params.get(1));
				break;
				
			case 202:
				platformLib.signup(null, params.get(0), params.get(1), params.get(2));
				break;
				
			case 203:
				platformLib.resetPassword(null, params.get(0));
				break;
				
			case 204:
				platformLib.loginWithFb();
				break;
				
			case 205:
				platformLib.loginWithVK(new LoadingProgressDialog(PAMainActivity.instance), PAMainActivity.instance);
				break;
				
			case 206:
				platformLib.loginWithGP();
				break;
				
			case 207:
				platformLib.displayTermAndConditionScreen();
				break;
				
			case 208:
				platformLib.acceptTnc();
				break;
				
			case 209:
				platformLib.denyTnc();
				break;
				
			case 210:
				platformLib.loginWithTG(params.get(0), params.get(1));
				break;
				
			case 211:
				platformLib.sendCodeTG(params.get(0));
				break;
				
			case 212:
			    platformLib.forceLoginTg();
			    break;
			    
			case 213:
				platformLib.sendCodeTG(params.get(0), true);
				break;
			case 214:
				platformLib.loginWithTG(params.get(0), params.get(1), true);
				break;
				
			case 300:
				platformLib.displayFriendScreen();
				break;
				
			case 302:
				platformLib.syncFriendAfterSignup(null);
				break;
				
			case 303:
				platformLib.requestFriend(null, params.get(0), Integer.parseInt(params.get(1)));
				break;
				
			case 304:
				platformLib.acceptFriend(params.get(0), params.get(1));
				break;
				
			case 305:
				platformLib.ignoreFriendRequest(params.get(0));
				break;	
				
			case 306:
                platformLib.invitePAFriend(params.get(0));
				break;
				
			case 307:
                platformLib.displayPlayerProfile(params.get(0),params.get(1),params.get(2),Integer.parseInt(params.get(3)));
				break;
				
			case 308:
				platformLib.deleteFriend(params.get(0));
				break;
				
            case 309:
            	platformLib.syncFriendFb();
            	break;
                
            case 310:
            	platformLib.syncFriendVK(new LoadingProgressDialog(PAMainActivity.instance), PAMainActivity.instance);
            	break;
            	
			case 311:
				platformLib.syncFriendGP();
				break;
				
			case 312:
				platformLib.syncFriendContact();
				break;

			case 313:
			    platformLib.inviteFriendFb(params.get(0), params.get(1));
			    break;
			    
			case 314:
	            platformLib.inviteFriendVK(new LoadingProgressDialog(PAMainActivity.instance), PAMainActivity.instance,params.get(0), params.get(1));
	            break;
	            
            case 315:
                platformLib.inviteFriendGP(params.get(0), params.get(1));
                break;
                
            case 316:
                platformLib.InviteNonePAFriend(null, "1", params.get(0), params.get(1));
                break;			
				
			case 317:
				platformLib.syncFriendTelegram();
				break;
				
			case 318:
				platformLib.syncFriendAfterSignupTelegram();
				break;
				
			case 319:
				platformLib.inviteFriendTG(params.get(0), params.get(1));
				break;
				
			case 400:
                platformLib.displayAfterSignupScreen();
				break;
				
			case 401:
			    // Reads params 0, 2 and 1 in that order, so the list needs three entries. The
			    // trailing false differs from command 904.
			    platformLib.updateUserInfo(null, params.get(0), "", "", params.get(2), params.get(1), false);
                break;
			case 402:
			    platformLib.uploadPhotoAfterSignup(params.get(0));
				break;
				
			case 500:
			    platformLib.displayHomeScreen();
				break;
				
            case 501:
                platformLib.getLeaderboard("friend");
                break;
            case 502:
                platformLib.getLeaderboard("country");
                break;
            case 503:
                platformLib.getLeaderboard("global");
                break;
            case 504:
                // Takes content, link text and link from params 0 to 2. Unlike the notification
                // path, this shows the checkbox.
                ShowEventDialog eventDlg = new ShowEventDialog(PAMainActivity.instance, null);                                
                eventDlg.setContent(params.get(0));
                eventDlg.setHyperlink(params.get(1), params.get(2));
                eventDlg.showCheckbox();
                eventDlg.show();
                break;
                
			case 600:
			    platformLib.displayNotificationScreen();
				break;
				
            case 601:
                platformLib.deleteNotification(params.get(0),"");
                break;
                
            case 602:
                platformLib.deleteNotification(params.get(0),"invite");
                break;
                
			case 603:
				// Requires five params, passed in order after the progress dialog and activity.
				platformLib.shareSNSNotifyResult(new LoadingProgressDialog(PAMainActivity.instance), PAMainActivity.instance, params.get(0),params.get(1),params.get(2),params.get(3),params.get(4));
				break;
				
			case 700:
			    platformLib.displaySettingScreen();
				break;
				
			case 701:
			    platformLib.displaySettingVersionScreen();
				break;
				
			case 702:
	            platformLib.logoutPA();
				break;
				
			case 703:
				platformLib.displaySettingHelpAndSupportScreen();
				break;	
				
			case 704:
			    platformLib.displaySettingDetailChallengeRequestScreen();
				break;
				
			case 705:	
				platformLib.submitSettingPushFriendRequest(params.get(0));
				break;
				
			case 706:	
				platformLib.submitSettingAutoSyncFriend(params.get(0));
				break;	
				
			case 707:
			    platformLib.displaySettingLanguageScreen();
				break;
				
			case 708:	
				platformLib.changeSettingLanguage(params.get(0));
				break;
				
			case 709:
				platformLib.autoSetLocale(params.get(0));
				break;
				
            case 710:
            	// Command 710 only applies the setting. Command 711 also leaves the language
            	// screen and refreshes the settings list.
            	updateLanguage();
            	break;
            	
            case 711:
            	updateLanguage();
        		SettingDetailLanguage.getInstance().onBackPressed();
        		SettingFrgm.getInstance().refresh();
            	break;
				
			case 801:
				platformLib.startChallengeFriend(params.get(0));
				break;	
				
			case 802:
			    // new Handler() binds to the calling thread's Looper, so this command must be
			    // started from a Looper thread. params index 0 is not read; index 2 must parse as
			    // a long.
			    Handler hdl = new Handler();
			    hdl.postDelayed(new Runnable() {
			        @Override
			        public void run() {
			            platformLib.startChallengeFriendBMG(null, params.get(1),Long.parseLong(params.get(2)),0,-1,"");
			        }
			    },500);
				break;
				
			case 803:
				// Expects five params: user number, two long values, an int and a string, which is
				// the layout built by the 121 no button.
				platformLib.requestChallenge(null, params.get(0), Long.parseLong(params.get(1)),Long.parseLong(params.get(2)),Integer.parseInt(params.get(3)),params.get(4));
				break;			

			case 804:
				platformLib.startAcceptChallenge(params.get(0));
				break;				
				
			case 805:
			    // Delayed by 500 ms like 802, with the same param use (indexes 1 and 2).
			    Handler hdl2 = new Handler();
				hdl2.postDelayed(new Runnable() {
					@Override
					public void run() {
				        platformLib.startAcceptChallengeBMG(null, params.get(1),Long.parseLong(params.get(2)),0,-1,"");
				    }
					
				},500);
				break;
				
			case 806:
				platformLib.acceptChallenge(null, params.get(0), Long.parseLong(params.get(1)),Long.parseLong(params.get(2)),Integer.parseInt(params.get(3)),params.get(4));
				break;
				
			case 807:
				platformLib.ignoreChallengedRequest(params.get(0));
				break;
				
			case 808:
				platformLib.startChallengeRandom();
				break;
				
			case 809:
				platformLib.selectRandomFriend(params.get(0));
				break;
				
			case 810:
			    platformLib.displayListMyFriend();
			    break;
			    
			case 811:
				// Commands 811 and 812 differ only in the last boolean passed.
				platformLib.selectRandomFriend(null, true, true);
				break;
				
			case 812:
				platformLib.selectRandomFriend(null, true, false);
				break;	
				
			case 813:
				platformLib.getChallengeFromQueue();
				break;			

			case 814:
				platformLib.startChallengeQueue();
				break;	
				
			case 815:
				platformLib.startChallengeQueueBMG(Long.parseLong(params.get(0)));
				break;
				
			case 816:
				// Expects two longs, an int and a string, in that order.
				platformLib.requestChallengeQueue(Long.parseLong(params.get(0)),Long.parseLong(params.get(1)),Integer.parseInt(params.get(2)),params.get(3));
				break;
	
			case 821:
				platformLib.startChallenge();
				break;
				
			case 822:
				platformLib.challengeResult(params.get(0));
				break;
				
			case 823: 
				// Any previous boost dialog is dismissed, without its listener, and replaced, and the
				// activity flag is set before the new one shows.
				if(boost!= null){
					boost.setOnDismissListener(null);
					boost.dismiss();
					boost = null;
            	}
            	// The activity flag is set before show, so it already holds while the dialog is
            	// created.
            	PAMainActivity.isboostpopup = true;
            	boost = new BoostScoreDialog(PAMainActivity.instance);
            	boost.show();
				break;
				
			case 900:
                platformLib.displayMyProfile();
				break;
				
			case 901:
				platformLib.displayEditProfile();
				break;
			case 902:
                platformLib.displayEditPassword();
				break;
				
			case 903:
				platformLib.uploadPhoto(params.get(0));
				break;
				
			case 904:
				// On success, the notice's button clears PALib's cache before showing the profile
				// again. Any other status sends the response through update 102 to show its
				// message. params 0, 2 and 1 are used.
				platformLib.updateUserInfo(new PAResposeHandler() {
					@Override
					public void onCompleted(int statusCode, JSONObject response) {
						if (statusCode == 1) {
							UIUtils.showNoticeDialog(PAMainActivity.instance,
									PAMainActivity.instance.getString(R.string.pa_title_notice),
									PAMainActivity.instance.getString(R.string.pa_text_profile_updated),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											PALib.clearAllCache();
											platformLib.displayMyProfile();
										}
									});
						} else {
							UIController.this.onUpdateUI(102, response);
						}
					}
				}, params.get(0), "", "", params.get(2), params.get(1), true);
				break;
				
			case 905:
				// params 0 and 1 fill the password fields, and the other fields are "". After
				// success, the button pops the edit screen before showing the profile again.
				platformLib.updateUserInfo(new PAResposeHandler() {
					@Override
					public void onCompleted(int statusCode, JSONObject response) {
						if (statusCode == 1) {
							UIUtils.showNoticeDialog(PAMainActivity.instance,
									PAMainActivity.instance.getString(R.string.pa_title_notice),
									PAMainActivity.instance.getString(R.string.pa_text_password_updated),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											UIController.backToFragment();
											platformLib.displayMyProfile();
										}
									});
						} else {
							UIController.this.onUpdateUI(102, response);
						}
					}
				}, "", params.get(0), params.get(1), "", "", true);
				break;
				
            case 906:
                // Passes this app's package name and the ad id from AdsController.
                platformLib.setClickedCPI(platformLib.mContext.getPackageName(), AdsController.getInstance().getAdId());
                break;
			case 1000:
                platformLib.getPendingChallenge(1);
                break;
			default:
				break;
		}
	}

	@Override
	public void showPopupToChallengeFriend(String appuserno)
	{
		// The user number is the popup's content argument. Show errors are swallowed.
		PushPopup dialog = new PushPopup(PAMainActivity.instance, "challengefriend", appuserno, null);
		try {
			dialog.show();
		} catch (Exception e) {
		}
	}
	
	public boolean canBeShare(){
		// && binds tighter than ||, so the result is true when Facebook is enabled and publishing
		// is possible, or when Google Plus or VK is enabled. With only VkId non-empty, it is true.
		// The Telegram flag is not considered.
		return !getInstance().isDisabledFacebook() && PAPlatformLib.canPublishToFacebook() || 
				!getInstance().isDisabledGooglePlus() ||
				!getInstance().isDisabledVK();
	}
	
	public boolean isDisabledFacebook()
	{
		return bDisabledFacebook;
	}
	
	public  boolean isDisabledGooglePlus()
	{
		return bDisabledGooglePlus;
	}
	
	public  boolean isDisabledVK()
	{
		return bDisabledVK;
	}
	public  boolean isDisabledTG()
    {
        return bDisabledTG;
    }

	@Override
	public void onAutoFillTelegramCode(String code) {
		// The authenticate fragment always receives the code. The Telegram dialog receives it only
		// when its getInstance returns non-null.
		PAFrgm_Authenticate.getInstance().fillTelegramCode(code);
		if (LoginTelegramDialog.getInstance() != null) {
			LoginTelegramDialog.getInstance().fillTelegramCode(code);
		}
		
	}
	
}
