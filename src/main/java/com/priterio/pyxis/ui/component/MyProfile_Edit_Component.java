/*
 * Screen for editing the profile: loadData copies the name, e-mail, image, birthday and gender
 * kept by the basic-info component into the form. It disables the name, birthday and gender
 * controls for accounts that are not e-mail accounts. The birthday field opens a date picker whose
 * choice is written back as yyyy-MM-dd, and the photo button hands off to PAFrgm_Edit_Profile,
 * whose result can be shown through updatePhoto. Pressing back issues command -1 and, for e-mail
 * accounts, passes the form to Update, which sends command 904 only when something differs and the
 * name and birthday pass validation.
 */
package com.priterio.pyxis.ui.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.MyProfileFrgm;
import com.priterio.pyxis.ui.fragment.PAFrgm_Edit_Profile;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyProfile_Edit_Component extends LinearLayout implements View.OnClickListener {
    Context mContext;
    EditText pa_myprofile_edit_profile_edt_name;
    EditText pa_myprofile_edit_profile_edt_email;
    EditText pa_myprofile_edit_profile_edt_birthyear;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;
    private TextView txtMale;
    private TextView txtFemale;

    public ImageView pa_myprofile_edit_profile_img_user_photo;
    public ImageView pa_myprofile_edit_profile_btn_change_user_photo;

    public MyProfile_Edit_Component(Context context) {
        super(context);
        mContext = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_myprofile_edit_profile, this, true);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.setLayoutParams(params);
        pa_myprofile_edit_profile_img_user_photo = (ImageView) v.findViewById(R.id.pa_myprofile_edit_profile_img_user_photo);
        pa_myprofile_edit_profile_edt_name = (EditText) v.findViewById(R.id.pa_myprofile_edit_profile_edt_name);
        UIUtils.setEdittextBehavior(pa_myprofile_edit_profile_edt_name);
        pa_myprofile_edit_profile_edt_email = (EditText) v.findViewById(R.id.pa_myprofile_edit_profile_edt_email);
        UIUtils.setEdittextBehavior(pa_myprofile_edit_profile_edt_email);
        pa_myprofile_edit_profile_edt_birthyear = (EditText) v.findViewById(R.id.pa_myprofile_edit_profile_edt_birthyear);
        UIUtils.setEdittextBehavior(pa_myprofile_edit_profile_edt_birthyear);
        // mClickListener is declared further down, but as an instance field initializer it is
        // assigned before this constructor body runs, so it is not null here.
        pa_myprofile_edit_profile_edt_birthyear.setOnClickListener(mClickListener);
        radioButtonMale = (RadioButton) v.findViewById(R.id.pa_myprofile_edit_profile_radio_male);
        radioButtonFemale = (RadioButton) v.findViewById(R.id.pa_myprofile_edit_profile_radio_female);

        txtMale = (TextView) v.findViewById(R.id.pa_myprofile_edit_profile_txt_male);
        txtMale.setClickable(true);
        txtMale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButtonMale.setChecked(true);
            }
        });
        txtFemale = (TextView) v.findViewById(R.id.pa_myprofile_edit_profile_txt_female);
        txtFemale.setClickable(true);
        txtFemale.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                radioButtonFemale.setChecked(true);
            }
        });

        pa_myprofile_edit_profile_btn_change_user_photo = (ImageView) v.findViewById(R.id.pa_myprofile_edit_profile_btn_change_user_photo);
        pa_myprofile_edit_profile_btn_change_user_photo.setOnClickListener(this);

        ImageView btn_back = (ImageView) v.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UIController.getInstance().startCommand(-1, null);

                // Only email accounts may edit their profile; save the changes on the way back
                if (PAPlatformLib.isEmailAccount() == true) {
                    String username = pa_myprofile_edit_profile_edt_name.getText().toString();
                    // Gender is encoded as "1" for female and "0" otherwise, the same encoding
                    // Update derives from the stored gender for its comparison.
                    String s = radioButtonFemale.isChecked() == true ? "1" : "0";
                    String birthday = pa_myprofile_edit_profile_edt_birthyear.getText().toString();
                    Update(username, birthday, s);
                }
            }
        });
        //Load skin
        PASkinCommon skin = PASDK.getSkinCommon();
        if (skin != null) {
            LinearLayout linearTitle = (LinearLayout) v.findViewById(R.id.pa_title_bar);
            if (linearTitle != null) {
                linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
            }
        }
    }

    public void loadData() {
        // Everything here comes from the basic-info component's public fields, so fillData on that
        // component must have run first for the form to show real values.
        ImageLoader.getInstance().displayImage(MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userImageUrl, pa_myprofile_edit_profile_img_user_photo);
        pa_myprofile_edit_profile_edt_name.setText(MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userName);
        pa_myprofile_edit_profile_edt_email.setText(MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userEmail);

        // Set date of birth
        pa_myprofile_edit_profile_edt_birthyear.setText(MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userBirthYear);

        // Any casing of "Female" checks the female button; any other value, including an empty
        // one, checks male.
        if (MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userGender.equalsIgnoreCase("Female")) {
            radioButtonFemale.setChecked(true);
        } else {
            radioButtonMale.setChecked(true);
        }

        // Non-e-mail accounts get the name, birthday and gender controls disabled and greyed; the
        // else branch re-enables only name and gender.
        if (PAPlatformLib.isEmailAccount() == false) {
            pa_myprofile_edit_profile_edt_name.setEnabled(false);
            pa_myprofile_edit_profile_edt_name.setBackgroundResource(R.drawable.signin_signup_edit_text_bgr_disable);
            pa_myprofile_edit_profile_edt_name.setTextColor(getResources().getColor(R.color.disable_edittext_text_color));
            pa_myprofile_edit_profile_edt_birthyear.setEnabled(false);
            pa_myprofile_edit_profile_edt_birthyear.setBackgroundResource(R.drawable.signin_signup_edit_text_bgr_disable);
            pa_myprofile_edit_profile_edt_birthyear.setTextColor(getResources().getColor(R.color.disable_edittext_text_color));

            radioButtonMale.setEnabled(false);
            radioButtonFemale.setEnabled(false);
            txtMale.setEnabled(false);
            txtFemale.setEnabled(false);
        } else {
            pa_myprofile_edit_profile_edt_name.setEnabled(true);
            pa_myprofile_edit_profile_edt_name.setBackgroundResource(R.drawable.signin_signup_edit_text_bgr);
            pa_myprofile_edit_profile_edt_name.setTextColor(getResources().getColor(R.color.Black));

            radioButtonMale.setEnabled(true);
            radioButtonFemale.setEnabled(true);
            txtMale.setEnabled(true);
            txtFemale.setEnabled(true);
        }
        // The e-mail field is read-only for every account type; making it unfocusable also keeps
        // it from taking input focus.
        pa_myprofile_edit_profile_edt_email.setEnabled(false);
        pa_myprofile_edit_profile_edt_email.setFocusable(false);
        pa_myprofile_edit_profile_edt_email.setBackgroundResource(R.drawable.signin_signup_edit_text_bgr_disable);
    }

    /**
     * The stored gender maps to "1" only for "female" in any case; anything else counts as "0".
     */
    private void Update(String name, String birthday, String gender) {
        String olde_gender = "";
        if (MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userGender.equalsIgnoreCase("Female")) {
            olde_gender = "1";
        } else
            olde_gender = "0";
        // Nothing changed, nothing to send
        if (MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userBirthYear.equals(birthday) && MyProfileFrgm.getInstance().mMyProfile_BasicInfo.userName.equals(name)
                && olde_gender.equals(gender)) {
            return;
        }
        // Trim and collapse repeated whitespace
        name = name.replaceAll("^\\s+|\\s+$", "");
        name = name.replaceAll("\\s{2,}", " ");
        // Length is measured after trimming and collapsing: for example, "Jo   Lee" becomes "Jo
        // Lee" (6) and passes, while "  A " becomes "A" (1) and is rejected.
        if ((name.length() < 2) || (name.length() > 30)) {
            UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalidusername));
            return;
        }

        // Accepts years 1900 to 2099, months 01 to 12 and days 01 to 31, each field checked
        // separately; for example, 1995-07-04 passes and 1995-7-4 fails. An empty birthday skips
        // the check and is sent as an empty string.
        String regex = "^((19|20)\\d\\d)-(0[1-9]|1[012])-(0[1-9]|[12][0-9]|3[01])$";
        if ((birthday != null) && (birthday.length() > 0) && !birthday.matches(regex)) {
            UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice), getContext().getString(R.string.pa_msg_invalid_birthday));
            return;
        }

        // Command 904 receives the name, birthday and gender in this order.
        ArrayList<String> params = new ArrayList<String>();
        params.add(name);
        params.add(birthday);
        params.add(gender);

        UIController.getInstance().startCommand(904, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pa_myprofile_edit_profile_btn_change_user_photo) {
            // The image choice is handled by the edit-profile fragment; the new image is shown
            // here through updatePhoto.
            PAFrgm_Edit_Profile.getInstance().selectImage();
        }
    }

    public void updatePhoto(String url) {
        ImageLoader.getInstance().displayImage(url, pa_myprofile_edit_profile_img_user_photo);
    }

    /**
     * Holds the date shown when the picker opens; it starts at the current date and time when the
     * component is created and keeps the last picked date after that.
     */
    private Calendar myCalendar = Calendar.getInstance();
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The calendar is updated before the future check, so a rejected date still becomes
            // the picker's starting date next time, while the text field keeps its old value.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            Calendar currentDate = Calendar.getInstance();
            // A birthday in the future is rejected
            if (myCalendar.after(currentDate)) {
                // The rejection is built by JsonUtil.createResultJSON from 2 and the
                // invalid-birthday message and passed to UIController.onUpdateUI with 102, instead
                // of showing a local notice dialog.
                UIController.getInstance().onUpdateUI(102, JsonUtil.createResultJSON(2,
                        mContext.getString(R.string.pa_msg_invalid_birthday)));
            } else {

                updateLabel();
            }
        }
    };

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps the digits ASCII, so the text matches the yyyy-MM-dd pattern that Update
        // checks.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        pa_myprofile_edit_profile_edt_birthyear.setText(sdf.format(myCalendar.getTime()));
    }

    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            DatePickerDialog pp = new DatePickerDialog(MyProfile_Edit_Component.this.getContext(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH));
            try {
                LogUtil.i("jordan Build.VERSION.SDK_INT : " + Build.VERSION.SDK_INT);
                // getDatePicker and setMaxDate exist only from API level 11; below that the dialog
                // opens without a date limit. Any exception here is swallowed and the dialog is
                // still shown.
                if (android.os.Build.VERSION.SDK_INT >= 11) {
                    pp.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                    // The maximum is the moment of the click, so the picker itself refuses future
                    // dates, in addition to the check in onDateSet.
                    pp.getDatePicker().setMaxDate(new Date().getTime());
                }
            } catch (Exception e) {

            }

            pp.show();
        }
    };
}
