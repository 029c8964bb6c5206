/*
 * Shows the push-notification settings and keeps the challenge-request switch in line with the
 * server. The switch starts from the value stored in SettingInfoData. Each click sends the switch
 * state as "1" or "0" through PAPlatformLib.setReceiveRequest. Only a response whose returncode is
 * the string "100" saves that state locally. refresh reloads the labels and the switch's on and
 * off text from resources, and fillData does nothing.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data3.SettingInfoData;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.SwitchButton;

import org.json.JSONObject;

public class SettingPushNotification extends LinearLayout {

	private TextView txtPushNotify, txtPushFriend, txtPushChallenge;

	private SwitchButton setting_challenge_request;

	Boolean firstTimeSetup = true;

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			SettingInfoData.getInstance().setResultChallengePush(isChecked);
			SettingInfoData.getInstance().save();
		}
	};

	public SettingPushNotification(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.pa_setting_push_notification, this,
				true);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

		setting_challenge_request = (SwitchButton) v
				.findViewById(R.id.setting_challenge_request_onoff);

		// The starting position comes from local storage, not from the server.
		setting_challenge_request.setChecked(SettingInfoData.getInstance()
				.isResultChallengePush());
		
		setting_challenge_request.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("CHECKED-----", String.valueOf(setting_challenge_request.isChecked()));

				// The state read at click time is what gets sent and, on success, stored. It is
				// final so the response callback can use it.
				final boolean isChecked = setting_challenge_request.isChecked();
				String nextOption = "0";
				
				// A checked switch sends "1"; anything else keeps the default "0".
				if (isChecked == true) {
					nextOption = "1";
				}

				PAResposeHandler reponseHandler = new PAResposeHandler() {

					@Override
					public void onCompleted(int resultCode, JSONObject result) {

						// returncode must equal the string "100". A numeric 100, a missing key or
						// a null result fails this test, and then nothing is stored.
						if (result != null && "100".equals(result.opt("returncode"))){
							
							Log.i("SetPushNoti", "Set push to " + String.valueOf(isChecked));
							
							SettingInfoData.getInstance().setResultChallengePush(isChecked);
							SettingInfoData.getInstance().save();
						} else {
							// The stored value is left unchanged on failure.
							Log.i("SetPushNoti", "Can not set prop");
						}
					}
				};

				// The request runs with the handler above, which saves the state only after the
				// server reply is checked.
				PAPlatformLib.getInstance().setReceiveRequest(
						reponseHandler, nextOption);
			}
		});
		txtPushNotify = (TextView) v
				.findViewById(R.id.pa_setting_txt_push_notify);
		txtPushFriend = (TextView) v
				.findViewById(R.id.pa_setting_txt_push_friend);
		txtPushChallenge = (TextView) v
				.findViewById(R.id.pa_setting_txt_push_challenge);
		
		PASkinCommon skin = PASDK.getSkinCommon();
		
		// The skin colors the heading text view's background, not a separate title bar layout.
		if (skin != null) {
			TextView linearTitle = (TextView) v
					.findViewById(R.id.pa_setting_txt_push_notify);
			
			if (linearTitle != null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
		}
	}

	public void refresh() {
		txtPushNotify.setText(R.string.pa_text_push_notification);
		txtPushFriend.setText(R.string.pa_text_setting_friend_request);
		txtPushChallenge.setText(R.string.pa_text_setting_challenge_request);
		
		// The on and off texts are set again with the labels, so they follow the current locale's
		// strings.
		setting_challenge_request.setTextOff(getContext().getString(R.string.pa_text_off));
		setting_challenge_request.setTextOn(getContext().getString(R.string.pa_text_on));
	}

	public void fillData(JSONObject result) {

	}
}
