/*
 * Shows a profile-completion form with photo, name, read-only email, a birthday picked from a date
 * dialog and a male/female choice. fillData fills the form from a JSON result, and updatePhoto
 * changes only the image; the change-photo button asks AfterSignupFrgm to pick an image. The
 * birthday field opens a DatePickerDialog seeded from myCalendar, and the dialog's listener writes
 * the picked date back into myCalendar and into the field as yyyy-MM-dd. The login button reads
 * the fields and passes them to Update, which validates them and either shows a notice dialog or
 * starts command 401.
 */
package com.priterio.pyxis.ui.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.AfterSignupFrgm;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AfterSignupView extends LinearLayout {

    /**
     * Holds the last picked birthday; it starts at the current moment and seeds each new date
     * dialog, so reopening the dialog shows the previous pick.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The fields are set before the check, so a rejected future date still stays in
            // myCalendar and becomes the starting date of the next dialog.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // A birthday in the future is rejected
            final Calendar ngayhientai = Calendar.getInstance();
            // A rejected date sends UI update 102 with a result JSON of code 2 and the
            // invalid-birthday message, and leaves the field text unchanged.
            if (myCalendar.after(ngayhientai) == true)
                UIController.getInstance().onUpdateUI(102, JsonUtil.createResultJSON(2, getContext().getString(R.string.pa_msg_invalid_birthday)));
            else
                updateLabel();
        }
    };
    private ImageView imgUserPhoto;
    private EditText edtName;
    private EditText edtEmail;
    private EditText edtBirthYear;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;
    private TextView txtMale;
    private TextView txtFemale;
    private Button btnLogin;

    public AfterSignupView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_after_signup, this, true);
        v.findViewById(R.id.back_btn).setVisibility(View.GONE);
        //user element
        imgUserPhoto = (ImageView) v.findViewById(R.id.pa_after_signup_img_user_photo);
        edtName = (EditText) v.findViewById(R.id.pa_after_signup_edt_name);


        UIUtils.setEdittextBehavior(edtName);
        edtEmail = (EditText) v.findViewById(R.id.pa_after_signup_edt_email);
        UIUtils.setEdittextBehavior(edtEmail);
        edtBirthYear = ((EditText) v.findViewById(R.id.pa_after_signup_edt_birthyear));
        UIUtils.setEdittextBehavior(edtBirthYear);
        // mClickListener is a field initializer, so it is already set when the constructor body
        // runs here.
        edtBirthYear.setOnClickListener(mClickListener);
        radioButtonMale = (RadioButton) v.findViewById(R.id.pa_after_signup_radio_male);
        radioButtonFemale = (RadioButton) v.findViewById(R.id.pa_after_signup_radio_female);
        txtMale = (TextView) v.findViewById(R.id.pa_after_signup_txt_male);
        txtMale.setClickable(true);
        // Tapping the label text checks its radio button, so the word beside the button works as
        // part of the touch target.
        txtMale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButtonMale.setChecked(true);
            }
        });
        txtFemale = (TextView) v.findViewById(R.id.pa_after_signup_txt_female);
        txtFemale.setClickable(true);
        txtFemale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButtonFemale.setChecked(true);
            }
        });
        btnLogin = (Button) v.findViewById(R.id.pa_after_signup_btn_login);
        btnLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Female maps to 1; male, or no choice at all, maps to 0.
                int gender;
                if (radioButtonFemale.isChecked())
                    gender = 1;
                else
                    gender = 0;
                Update(edtName.getText().toString().trim(), edtBirthYear.getText().toString().trim(), gender);
            }
        });
        v.findViewById(R.id.pa_after_signup_btn_change_user_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AfterSignupFrgm.getInstance().selectImage();
            }
        });
    }

    public void fillData(JSONObject result) {
        // optString returns an empty string for a missing key, so an absent field clears the input
        // instead of throwing.
        edtName.setText(result.optString("userNick"));
        edtEmail.setText(result.optString("useraccount"));
        ImageLoader.getInstance().displayImage(result.optString("userImg"), imgUserPhoto);
        // The email field is made read-only, and Update never reads it, so the email here is for
        // display only.
        edtEmail.setEnabled(false);
        edtEmail.setFocusable(false);
    }

    public void updatePhoto(String url) {
        ImageLoader.getInstance().displayImage(url, imgUserPhoto);
    }

    private void Update(String name, String birthday, int gender) {
        // Trim and collapse repeated whitespace
        name = name.replaceAll("^\\s+|\\s+$", "").replaceAll("\\s{2,}", " ");
        // Bounds are inclusive after trimming and collapsing: "  Ann   Lee " becomes "Ann Lee" (7
        // characters) and passes, while a single letter or a 31-character name shows the
        // invalid-name notice.
        if (name.length() < 2 || name.length() > 30) {
            UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice),
                    getContext().getString(R.string.pa_msg_invalidusername));
        } else {
            // Accepts an empty birthday, or yyyy-MM-dd with year 1900 to 2099, month 01 to 12 and
            // day 01 to 31; "1990-05-17" passes, while "1990-5-17" fails because month and day
            // need two digits.
            String regex_birthday = "^((19|20)\\d\\d)-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])$";
            if (birthday != null && (birthday.length() > 0 && !birthday.matches(regex_birthday))) {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice),
                        getContext().getString(R.string.pa_msg_invalid_birthday));
            } else {
                // Params go in the order name, birthday (possibly empty), gender as a string, e.g.
                // ["Ann Lee", "1990-05-17", "1"].
                ArrayList<String> params = new ArrayList<String>();
                params.add(name);
                params.add(birthday);
                params.add(String.valueOf(gender));
                UIController.getInstance().startCommand(401, params);
            }
        }
    }

    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            DatePickerDialog pp = new DatePickerDialog(getContext(), date, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            try {
                // These DatePicker calls need API 11; blocking descendant focus stops the picker's
                // child views from taking focus, and the max date stops days after today from
                // being picked.
                if (Build.VERSION.SDK_INT >= 11) {
                    pp.getDatePicker().setDescendantFocusability( DatePicker.FOCUS_BLOCK_DESCENDANTS );
                    pp.getDatePicker().setMaxDate(new Date().getTime());
                }
            } catch (Exception e) {
            }

            pp.show();
        }
    };

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII, so the text matches the birthday pattern checked in
        // Update.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtBirthYear.setText(sdf.format(myCalendar.getTime()));
    }
}
