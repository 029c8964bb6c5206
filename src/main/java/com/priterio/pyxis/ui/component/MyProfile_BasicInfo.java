/*
 * Header view of the profile screen: the constructor inflates the layout, binds the name, rank,
 * avatar and flag views, and wires the back and rename buttons. fillData later fills these views
 * from a MyProfileData. It also keeps the nickname, image URL and e-mail in public fields, which
 * the edit and change-password components read through MyProfileFrgm. The rename and avatar
 * dialogs report back through PAResposeHandler callbacks that set hasChanged. The back button
 * checks that flag to decide whether to issue command 500 before it releases the fragment and
 * issues command -1.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.util.CommonUtils;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data3.MyProfileData;
import com.priterio.pyxis.ui.fragment.MyProfileFrgm;
import com.priterio.pyxis.ui.popup.UpdateAvatarDialog;
import com.priterio.pyxis.ui.popup.UpdateInfoDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class MyProfile_BasicInfo extends LinearLayout implements View.OnClickListener {
    public ImageView profile_my_image;
    TextView profile_my_user_name;
    TextView myrank;
    public ImageView countryFlag;
    /**
     * These start as empty strings, so the edit component's equals and equalsIgnoreCase calls on
     * them do not hit null before fillData runs; this class assigns only userName, userImageUrl
     * and userEmail.
     */
    public String userImageUrl = "";
    public String userName = "";
    public String userEmail = "";
    public String userBirthYear = "";
    public String userGender = "";
    /**
     * Set by the rename and avatar callbacks and read by the back button; nothing here resets it,
     * so once it is set every later back press also issues command 500.
     */
    private boolean hasChanged = false;

    public MyProfile_BasicInfo(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_myprofile_basicinfo, this, true);
        v.findViewById(R.id.pa_myprofile_basicinfo_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ask for a refresh of the personal info if the profile was edited
                if (hasChanged) {
                    UIController.getInstance().startCommand(500, null);
                }
                MyProfileFrgm.getInstance().release();
                UIController.getInstance().startCommand(-1, null);
            }
        });
        profile_my_image = (ImageView) v.findViewById(R.id.pa_profile_my_image);
        profile_my_user_name = (TextView) v.findViewById(R.id.pa_profile_my_user_name);
        myrank = (TextView) v.findViewById(R.id.pa_text_rank);
        countryFlag = (ImageView) v.findViewById(R.id.iv_flag);
        ImageView changeNameButton = (ImageView) v.findViewById(R.id.ivChangeName);
        changeNameButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UpdateInfoDialog dialog = new UpdateInfoDialog(MyProfile_BasicInfo.this.getContext(), null);
                dialog.callback = new PAResposeHandler() {

                    @Override
                    public void onCompleted(int resultCode, JSONObject result) {
                        // Only result code 100 counts as success; the new name is read from
                        // PAUserInfo rather than from the result JSON.
                        if (resultCode == 100) {
                            String NewNick = PAUserInfo.getInstance().getUserNick();
                            profile_my_user_name.setText(NewNick);
                            hasChanged = true;
                        }
                    }
                };
                dialog.show();
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        TextView text43 = (TextView) findViewById(R.id.text43);
        // Marquee scrolling on a single-line TextView only runs while the view is selected, so
        // setSelected(true) is what makes this text scroll.
        text43.setSelected(true);
        text43.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        text43.setSingleLine(true);
        //Load skin
        PASkinCommon skin = PASDK.getSkinCommon();
        // Without a skin the title bar keeps the layout's own background; the second null check
        // covers a layout that has no title bar.
        if (skin != null) {
            LinearLayout linearTitle = (LinearLayout) v.findViewById(R.id.pa_title_bar);
            if (linearTitle != null) {
                linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    OnClickListener btnChangePasswordListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Keeps the nickname and image, and an e-mail account's address, for the edit screens.
     * Null data leaves the views unchanged. Any exception stops the remaining steps, so a failure
     * before the avatar listener is set leaves the image not clickable. Each call replaces that
     * listener.
     */
    public void fillData(MyProfileData data) {
        if (data != null) {
            try {
                userName = data.getNickname();
                userImageUrl = data.getUserimg();
                // The e-mail is kept only for e-mail accounts; for other accounts userEmail keeps
                // its previous value, which is empty on the first fill.
                if (PAPlatformLib.isEmailAccount()) {
                    userEmail = PAUserInfo.getInstance().getUserAccount();
                }
                profile_my_user_name.setText(data.getNickname());
                ImageLoader.getInstance().displayImage(data.getUserimg(), profile_my_image);
                // The flag image is loaded from a URL that CommonUtils builds from the country
                // value.
                ImageLoader.getInstance().displayImage(CommonUtils.getCountryFlagUrl(data.getCountry()), countryFlag);
                myrank.setText(data.getWeeklyranking());
                profile_my_user_name.setSelected(true);
                profile_my_user_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                profile_my_user_name.setSingleLine(true);
                profile_my_image.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        UpdateAvatarDialog av = new UpdateAvatarDialog(getContext(), null);
                        av.callback = new PAResposeHandler() {

                            @Override
                            public void onCompleted(int resultCode, JSONObject result) {
                                // Any result code marks the profile as changed and reloads the
                                // avatar from PAUserInfo, unlike the rename callback, which checks
                                // for 100.
                                hasChanged = true;
                                ImageLoader.getInstance().displayImage(PAUserInfo.getInstance().getUserImg(), profile_my_image);
                            }
                        };
                        av.show();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
