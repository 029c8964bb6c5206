/*
 * Builds the account-creation form with username, email, password, password confirmation and a
 * terms checkbox. The create button first compares the two password fields, then signup runs the
 * local checks in order and sends command 202 through UIController only when all pass. The terms
 * link sends command 207, and a cover view forwards its clicks to the checkbox. The back arrow and
 * the sign-in link switch the authentication fragment to components 0 and 1.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;

import java.util.ArrayList;

public class SignupView extends LinearLayout {
    private EditText edtUsername;
    private EditText edtEmail;
    private EditText edtPass;
    private EditText edtConfirmPass;

    private Button btnCreateAccount;
    private LinearLayout pa_cpn_cover_layout;
    TextView term_condition_link;

    /**
     * Must be checked before signup will send its request.
     */
    CheckBox chk_termcondition;
    View btnCover;


    public SignupView(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_cpn_signup, this, true);

        pa_cpn_cover_layout = (LinearLayout) v.findViewById(R.id.pa_cpn_cover_layout);
        // Hides the keyboard on a background tap, using the email field's window token, and
        // returns false so the touch is not consumed.
        pa_cpn_cover_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);
                return false;
            }
        });

        ImageView btnBack = (ImageView) v.findViewById(R.id.cpn_signup_img_back);
        term_condition_link = (TextView) v.findViewById(R.id.term_condition_link);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PAFrgm_Authenticate.getInstance().changeToComponent(0);
            }
        });


        edtUsername = (EditText) v.findViewById(R.id.frgm_signup_edt_username);
        UIUtils.setEdittextBehavior(edtUsername);

        edtEmail = (EditText) v.findViewById(R.id.frgm_signup_edt_email);
        UIUtils.setEdittextBehavior(edtEmail);

        edtPass = (EditText) v.findViewById(R.id.frgm_signup_edt_password);
        UIUtils.setEdittextBehavior(edtPass);

        edtConfirmPass = (EditText) v.findViewById(R.id.frgm_signup_edt_confirmpass);
        UIUtils.setEdittextBehavior(edtConfirmPass);

        btnCreateAccount = (Button) v.findViewById(R.id.frgm_signup_btn_createaccount);
        btnCreateAccount.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comparison uses the raw text while signup gets trimmed values. "abc "
                // against "abc" is rejected, but "abc " against "abc " passes and "abc" is sent.
                if (edtPass.getText().toString().equals(edtConfirmPass.getText().toString())) {
                    signup(edtUsername.getText().toString().trim(), edtEmail.getText().toString().trim(), edtPass.getText().toString().trim());
                } else {
                    UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalidconfirmpass));
                }
            }
        });

        term_condition_link.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends command 207 with no parameter list.
                UIController.getInstance().startCommand(207, null);
            }
        });

        chk_termcondition = (CheckBox) findViewById(R.id.frgm_signup_chk_term_and_condition);
        // The checkbox's left drawable is sized to a 20 dp square in pixels. The layout must give
        // the checkbox a left drawable, since d[0] is used without a null check.
        int size = UIController.convertDpToPx(20);
        Drawable[] d = chk_termcondition.getCompoundDrawables();
        d[0].setBounds(0, 0, size, size);
        // setCompoundDrawables uses the bounds set above as they stand, so they must be set first;
        // the other three sides are cleared.
        chk_termcondition.setCompoundDrawables(d[0], null, null, null);


        // set view get click
        btnCover = v.findViewById(R.id.frgm_signup_buttoncover_term_and_condition);
        btnCover.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox and runs its own listeners, so a tap on the
                // cover acts like a tap on the box.
                chk_termcondition.performClick();

            }
        });

        TextView txtMoveToSignin = (TextView) findViewById(R.id.cpn_signup_txt_signin);
        txtMoveToSignin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PAFrgm_Authenticate.getInstance().changeToComponent(1);
            }
        });

    }

    /**
     * Checks stop at the first failure in this order: empty username, empty email, username
     * format, email format, password rules, then the terms checkbox. The password has no emptiness
     * check of its own, so an empty one is left to isPasswordValid. A valid username and email
     * with the box unchecked show the accept-terms notice. When all checks pass, command 202 gets
     * username, email and password in that order.
     */
    private void signup(String username, String email, String password) {
        if (username != null && !TextUtils.isEmpty(username)) {
            if (email != null && !TextUtils.isEmpty(email)) {
                if (!UIUtils.isUsernameValid(username)) {
                    UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalidusername));
                } else if (!UIUtils.isEmailValid(email)) {
                    UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalidemail));
                } else if (!UIUtils.isPasswordValid(password)) {
                    UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalidpass));
                } else if (!chk_termcondition.isChecked()) {
                    UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_require_accept_termcondition));
                } else {
                    ArrayList<String> params = new ArrayList<String>();
                    params.add(username);
                    params.add(email);
                    params.add(password);
                    UIController.getInstance().startCommand(202, params);
                }
            } else {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_enteremail));
            }
        } else {
            UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_entername));
        }
    }

}
