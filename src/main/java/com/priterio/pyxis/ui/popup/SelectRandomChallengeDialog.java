/*
 * Shows a full-screen dialog that lets the player pick a random opponent for a challenge, built
 * from a JSON result that fillData turns into a list of FriendData entries. The constructor wires
 * each button to onClick, then calls fillData, which picks a starting entry and shows it through
 * displayOpponent. The previous, next and other buttons move through or shrink that list, and send
 * command 809 with pascore when they run past either end or empty it. Play, friend selection, exit
 * and back end the dialog through UIController commands and cancel(). While it is open,
 * AppManager's popup flag is held false, and onDismiss sets it true again.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data.FriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectRandomChallengeDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener{

	private TextView opponentName;
	private ImageView opponentPhoto;
	private TextView userName;
	private ImageView userPhoto;
	private ImageView btnExit;
	private LinearLayout btnPlay;
	private LinearLayout btnOther;
	private LinearLayout select_friend;
	/**
	 * Set when the result carries any non-empty mustShowFirst value; together with
	 * challengeFromGameMenu it decides which command Play sends.
	 */
	private boolean mustShowFirst;
	private boolean challengeFromGameMenu;

	/**
	 * Opponents parsed from compete_list, in JSON order; finalized() and onCancel clear it and set
	 * it to null.
	 */
	private ArrayList<FriendData> lstRandom = null;
	/**
	 * Index into lstRandom of the opponent on screen; navigation and removal keep it between 0 and
	 * size - 1 while the list is non-empty.
	 */
	private int selectIndex = 0;
	/**
	 * Raw pascore string from the result, sent as the only parameter of command 809 and the last
	 * parameter of command 802.
	 */
	private String pascore;
	public JSONObject resultData;
	
	private ImageButton imgBtnPrevious;
	private ImageButton imgBtnNext;
	private RelativeLayout btn_cover_exit;
	
	public SelectRandomChallengeDialog(Context context, JSONObject data) {
		super(context);
		this.resultData = data;
		this.setCanceledOnTouchOutside(false);
		// Android requires the no-title feature to be requested before setContentView, or it
		// throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Color 0 is fully transparent, so only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.setContentView(R.layout.pa_dialog_challenge_with_random_user_simple);

		imgBtnPrevious = (ImageButton) findViewById(R.id.ibuttonPreviousOpp);
		imgBtnNext = (ImageButton) findViewById(R.id.ibuttonNextApp);

		imgBtnPrevious.setOnClickListener(this);
		imgBtnNext.setOnClickListener(this);
		
		// Blocks other popups while this one is up; onDismiss sets it back to true.
		AppManager.setAvailableShowPopup(false);

		// cancel() goes through dismiss, so this listener restores popup availability on every
		// close path.
		this.setOnDismissListener(this);

		btnOther = (LinearLayout) findViewById(R.id.pa_dialog_random_challenge_btn_other);
		btnOther.setOnClickListener(this);
		
		select_friend = (LinearLayout) findViewById(R.id.pa_dialog_random_challenge_btn_play_select_friend);
		select_friend.setOnClickListener(this);
		
		btn_cover_exit = (RelativeLayout) findViewById(R.id.button_cover_exit);
		btn_cover_exit.setOnClickListener(this);

		btnExit = (ImageView) findViewById(R.id.pa_dialog_random_challenge_btn_exit);
		btnExit.setOnClickListener(this);
		
		btnPlay = (LinearLayout) findViewById(R.id.pa_dialog_random_challenge_btn_play);
		btnPlay.setOnClickListener(this);
		
		

		

		userName = (TextView) findViewById(R.id.pa_dialog_random_challenge_txt_user_name);
		userPhoto = (ImageView) findViewById(R.id.pa_dialog_random_challenge_img_user_photo);
		opponentName = (TextView) findViewById(R.id.pa_dialog_random_challenge_txt_opponent_name);
		opponentPhoto = (ImageView) findViewById(R.id.pa_dialog_random_challenge_img_opponent_photo);
		
		// A TextView scrolls as a marquee only while it is selected and single-line, so long names
		// scroll instead of wrapping.
		opponentName.setSelected(true);
		opponentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		opponentName.setSingleLine(true);
		userName.setSelected(true);
		userName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		userName.setSingleLine(true);
		fillData(resultData);
	}

	/**
	 * Rebuilds lstRandom and resets both flags and the friend button from the given result.
	 * optString returns "" for a missing key, so any non-empty value, even "false", sets a flag.
	 */
	public void fillData(JSONObject result) {
		if (lstRandom == null) {
			lstRandom = new ArrayList<FriendData>();
		} 
		lstRandom.clear();
		
		try {
			JSONObject objRandomChallenge = result;
			pascore = objRandomChallenge.optString("pascore");
			String mustShowFirstStr = objRandomChallenge.optString("mustShowFirst");
			if ((mustShowFirstStr != null) && (!mustShowFirstStr.equals(""))) {
				mustShowFirst = true;
			} else {
				mustShowFirst = false;
			}

			String challengeFromGameMenuStr = objRandomChallenge.optString("challengeFromGameMenu");
			if ((challengeFromGameMenuStr != null) && (!challengeFromGameMenuStr.equals(""))) {
				challengeFromGameMenu = true;
			} else {
				challengeFromGameMenu = false;
			}
			
			// The friend button is enabled only for a positive friendcount; a missing key reads as
			// 0 and disables it.
			int frienCount = objRandomChallenge.optInt("friendcount");
			if(frienCount > 0){
				select_friend.setEnabled(true);
			}else{
				select_friend.setEnabled(false);
			}
			
			if(objRandomChallenge.has("compete_list")){
				JSONObject objCompete = objRandomChallenge.getJSONObject("compete_list");
				if(objCompete != null && objCompete.has("compete")){
					JSONArray lstObj = objCompete.getJSONArray("compete");
					if (lstObj != null) {
						JSONObject jsonBmg;
						for (int i = 0; i < lstObj.length(); i++) {
							jsonBmg = lstObj.getJSONObject(i);
							FriendData data = new FriendData();
							data.setAppUserNo(jsonBmg.optString("appuserno"));
							data.setUserNo(jsonBmg.optString("userno"));
							data.setUserName(jsonBmg.optString("username"));
							data.setUserImg(jsonBmg.optString("userimg"));
							
							lstRandom.add(data);
						}
					}
				}
			}

			if (lstRandom.size() > 0) {
				// Starts from the middle entry so both previous and next have somewhere to go: 5
				// entries start at index 2, and 4 entries also start at index 2.
				selectIndex = lstRandom.size() / 2;
				displayOpponent();
			} else {
				// With no opponents there is nothing to show, so the dialog closes itself and
				// resets the challenge state.
				this.cancel();
				finalized();
			}

		} catch (Exception ex) {
			// Any JSON error is only printed; entries added before it stay in the list, and no
			// opponent is displayed.
			ex.printStackTrace();
		}
	}

	/**
	 * Fills both sides: the current user from PAUserInfo, and the opponent at selectIndex, with
	 * both photos loaded through ImageLoader.
	 */
	private void displayOpponent() {
		FriendData data = lstRandom.get(selectIndex);
		if (data != null) {
			userName.setText(PAUserInfo.getInstance().getUserNick());
			ImageLoader.getInstance().displayImage(PAUserInfo.getInstance().getUserImg(), userPhoto);
			
			opponentName.setText(data.getUserName());
			ImageLoader.getInstance().displayImage(data.getUserImg(), opponentPhoto);
			
		}
	}
	
	/**
	 * One listener serves all these buttons; each branch compares view ids, so each button needs
	 * its own id.
	 */
	public void onClick(View v) {
		// Drops the entry on screen. When none are left, command 809 is sent with pascore.
		if (v.getId() == btnOther.getId()) {
			if (lstRandom.size() > 0) {
				lstRandom.remove(selectIndex);
			}

			if (lstRandom.size() == 0) {
				ArrayList<String> params = new ArrayList<String>();
				params.add(pascore);
				UIController.getInstance().startCommand(809, params);
			} else {
				// Keep the shown index inside the shrunken list
				if (selectIndex >= lstRandom.size()) {
					// For example, with 3 entries and index 2, removing the shown one leaves 2
					// entries, so the index drops to 1.
					selectIndex = lstRandom.size() - 1;
				}
				displayOpponent();
			}
		} else if (v.getId() == btnExit.getId() || v.getId() == btn_cover_exit.getId()) {
			// Exit and the cover area close the dialog and reset the challenge flags in
			// finalized().
			this.cancel();
			finalized();
			
		} else if (v.getId() == btnPlay.getId()) {
			// Only when both flags are set does the shown opponent go out with command 801. With
			// mustShowFirst false, the shown opponent is sent with command 802. With
			// mustShowFirst set but not from the game menu, the dialog just closes.
			if (lstRandom.size() > 0 && mustShowFirst && challengeFromGameMenu) {
				FriendData item = lstRandom.get(selectIndex);
				ArrayList<String> params = new ArrayList<String>();
				// Spaces in the app user number are sent as '+'.
				params.add(item.getAppUserNo().replace(' ', '+'));
				UIController.getInstance().startCommand(801, params);
			} else if (lstRandom.size() > 0 && (!mustShowFirst || challengeFromGameMenu)) {
				FriendData item = lstRandom.get(selectIndex);
				ArrayList<String> params = new ArrayList<String>();
				
				params.add("3"); //Always 3 level
				params.add(item.getAppUserNo().replace(' ', '+'));
				params.add(pascore);
				UIController.getInstance().startCommand(802, params);
			}
			// Play closes the dialog in every case, whichever command, if any, was sent.
			this.cancel();
		} else if (v.getId() == select_friend.getId()) {
			// Friend selection closes the dialog first, then asks UIController for command 810
			// with no parameters.
			this.cancel();
			UIController.getInstance().startCommand(810, null);
		} else if (v.getId() == imgBtnNext.getId()) {
			// On the last entry, next does not wrap: it sends command 809 with pascore and leaves
			// the index unchanged.
			if (selectIndex + 1 >= lstRandom.size()) {
				ArrayList<String> params = new ArrayList<String>();
				params.add(pascore);
				UIController.getInstance().startCommand(809, params);
			} else {
				selectIndex++;
				displayOpponent();
			}

		} else if (v.getId() == imgBtnPrevious.getId()) {
			// On the first entry, previous likewise sends command 809 instead of wrapping.
			if (selectIndex - 1 < 0) {
				ArrayList<String> params = new ArrayList<String>();
				params.add(pascore);
				UIController.getInstance().startCommand(809, params);
			} else {
				selectIndex--;
				displayOpponent();
			}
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
	 * Ends the challenge: empties and drops the list, clears isInChallengeProcess, and if the
	 * challenge came from a game, clears that flag and tells the main activity, when one exists,
	 * to finalize.
	 */
	private void finalized(){
		lstRandom.clear();
		lstRandom = null;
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
		lstRandom.clear();
		lstRandom = null;
	}

	@Override
	public void onDismiss(DialogInterface arg0) {
		AppManager.setAvailableShowPopup(true);
	}
}
