/*
 * Hosts the platform UI and ties app-wide state to this activity's lifecycle. onCreate starts and
 * binds a background service, pins screen density, sets up the image loader once per process,
 * reads manifest meta-data to choose which sign-in services to enable, initializes UIController,
 * and then handles challenge results and push actions passed as intent extras or saved state. Each
 * lifecycle callback reports a numbered status to AppManager and forwards to the Facebook helper,
 * the Google manager and Flurry. Static fields such as instance, selectedroom and the popup flags
 * are shared with other screens; finalized tears down UIController and the Facebook helper and
 * clears instance.
 */
package com.priterio.pyxis.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.flurry.android.FlurryAgent;
import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PALib;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationHandler;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data3.GameInfoData;
import com.priterio.pyxis.platformlib.data3.GameRoomData;
import com.priterio.pyxis.platformlib.manager.ManagerForFB;
import com.priterio.pyxis.platformlib.manager.ManagerForGP;
import com.priterio.pyxis.service.TaskService;
import com.priterio.pyxis.ui.fragment.AfterSignupFrgm;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;
import com.priterio.pyxis.ui.fragment.SettingDetailLanguage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class PAMainActivity extends FragmentActivity {
	
	/**
	 * Set in onCreate and cleared in finalized; onBackPressed does nothing while it is null.
	 */
	public static PAMainActivity instance ;
	
	/**
	 * Static, so the density captured on the first onCreate in the process survives activity
	 * recreation.
	 */
	static int savedDensity = -1;
	public static boolean isboostpopup = false;
	/**
	 * A non-null result is replayed to UIController on every onResume.
	 */
	public static JSONObject ischallengeresultpopup_result = null;
	
	
	
	public static boolean isGameComplete = false;
	public static boolean isAdColonyViewComplete = false;
	public static boolean isUnityViewComplete = false;
	
	//for Trial Challenge room
	public static GameRoomData selectedroom = null;
	
	private UiLifecycleHelper uiHelper;
	
	/**
	 * The same callback is handed to UiLifecycleHelper and returned by getFacebookCallback, so
	 * every session state change reaches ManagerForFB.
	 */
	public Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			ManagerForFB.getInstance().onSessionStateChange(session, state, exception);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Locking to sensor landscape lets the screen flip 180 degrees but never rotate to
		// portrait.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
		
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 getWindow().setFlags(
			                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
			                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
         }
		 
		instance = this;	
		AppManager.setStatus(1);
		// Execute service
		Intent bindIntent = new Intent(this, TaskService.class);
		this.startService(bindIntent);
		bindService(bindIntent, mConnection, Context.BIND_AUTO_CREATE);
		
		Configuration config=getResources().getConfiguration();
		getResources().getDisplayMetrics();

		if (savedDensity == -1) {
			savedDensity = config.densityDpi;
		}
		// Forces the first density onto this and every later creation: if 480 was saved and the
		// system now reports 320, 480 is applied again.
		config.densityDpi = savedDensity;
		getResources().updateConfiguration(config,getResources().getDisplayMetrics());


		// Passed to RoundedBitmapDisplayer as the corner radius: 0 leaves square corners, 65 is
		// used when the skin asks for circled avatars.
		int circledStatus = 0;
		PASkinCommon skincommon = PASDK.getSkinCommon();
		if(skincommon != null){
			if(skincommon.isCircledAvatar()){
				circledStatus = 65;
			}
		}
		//Initialize image loader
		if(!ImageLoader.getInstance().isInited()){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_user_photo)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(circledStatus))
				.build();
				
			ImageLoaderConfiguration config2 = new ImageLoaderConfiguration.Builder(PAMainActivity.instance)
				.defaultDisplayImageOptions(options)
				.build();
			ImageLoader.getInstance().init(config2);
		}

		uiHelper = new UiLifecycleHelper(this,callback);
		uiHelper.onCreate(savedInstanceState);
		
		//for offline mode.
		AppManager.gameScoreBeforeSignin = "";


		boolean canPlayWithCommercialSkin = false;
		boolean bDisableFacebook = false;
		boolean bDisableGooglePlus = false;
        boolean bDisableVK = false;
		boolean bEnableTG = true;
		Intent intent = getIntent();
        // Without meta-data every sign-in service and TG stay enabled and playing before sign-in
        // stays off.
        try{
        	Bundle bundle = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
    		if(bundle != null){
    			canPlayWithCommercialSkin = bundle.getBoolean("com.priterio.pyxis.option.PlayGameBeforeSignin", false);
    			bDisableFacebook = !bundle.getBoolean("com.priterio.pyxis.option.EnableFacebook", true);
    			bDisableGooglePlus = !bundle.getBoolean("com.priterio.pyxis.option.EnableGooglePlus", true);
                bDisableVK = !bundle.getBoolean("com.priterio.pyxis.option.EnableVK", true);
    			bEnableTG = bundle.getBoolean("com.priterio.pyxis.option.EnableTG", true);
    		}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        

        String pyxisID = getString(R.string.pa_app_id);
        String fbappID = getString(R.string.fb_app_id);
        String gpappID = "googleplus";
        String vkappID = getString(R.string.vk_app_id);
		String appnextappID = getString(R.string.appnext_id);
		String fbplacementID = getString(R.string.fb_placement_id);

        // A disabled service passes a null ID; the Google ID is otherwise a fixed literal, so it
        // is empty only when disabled.
        if(bDisableFacebook)fbappID = null;
        if(bDisableGooglePlus)gpappID = null;
        if(bDisableVK)vkappID = null;
        
        // Creation stops with an exception when Facebook, Google and VK are all disabled or have
        // empty IDs.
        if(TextUtils.isEmpty(fbappID) && TextUtils.isEmpty(gpappID)&& TextUtils.isEmpty(vkappID)){
        	throw new IllegalArgumentException("You must register at least one SNS ID.");
        }
        
        UIController.initialize(pyxisID, fbappID, gpappID, vkappID,appnextappID,fbplacementID,bEnableTG, canPlayWithCommercialSkin);
        
		// The && binds tighter than ||, so the flag comes from saved state when present, or from
		// the launching intent.
		if(savedInstanceState != null && savedInstanceState.getBoolean("ChallengeFromGamemenu",false)
        		|| intent.getBooleanExtra("ChallengeFromGamemenu", false)){
			AppManager.isRequestingChallenge = true;
		}
		else{
			AppManager.isRequestingChallenge = false;
		}
		
        // Offline, only a notice dialog appears, its button finishes the activity, and none of the
        // setup below runs.
        if (!PALib.isInternetAvailable) {
        	UIUtils.showNoticeDialog(
        		this,
        		getResources().getString(R.string.pa_text_notification_dialog),
        		PALib.getResourceString("pa_msg_no_network", "string"),
        		new DialogInterface.OnClickListener() {
	        		public void onClick(DialogInterface dialog, int whichButton){
	        			finish();
	        		}
	        	});
        }
        else{
            //for challenge
    		int challengetype = intent.getIntExtra("Challengetype", -1);
    		// Removing the extra from this Intent object means later reads of it no longer see a
    		// challenge.
    		intent.removeExtra("Challengetype");
    		if(challengetype != -1){
    			AppManager.isInChallengeProcess = true;
    			Long gamescore = intent.getLongExtra("Gamescore", 0);
    			intent.removeExtra("Gamescore");
    			
    			ChallengeResultModel challengeResultModel = new ChallengeResultModel();
    			challengeResultModel.gamescore = ""+gamescore;
    			challengeResultModel.gameid = PA3.getGameId();
    			challengeResultModel.queueno = PAPlatformLib.queueNo;
    			challengeResultModel.competeno = PAPlatformLib.competeNo;
    			PAPlatformLib.getInstance().challengeResultModel = challengeResultModel;
    			
    			UIController.getInstance().startCommand(823,null); 
    			if(PAMainActivity.selectedroom != null
    					&& PAMainActivity.selectedroom.getRoomtype().equals("2")){
    				String Data_key = "TRIAL_ROOM_COUNT";
    				// The saved count defaults to the room capacity and is decremented once per
    				// returning challenge, clamped at 0: with cap "3" and nothing saved it becomes
    				// 2, and a stored "0" stays 0.
    				int count_trial = Integer.parseInt(UIUtils.loadData(this, Data_key, PAMainActivity.selectedroom.getRoomcap()))-1;
    				if(count_trial < 0)
    					count_trial = 0;
    				UIUtils.saveData(this, "TRIAL_ROOM_COUNT", count_trial+"");
    			}
    			
    			}
    		else if(savedInstanceState == null){
    			AppManager.isInChallengeProcess = false;
    		}
            //for challenge end
    		
    		//Reset trial room count when the day has changed
    		if(GameInfoData.getInstance() != null 
    				&& GameInfoData.getInstance().getInitday() != Calendar.getInstance().get(Calendar.DATE)){
    			int count = Integer.parseInt(GameInfoData.getInstance().getTrialGameRoom().getRoomcap());
    			GameInfoData.getInstance().setInitday();
    			UIUtils.saveData(this, "TRIAL_ROOM_COUNT", count+"");
    		}
    		
    		// Runs for every online launch, after the challenge and trial count state above is
    		// set.
    		UIController.getInstance().startCommand(1,null);
    		
    		//Send push token
			boolean isSetPushToken = savedInstanceState != null 
					&& savedInstanceState.getBoolean("SetPushToken",false)
					|| intent.getBooleanExtra("SetPushToken", false);
						
			if(isSetPushToken){
				PAPlatformLib.getInstance().setPushToken();
			}
			
			boolean isGetPushPoint = savedInstanceState != null 
					&& savedInstanceState.getBoolean("GetPushPoint",false)
					|| intent.getBooleanExtra("GetPushPoint", false);
			//Get push point
			if(isGetPushPoint){
				PAPlatformLib.getInstance().getPushPoint();
			}
			
			//Check notification
			
			if(savedInstanceState != null && savedInstanceState.getBoolean("CheckPushReceive",false)
					|| intent.getBooleanExtra("CheckPushReceive", false)){				
				PAPlatformLib.getInstance().pushReceive("", "0");
			}
			
			//close activity, if this activity is opened because of GetPushPoint
			if(isGetPushPoint){
				finalized(true);
			}
			
       
        }
	}
	
	@Override
    protected void onStart() {
        super.onStart();
        // Status values rise through the lifecycle: 1 on create, 2 on start, 3 on resume, 4 on
        // pause, 5 on stop, 7 on destroy.
        AppManager.setStatus(2);
        ManagerForGP.getInstance().onStart();
        FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");

    }
	
	@Override
    protected void onResume() {
        super.onResume();
        AppManager.setStatus(3);
        uiHelper.onResume();
        AppManager.isPlayingGame = false;
        if(UIController.hasInstance()){
	        // The UI notification handler is registered only between onResume and onPause, which
	        // clears it again.
	        NotificationHandler.handlerUIController = UIController.getInstance().handler_UI_Notification_Handler;
	        // Pending popups that arrived while the activity was in the background are shown once
	        // it is visible.
	        if(PAMainActivity.isboostpopup){
				UIController.getInstance().startCommand(823,null); 
	        }
	        if(PAMainActivity.ischallengeresultpopup_result != null){
	        	UIController.getInstance().onUpdateUI(145, PAMainActivity.ischallengeresultpopup_result);
	        }
        }
    }
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		AppManager.isLowMemory = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// AppManager.isPlayingGame is true whenever this activity is not in the foreground.
		NotificationHandler.handlerUIController = null;
		AppManager.setStatus(4);
		uiHelper.onPause();
		AppManager.isPlayingGame = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppManager.setStatus(5);
		ManagerForGP.getInstance().onStop();
		AppManager.isPlayingGame = true;
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding drops the binding made in onCreate; startService was also called, so the
		// service's life is not tied to this binding alone.
		unbindService(mConnection);
		AppManager.setStatus(7);
		// Finalizes only while the game status is 1, then sets it to 2 so this path does not
		// finalize again.
		if(AppManager.currentGameStatus == 1){
			finalized(false);
			AppManager.currentGameStatus = 2;
		}
	}

    /**
     * Empty callbacks: the binding only keeps the service attached while the activity lives.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
    	public void onServiceConnected(ComponentName className, IBinder service) {
    	}

    	public void onServiceDisconnected(ComponentName className) {
    	}
    };
    
	@Override
    public void onBackPressed() 
    {
	    if(instance!=null){
	    	// The authenticate screen consumes back only when its handler returns true, the
	    	// language screen always consumes it after its handler, and the after-signup screen
	    	// ignores it.
	    	if(UIController.currentFrgm == PAFrgm_Authenticate.getInstance()){
				if(PAFrgm_Authenticate.getInstance().onBackPressed()){
					return;
				}
			}
			else if(UIController.currentFrgm == SettingDetailLanguage.getInstance()){
				SettingDetailLanguage.getInstance().onBackPressed();
				return;
			}
			else if(UIController.currentFrgm == AfterSignupFrgm.getInstance()){
				return;
			}
	    	
	    	FragmentManager manager = PAMainActivity.instance.getSupportFragmentManager();
	      	// With an empty back stack the activity tears down without finishing itself, because
	      	// super.onBackPressed finishes it.
	      	if (manager.getBackStackEntryCount() == 0) {
	      		finalized(false);	       
				super.onBackPressed();
			} 
			else {
				UIController.backToFragment();
			}
	    }
    }
	
	/** Finalize PAMainActivity. */
	public void finalized(boolean isFinish){
		LogUtil.i("PA Main Activity is finalized.");
		
		UIController.finalized();
     	uiHelper.onDestroy();
     	AppManager.isPlayingGame = true;
     	instance = null;
     		
		if(isFinish)
			this.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Facebook and Google results are forwarded first for every request code, before the
	    // challenge results are handled.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
        ManagerForGP.getInstance().onActivityResult(requestCode, resultCode, data);
	    // Each handled code packs intent extras into a list in a fixed order; only 102 leads with
	    // the opponent user number and only 103 with the challenge id, while 104 starts at the
	    // score. Extras that are absent become null entries.
	    if(requestCode==102){
	    	if(resultCode == Activity.RESULT_OK){
	     		ArrayList<String> paramterlist = new ArrayList<String>();
	     		paramterlist.add(data.getStringExtra("Oppoappuserno"));
				paramterlist.add(data.getStringExtra("Gamescore"));
				paramterlist.add(data.getStringExtra("Adscore"));
				paramterlist.add(data.getStringExtra("Bmgno"));
				paramterlist.add(data.getStringExtra("Playtime"));
				
	        	UIController.getInstance().startCommand(803,paramterlist);
			}
	     }
	     else if(requestCode==103){
	    	 if(resultCode == Activity.RESULT_OK){
	     		ArrayList<String> paramterlist = new ArrayList<String>();
	     		paramterlist.add(data.getStringExtra("Challengeid"));
				paramterlist.add(data.getStringExtra("Gamescore"));
				paramterlist.add(data.getStringExtra("Adscore"));
				paramterlist.add(data.getStringExtra("Bmgno"));
				paramterlist.add(data.getStringExtra("Playtime"));
	        	
				UIController.getInstance().startCommand(806,paramterlist);
			}
		}
	     else if(requestCode==104){
	    	 if(resultCode == Activity.RESULT_OK){
	     		ArrayList<String> paramterlist = new ArrayList<String>();
				paramterlist.add(data.getStringExtra("Gamescore"));
				paramterlist.add(data.getStringExtra("Adscore"));
				paramterlist.add(data.getStringExtra("Bmgno"));
				paramterlist.add(data.getStringExtra("Playtime"));
	        	
				UIController.getInstance().startCommand(816,paramterlist);
			}
		}
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the ChallengeFromGamemenu check in onCreate restores isRequestingChallenge
        // after recreation.
        outState.putBoolean("ChallengeFromGamemenu", AppManager.isRequestingChallenge);
        uiHelper.onSaveInstanceState(outState);
        AppManager.setAvailableShowPopup(true);
    }

    public Session.StatusCallback getFacebookCallback(){
    	return callback;
    }
    public void updateConfig(){
    	// Before the first onCreate no density has been captured, so nothing is applied.
    	if (savedDensity != -1) {
			Configuration config = getResources().getConfiguration();
			config.densityDpi = savedDensity;
			getResources().updateConfiguration(config,
					getResources().getDisplayMetrics());
		}
    }
}
