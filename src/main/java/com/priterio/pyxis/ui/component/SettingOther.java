/*
 * Builds the other-settings section, whose rows each start a UIController command: help 703,
 * language 707, version 701, and sign-out 702 once the user confirms. refresh sets the five labels
 * again from string resources. Reading resources again uses the current configuration, so a call
 * after a locale change shows the new strings. When a skin is set, its title bar color fills the
 * section heading's background.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;

public class SettingOther extends LinearLayout {

	/**
	 * Kept only so refresh can set their text again.
	 */
	private TextView txtOther, txtLanguage, txtVersion, txtHelp, txtSignout;

	Context mContext;

	public SettingOther(Context context) {
		super(context);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.pa_setting_other, this, true);
		
		// Full width, with the height fitted to the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.FILL_PARENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

		// get layout title
		txtOther = (TextView) v.findViewById(R.id.pa_setting_txt_other);
		txtLanguage = (TextView) v.findViewById(R.id.pa_setting_txt_language);
		txtVersion = (TextView) v.findViewById(R.id.pa_setting_txt_version);
		txtHelp = (TextView) v.findViewById(R.id.pa_setting_txt_help);
		txtSignout = (TextView) v.findViewById(R.id.pa_setting_txt_signout);

		// Each row starts a UIController command with no parameters; sign-out asks first.
		v.findViewById(R.id.frgm_setting_btn_help).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						UIController.getInstance().startCommand(
								703, null);
					}
				});
		v.findViewById(R.id.frgm_setting_btn_language).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						UIController.getInstance().startCommand(
								707, null);
					}
				});
		v.findViewById(R.id.frgm_setting_btn_version).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						UIController.getInstance().startCommand(
								701, null);
					}
				});
		v.findViewById(R.id.frgm_setting_btn_logout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						doLogout();
					}
				});
		
		// The skin colors the heading text view's background, not a separate title bar layout.
		PASkinCommon skin = PASDK.getSkinCommon();

        if (skin != null) {

            // Same view as txtOther, looked up a second time.
            TextView linearTitle = (TextView) v.findViewById(R.id.pa_setting_txt_other);

            if (linearTitle != null) {
                linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
            }
        }  
	}

	/**
	 * Reads each label again from resources, which follow the current locale.
	 */
	public void refresh() {
		txtOther.setText(R.string.pa_text_other);
		txtLanguage.setText(R.string.pa_text_language);
		txtVersion.setText(R.string.pa_text_setting_version);
		txtHelp.setText(R.string.pa_text_setting_help);
		txtSignout.setText(R.string.pa_text_setting_sign_out);
	}

	/**
	 * Command 702 starts only from the dialog's confirm button; the cancel button gets no listener
	 * here.
	 */
	private void doLogout() {
		UIUtils.showConfirmDialog(
				getContext(),
				getContext().getString(R.string.pa_title_notice),
				getContext().getString(R.string.pa_msg_confirmlogout),
				getContext().getString(R.string.pa_txt_logout),
				getContext().getString(R.string.pa_text_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UIController.getInstance()
								.startCommand(702, null);
					}
				}, null);
	}
}
