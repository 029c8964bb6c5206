/*
 * Shows weekly and all-time wins and plays, a last-played text and a pending-challenge link.
 * Tapping the link sends UIController command 1000 and switches the main screen to the
 * pa_main_menu_btn_uncompleted tab. It then releases MyProfileFrgm and sends command -1.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.util.CommonUtils;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.data3.MyProfileData;
import com.priterio.pyxis.ui.fragment.MainFrgm;
import com.priterio.pyxis.ui.fragment.MyProfileFrgm;

public class MyProfile_Activities extends LinearLayout {
	TextView profile_week_wins;
	TextView profile_week_total_play;
	TextView profile_all_times_wins;
	TextView profile_all_times_total_play;
	TextView profile_last_played_on_day;
	TextView profile_last_played_on_month_year;
	
	TextView tx_pending_challenge;

	public MyProfile_Activities(Context context) {
		super(context);

		LayoutInflater inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		View v = inflater.inflate(R.layout.pa_myprofile_activities, this, true);
		

		profile_week_wins = (TextView)v.findViewById(R.id.pa_profile_week_wins);
		profile_week_total_play = (TextView)v.findViewById(R.id.pa_profile_week_total_play);
		profile_all_times_wins = (TextView)v.findViewById(R.id.pa_profile_all_times_wins);
		profile_all_times_total_play = (TextView)v.findViewById(R.id.pa_profile_all_times_total_play);
		profile_last_played_on_day = (TextView)v.findViewById(R.id.pa_profile_last_played_on_day);
		profile_last_played_on_month_year = (TextView)v.findViewById(R.id.pa_profile_last_played_on_month_year);
		
		tx_pending_challenge = (TextView)v.findViewById(R.id.tx_pending_challenge);
		
		tx_pending_challenge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Command 1000 and the tab switch run only when a UIController exists, but the
				// release and command -1 below run either way.
				if (UIController.hasInstance()){

					UIController.getInstance().startCommand(1000, null);
					
					MainFrgm.getInstance().setCurrentTab(R.id.pa_main_menu_btn_uncompleted);
				}		

				MyProfileFrgm.getInstance().release();
				UIController.getInstance().startCommand(-1, null);
			}
		});

		// The view stretches to the parent's width and wraps its own height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		setLayoutParams(params);
		
		PASkinCommon skin = PASDK.getSkinCommon();
		if(skin != null) {
			TextView linearTitle = (TextView)v.findViewById(R.id.pa_title_bar);
			if(linearTitle != null)
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
		}
	}

	public void fillData(MyProfileData data) {
		
		// A null data leaves every field unchanged.
		if(data != null){
			try{
			// The fields are filled in order, so an exception stops at the failing one and the
			// later fields keep their old text.
			profile_week_wins.setText(data.getWeeklywins());
			profile_week_total_play.setText(data.getWeeklyplays());
			profile_all_times_wins.setText(data.getTotalwins());
			profile_all_times_total_play.setText(data.getTotalplays());
			profile_last_played_on_day.setText(CommonUtils.getDayAgoText(data.getLastplayed()));
			
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

}
