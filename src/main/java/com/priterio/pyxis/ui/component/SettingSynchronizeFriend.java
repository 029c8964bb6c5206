/*
 * A settings block for automatic friend synchronization, made of an on/off switch and a text
 * showing the last sync date. The constructor seeds the switch and the date from stored
 * preferences and attaches the switch listener last. fillData later applies a server JSON result:
 * it updates the switch, stores a non-empty date and redraws the date text. Each time the listener
 * fires, it sends command 706 to UIController with "1" or "0", and refresh reloads the label texts
 * from string resources.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.manager.SettingManagerPreference;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.SwitchButton;
import com.priterio.pyxis.ui.UIController;

import java.util.ArrayList;

import org.json.JSONObject;

public class SettingSynchronizeFriend extends LinearLayout{
	
	private SwitchButton setting_auto_sync;
	
	private TextView txtSyncFriend;
	private TextView txtSyncSetting;
	private TextView txtSyncAuto;
	private TextView txtLastSync;
	private TextView time;

	public SettingSynchronizeFriend(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.pa_setting_synchronize_friend, this, true);
		
		time = (TextView)v.findViewById(R.id.time);
		txtSyncFriend = (TextView)v.findViewById(R.id.pa_setting_txt_sync_friend);
		txtSyncSetting = (TextView)v.findViewById(R.id.content_sync_setting);
		txtSyncAuto = (TextView)v.findViewById(R.id.pa_setting_txt_sync_auto);
		txtLastSync = (TextView)v.findViewById(R.id.pa_setting_txt_last_sync);
		
		setting_auto_sync = (SwitchButton)v.findViewById(R.id.setting_auto_sync);
		
		// The switch is only set when an AutoSyncFriend preference exists, and it is checked
		// exactly when the stored value is 1. Otherwise it keeps its state from the layout.
		if (PreferenceUtil.hasPreference("AutoSyncFriend"))
			setting_auto_sync.setChecked(SettingManagerPreference.getSettingAutoSyncFriend() == 1);
			
		
		fillLastSyncDate(SettingManagerPreference.getSettingAutoSyncFriendUpdateDate());
		
		
		// The listener is attached only after the switch has been seeded, so it is not yet
		// installed during the constructor's setChecked call.
		setting_auto_sync.setOnCheckedChangeListener(mOnCheckedChangeListener);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
																			,LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);	
		
		PASkinCommon skin = PASDK.getSkinCommon();
		if(skin != null) {				
			// The title colour is applied to the text view with the sync-friend id, which is the
			// same view held in txtSyncFriend, not to a layout.
			TextView linearTitle = (TextView)v.findViewById(R.id.pa_setting_txt_sync_friend);
			if(linearTitle != null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
		}
	}
	
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {			
			ArrayList<String> params = new ArrayList<String>();
			// The single parameter is the switch state as a string: checked gives "1" and
			// unchecked gives "0".
			params.add(""+(isChecked ? 1:0) );
			UIController.getInstance().startCommand(706, params);
		}
	};
	
	public void refresh() {
		txtSyncFriend.setText(R.string.pa_text_sych_friend);
		txtSyncSetting.setText(R.string.txt_sync_friend_setting);
		txtSyncAuto.setText(R.string.pa_text_synch_auto);
		txtLastSync.setText(R.string.pa_text_last_synch);
		
		setting_auto_sync.setTextOff(getContext().getString(R.string.pa_text_off));
		setting_auto_sync.setTextOn(getContext().getString(R.string.pa_text_on));
	}
	
	
	/**
	 * A null result is ignored. Both lookups cast the mysetting entry to JSONObject, so if that
	 * entry is missing or is not an object, the exception is caught and printed and the remaining
	 * steps are skipped. For autosyncset, an empty value leaves the switch as it is, "1" checks
	 * it, and any other value unchecks it.
	 */
	public void fillData(JSONObject result){
		if(result!=null){
			
			try {
				String str = ((JSONObject)result.get("mysetting")).optString("autosyncset");
								
				if(!TextUtils.isEmpty(str)){					
					setting_auto_sync.setChecked(str.equals("1"));
				}
				
				String uDate = ((JSONObject)result.get("mysetting")).optString("lastsyncdate");
				
				if(!TextUtils.isEmpty(uDate)){
					SettingManagerPreference.setSettingAutoSyncFriendUpdateDate(uDate);
				}
				
				// This runs even for an empty date, so the text changes to the placeholder string
				// while the previously stored date stays in the preferences.
				fillLastSyncDate(uDate);
				
			} catch(Exception e){
				e.printStackTrace();
			}
		}	
	}
	
	
	/**
	 * A null or empty date shows the placeholder string, and any other value is shown exactly as
	 * received.
	 */
	private void fillLastSyncDate(String uDate){
		if(TextUtils.isEmpty(uDate))	time.setText(getContext().getString(R.string.pa_text_geting_date_info));			
		else time.setText(uDate);
	}
	
}
