/*
 * Shows a full-screen popup for one kind of push message, chosen by the type string: friend
 * accepted, challenge request, friend request, notice, challenge recommendation or challenge from
 * a friend. The constructor builds the views and lets fillData set the texts for the type and
 * cancel its status-bar notification. It then applies the optional skin colours. The action button
 * starts the command that matches the type, using values from the payload, and every button closes
 * the popup. AppManager's popup flag is off while the popup is shown and is set back on at
 * dismissal, before any extra listener the caller passed in.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.notificationscheduler.NotificationData;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPopup extends Dialog implements android.view.View.OnClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	/**
	 * Static, so every PushPopup shares the type and context. Each constructor overwrites them,
	 * and onClick reads the type when a button is pressed.
	 */
	private static String mType = "";
	private static Context mContext;
	private TextView txtTitle, txt_body_1, txt_body_2, text_command;
	ImageView image;
	/**
	 * Target of command 801. It is set from the raw payload for challengefriend and from the
	 * opponentappuserno key for recommendchallenge.
	 */
	private String opponentAppUserNo = "";
	/**
	 * Parsed payload for every type except acceptfriend, where the payload is shown as plain text
	 * and this field stays null.
	 */
	JSONObject mJSONObject;

	public PushPopup(Context context, String pType, String json_str, DialogInterface.OnDismissListener addmoreresult) {
		super(context);
		mType = pType;
		mContext = context;
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(R.layout.pa_dialog_push_popup);
		AppManager.setAvailableShowPopup(false);

		// A Dialog keeps one dismiss listener, so a non-null addmoreresult below is run after
		// this one.
		setOnDismissListener(this);

		txtTitle = (TextView) findViewById(R.id.pa_dialog_push_popup_txt_title);
		txt_body_1 = (TextView) findViewById(R.id.txt_body_1);
		txt_body_2 = (TextView) findViewById(R.id.txt_body_2);
		text_command = (TextView) findViewById(R.id.text_command);
		image = (ImageView) findViewById(R.id.image);
		findViewById(R.id.pa_dialog_challenge_result_btn_exit).setOnClickListener(this);
		findViewById(R.id.button_accept_challenge).setOnClickListener(this);
		findViewById(R.id.close_button).setOnClickListener(this);

		// Runs only after the views above are looked up, because it writes into them.
		fillData(context, json_str);

		if (addmoreresult != null) {
			final DialogInterface.OnDismissListener extra = addmoreresult;
			// Joins both listeners into one, so the popup flag is reset before the caller's
			// listener runs.
			setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					PushPopup.this.onDismiss(dialog);
					extra.onDismiss(dialog);
				}
			});
		}

		// Runs after fillData, so this title, body and button text replace anything fillData set
		// for the type.
		if (mType.equals("challengefriend")) {
			txtTitle.setText(mContext.getString(R.string.pa_txt_friend_accept));
			txt_body_1.setText(mContext.getString(R.string.pa_txt_challenge_friend));
			image.setVisibility(View.GONE);
			txt_body_2.setVisibility(View.GONE);
			text_command.setText(com.priterio.pyxis.ui.R.string.pa_text_ok);
			// For this type the payload is the opponent's app user number itself
			opponentAppUserNo = json_str;
		}

		// Skin colours are optional. With no skin, or with a layout that lacks one of these views,
		// the default colours stay.
		PASkinCommon skin = PASDK.getSkinCommon();
		if (skin != null)
		{
			LinearLayout title = (LinearLayout)findViewById(R.id.linearTitleDialogBg);
			if (title != null)
			{
				title.setBackgroundColor(skin.getDialogTitleBackgroundColor());
			}
			LinearLayout dialog = (LinearLayout)findViewById(R.id.linearDialog);
			if (dialog != null)
			{
				dialog.setBackgroundColor(skin.getDialogBackgroundColor());
			}
			if (txtTitle != null)
			{
				txtTitle.setTextColor(skin.getDialogTitleTextColor());
			}
		}
	}

	private void fillData(Context context, String json_str) {
		// The second body line stays hidden for every type.
		txt_body_2.setVisibility(View.GONE);
		if (mType.equals("acceptfriend")) {
			txtTitle.setText(mContext.getString(R.string.pa_txt_friend_accept));
			txt_body_1.setText(json_str);
			image.setVisibility(View.GONE);
			text_command.setText(com.priterio.pyxis.ui.R.string.pa_text_ok);
			NotificationManager nm = (NotificationManager) context.getSystemService(
					Context.NOTIFICATION_SERVICE);
			// Clears the status-bar notification whose id NotificationData.getTypeCode gives for
			// this type.
			nm.cancel(NotificationData.getTypeCode(mType));
		} else {
			// Every type other than acceptfriend reads the payload as JSON.
			mJSONObject = JsonUtil.StringToJsonObject(json_str);

			if (mType.equals("requestchallenged")) {
				// getString throws when usernick is missing. The trace is printed, and the
				// notification cancel below is skipped.
				try {
					txtTitle.setText(mContext
							.getString(R.string.pa_text_setting_challenge_request));
					txt_body_1.setText(String.format(
							mContext.getString(R.string.pa_content_challenge_request),
							mJSONObject.getString("usernick")));
					NotificationManager nm = (NotificationManager) context.getSystemService(
							Context.NOTIFICATION_SERVICE);
					nm.cancel(NotificationData.getTypeCode(mType));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mType.equals("requestfriend")) {
				String message = mContext.getString(R.string.pa_txt_request_friend_to_you,
						mJSONObject.optString("username"));
				txt_body_1.setText(message);
				txtTitle.setText(mContext.getString(R.string.pa_text_setting_friend_request));
				image.setVisibility(View.GONE);
				text_command.setText(com.priterio.pyxis.ui.R.string.pa_txt_friend_accept);
				NotificationManager nm = (NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE);
				nm.cancel(NotificationData.getTypeCode(mType));
			}
			if (mType.equals("notice")) {
				txtTitle.setText(mJSONObject.optString("noticetitle"));
				image.setVisibility(View.GONE);
				txt_body_1.setText(mJSONObject.optString("noticecontent"));
				text_command.setText(com.priterio.pyxis.ui.R.string.pa_text_ok);
				NotificationManager nm = (NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE);
				nm.cancel(NotificationData.getTypeCode(mType));
			}
			if (mType.equals("recommendchallenge")) {
				txtTitle.setText(R.string.pa_text_challenge_recommendation);
				image.setVisibility(View.GONE);
				txt_body_1.setText(context.getString(R.string.pa_text_ask_complete_with,
						mJSONObject.optString("usernick")));
				text_command.setText(R.string.pa_text_btn_challenge);
				opponentAppUserNo = mJSONObject.optString("opponentappuserno");
				NotificationManager nm = (NotificationManager) context.getSystemService(
						Context.NOTIFICATION_SERVICE);
				// Cancels the notification under the code of the notice type.
				nm.cancel(NotificationData.getTypeCode("notice"));
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Close and exit only dismiss. The action button below runs its command and then dismisses
		// as well.
		if (v.getId() == R.id.close_button
				|| v.getId() == R.id.pa_dialog_challenge_result_btn_exit) {
			dismiss();
		}
		if (v.getId() == R.id.button_accept_challenge) {
			if (mType.equals("requestchallenged")) {
				if (mJSONObject != null) {
					ArrayList<String> lstParams = new ArrayList<String>();
					try {
						// A missing key prints the trace, and the command still starts with that
						// value left out of the list.
						lstParams.add(mJSONObject.getString("competeno"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					UIController.getInstance().startCommand(804, lstParams);
				}
			} else if (mType.equals("requestfriend")) {
				if (mJSONObject != null) {
					ArrayList<String> lstParams = new ArrayList<String>();
					try {
						lstParams.add(mJSONObject.getString("friendappuserno"));
						lstParams.add(mJSONObject.getString("frienduserno"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Sends the friend's app user number, then the user number. If the first key
					// is missing, the second is never read.
					UIController.getInstance().startCommand(304, lstParams);
				}
			} else if (mType.equals("challengefriend")) {
				// Both challenge types start command 801 with the opponent, but only when an
				// opponent number was found.
				if (!TextUtils.isEmpty(opponentAppUserNo)) {
					ArrayList<String> lst_params = new ArrayList<String>();
					lst_params.add(opponentAppUserNo);
					UIController.getInstance().startCommand(801, lst_params);
				}
			} else if (mType.equals("recommendchallenge")) {
				if (!TextUtils.isEmpty(opponentAppUserNo)) {
					ArrayList<String> lst_params = new ArrayList<String>();
					lst_params.add(opponentAppUserNo);
					UIController.getInstance().startCommand(801, lst_params);
				}
			}
			// A type with no branch above reaches this line without starting a command and just
			// closes.
			dismiss();
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}
}
