/*
 * Shows a two-step sign-in dialog: the user first picks a country and enters a phone number to
 * request a code, then enters that code to sign in. The one button follows isSendCode. In the
 * first step it sends command 213 with the full number, and in the second it sends command 214
 * with the number and the code. changeToEnterCode and changeToEnterPhone switch between the steps
 * by locking the number fields and swapping the button text. While the dialog is open,
 * AppManager's popup flag is off, and dismissing turns it back on.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.adapter.CountryListAdapter;
import com.priterio.pyxis.ui.adapter.PAFriendInviteAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginTelegramDialog extends Dialog implements DialogInterface.OnDismissListener,
		DialogInterface.OnCancelListener {
	/**
	 * Set by each constructor call, so getInstance returns the most recently built dialog.
	 */
	private static LoginTelegramDialog _instance = null;
	private EditText edtPhone;
	private EditText edtCountryCode;
	private Button btnSignin;
	private Spinner spnCountry;
	private EditText edtCode;
	/**
	 * False means the phone step and true the code step. Only changeToEnterCode and
	 * changeToEnterPhone change it, and the button click reads it.
	 */
	public boolean isSendCode = false;
	/**
	 * Full number remembered by sendCode and reused by fillTelegramCode. It stays empty until
	 * sendCode has run.
	 */
	private String phoneNumber = "";
	public static PAFriendInviteAdapter adtInvite;

	public LoginTelegramDialog(Context context) {
		super(context);
		_instance = this;
		// Blocks other popups while this one is up; onDismiss sets the flag back.
		AppManager.setAvailableShowPopup(false);

		setOnDismissListener(this);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		if (UIController.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			Rect displayRectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

			// In landscape the width is scaled by calculateScaleRate and the height is 90% of the
			// visible frame, so a 1000 px tall frame gives 900 px.
			getWindow().setLayout(
					(int) (displayRectangle.width() * UIController.calculateScaleRate()),
					(int) (displayRectangle.height() * 0.9f));
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(
				R.layout.pa_dialog_login_telegram, null);
		setContentView(layout);

		if (UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int width = display.getWidth();
			// In portrait the layout takes the full display width less 20 px, so a 1080 px display
			// gives 1060 px.
			width = width - 20;

			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			layout.setLayoutParams(lp);
			layout.requestLayout();
		}

		LinearLayout btnClose = (LinearLayout) findViewById(R.id.popup_findfriend_btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		edtPhone = (EditText) findViewById(R.id.cpn_signin_edt_phone);
		edtCountryCode = (EditText) findViewById(R.id.cpn_country_code);
		edtCode = (EditText) findViewById(R.id.TypefaceEditTextCode);
		edtCode.setVisibility(View.GONE);
		btnSignin = (Button) findViewById(R.id.cpn_signin_btn_signin);
		btnSignin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is built as '+' plus the country code plus the trimmed phone, so
				// country 44 and phone 7700 give +447700. Both steps send it in this same form.
				if (!isSendCode) {
					sendCode("+" + edtCountryCode.getText().toString()
							+ edtPhone.getText().toString().trim());
				} else {
					signIn("+" + edtCountryCode.getText().toString()
							+ edtPhone.getText().toString().trim(), edtCode
							.getText().toString().trim());
				}
			}
		});

		spnCountry = (Spinner) findViewById(R.id.spinnerCountry);
		final CountryListAdapter adapter = new CountryListAdapter(getContext(),
				android.R.layout.simple_spinner_item);
		spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Each selection copies that country's code into the code field, which the button
				// then reads.
				edtCountryCode.setText(adapter.getCountryCode(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		spnCountry.setAdapter(adapter);
		
		// isSendCode still holds its false initializer here, so a new dialog always starts in the
		// phone step.
		if (!isSendCode) {
			changeToEnterPhone();
		} else {
			changeToEnterCode();
		}
	}

	public static LoginTelegramDialog getInstance() {
		return _instance;
	}

	/**
	 * Stores the number before the check so a later fillTelegramCode can reuse it. A non-empty
	 * number starts command 213 with that number as its only parameter; otherwise a notice asks
	 * for the phone.
	 */
	private void sendCode(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		if (phoneNumber != null && !TextUtils.isEmpty(phoneNumber)) {
			ArrayList<String> lstParams = new ArrayList<String>();
			lstParams.add(phoneNumber);
			UIController.getInstance().startCommand(213, lstParams);
		} else {
			UIUtils.showNoticeDialog(
					this.getContext(),
					this.getContext().getString(R.string.pa_title_notice),
					this.getContext().getString(R.string.pa_msg_enterphone));
		}
	}

	/**
	 * Starts command 214 with the number first and the code second. An empty code shows a notice
	 * instead and sends nothing.
	 */
	private void signIn(String phoneNumber, String code) {
		if (code != null && !TextUtils.isEmpty(code)) {
			ArrayList<String> lstParams = new ArrayList<String>();
			lstParams.add(phoneNumber);
			lstParams.add(code);
			UIController.getInstance().startCommand(214, lstParams);
		} else {
			UIUtils.showNoticeDialog(this.getContext(), this.getContext()
					.getString(R.string.pa_title_notice), this.getContext()
					.getString(R.string.tg_enter_code));
		}
	}

	/**
	 * optString gives an empty string when the object has no message key, which clears the phone
	 * field.
	 */
	public void fillData(JSONObject jObject) {
		edtPhone.setText(jObject.optString("message"));
	}

	/**
	 * Puts the code into the field and signs in at once with the number saved by sendCode.
	 */
	public void fillTelegramCode(String code) {
		edtCode.setText(code);
		signIn(phoneNumber, code);
	}

	/**
	 * Locking the phone, country code and spinner keeps the number rebuilt at sign-in equal to the
	 * one the code was requested for.
	 */
	public void changeToEnterCode() {
		isSendCode = true;
		edtPhone.setEnabled(false);
		edtCountryCode.setEnabled(false);
		spnCountry.setEnabled(false);
		edtCode.setVisibility(View.VISIBLE);
		btnSignin.setText(R.string.pa_text_signin_title);
	}

	/**
	 * Reverses changeToEnterCode: unlocks the number inputs, hides the code field and puts back
	 * the send-code label.
	 */
	public void changeToEnterPhone() {
		isSendCode = false;
		edtPhone.setEnabled(true);
		edtCountryCode.setEnabled(true);
		spnCountry.setEnabled(true);
		edtCode.setVisibility(View.GONE);
		btnSignin.setText(R.string.tg_send_active_code);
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
