/*
 * Builds a friend-finding panel of buttons for Facebook, Google+, VK, the phone contacts and
 * Telegram, each of which starts its own UIController command when tapped. The first three are
 * hidden when UIController reports that platform disabled, while the contacts and Telegram buttons
 * are always shown. A button switches to its "on" drawable when PAPlatformLib reports that the
 * signed-in account is of that kind, checked once at construction. The title bar takes the skin's
 * background colour when a skin is set.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.TelegramState;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.popup.LoginTelegramDialog;

public class FindFriendsView extends LinearLayout {

	@SuppressWarnings("deprecation")
	public FindFriendsView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.pa_fr_find_friends, this, true);
		
		Button btnFb = (Button) v.findViewById(R.id.frgm_friend_imv_fb);
		// A disabled platform hides the button entirely, so no listener or drawable is set for it.
		if (UIController.getInstance().isDisabledFacebook()) {
			btnFb.setVisibility(View.GONE);
		} else {
			// Resets the layout background to full opacity; 255 is the top of the 0 to 255 alpha
			// range.
			btnFb.getBackground().setAlpha(255);
			btnFb.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIController.getInstance().startCommand(309, null);
				}
			});
			if (PAPlatformLib.isFaceBookAccount()) {
				btnFb.setBackgroundDrawable(getResources().getDrawable(R.drawable.friends_link_facebook_on));
			}
		}
				
		Button btnGp = (Button) v.findViewById(R.id.frgm_friend_imv_gp);
		if (UIController.getInstance().isDisabledGooglePlus()) {
			btnGp.setVisibility(View.GONE);
		} else {
			btnGp.getBackground().setAlpha(255);
			btnGp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIController.getInstance().startCommand(311, null);
				}
			});
			
			if (PAPlatformLib.isGooglePlusAccount()) {
				btnGp.setBackgroundDrawable(getResources().getDrawable(R.drawable.friends_link_google_on));
			}
		}
		
		Button btnVk = (Button) v.findViewById(R.id.frgm_friend_imv_vk);
		if (UIController.getInstance().isDisabledVK()) {
			btnVk.setVisibility(View.GONE);
		} else {
			btnVk.getBackground().setAlpha(255);
			btnVk.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UIController.getInstance().startCommand(310, null);
				}
			});
			if (PAPlatformLib.isVKAccount()) {
				btnVk.setBackgroundDrawable(getResources().getDrawable(R.drawable.friends_link_vk_on));
			}
		}
		
		Button btnContact = (Button) v.findViewById(R.id.frgm_friend_imv_contact);
		btnContact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UIController.getInstance().startCommand(312, null);
			}
		});
		
		// The contacts button shows as linked for an email account.
		if (PAPlatformLib.isEmailAccount()) {
			btnContact.setBackgroundDrawable(getResources().getDrawable(R.drawable.friends_link_phonebook_on));
		}

        Button btnTelegram = (Button) v.findViewById(R.id.frgm_friend_imv_telegram);
        btnTelegram.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Java precedence groups this as Telegram account OR (logged in AND a stored
                // telegram_id). It is evaluated on each tap, so a login made after construction is
                // picked up, while the "on" background below is set only once.
                if(PAPlatformLib.isTelegramAccount() || TelegramState.getInstance().hasLogin() && (PreferenceUtil.getStringPreference("telegram_id") != null)) {
                    UIController.getInstance().startCommand(317, null);
                } else {
                    // Without a linked Telegram state, the tap opens the login dialog instead of
                    // starting command 317.
                    LoginTelegramDialog loginTGDialog = new LoginTelegramDialog(getContext());
                    loginTGDialog.show();
                }
            }
        });

        if (PAPlatformLib.isTelegramAccount()) {
            btnTelegram.setBackgroundDrawable(getResources().getDrawable(R.drawable.friends_link_telegram_on));
        }
				
		// getSkinCommon can return null, in which case the layout's own title colour stays.
		PASkinCommon skin = PASDK.getSkinCommon();
		if (skin != null) {
			TextView linearTitle = (TextView) v.findViewById(R.id.titleBar);
			if (linearTitle != null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
		}
	}
	
}
