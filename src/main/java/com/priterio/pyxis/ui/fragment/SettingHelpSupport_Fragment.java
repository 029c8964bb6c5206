/*
 * Sends the player's support question from the settings screen. onCreateView binds the two text
 * fields and the send button, so onClick can only run after it. onClick checks the trimmed
 * address, copies the game id, unique id, address and question into a SendEmailToAdminModel, shows
 * the progress bar and hands the model to PALib3.sendEmail. The reply handler then closes the bar
 * and shows either the sent notice or the server's message.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.priterio.pocketarena.models.SendEmailToAdminModel;
import com.priterio.pyxis.PALib3;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIUtils;

import org.json.JSONObject;

/**
 * Help and support screen of the settings: the player's e-mail address and question are sent to
 * the game's support. The address must be valid; the player is told when the question was sent,
 * or why not.
 */
public class SettingHelpSupport_Fragment extends Fragment implements View.OnClickListener {
	/**
	 * Shared instance that getInstance creates on its first call and returns on every later call.
	 */
	private static SettingHelpSupport_Fragment instance = null;
	private EditText edtEmail;
	private EditText edtQuestion;
	
	public static SettingHelpSupport_Fragment getInstance(){
		if (instance == null){
			instance = new SettingHelpSupport_Fragment();
		}
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pa_help_and_support_v3, container, false);
		edtEmail = (EditText) v.findViewById(R.id.editTextYourEmail);
		edtQuestion = (EditText) v.findViewById(R.id.editTextYourQuestion);
		v.findViewById(R.id.btnSendEmail).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		// The address is trimmed before it is checked and sent, so spaces typed around it do not
		// fail the check; the question is sent untrimmed.
		String email = edtEmail.getText().toString().trim();
		if (!UIUtils.isEmailValid(email)) {
			UIUtils.showNoticeDialog(getActivity(), getString(R.string.pa_title_notice), getString(R.string.pa_text_incorrect_email));
			return;
		}

		SendEmailToAdminModel model = new SendEmailToAdminModel();
		model.gameid = PA3.getGameId();
		model.uniqueid = PA3.getUniqueId();
		model.email = email;
		model.contents = edtQuestion.getText().toString();

		// The bar is shown before the request starts, and the handler closes it first, whatever
		// the result, so it is not left spinning after a failed send.
		UIUtils.showProgressBar(getActivity());
		PALib3.sendEmail(new PAResposeHandler() {
			@Override
			public void onCompleted(int resultCode, JSONObject result) {
				UIUtils.closeProgressBar();
				// The reply can arrive after the fragment has left its activity; getString on a
				// detached fragment would then throw, so nothing more is shown.
				if (getActivity() == null) {
					return;
				}
				// A result code of 1 counts as sent: only the question is cleared and the address
				// stays for the next question.
				if (resultCode == 1) {
					edtQuestion.setText("");
					UIUtils.showNoticeDialog(getActivity(), getString(R.string.pa_title_notice), getString(R.string.pa_text_question_sent));
				} else {
					// Any other code shows the reply's "message"; optString gives an empty text
					// when that key is absent.
					UIUtils.showNoticeDialog(getActivity(), getString(R.string.pa_title_notice), result.optString("message"));
				}
			}
		}, model);
	}
}
