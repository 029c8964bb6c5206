/*
 * Shows a challenge's outcome from a JSON payload, comparing the local player with the opponent,
 * and applies any points won to the local game point total. The constructor parses the JSON into
 * ChallengeResultData, builds a full-screen, transparent, untitled window and applies the skin
 * colours, then calls fillData only if parsing produced data. fillData normalises the scores,
 * picks the WIN/LOSE/DRAW/PENDING presentation from the result code, and wires the rematch,
 * leaderboard and share buttons. Popups elsewhere are blocked through AppManager while the dialog
 * is open and re-enabled on dismiss or cancel, while finalized resets the challenge flags and
 * chooses where navigation returns.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.data3.ChallengeResultData;
import com.priterio.pyxis.ui.fragment.HomeFrgm;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChallengeResultV3Dialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private ChallengeResultData challengeResultData;
	private ImageView btnExit;
	private RelativeLayout btn_cover_exit;

	/**
	 * A malformed or empty jsonstr is swallowed by the catch, leaving challengeResultData null;
	 * the window is still built but no result fields are filled.
	 */
	public ChallengeResultV3Dialog(Context parent, String jsonstr) {
		super(parent);

		Gson gson = new Gson();
		try {
			challengeResultData = gson.fromJson(jsonstr, ChallengeResultData.class);
		} catch(Exception ex) {}

		setCanceledOnTouchOutside(false);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.pa_dialog_challenge_result);
		// Paired with setAvailableShowPopup(true) in onDismiss/onCancel, so other popups stay
		// suppressed exactly while this dialog is alive.
		AppManager.setAvailableShowPopup(false);
		setOnDismissListener(this);

		btn_cover_exit = (RelativeLayout) findViewById(R.id.button_cover_exit);
		btn_cover_exit.setOnClickListener(this);
		
		btnExit = (ImageView) findViewById(R.id.pa_dialog_random_challenge_btn_exit);
		btnExit.setOnClickListener(this);
		
		// A zero resource id means no custom point icon is configured, so the layout's default
		// image is kept.
		if (PA3.getPointResourceImage() != 0) {
			ImageView pointImage = (ImageView)findViewById(R.id.imageViewPointImage);
			pointImage.setImageResource(PA3.getPointResourceImage());
		}
		
		PASkinCommon _skin = PASDK.getSkinCommon();
		if(_skin != null) {
			LinearLayout linearDialog = (LinearLayout)findViewById(R.id.linearDialog);
			if(linearDialog != null) linearDialog.setBackgroundColor(_skin.getDialogBackgroundColor());
			LinearLayout linearTitle = (LinearLayout)findViewById(R.id.linearDialogBg);
			if(linearTitle != null) linearTitle.setBackgroundColor(_skin.getDialogTitleBackgroundColor());
			TextView dialogTitle = (TextView)findViewById(R.id.ttvDialogTitle);
			if(dialogTitle != null) dialogTitle.setTextColor(_skin.getDialogTitleTextColor());
		}
		
		// fillData dereferences challengeResultData throughout, so it must only run once parsing
		// succeeded.
		if (challengeResultData != null) fillData();
	}

	/**
	 * Requires non-null challengeResultData and a non-null PAMainActivity.selectedroom; all views
	 * are looked up from the layout set in the constructor.
	 */
	public void fillData() {
		String code = challengeResultData.getGameresult();

		// Each score string is truncated to a whole number, e.g. "12.7" becomes (int)12.7f = 12,
		// then "12". One unparsable value aborts the remaining conversions, leaving those fields
		// as received.
		try {
			challengeResultData.setMyadscore("" + (int) Float.parseFloat(challengeResultData.getMyadscore()));
			challengeResultData.setMygamescore("" + (int) Float.parseFloat(challengeResultData.getMygamescore()));
			challengeResultData.setMytotalscore("" + (int) Float.parseFloat(challengeResultData.getMytotalscore()));
			challengeResultData.setOppoadscore("" + (int) Float.parseFloat(challengeResultData.getOppoadscore()));
			challengeResultData.setOppogamescore("" + (int) Float.parseFloat(challengeResultData.getOppogamescore()));
			challengeResultData.setOppototalscore("" + (int) Float.parseFloat(challengeResultData.getOppototalscore()));
		} catch (Exception ex) {
		}

		View left = findViewById(R.id.pa_dialog_challenge_result_img_win_right);	// left & right ids are reversed
		View right = findViewById(R.id.pa_dialog_challenge_result_img_win_left);	// left & right ids are reversed
		left.setVisibility(View.INVISIBLE);
		right.setVisibility(View.INVISIBLE);

		TextView title = (TextView) findViewById(R.id.ttvDialogTitle);
		ImageView mePhoto = (ImageView) findViewById(R.id.pa_dialog_challenge_result_img_me_photo);
		TextView meName = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_me_name);
		TextView meScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_me_score);
		TextView meAdScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_me_minigame_score);
		
		ImageView meFlag = (ImageView) findViewById(R.id.imageViewMeFlag);
		ImageLoader.getInstance().displayImage(CommonUtils.getCountryFlagUrl(PAUserInfo.getInstance().getCountry()),meFlag);
		
		ImageView oppPhoto = (ImageView) findViewById(R.id.pa_dialog_challenge_result_img_user_photo);
		TextView oppName = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_opp_name);
		TextView oppScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_opp_score);
		TextView oppAdScore = (TextView) findViewById(R.id.pa_dialog_challenge_result_txt_opp_minigame_score);
		final String oppoNickName = challengeResultData.getOppousernick();
		
		ImageView oppFlag = (ImageView) findViewById(R.id.imageViewOppFlag);
		// The opponent flag is only requested when a country code is present; an empty code leaves
		// the image as laid out.
		if(!challengeResultData.getOppcountry().equals("")) {
			ImageLoader.getInstance().displayImage(CommonUtils.getCountryFlagUrl(challengeResultData.getOppcountry()), oppFlag);			
		}
		
		meName.setText(PAUserInfo.getInstance().getUserNick());
		ImageLoader.getInstance().displayImage(PAUserInfo.getInstance().getUserImg(), mePhoto);
		meScore.setText(challengeResultData.getMytotalscore());
		// An empty own ad score is shown as "0" rather than a blank field.
		if(challengeResultData.getMyadscore().equals("")) {
			meAdScore.setText("0");
		} else {
			meAdScore.setText(challengeResultData.getMyadscore());
		}

		oppName.setText(challengeResultData.getOppousernick());
		if (!challengeResultData.getOppouserimage().equals("")) {
			ImageLoader.getInstance().displayImage(challengeResultData.getOppouserimage(), oppPhoto);
		}
		oppScore.setText(challengeResultData.getOppototalscore());
		oppAdScore.setText(challengeResultData.getOppoadscore());

		// highlights
		boolean willUpdatePoint = false;
		TextView pointResult = (TextView) findViewById(R.id.pa_text_point_result);
		String _completeType = "";

		// Result codes: "2" win (left marker, "+points", points credited), "3" loss (right marker,
		// points in red, nothing credited), "4" draw (no marker, "+points", credited), "9" pending
		// (point area hidden, opponent shown as "???"). Any other code leaves the default title
		// and an empty completion type.
		if (code.equals("2"))
		{
			left.setVisibility(View.VISIBLE);
			title.setText("WIN");
			pointResult.setText("+" + challengeResultData.getPoint());
			willUpdatePoint = true;
			_completeType = "1";
		} else if (code.equals("3")) {
			right.setVisibility(View.VISIBLE);
			title.setText("LOSE");
			pointResult.setText(challengeResultData.getPoint());
			pointResult.setTextColor(Color.RED);
			_completeType = "2";
		} else if (code.equals("4")) {
			title.setText("DRAW");
			pointResult.setText("+" + challengeResultData.getPoint());
			willUpdatePoint = true;
			_completeType = "3";
		} else if (code.equals("9")) {
			title.setText("PENDING");
			findViewById(R.id.pa_dialog_challenge_result_lout_holder).setVisibility(View.GONE);
			oppName.setText("???");
		}

		// A point value of exactly "0" hides the point area whatever the result, e.g. a draw worth
		// nothing shows no "+0".
		if (challengeResultData.getPoint().equals("0")) {
			findViewById(R.id.pa_dialog_challenge_result_lout_holder).setVisibility(View.GONE);
		}
		
		final String completeType = _completeType;
		
		// update local game point & announce challenge on complete event
		int pointUpdate = 0;
		// A non-numeric point string leaves pointUpdate at 0, so the balance is unchanged and no
		// event fires. Example: a win with point "30" adds 30 to the game point and reports
		// onChallengeComplete(30).
		try {
			pointUpdate = Integer.parseInt(challengeResultData.getPoint());
		} catch(Exception ex) {
		}
		if (willUpdatePoint) {
			PA3.setGamePoint(PA3.getGamePoint() + pointUpdate);
			if(PA3.getOnChallengeEventListener() != null && pointUpdate > 0) PA3.getOnChallengeEventListener().onChallengeComplete(pointUpdate);
		}
		
		// handle challenge button
		View btnChallenge = findViewById(R.id.btn_challenge);
		// Room type 2 is treated as a trial room: its remaining count comes from the saved
		// "TRIAL_ROOM_COUNT" value, defaulting to the room capacity when nothing was saved; a
		// count of 0 hides the rematch button.
		int roomtype = Integer.parseInt(PAMainActivity.selectedroom.getRoomtype());
		int trialremaining = 0;
		if (roomtype == 2) {
			String roomcap = UIUtils.loadData(getContext(), "TRIAL_ROOM_COUNT", PAMainActivity.selectedroom.getRoomcap());
			trialremaining = Integer.parseInt(roomcap);
		}
		if (roomtype == 2 && trialremaining == 0) {
			btnChallenge.setVisibility(View.INVISIBLE);
			// hide button
		}
		btnChallenge.setOnClickListener(new View.OnClickListener() {
			// Rematch checks the entry fee of the room from the last recommendation against the
			// current point balance, e.g. fee 50 with 40 points shows the not-enough-points notice
			// formatted with the point name; otherwise the dialog closes and the same
			// recommendation is challenged again.
			public void onClick(View arg0) {
				GameRoomData gamemode = GameInfoData.getInstance().getGameRoomData(PAPlatformLib.lastChallengeRecommend.gameroomno);
				int gameEntryFee = Integer.parseInt(gamemode.getEntryfee());
				if (gameEntryFee > PA3.getGamePoint()) {
					String FORMAT = getContext().getResources().getString(R.string.pa_text_not_enough_point);
					String title = getContext().getResources().getString(R.string.pa_text_notification_dialog);
					String msg = String.format(FORMAT, PA3.getPointName());
					UIUtils.showNoticeDialog(getContext(), title, msg);
				} else {
					cancel();
					PAPlatformLib.getInstance().challlengeRecommend(null, PAPlatformLib.lastChallengeRecommend);
				}
			}
		});

		View btnShowLeaderboard = findViewById(R.id.btn_show_leaderboard);
		btnShowLeaderboard.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				cancel();
				UIController.getInstance().startCommand(100, null);
			}
		});

		View btnShare = findViewById(R.id.btn_share_parent);
		// Sharing is hidden for a loss ("3") and a pending result ("9"); completeType and the
		// opponent nick are captured as finals for the share handler.
		if (code.equals("3")) {
			btnShare.setVisibility(View.INVISIBLE);
		} else if (code.equals("9")) {
			btnShare.setVisibility(View.INVISIBLE);
		}

		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIUtils.shareSNSResult(v, true, completeType, oppoNickName, challengeResultData.getMytotalscore(), challengeResultData.getOppototalscore());
			}
		});
	}

	@Override
	public void onClick(View v) {

		// Both the exit icon and its larger cover area close the dialog and run the navigation
		// cleanup.
		if (v.getId() == btnExit.getId()||v.getId() == btn_cover_exit.getId()) {
			cancel();
			finalized();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so only Back has an effect and no key reaches the default
		// Dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			finalized();
		}
		return true;
	}

	/**
	 * Clears the in-challenge flag, then returns either to the game via
	 * PAMainActivity.finalized(true) when the challenge started from a game, or into the UI:
	 * navigation state 5 releases the home fragment and issues command 500, any other state issues
	 * command 100 (the same command as the leaderboard button).
	 */
	private void finalized() {
		AppManager.isInChallengeProcess = false;
		if(AppManager.isChallengeFromGame) {
			AppManager.isChallengeFromGame = false;
			if(PAMainActivity.instance != null) PAMainActivity.instance.finalized(true);
		} else {
			// check which frame is active to decide where to go back
			if(AppManager.getActiveNavigationInfo() == 5) {
				HomeFrgm.getInstance().release();
				UIController.getInstance().startCommand(500, null);
			} else {
				UIController.getInstance().startCommand(100, null);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Clearing the pending-result marker and re-enabling popups is repeated in both callbacks,
		// so whichever one runs restores the shared state; dismissal reaches onDismiss through the
		// listener registered in the constructor.
		PAMainActivity.ischallengeresultpopup_result = null;
		AppManager.setAvailableShowPopup(true);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		PAMainActivity.ischallengeresultpopup_result = null;
		AppManager.setAvailableShowPopup(true);
	}
}
