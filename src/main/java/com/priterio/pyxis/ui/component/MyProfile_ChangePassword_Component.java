/*
 * Form for changing the password: the constructor inflates three password fields and an e-mail
 * label, and fills the label from the basic-info component that MyProfileFrgm holds. It routes the
 * submit button to onClick, which validates the input and issues command 905 with the current and
 * new passwords. reset clears the fields so the form can be reused.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.MyProfileFrgm;

import java.util.ArrayList;

public class MyProfile_ChangePassword_Component extends LinearLayout implements View.OnClickListener {
    EditText edittext_currentpassword;
    EditText newpassword;
    EditText confirmpassword;
    TextView userEmail;
    Context mContext;

    public MyProfile_ChangePassword_Component(Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_myprofile_change_password, this, true);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.setLayoutParams(params);

        edittext_currentpassword = (EditText) v.findViewById(R.id.current_password);
        newpassword = (EditText) v.findViewById(R.id.new_password);
        confirmpassword = (EditText) v.findViewById(R.id.confirm_new_password);
        userEmail = (TextView) v.findViewById(R.id.text_useremail);

        findViewById(R.id.pa_myprofile_change_password_btn_submit).setOnClickListener(this);
        ImageView btn_back = (ImageView) v.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIController.getInstance().startCommand(-1, null);
            }
        });
        // Read once at construction, so the label shows whatever userEmail held then; it is empty
        // unless fillData had already run for an e-mail account.
        userEmail.setText(MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userEmail);
    }

    public void reset() {
        // All three fields are assigned together in the constructor, so checking the first one is
        // enough to guard the other two.
        if (edittext_currentpassword != null) {
            edittext_currentpassword.setText("");
            newpassword.setText("");
            confirmpassword.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // SAVE BUTTON
        if (v.getId() == R.id.pa_myprofile_change_password_btn_submit) {
            String currentPassword = edittext_currentpassword.getText().toString();
            String newpas = newpassword.getText().toString();
            String confirmpass = confirmpassword.getText().toString();

            // Checks run in a fixed order, and the first failure shows its notice and stops; for
            // example, an empty confirm field is reported before any strength or match check.
            if ((currentPassword == null) || (TextUtils.isEmpty(currentPassword))) {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext()
                        .getString(R.string.txt_enter_current_pass));
                return;
            }

            if ((newpas == null) || (TextUtils.isEmpty(newpas))) {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext()
                        .getString(R.string.txt_enter_new_pass));
                return;
            }

            if ((confirmpass == null) || (TextUtils.isEmpty(confirmpass))) {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext()
                        .getString(R.string.txt_enter_confirm_new_pass));
                return;
            }

            // Strength is checked before the match, so a weak new password that also differs from
            // the confirmation gets the invalid-password message, not the mismatch one.
            if (!UIUtils.isPasswordValid(newpas)) {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext()
                        .getString(R.string.pa_msg_invalidpass));
                return;
            }

            if (!newpas.equals(confirmpass)) {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext()
                        .getString(R.string.pa_msg_invalidconfirmpass));
                return;
            }

            // Only the current and new passwords are sent, in that order; the confirmation serves
            // only the local comparison.
            ArrayList<String> params = new ArrayList<String>();
            params.add(currentPassword);
            params.add(newpas);

            UIController.getInstance().startCommand(905, params);
        }
    }
}
