/*
 * Builds a two-step phone sign-in form. The user picks a country, enters a number and asks for a
 * code, then enters that code to sign in. changeToEnterPhone and changeToEnterCode move between
 * the steps and keep these in step: the isSendCode flag, whether the phone inputs are enabled,
 * whether the code field shows, and the button label. The single button reads isSendCode to choose
 * between a code request (command 211) and a sign-in request (command 210) through UIController.
 * Other code can push a received code in with fillTelegramCode, which signs in with the number
 * stored by the last send attempt.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.adapter.CountryListAdapter;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;

import java.util.ArrayList;

import org.json.JSONObject;

public class SigninTelegramView extends LinearLayout {
	private EditText edtPhone;
	private EditText edtCountryCode;
	private EditText edtCode;
	private Button btnSignin;
	private Spinner spnCountry;
	/**
	 * Public so other code can read and reset the step; true means the code field is shown and the
	 * button signs in.
	 */
	public boolean isSendCode = false;
	/**
	 * Full number from the last sendCode call, such as "+84912"; fillTelegramCode signs in with
	 * it.
	 */
	private String phoneNumber = "";

	public SigninTelegramView(final Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View v = inflater.inflate(R.layout.pa_cpn_signin_telegram, this, true);

		LinearLayout pa_cpn_cover_layout = (LinearLayout) v.findViewById(R.id.cpn_signin_lout_cover);
		// Tapping the background hides the keyboard; returning false leaves the touch unconsumed
		// so normal handling still runs.
		pa_cpn_cover_layout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(edtPhone.getWindowToken(), 0);
				return false;
			}
		});

		ImageView btnBack = (ImageView) v.findViewById(R.id.cpn_signin_img_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Goes through the view held by the authentication fragment, resetting it to the
				// phone step before that fragment switches to component 0.
				PAFrgm_Authenticate.getInstance().vSigninTG.isSendCode = false;
				PAFrgm_Authenticate.getInstance().vSigninTG.changeToEnterPhone();
				PAFrgm_Authenticate.getInstance().changeToComponent(0);

			}
		});

		edtPhone = (EditText) v.findViewById(R.id.cpn_signin_edt_phone);
		edtCountryCode = (EditText) v.findViewById(R.id.cpn_country_code);
		edtCode = (EditText) v.findViewById(R.id.TypefaceEditTextCode);
		// Hidden until changeToEnterCode; the constructor's last step sets this again through
		// changeToEnterPhone.
		edtCode.setVisibility(View.GONE);
		btnSignin = (Button) v.findViewById(R.id.cpn_signin_btn_signin);
		btnSignin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isSendCode) {
					String phoneText = edtPhone.getText().toString().trim();
					// A blank number becomes "" so sendCode shows the enter-phone notice instead
					// of sending just "+" and the country code. Otherwise the number is "+" plus
					// the country code plus the trimmed phone: code "84" and " 912 " give
					// "+84912". The country code itself is not trimmed.
					sendCode(TextUtils.isEmpty(phoneText) ? "" : "+"+edtCountryCode.getText().toString() + phoneText);
				} else {
					// The number is rebuilt from the fields rather than taken from phoneNumber;
					// changeToEnterCode has locked those fields, so it matches the number the code
					// was requested for.
					signIn("+"+edtCountryCode.getText().toString() + edtPhone.getText().toString().trim(), edtCode.getText().toString().trim());
				}
			}
		});

		spnCountry = (Spinner) findViewById(R.id.spinnerCountry);

		final CountryListAdapter adapter = new CountryListAdapter(getContext(), android.R.layout.simple_spinner_item);

		// Each selection copies that position's country code from the adapter into the country
		// code field.
		spnCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				edtCountryCode.setText(adapter.getCountryCode(arg2));

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spnCountry.setAdapter(adapter);

		// isSendCode is still false at this point, so a new view always starts on the phone step.
		if (!isSendCode) {
			changeToEnterPhone();
		} else {
			changeToEnterCode();
		}
	}

	private void sendCode(String phone) {
		// Stored before the check, so an empty attempt also overwrites the saved number.
		phoneNumber = phone;
		if (phone != null && !TextUtils.isEmpty(phone)) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(phone);
			// Sends the number as the only parameter. This method does not switch steps itself, so
			// the code field appears only once changeToEnterCode is called.
			UIController.getInstance().startCommand(211, params);
			InputMethodManager imm = (InputMethodManager) PAMainActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtPhone.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(edtCode.getWindowToken(), 0);
		} else {
			UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_enterphone));
		}
	}

	private void signIn(String phone, String code) {
		// A missing or empty code shows a notice and sends nothing; otherwise command 210 gets the
		// phone, then the code.
		if (code != null && !TextUtils.isEmpty(code)) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(phone);
			params.add(code);
			UIController.getInstance().startCommand(210, params);
		} else {
			UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.tg_enter_code));
		}
	}

	public void fillData(JSONObject result) {
		// optString gives an empty string when "message" is absent, which clears the phone field.
		edtPhone.setText(result.optString("message"));
	}

	public void fillTelegramCode(String code) {
		// Shows the code in its field, then signs in at once with the stored phoneNumber rather
		// than the current field text.
		edtCode.setText(code);
		signIn(phoneNumber, code);
	}

	public void changeToEnterCode() {
		isSendCode = true;
		edtPhone.setEnabled(false);
		edtCountryCode.setEnabled(false);
		spnCountry.setEnabled(false);
		edtCode.setVisibility(View.VISIBLE);
		btnSignin.setText(R.string.pa_text_signin_title);

	}

	public void changeToEnterPhone() {
		isSendCode = false;
		edtPhone.setEnabled(true);
		edtCountryCode.setEnabled(true);
		spnCountry.setEnabled(true);
		edtCode.setVisibility(View.GONE);
		btnSignin.setText(R.string.tg_send_active_code);
	}

	public void releasePhoneInput() {
		// Re-enables only the phone field; the country inputs stay locked and isSendCode is
		// unchanged.
		edtPhone.setEnabled(true);
	}

}
