/*
 * Builds the email and password sign-in form and turns its actions into numbered UIController
 * commands. Sign-in validates the fields locally and sends command 201. The forgotten-password
 * link validates the email, asks for confirmation and sends command 203. The back arrow and the
 * create-account link switch the authentication fragment to components 0 and 2, and fillData lets
 * other code prefill the email field.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.PAFrgm_Authenticate;

import java.util.ArrayList;

import org.json.JSONObject;

public class SigninView extends LinearLayout {
    private EditText edtEmail;
    private EditText edtPass;
    private Button btnSignin;

    public SigninView(final Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_cpn_signin, this, true);

        LinearLayout pa_cpn_cover_layout = (LinearLayout) v.findViewById(R.id.cpn_signin_lout_cover);
        // Hides the keyboard on a background tap without consuming the touch, since the listener
        // returns false.
        pa_cpn_cover_layout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edtEmail.getWindowToken(), 0);
                return false;
            }
        });

        ImageView btnBack = (ImageView) v.findViewById(R.id.cpn_signin_img_back);
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PAFrgm_Authenticate.getInstance().changeToComponent(0);
            }
        });

        TextView txtCreateAcc = (TextView) v.findViewById(R.id.cpn_signin_txt_createaccount);
        txtCreateAcc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PAFrgm_Authenticate.getInstance().changeToComponent(2);
            }
        });

        edtEmail = (EditText) v.findViewById(R.id.cpn_signin_edt_email);
        UIUtils.setEdittextBehavior(edtEmail);

        edtPass = (EditText) v.findViewById(R.id.cpn_signin_edt_password);
        UIUtils.setEdittextBehavior(edtPass);

        TextView txtForgetpass = (TextView) v.findViewById(R.id.cpn_signin_txt_forgetpass);
        txtForgetpass.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness and format checks use the untrimmed text, while the request below
                // sends the trimmed text.
                if (edtEmail.getText().toString() != null && !TextUtils.isEmpty(edtEmail.getText().toString())) {
                    if (!UIUtils.isEmailValid(edtEmail.getText().toString())) {
                        UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalidemail));
                    } else {
                        // Nothing is sent until the user confirms; only the yes button gets a
                        // listener here.
                        UIUtils.showConfirmDialog(getContext(), getContext().getString(R.string.pa_title_confirm), getContext().getString(R.string.pa_msg_confirmresetpass), getContext().getString(R.string.pa_text_yes), getContext().getString(R.string.pa_text_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ArrayList<String> params = new ArrayList<String>();
                                // The field is read when yes is pressed, not when the link was
                                // tapped.
                                params.add(edtEmail.getText().toString().trim());
                                UIController.getInstance().startCommand(203, params);
                            }
                        }, null);
                    }
                } else {
                    UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_enteremail));
                }
            }
        });

        btnSignin = (Button) v.findViewById(R.id.cpn_signin_btn_signin);
        btnSignin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed first, so a password with leading or trailing spaces is
                // sent without them.
                signin(edtEmail.getText().toString().trim(), edtPass.getText().toString().trim());
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty email, empty password, then
     * email format. For example "user@" with password "x" passes both emptiness checks and shows
     * the invalid-email notice. Only when all checks pass does command 201 get the email, then the
     * password.
     */
    private void signin(String email, String password) {
        if (email != null && !TextUtils.isEmpty(email)) {
            if (password != null && !TextUtils.isEmpty(password)) {
                if (!UIUtils.isEmailValid(email)) {
                    UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalidemail));
                } else {
                    ArrayList<String> params = new ArrayList<String>();
                    params.add(email);
                    params.add(password);
                    UIController.getInstance().startCommand(201, params);
                }
            } else {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_enterpassword));
            }
        } else {
            UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_enteremail));
        }
    }

    public void fillData(JSONObject result) {
        // Prefills the email from the result's "message" value; optString yields an empty string
        // when the key is missing.
        edtEmail.setText(result.optString("message"));
    }
}
