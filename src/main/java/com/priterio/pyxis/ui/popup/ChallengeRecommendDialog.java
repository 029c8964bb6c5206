/*
 * Shows a fullscreen popup that offers a randomly chosen queued opponent and starts a challenge
 * against it after three seconds. When there is no opponent, it instead offers a button that
 * starts a challenge with no queue entry. The constructor parses the JSON string with Gson, picks
 * one of the two layouts, and then wires the shared exit controls and optional skin colours. The
 * delayed start is guarded by the static willContinueChallenge flag and the per-instance isClosed
 * flag, both of which the cancel and dismiss callbacks clear. Exit and back run finalized, which
 * resets AppManager challenge state and issues a navigation command.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.data3.GameInfoData;
import com.priterio.pyxis.platformlib.data3.GameRoomData;
import com.priterio.pyxis.platformlib.util.CommonUtils;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data3.ChallengeRecommendData;
import com.priterio.pyxis.ui.data3.OpponentData;
import com.priterio.pyxis.ui.fragment.HomeFrgm;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

public class ChallengeRecommendDialog extends Dialog implements
		View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	
	private ChallengeRecommendData challengeRecommendData;
	/**
	 * Static, so it is shared by every instance; each constructor resets it to true, which leaves
	 * isClosed as the check that stops an earlier dialog's pending start.
	 */
	private static boolean willContinueChallenge = true;
	private boolean isClosed = false;
	
	private RelativeLayout btn_cover_exit;
	private ImageView btnExit;
	
	public ChallengeRecommendDialog(Context context, String data) {
		super(context);
		
		
		willContinueChallenge = true;
		// Set when Gson cannot parse the string, which sends the constructor to the no-opponent
		// layout.
		boolean isError = false;
		try
		{
			Gson gson = new Gson();
			challengeRecommendData = gson.fromJson(data, ChallengeRecommendData.class);
		}
		catch(Exception e)
		{
			isError = true;
		}
		
		this.setCanceledOnTouchOutside(false);
		
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        
        // The opponent layout is used only when parsing succeeded and at least one queued opponent
        // came back.
        if(challengeRecommendData != null && challengeRecommendData.getQueuedata().length > 0 && !isError)
        {
        	OpponentData[] oppData = challengeRecommendData.getQueuedata();
        	 
        	Random rndObject = new Random();
        	// nextInt(n) returns 0 to n-1, so any queued opponent can be chosen.
        	int opponentIndex = rndObject.nextInt(oppData.length);

        	final OpponentData d = oppData[opponentIndex];
        	setContentView(R.layout.pa_dialog_challenge_hasoppnent);
        	
        	TextView oppName = (TextView) findViewById(R.id.pa_dialog_challenge_opp_name);
        	oppName.setText(d.getOppousernick());
        	ImageView oppPhoto = (ImageView) findViewById(R.id.pa_dialog_challenge_opp_photo);
        	ImageLoader.getInstance().displayImage((d.getOppouserimage()), oppPhoto);
        	
        	ImageView oppFlag = (ImageView) findViewById(R.id.imageViewOppFlag);
        	ImageLoader.getInstance().displayImage(CommonUtils.getCountryFlagUrl(d.getOppousercountry()), oppFlag);
        	
        	TextView meName = (TextView) findViewById(R.id.pa_dialog_challenge_me_name);
        	meName.setText(PAUserInfo.getInstance().getUserNick());
        	ImageView mePhoto = (ImageView) findViewById(R.id.pa_dialog_challenge_me_photo);
        	ImageLoader.getInstance().displayImage(PAUserInfo.getInstance().getUserImg(), mePhoto);
        	
        	ImageView meFlag = (ImageView) findViewById(R.id.imageViewMeFlag);
        	ImageLoader.getInstance().displayImage(CommonUtils.getCountryFlagUrl(PAUserInfo.getInstance().getCountry()), meFlag);
        	
        	// Zero means no point image is configured, so the layout's default image stays.
        	if (PA3.getPointResourceImage() != 0) {
        		ImageView pointImage1 = (ImageView)findViewById(R.id.imageViewPointImage);
        		pointImage1.setImageResource(PA3.getPointResourceImage());
        	}
        	
        	// The model holds the queue and compete numbers as strings, hence the "" +
        	// concatenation.
        	final ChallengeStartModel c = new ChallengeStartModel();
        	c.gameid =  PA3.getGameId();
        	c.queueno = "" + d.getQueueno();
        	c.gameroomno = PAPlatformLib.roomnoSelected;
        	c.competeno = "" + d.getCompeteno();

        	// Entry fee for the currently selected room; when no room data is found, the winner
        	// row is left as the layout defines it.
        	GameRoomData fee = GameInfoData.getInstance().getGameRoomData(PAPlatformLib.roomnoSelected);
        	if (fee != null) {
        		if (fee.getEntryfee().equals("0")) {
        			View vWinner = findViewById(R.id.pa_layout_winner);
        			vWinner.setVisibility(View.GONE);
        		}
        		else {
        			TextView winner = (TextView) findViewById(R.id.pa_text_winner);
            		// The prize is twice the entry fee, e.g. a fee of "50" shows "WINNER +100".
            		winner.setText("WINNER +" + (Integer.parseInt(fee.getEntryfee()) * 2));
        		}
        	}

        	// Start the challenge automatically unless the dialog was closed in the meantime
        	new Handler().postDelayed(new Runnable() {
					public void run() {
						// The Handler was created on the constructing thread's looper, so this
						// runs there after 3000 ms, and only if neither cancel nor dismiss has
						// run.
						if (willContinueChallenge && !isClosed) {
							PAPlatformLib.getInstance().challlengeStart(null, c);
							// Cancelling also dismisses, so onDismiss marks the dialog closed.
							ChallengeRecommendDialog.this.cancel();
						}
					}
				}, 3000);
        	
        }
        else
        {
        	setContentView(R.layout.pa_dialog_challenge_noopponent);
        	
        	View v = findViewById(R.id.pa_dialog_challenge_button);
        	v.setOnClickListener(new View.OnClickListener() {
			
				public void onClick(View view) {

					// No queue or compete number is set, so the challenge is started without a
					// chosen opponent.
					ChallengeStartModel c = new ChallengeStartModel();
  				    c.gameid = PA3.getGameId();
  				    c.gameroomno = PAPlatformLib.roomnoSelected;

					PAPlatformLib.getInstance().challlengeStart(null, c);
					ChallengeRecommendDialog.this.cancel();
				}
			});
        }
		
		AppManager.setAvailableShowPopup(false);
		setOnDismissListener(this);
				
		
		// Both layouts have to define these ids, because the lookups here run for either branch.
		btn_cover_exit = (RelativeLayout) findViewById(R.id.button_cover_exit);
		btn_cover_exit.setOnClickListener(this);
		btnExit = (ImageView) findViewById(R.id.pa_dialog_random_challenge_btn_exit);
		btnExit.setOnClickListener(this);
		
		PASkinCommon skin = PASDK.getSkinCommon();
        if (skin != null) {
        	
        	// Background Dialog View
        	LinearLayout linearDialog = (LinearLayout)findViewById(R.id.linearDialog);
        	if (linearDialog != null)
        		linearDialog.setBackgroundColor(skin.getDialogBackgroundColor());
        	
        	// Title Dialog View
        	LinearLayout linearTitle = (LinearLayout)findViewById(R.id.linearDialogBg);
        	if (linearTitle != null)
        		linearTitle.setBackgroundColor(skin.getDialogTitleBackgroundColor());
        	
        	// Text Title Dialog View
        	TextView dialogTitle = (TextView)findViewById(R.id.ttvDialogTitle);
        	if (dialogTitle != null)
        		dialogTitle.setTextColor(skin.getDialogTitleTextColor());
        }
        
		fillData();
	}

	/**
	 * Currently does nothing; the constructor has already filled every view.
	 */
	public void fillData() {
	}
	
	
	@Override
	public void onClick(View v) {
		
		if( v.getId() == btnExit.getId() || v.getId() == btn_cover_exit.getId() ){
			cancel();
			
			finalized();
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	cancel();
	    	
	    	finalized();
	    }
	    return true;
	}
	
	/**
	 * Clears the in-challenge flag, then either returns control to the game or issues navigation
	 * command 500 or 100 depending on the active navigation info.
	 */
	private void finalized(){
		 
		AppManager.isInChallengeProcess = false;
		
		if(AppManager.isChallengeFromGame){
			
			AppManager.isChallengeFromGame = false;
			
			if(PAMainActivity .instance != null)
				PAMainActivity .instance.finalized(true);
		}
		
		else{
			
			// With navigation info 5 the home fragment is released before command 500; any other
			// value issues command 100.
			if(AppManager.getActiveNavigationInfo() == 5){
				
				HomeFrgm.getInstance().release();
				
				UIController.getInstance().startCommand(500, null);
				
			}else{
				
				UIController.getInstance().startCommand(100, null);
			
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Clearing the shared flag stops a pending auto-start from firing, and other popups are
		// allowed again.
		willContinueChallenge = false;
		AppManager.setAvailableShowPopup(true);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Marks this instance closed so its own delayed start is skipped even if a newer dialog
		// sets willContinueChallenge back to true.
		isClosed = true;
		willContinueChallenge = false;
		AppManager.setAvailableShowPopup(true);
	}

}
