/*
 * Shows a fullscreen popup that lists players waiting in a challenge queue and lets the user page
 * through them before starting a challenge. The constructor inflates the layout, wires click
 * listeners and applies optional skin colours, then passes the server JSON to fillData. fillData
 * rebuilds lstRandom and chooses which panel and sub text to show. selectIndex points into
 * lstRandom: the next and previous buttons move it with wrap-around, and displayOpponent redraws
 * the chosen entry. Play stores the chosen queue number and challenge id in static PAPlatformLib
 * fields before issuing a UI command, while exit and back also reset the shared AppManager
 * challenge flags.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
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

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.api.PASkinQueueChallengeDialog;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data.ChallengeQueueData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeQueueRequestDialog extends Dialog implements
		View.OnClickListener, DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener {

	private ImageButton imgBtnNext;
	private ImageButton imgBtnPrevious;
	/**
	 * Opponents parsed from the latest fillData call, in server order; set to null by finalized
	 * and onCancel.
	 */
	private ArrayList<ChallengeQueueData> lstRandom = null;
	/**
	 * Index into lstRandom of the opponent currently shown and the one play will pick.
	 */
	private int selectIndex = 0;

	private RelativeLayout btn_cover_exit;
	private ImageView btnExit;
	private LinearLayout btnPlay;
	private TextView userName;
	private ImageView userPhoto;
	private TextView opponentName;
	private ImageView opponentPhoto;
	private TextView subText;
	private LinearLayout selectPerson;
	private LinearLayout findPerson;

	/**
	 * Raw server response kept from construction; fillData receives it as its argument.
	 */
	public JSONObject resultData;

	public ChallengeQueueRequestDialog(Context context, JSONObject result) {
		super(context);

		resultData = result;

		this.setCanceledOnTouchOutside(false);

		// requestFeature has to run before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// A fully transparent window background lets only the layout's own shape show.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.pa_dialog_challenge_queue_recommend);

		imgBtnPrevious = (ImageButton) findViewById(R.id.ibuttonPreviousOpp);
		imgBtnNext = (ImageButton) findViewById(R.id.ibuttonNextApp);

		imgBtnPrevious.setOnClickListener(this);
		imgBtnNext.setOnClickListener(this);

		// Blocks other popups while this one is up; onDismiss turns them back on.
		AppManager.setAvailableShowPopup(false);
		setOnDismissListener(this);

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

		subText = (TextView) findViewById(R.id.pa_txt_challenge_queue_sub_text);

		// Marquee scrolling of long names only runs while the view is selected and single-line.
		opponentName.setSelected(true);
		opponentName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		opponentName.setSingleLine(true);

		userName.setSelected(true);
		userName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		userName.setSingleLine(true);

		selectPerson = (LinearLayout) findViewById(R.id.linear_select_person);
		findPerson = (LinearLayout) findViewById(R.id.linear_find_person_tomatch);

		PASkinCommon skin = PASDK.getSkinCommon();
		if (skin != null) {

			// Background Dialog View
			LinearLayout linearDialog = (LinearLayout) findViewById(R.id.linearDialog);
			if (linearDialog != null)
				linearDialog.setBackgroundColor(skin.getDialogBackgroundColor());

			// Title Dialog View
			LinearLayout linearTitle = (LinearLayout) findViewById(R.id.linearDialogBg);
			if (linearTitle != null)
				linearTitle.setBackgroundColor(skin.getDialogTitleBackgroundColor());

			// Text Title Dialog View
			TextView dialogTitle = (TextView) findViewById(R.id.ttvDialogTitle);
			if (dialogTitle != null)
				dialogTitle.setTextColor(skin.getDialogTitleTextColor());
		}

		// Runs after the common skin, so for the same views these colours replace the common ones.
		PASkinQueueChallengeDialog qDialog = PASDK.getQueueChallengeDialog();
		if (qDialog != null) {

			// Background Dialog View
			LinearLayout linearDialog = (LinearLayout) findViewById(R.id.linearDialog);
			if (linearDialog != null)
				linearDialog.setBackgroundColor(qDialog.getDialogBackgroundColor());

			// Title Dialog View
			LinearLayout linearTitle = (LinearLayout) findViewById(R.id.linearDialogBg);
			if (linearTitle != null)
				linearTitle.setBackgroundColor(qDialog.getTitleBackgroundColor());

			// Text Title Dialog View
			TextView dialogTitle = (TextView) findViewById(R.id.ttvDialogTitle);
			if (dialogTitle != null) {
				dialogTitle.setTextColor(qDialog.getTitleTextColor());
				dialogTitle.setGravity(qDialog.getTitleTextGravity());
			}
			TextView challengeFirst = (TextView) findViewById(R.id.text_challenge_first);
			if (challengeFirst != null)
				challengeFirst.setTextColor(qDialog.getChallengeFirstTextColor());

			TextView challengeTo = (TextView) findViewById(R.id.text_challenge_to);
			if (challengeTo != null)
				challengeTo.setTextColor(qDialog.getChallengeToTextColor());

			if (opponentName != null)
				opponentName.setTextColor(qDialog.getOpponentTextColor());

			LinearLayout dialogContainer = (LinearLayout) findViewById(R.id.pa_dialog_container);
			if (dialogContainer != null) {
				// The cast needs the container's background to be a GradientDrawable; this draws a
				// 1 pixel border in the skin colour.
				GradientDrawable drawable = (GradientDrawable) dialogContainer
						.getBackground();
				drawable.setStroke(1, qDialog.getDialogBorderColor());
			}
		}

		fillData(resultData);
	}

	public void fillData(JSONObject result) {

		// Both panels are hidden first so that only the one chosen below becomes visible.
		selectPerson.setVisibility(View.GONE);
		findPerson.setVisibility(View.GONE);

		if (lstRandom == null)
			lstRandom = new ArrayList<ChallengeQueueData>();
		lstRandom.clear();

		try {
			JSONObject challengeList = result.optJSONObject("challengeuserlist");
			// optInt gives 0 when the key is absent, so a missing rowcount still lets the array be
			// read.
			int rowcount = challengeList.optInt("rowcount");
			if (rowcount >= 0) {
				// getJSONArray throws when the key is absent, which jumps to the catch and leaves
				// the list empty.
				JSONArray lstObj = challengeList.getJSONArray("challengedata");
				if (lstObj != null) {
					for (int i = 0; i < lstObj.length(); i++) {
						JSONObject jsonBmg = lstObj.getJSONObject(i);
						ChallengeQueueData data = new ChallengeQueueData();
						data.setUserName(jsonBmg.optString("nickname"));
						data.setUserImg(jsonBmg.optString("userimg"));
						data.setQueueNo(jsonBmg.optString("queueno"));
						data.setChallengeId(jsonBmg.optString("challengeid"));

						lstRandom.add(data);
					}
				}
			}

			// With several opponents the view starts in the middle, e.g. 5 entries gives index 2
			// and 4 entries also gives index 2.
			if (lstRandom.size() > 1) {
				imgBtnNext.setVisibility(View.VISIBLE);
				imgBtnPrevious.setVisibility(View.VISIBLE);
				selectIndex = lstRandom.size() / 2;

				selectPerson.setVisibility(View.VISIBLE);
				subText.setText(R.string.pa_text_challenge_queue_question);
			} else if (lstRandom.size() == 1) {
				// INVISIBLE rather than GONE keeps the arrows' space so the layout does not shift.
				imgBtnNext.setVisibility(View.INVISIBLE);
				imgBtnPrevious.setVisibility(View.INVISIBLE);

				selectPerson.setVisibility(View.VISIBLE);
				subText.setText(R.string.pa_text_challenge_queue_question);
			} else {
				findPerson.setVisibility(View.VISIBLE);
				subText.setText(R.string.pa_text_challenge_queue_start_first);
			}
			displayOpponent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void displayOpponent() {
		// The caller must keep selectIndex inside lstRandom's bounds.
		ChallengeQueueData data = lstRandom.get(selectIndex);
		if (data != null) {

			opponentPhoto.destroyDrawingCache();
			opponentPhoto.invalidate();

			// The name is shown followed by " ?", which turns it into a question to the user.
			opponentName.setText(data.getUserName() + " ?");
			ImageLoader.getInstance().displayImage(data.getUserImg(),
					opponentPhoto);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == btnExit.getId() || v.getId() == btn_cover_exit.getId()) {
			cancel();

			finalized();
		} else if (v.getId() == btnPlay.getId()) {

			ChallengeQueueData item = null;

			// With no opponents the static selection is cleared, so the command below sees no
			// queue choice.
			if (lstRandom.size() == 0) {
				PAPlatformLib.queueNoSelected = null;
				PAPlatformLib.challengeidSelected = null;
			} else {
				item = lstRandom.get(selectIndex);

				PAPlatformLib.queueNoSelected = item.getQueueNo();
				PAPlatformLib.challengeidSelected = item.getChallengeId();
			}

			// The selection reaches the command through the static PAPlatformLib fields set above,
			// not through the argument.
			UIController.getInstance().startCommand(814, null);

			cancel();
		} else if (v.getId() == imgBtnNext.getId()) {
			// Wraps to the first entry, e.g. with 3 entries index 2 goes to 0.
			if (selectIndex + 1 >= lstRandom.size()) {
				selectIndex = 0;
			} else {
				selectIndex++;
			}

			displayOpponent();
		} else if (v.getId() == imgBtnPrevious.getId()) {
			// Wraps to the last entry, e.g. with 3 entries index 0 goes to 2.
			if (selectIndex - 1 < 0) {
				selectIndex = lstRandom.size() - 1;
			} else {
				selectIndex--;
			}

			displayOpponent();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			cancel();

			finalized();
		}
		// Returning true consumes every key, not just back.
		return true;
	}

	/**
	 * Releases the list and resets the shared challenge flags; when the challenge came from a
	 * game, it also asks the main activity to finalize.
	 */
	private void finalized() {

		lstRandom.clear();
		lstRandom = null;

		AppManager.isInChallengeProcess = false;

		if (AppManager.isChallengeFromGame) {

			AppManager.isChallengeFromGame = false;

			if (PAMainActivity.instance != null) {
				PAMainActivity.instance.finalized(true);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Re-enables popups and drops the opponent list.
		AppManager.setAvailableShowPopup(true);
		lstRandom.clear();
		lstRandom = null;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}

}
