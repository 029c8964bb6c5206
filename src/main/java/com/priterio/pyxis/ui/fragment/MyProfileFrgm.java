package com.priterio.pyxis.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.component.MyProfile_Activities;
import com.priterio.pyxis.ui.component.MyProfile_BasicInfo;
import com.priterio.pyxis.ui.data3.MyProfileData;

import org.json.JSONObject;

/**
 * This fragment is for showing the profile's screen displaying data of user.
 * LinearLayout is the root view and holds a scroll view with the subviews.
 * 
 * It consists of two subviews :<br>
 * i.    basic_info
 * ii.   activities
 */
@SuppressLint("ResourceAsColor")
public class MyProfileFrgm extends Fragment
{

	/**
	 * One shared fragment for the process; release() clears it.
	 */
	private static MyProfileFrgm instance;
	
	/**
	 * Singleton pattern
	 * @return instance
	 */
	public static MyProfileFrgm getInstance() {
		if (instance == null) {
			instance = new MyProfileFrgm();
		}
		return instance;
	}

	private MyProfile_Activities mMyProfile_Activities;

	public MyProfile_BasicInfo mMyProfile_BasicInfo;
	
	/**
	 * Override method to initiate all views under particular fragment scope
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/* call the constructor of MyProfile_BasicInfo class */
		mMyProfile_BasicInfo = new MyProfile_BasicInfo(getActivity());
		/* call the constructor of MyProfile_Activities class */
		mMyProfile_Activities = new MyProfile_Activities(getActivity());
	}

	/**
	 * setComponents only ever sets these to true, so flags accumulate over calls. Only the basic
	 * info and activities flags affect the layout built here.
	 */
	boolean hasBasicInfo = false;
	boolean hasTopbar = false;
	boolean hasGameFriendDoing = false;
	boolean hasActivities = false;
	
	/**
	 * View components which are currently active
	 */
	public void setComponents(int[] cpn) {
		// A null array leaves the current flags unchanged.
		if (cpn != null) {
			for (int component : cpn) {
				switch (component) {
					case 300:
						hasBasicInfo = true;
						break;
					case 301:
						hasActivities = true;
						break;
					case 302:
						hasGameFriendDoing = true;
						break;
					case 303:
						hasTopbar = true;
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Builds the layout with the subviews of the active components
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		LinearLayout rootView = new LinearLayout(getActivity());
		rootView.setLayoutParams(lp);
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setBackgroundResource(R.color.my_profile_section_bgr_color);
		
		ScrollView scroll = new ScrollView(getActivity());
		scroll.setLayoutParams(lp);
		
		LinearLayout layoutInsideScroll = new LinearLayout(getActivity());
		layoutInsideScroll.setLayoutParams(lp);
		layoutInsideScroll.setOrientation(LinearLayout.VERTICAL);

		// Component views are created in onCreate and are reused whenever the view is rebuilt.
		if (hasBasicInfo){
			UIUtils.detachFromParent(mMyProfile_BasicInfo);
			layoutInsideScroll.addView(mMyProfile_BasicInfo);
		}
		if (hasActivities){
			UIUtils.detachFromParent(mMyProfile_Activities);
			layoutInsideScroll.addView(mMyProfile_Activities);
		}
		scroll.addView(layoutInsideScroll);

		rootView.addView(scroll);

		return rootView;
	}
	
	/**
	 * Receive the response and set it accordingly to the views
	 * @param result
	 */
	public void fillData(JSONObject result) {
		try {
			// Any failure is caught and the data dropped. This includes a parse error and the null
			// views left after onDestroy. If the activities view fails, the basic info may already
			// be filled.
			MyProfileData data = new Gson().fromJson(result.toString(), MyProfileData.class);
			mMyProfile_BasicInfo.fillData(data);
			mMyProfile_Activities.fillData(data);
		}
		catch (Exception e) {
			
		}
	}
	

	private boolean canFillData;
	
	@Override
	public void onResume() {
		super.onResume();
		canFillData = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		canFillData = false;
	}

	/**
	 * Override method to deallocate memory of all views created under this
	 * fragment 
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		mMyProfile_Activities = null;
		mMyProfile_BasicInfo = null;
	}
	
	public void release(){
		instance = null;
	}
}
