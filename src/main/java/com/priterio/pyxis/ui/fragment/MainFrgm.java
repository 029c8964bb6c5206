/*
 * Singleton fragment that inflates the main menu bar, wires its five buttons to itself and applies
 * the menu bar colour and back button image from the SDK home skin when one is set. A static flag
 * set in onCreate makes the first onResume after creation highlight the home tab and issue the
 * home command through UIController. Each tab click compares AppManager's active navigation info
 * with that tab's value, and only on a change highlights the tab, stores the new value and starts
 * the tab's command. fillData shows or hides the notice and friend count badges from a server JSON
 * result.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinHome;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.ui.PAMainActivity;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the main fragment of the client. It holds the menu bar with the
 * home, notice, uncompleted and setting tabs.
 */
public class MainFrgm extends Fragment implements View.OnClickListener
{

	private static MainFrgm instance = null;
	/**
	 * Static, so it is shared by every instance; onCreate sets it and the first onResume clears
	 * it, so later resumes of the same fragment do not reload the home screen.
	 */
	private static boolean bLoadHomeScreen = false;
	/*
	 * Image to set on the menu bar
	 */
	private ImageView imgHome = null;
	private ImageView imgNotice = null;
	private ImageView imgUncompleted = null;
	private ImageView imgSetting = null;

	private TextView txtNoticeCount;
	private TextView txtFriendCount;
	
	/**
	 * Static and reassigned on every onCreateView, so it refers to the dim view from the most
	 * recent inflation of any instance.
	 */
	public static View back_dim_layout;

	/**
	 * Lazily created and not synchronized; after release() clears the field, the next call builds
	 * a new fragment.
	 */
	public static MainFrgm getInstance() {
		if (instance == null) {
			instance = new MainFrgm();
		}
		return instance;
	}

