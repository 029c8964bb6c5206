/*
 * Shows a full-screen dialog listing the game's rooms, one inflated row per GameRoomData from
 * GameInfoData. Each row shows the room's title, its entry fee, a prize of twice the fee, and an
 * image chosen from the fee and the player's points. Tapping an affordable room records it in
 * PAMainActivity and PAPlatformLib, starts a recommended challenge through PAPlatformLib and
 * closes the dialog; a room the player cannot afford shows a notice instead. Exit, the cover area
 * and back close the dialog and reset AppManager's challenge flags. The leaderboard icon closes it
 * too, and sends command 100 first when the challenge came from a game.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pocketarena.models.ChallengeRecommendModel;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data3.GameInfoData;
import com.priterio.pyxis.platformlib.data3.GameRoomData;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;

public class SelectRoomDialog extends Dialog  implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private LinearLayout roomParent;
	/**
	 * Rooms as last read by fillData; when null, no rows are built.
	 */
	private GameRoomData[] data;
	
	private RelativeLayout btn_cover_exit;
	private ImageView btnExit;
	
	public SelectRoomDialog(Context context) {
		super(context);
		this.setCanceledOnTouchOutside(false);
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(R.layout.pa_dialog_select_room);
		
		// Blocks other popups while this one is up; onDismiss, reached through cancel(), sets it
		// back to true.
		AppManager.setAvailableShowPopup(false);
		this.setOnDismissListener(this);

		roomParent = (LinearLayout) findViewById(R.id.room_parent);
		
		btn_cover_exit = (RelativeLayout) findViewById(R.id.button_cover_exit);
		btn_cover_exit.setOnClickListener(this);
		
		btnExit = (ImageView) findViewById(R.id.pa_dialog_random_challenge_btn_exit);
		btnExit.setOnClickListener(this);
		
		ImageView btnLeaderboard = (ImageView) findViewById(R.id.imageViewLeaderboard);
		// Closes without calling finalized(), so the challenge flags keep their values.
		btnLeaderboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(AppManager.isChallengeFromGame){
					UIController.getInstance().startCommand(100, null);
				}
				SelectRoomDialog.this.cancel();
			}});
		
		// Skin colors are optional: without a skin, or where a view is missing, the layout's own
		// colors stay.
		PASkinCommon skin = PASDK.getSkinCommon();
		if(skin != null){

			LinearLayout linearDialog = (LinearLayout)findViewById(R.id.linearDialog);
			if(linearDialog != null)
				linearDialog.setBackgroundColor(skin.getDialogBackgroundColor());
		
			LinearLayout linearTitle = (LinearLayout)findViewById(R.id.linearDialogBg);
			if(linearTitle != null)
				linearTitle.setBackgroundColor(skin.getDialogTitleBackgroundColor());
			
			TextView dialogTitle = (TextView)findViewById(R.id.ttvDialogTitle);
			if(dialogTitle != null)
				dialogTitle.setTextColor(skin.getDialogTitleTextColor());

		}
		
		fillData();
	}
	
	
	public void fillData() {
		data = GameInfoData.getInstance().getGameroom();
		
		if(data != null){
			LayoutInflater inflater = (LayoutInflater) getContext().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// Paid rooms take these images in turn. Trial rooms don't advance count, so paid rooms
			// go room1, room2, room1 no matter how many trial rooms sit between them.
			final int rooms[] = new int[]{ R.drawable.img_room1,
										   R.drawable.img_room2};
			
			int count = 0;
			for(final GameRoomData room: data){
				View view = inflater.inflate(R.layout.pa_room_model, null);
				//Set room title
				TextView roomName = (TextView) view.findViewById(R.id.pa_text_room_name);
				if(roomName != null){
					roomName.setText(room.getRoomtitle());
				}
				
				//SetEntry fee
				TextView entryFee = (TextView) view.findViewById(R.id.pa_text_entry_fee);
				if(entryFee != null){
					entryFee.setText(room.getEntryfee());
				}
				
				//Set Prize
				TextView prize = (TextView) view.findViewById(R.id.pa_text_prize);
				// An entry fee that is not a whole number counts as 0, and the steps below then
				// treat the room as a trial room.
				int fee = 0;
				try {
					fee = Integer.parseInt(room.getEntryfee());
				} catch (Exception e) {
					
				}
				
				if(prize != null){
					// The prize is twice the entry fee: a fee of 50 shows 100.
					prize.setText("" + fee*2);
				}
				
				// Free rooms hide the prize label and show the no-prize text instead of 0.
				if( fee == 0 ){
					TextView label = (TextView) view.findViewById(R.id.textViewPrizeLabel);
					label.setVisibility(View.INVISIBLE);
					prize.setText(R.string.pa_text_no_prize);
				}
				
				// Set Room resource images
				ImageView roomImg = (ImageView) view.findViewById(R.id.imageViewRoom_img);
				
				if( fee == 0 ){
					roomImg.setImageResource(R.drawable.img_room_trial);
					
				}else{
					roomImg.setImageResource(rooms[count%rooms.length]);
					count++;
					// The player's current points are below the fee, so the lock image replaces
					// the one just set; count has already advanced, so the next paid room still
					// gets the next image.
					if( fee > PA3.getGamePoint() ){
						roomImg.setImageResource(R.drawable.img_room2_lock);
					}
				}
				
				// A resource id of 0 means there is no custom point icon, so the layout's default
				// images stay.
				if(PA3.getPointResourceImage() != 0){
					ImageView pointImage = (ImageView) view.findViewById(R.id.imageViewPointImage);
					pointImage.setImageResource(PA3.getPointResourceImage());
					
					ImageView pointImage2 = (ImageView) view.findViewById(R.id.imageViewPointImage2);
					pointImage2.setImageResource(PA3.getPointResourceImage());
				}
				
				// A room of type 2 is listed only while the TRIAL_ROOM_COUNT value that loadData
				// returns (it is also passed room.getRoomcap()) is not 0; rooms of every other
				// type are always listed.
				int roomtype = Integer.parseInt(room.getRoomtype());
                int trialRoomCount = 0;
                        if (roomtype == 2){
                    		String strTrialCount = UIUtils.loadData(getContext(), "TRIAL_ROOM_COUNT", room.getRoomcap());
                    		trialRoomCount = Integer.parseInt(strTrialCount);
                 }
                if (roomtype != 2 || trialRoomCount != 0) roomParent.addView(view);
				
				// onclick room
				view.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// Points are checked again at tap time, so a room that was unlocked when
						// listed is still refused if the player's points have since fallen below
						// its fee. Any exception here is swallowed, leaving the dialog open.
						try {
							// A missing or non-numeric fee counts as 0, as in the room list.
							int fee = 0;
							try {
								fee = Integer.parseInt(room.getEntryfee());
							} catch (NumberFormatException nfe) {
							}
							if( fee > PA3.getGamePoint() ){
								String title = getContext().getResources().getString(
										R.string.pa_text_notification_dialog);
								String message = String.format(
										getContext().getResources().getString(
												R.string.pa_text_not_enough_point),
										PA3.getPointName());
								
								UIUtils.showNoticeDialog(getContext(), title, message);
								
							}else{
								// The recommend request carries the game id and the room number
								// with an empty level, and the room is also stored in
								// PAMainActivity.selectedroom and PAPlatformLib.roomnoSelected.
								ChallengeRecommendModel c = new ChallengeRecommendModel();
								c.gameid = PA3.getGameId();
								c.gameroomno = room.getGameroomno();
								c.level = "";
								PAMainActivity.selectedroom  = room;
								PAPlatformLib.roomnoSelected = c.gameroomno;
								PAPlatformLib.getInstance().challlengeRecommend(null, c);
								
								// The dialog closes only after the request has been started.
								SelectRoomDialog.this.cancel();
							}
						} catch (Exception e) {
							
						}
					}});
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnExit.getId() || v.getId() == btn_cover_exit.getId()) {
			this.cancel();
			finalized();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.cancel();
			finalized();
		}
		return true;
	}
	
	/**
	 * Clears isInChallengeProcess, and if the challenge came from a game, clears that flag too and
	 * tells the main activity, when one exists, to finalize.
	 */
	private void finalized(){
		AppManager.isInChallengeProcess = false;
		
		if(AppManager.isChallengeFromGame){
			AppManager.isChallengeFromGame = false;
			if(PAMainActivity.instance != null){
				PAMainActivity.instance.finalized(true);
			}
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		AppManager.setAvailableShowPopup(true);
	}
}
