/*
 * A settings panel that shows the challenge request mode as three radio-style buttons. When the
 * mode is not off, it also shows a second group of four duration buttons inside layout_sub. Both
 * choices are read from and written to SettingManagerPreference, and every click stores the new
 * value and then calls updateTop or updateBot, which redraw the radio backgrounds from the stored
 * value. layout_sub is hidden when the stored mode is 0 and shown for 1 or 2. The back button
 * releases the detail fragment and then sends command -1 to UIController.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.fragment.SettingDetailChallengeRequest_Fragment;

public class SettingSubChallengeRequest extends LinearLayout implements  View.OnClickListener{

	/**
	 * Every button, including the back image, is registered with this object as its single click
	 * listener, so onClick tells them apart by comparing object identity.
	 */
	Button btn_turn_on,btn_turn_on_friend_only,btn_turn_off,btn_always_on,btn_on_1_day,btn_on_3_day,btn_on_7_day;
	ImageView btn_back;
	View layout_sub;
	Context mContext;
	public SettingSubChallengeRequest(Context context) {
		super(context);
		mContext = context ;
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true adds the layout's views under this LinearLayout and
		// returns this view, so lookups on v search the inflated children.
		View v = li.inflate(R.layout.pa_setting_moreinfo_challenge_request, this, true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);

		layout_sub = v.findViewById(R.id.layout_sub);

		btn_turn_on = (Button) v.findViewById(R.id.btn_turn_on);		
		btn_turn_on_friend_only = (Button) v.findViewById(R.id.btn_turn_on_friend_only);
		btn_turn_off = (Button) v.findViewById(R.id.btn_turn_off);
		btn_always_on = (Button) v.findViewById(R.id.btn_always_on);
		btn_on_1_day = (Button) v.findViewById(R.id.btn_on_1_day);
		btn_on_3_day = (Button) v.findViewById(R.id.btn_on_3_day);
		btn_on_7_day = (Button) v.findViewById(R.id.btn_on_7_day);
		btn_back = (ImageView) v.findViewById(R.id.btn_back);
		
		btn_turn_on.setOnClickListener(this);
		btn_turn_on_friend_only.setOnClickListener(this);
		btn_turn_off.setOnClickListener(this);
		btn_always_on.setOnClickListener(this);
		btn_on_1_day.setOnClickListener(this);
		btn_on_3_day.setOnClickListener(this);
		btn_on_7_day.setOnClickListener(this);
		btn_back.setOnClickListener(this); 
		
		// The initial draw must come after every button and layout_sub have been looked up,
		// because updateTop and updateBot use them without null checks.
		updateTop();
		updateBot();
		
		// Skinning is optional: if there is no skin, or the layout has no title bar with this id,
		// the title bar keeps its inflated background.
		PASkinCommon skin = PASDK.getSkinCommon();
		if(skin != null) {
			LinearLayout linearTitle = (LinearLayout)v. findViewById(R.id.pa_setting_challenge_request_title_bar);
			if(linearTitle != null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
		}
	}

	// 0 = off, 1 = on, 2 = friends only
	private void updateTop() {
		// A stored value outside 0, 1 and 2 falls to the default branch, which changes nothing. On
		// the first draw this leaves the buttons and layout_sub as the layout defines them.
		int value = SettingManagerPreference.getSettingChallengeRequest(1);
		switch (value) {
		case 0:
			btn_turn_on.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_turn_on_friend_only.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_turn_off.setBackgroundResource(R.drawable.setting_button_radio_on);	
			layout_sub.setVisibility(View.GONE);
			break;
		case 1:
			btn_turn_on.setBackgroundResource(R.drawable.setting_button_radio_on);
			btn_turn_on_friend_only.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_turn_off.setBackgroundResource(R.drawable.setting_button_radio_off);
			layout_sub.setVisibility(View.VISIBLE);
			break;
		case 2:
			btn_turn_on.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_turn_on_friend_only.setBackgroundResource(R.drawable.setting_button_radio_on);
			btn_turn_off.setBackgroundResource(R.drawable.setting_button_radio_off);
			layout_sub.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	// 3 = always on, 4 = 1 day, 5 = 3 days, 6 = 7 days
	private void updateBot() {
		// Values outside 3 to 6 leave all four buttons untouched. This method never changes
		// layout_sub, so the stored duration is kept and redrawn even while mode 0 hides the
		// group.
		int value = SettingManagerPreference.getSubSettingChallengeRequest(3);
		switch (value) {
		case 3:
			btn_always_on.setBackgroundResource(R.drawable.setting_button_radio_on);
			btn_on_1_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_3_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_7_day.setBackgroundResource(R.drawable.setting_button_radio_off);	
			break;
		case 4:
			btn_always_on.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_1_day.setBackgroundResource(R.drawable.setting_button_radio_on);
			btn_on_3_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_7_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			break;
		case 5:
			btn_always_on.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_1_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_3_day.setBackgroundResource(R.drawable.setting_button_radio_on);
			btn_on_7_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			break;
		case 6:
			btn_always_on.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_1_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_3_day.setBackgroundResource(R.drawable.setting_button_radio_off);
			btn_on_7_day.setBackgroundResource(R.drawable.setting_button_radio_on);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Public entry point that redraws both groups from the stored preferences, for callers whose
	 * values may have changed while this view existed.
	 */
	public void updateUI() {
		updateTop();
		updateBot();
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-if, but v is a single view, so at most one
		// branch runs. For back, the fragment is released before UIController is asked to run
		// command -1.
		if(v == btn_back) {
			SettingDetailChallengeRequest_Fragment.getInstance().release();
			UIController.getInstance().startCommand(-1, null);
		}
		
		if(v == btn_turn_on){
			SettingManagerPreference.setSettingChallengeRequest(1);
			// Visibility is set here and then set again by updateTop from the stored value. For
			// example, a friends-only click stores 2, and updateTop takes case 2, lights only that
			// button and keeps layout_sub visible.
			layout_sub.setVisibility(View.VISIBLE);
			updateTop();
		}
		
		if(v == btn_turn_on_friend_only){
			SettingManagerPreference.setSettingChallengeRequest(2);
			layout_sub.setVisibility(View.VISIBLE);
			updateTop();
		}
		
		if(v == btn_turn_off){
			SettingManagerPreference.setSettingChallengeRequest(0);
			layout_sub.setVisibility(View.GONE);
			updateTop();
		}
		
		// Duration clicks store 3 to 6 and redraw only the bottom group. The mode buttons and the
		// visibility of layout_sub are left as they are.
		if(v == btn_always_on){
			SettingManagerPreference.setSubSettingChallengeRequest(3);
			updateBot();
		}
		
		if(v == btn_on_1_day){			
			SettingManagerPreference.setSubSettingChallengeRequest(4);
			updateBot();
		}
		
		if(v == btn_on_3_day){		
			SettingManagerPreference.setSubSettingChallengeRequest(5);
			updateBot();
		}
		
		if(v == btn_on_7_day){	
			SettingManagerPreference.setSubSettingChallengeRequest(6);
			updateBot();
		}
	}
}