	/**
	 * Marks that the home screen has to be loaded on the next resume
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bLoadHomeScreen = true;
	}

	/**
	 * called when fragment starts to generate UI
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.pa_main, container, false);

		v.findViewById(R.id.pa_main_menu_btn_back).setOnClickListener(this);
		v.findViewById(R.id.pa_main_menu_btn_home).setOnClickListener(this);
		v.findViewById(R.id.pa_main_menu_btn_notice).setOnClickListener(this);
		v.findViewById(R.id.pa_main_menu_btn_uncompleted).setOnClickListener(this);
		v.findViewById(R.id.pa_main_menu_btn_setting).setOnClickListener(this);

		imgHome = (ImageView) v.findViewById(R.id.pa_main_menu_img_home);
		imgNotice = (ImageView) v.findViewById(R.id.pa_main_menu_img_notice);
		imgUncompleted = (ImageView) v.findViewById(R.id.pa_main_menu_img_friend);
		imgSetting = (ImageView) v.findViewById(R.id.pa_main_menu_img_setting);

		txtNoticeCount = (TextView) v.findViewById(R.id.pa_main_menu_txt_notice_count); 
		txtFriendCount = (TextView) v.findViewById(R.id.pa_main_menu_txt_friend_count); 
	
		back_dim_layout = v.findViewById(R.id.bac_dim_layout);
		
		// With no skin the layout's own colour and back image stay; each view lookup is
		// null-checked, so a layout without these ids is left as is.
		PASkinHome skin = PASDK.getSkinHome();
		if(skin != null) {
			LinearLayout linearMenuBar = (LinearLayout) v.findViewById(R.id.linearMenuBar);
			if(linearMenuBar != null) {
				linearMenuBar.setBackgroundColor(skin.getMenuBarColor());
			}
			ImageView imageViewHomeBackButton = (ImageView) v.findViewById(R.id.imageViewHomeBackButton);
			if(imageViewHomeBackButton != null) {
				imageViewHomeBackButton.setBackgroundResource(skin.getBackButtonResourceId());
			}
			
		}
		return v;
	}

	/**
	 * On the first resume after creation, the home tab is selected and the
	 * home screen is loaded
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		if(bLoadHomeScreen) {			
			setCurrentTab(R.id.pa_main_menu_btn_home);
			// The same command the home button issues.
			UIController.getInstance().startCommand(500, null);
			
			bLoadHomeScreen = false;
		}
	}

	/**
	 * This method is used to assign the particular tab from the tab bar
	 * @param pressedTab : The Id of the particular tab
	 */
	public void setCurrentTab(int pressedTab) {

		// All four icons are reset to their normal image first, so at most one stays highlighted;
		// an id matching no tab leaves every icon in its normal state.
		imgHome.setImageResource(R.drawable.common_menu_bt_home);
		imgUncompleted.setImageResource(R.drawable.icon_uncomplete);
		imgNotice.setImageResource(R.drawable.common_menu_bt_notice);
		imgSetting.setImageResource(R.drawable.common_menu_bt_setting);

		if (pressedTab == R.id.pa_main_menu_btn_home) {
			imgHome.setImageResource(R.drawable.common_menu_bt_home_on);
		}
		else if (pressedTab == R.id.pa_main_menu_btn_notice) {
			imgNotice.setImageResource(R.drawable.common_menu_bt_notice_on);
		}
		else if (pressedTab == R.id.pa_main_menu_btn_uncompleted) {
			imgUncompleted.setImageResource(R.drawable.icon_uncomplete_on);
		}
		else if (pressedTab == R.id.pa_main_menu_btn_setting) {
			imgSetting.setImageResource(R.drawable.common_menu_bt_setting_on);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pa_main_menu_btn_back) {
			((PAMainActivity) getActivity()).finalized(true);
		}
		else if (v.getId() == R.id.pa_main_menu_btn_home) {
			// The tab is reselected and its command issued only when the active navigation info
			// differs, so tapping the current tab does nothing. Home sets it when it is shown; the
			// other tabs here.
			if (AppManager.getActiveNavigationInfo() != 5) {
				setCurrentTab(R.id.pa_main_menu_btn_home);
				if (UIController.hasInstance())
					UIController.getInstance().startCommand(500, null);
			}

		}
		else if (v.getId() == R.id.pa_main_menu_btn_notice) {
			if (AppManager.getActiveNavigationInfo() != 7) {
				setCurrentTab(R.id.pa_main_menu_btn_notice);
				AppManager.setActiveNavigationInfo(7);
				// Without a UIController the tab highlight and navigation info still change, but
				// no command is started.
				if (UIController.hasInstance())
					UIController.getInstance().startCommand(600, null);
			}

		}
		else if (v.getId() == R.id.pa_main_menu_btn_uncompleted) {
			if (AppManager.getActiveNavigationInfo() != 6) {
				setCurrentTab(R.id.pa_main_menu_btn_uncompleted);
				AppManager.setActiveNavigationInfo(6);
				if (UIController.hasInstance())
					UIController.getInstance().startCommand(1000, null);
			}

		}
		else if (v.getId() == R.id.pa_main_menu_btn_setting) {
			// The setting tab counts as already active for any of three navigation values (8, 11,
			// 13), so taps in those states do nothing; otherwise the value becomes 8.
			if (AppManager.getActiveNavigationInfo() != 8
					&& AppManager.getActiveNavigationInfo() != 11
					&& AppManager.getActiveNavigationInfo() != 13) {
				setCurrentTab(R.id.pa_main_menu_btn_setting);
				AppManager.setActiveNavigationInfo(8);
				if (UIController.hasInstance())
					UIController.getInstance().startCommand(700, null);
			}
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	public void release(){
		instance = null;
	}

	/**
	 * Needs onCreateView to have run, since it writes to the badge views, and a non-null result.
	 * Example: {"noticecount":3} shows "3" on the notice badge while the friend badge stays
	 * hidden, as does any badge whose key is missing or whose count is zero or less.
	 */
	public void fillData(JSONObject result) {
		txtNoticeCount.setText("");
		txtNoticeCount.setVisibility(View.INVISIBLE);
		
		txtFriendCount.setText("");
		txtFriendCount.setVisibility(View.INVISIBLE);

		int noticecount = 0;
		int friendcount = 0;

		// Both counts are read before either badge is shown, so a JSONException on either key
		// leaves both badges cleared and hidden; the catch swallows it silently.
		try {
			if (result.has("friendcount"))
				friendcount = result.getInt("friendcount");

			if (result.has("noticecount"))
				noticecount = result.getInt("noticecount");

			if (noticecount > 0) {
				txtNoticeCount.setText(String.valueOf(noticecount));
				txtNoticeCount.setVisibility(View.VISIBLE);
			}

			if (friendcount > 0) {
				txtFriendCount.setText(String.valueOf(friendcount));
				txtFriendCount.setVisibility(View.VISIBLE);
			}

		}
		catch (JSONException jsone) {

		}
	}
}
