/*
 * Renders a game navigation bar with profile, random-challenge and share buttons, and acts as the
 * single click listener for all three, dispatching on the view id. Profile starts command 900.
 * Random challenge clears two AppManager challenge flags and then sends UI update 143. Share
 * builds a SharePopup of the platforms that are not disabled. Picking a popup item starts that
 * platform's share command, and closing the popup hides MainFrgm's dim layout if one exists.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.SharePopup;
import com.priterio.pyxis.ui.SharePopupItem;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.fragment.MainFrgm;

public class GameNavigationBarView extends LinearLayout implements View.OnClickListener {

    ImageButton btn_myprofile;

    public GameNavigationBarView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.pa_home_game_navigation_bar, this, true);
        v.findViewById(R.id.btn_myprofile).setOnClickListener(this);
        v.findViewById(R.id.btn_randomchallenge).setOnClickListener(this);
        v.findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than these three ids fall through and do nothing.
        if (v.getId() == R.id.btn_myprofile) {
            UIController.getInstance().startCommand(900, null);
        } else if (v.getId() == R.id.btn_randomchallenge) {
            // The flags are cleared before update 143 is sent, so its handler reads them already
            // false.
            AppManager.isRequestingChallenge = false;
            AppManager.isChallengeFromGame = false;
            UIController.getInstance().onUpdateUI(143, null);
        } else if (v.getId() == R.id.btn_share) {
            // When sharing is unavailable, the notice dialog replaces the popup and nothing else
            // runs.
            if (!UIController.getInstance().canBeShare()) {
                UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice),
                        getContext().getString(R.string.pa_msg_no_share_option));
                return;
            }
            final SharePopup quickAction = new SharePopup(getContext());
            // Facebook also needs PAPlatformLib to allow publishing; Google+ and VK only need to
            // be enabled.
            if (!UIController.getInstance().isDisabledFacebook() && PAPlatformLib.canPublishToFacebook()) {
                quickAction.addActionItem(new SharePopupItem(1, getContext().getString(R.string.pa_text_share_to_fb),
                        getResources().getDrawable(R.drawable.find_friends_icon_facebook)));
            }

            if (!UIController.getInstance().isDisabledGooglePlus()) {
                quickAction.addActionItem(new SharePopupItem(2, getContext().getString(R.string.pa_text_share_to_gg),
                        getResources().getDrawable(R.drawable.find_friends_icon_google)));
            }

            if (!UIController.getInstance().isDisabledVK()) {
                quickAction.addActionItem(new SharePopupItem(3, getContext().getString(R.string.pa_text_share_to_vk),
                        getResources().getDrawable(R.drawable.find_friends_icon_vk)));
            }
            quickAction.setOnActionItemClickListener(new SharePopup.OnActionItemClickListener() {

                @Override
                public void onItemClick(SharePopup source, int pos, int actionId) {
                    // Item ids do not map to commands in order: 1 (Facebook) starts 5, 2 (Google+)
                    // starts 7 and 3 (VK) starts 6; pos is not used.
                    if (actionId == 1) {
                        UIController.getInstance().startCommand(5, null);
                    } else if (actionId == 2) {
                        UIController.getInstance().startCommand(7, null);
                    } else if (actionId == 3) {
                        UIController.getInstance().startCommand(6, null);
                    }
                }
            });

            quickAction.setOnDismissListener(new SharePopup.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // back_dim_layout is a static field of MainFrgm, checked for null before it is
                    // hidden when the popup closes.
                    if (MainFrgm.back_dim_layout != null)
                        try {
                            MainFrgm.back_dim_layout.setVisibility(View.GONE);
                        } catch (Exception e) {
                        }
                }
            });
            quickAction.show(v, 1, false);
        }
    }
}
