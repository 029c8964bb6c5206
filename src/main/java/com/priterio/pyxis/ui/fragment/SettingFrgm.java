/*
 * Builds the settings screen from up to two views, push-notification settings and other settings,
 * chosen by ids passed to setComponents, and routes incoming data to them by id. onCreateView
 * stacks the chosen views in a vertical layout inside a ScrollView. That ScrollView takes all
 * height not used by a footer inflated below it. The views are created once in onCreate and reused
 * across rebuilds. fillData defers data until the fragment is resumed, retrying every 1000 ms up
 * to five times.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.component.SettingOther;
import com.priterio.pyxis.ui.component.SettingPushNotification;

import org.json.JSONObject;

public class SettingFrgm extends Fragment {

	private static SettingFrgm instance = null;
	private SettingPushNotification mSettingPushNotificationView;
	private SettingOther mSettingOtherView;
	private boolean canFillData;
	
	int nTryCounter = 0;
	Handler hdl = new Handler();
	
	/**
	 * Read by onCreateView, so setComponents must run before the view is created for the choice to
	 * apply.
	 */
	private boolean hasCpnPushSet 	= false;
	private boolean hasCpnSyncSet 	= false;
	private boolean hasCpnOtherSet 	= false;
	
	public static SettingFrgm getInstance(){
		if (instance == null){
			instance = new SettingFrgm();
		}
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingPushNotificationView = new SettingPushNotification(getActivity());
        mSettingOtherView = new SettingOther(getActivity());
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout rootView = new LinearLayout(getActivity());
		rootView.setOrientation(LinearLayout.VERTICAL);
		rootView.setLayoutParams(params);
		
		View footer = inflater.inflate(R.layout.pa_footer, null);
		
		ScrollView mParent = new ScrollView(getActivity());
		// Height 0 with weight 1 makes the scroll area fill whatever the footer leaves, so the
		// footer stays at the bottom.
		LinearLayout.LayoutParams params_scroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		params_scroll.weight = 1;
		mParent.setLayoutParams(params_scroll);
	    mParent.setFadingEdgeLength(0);
		LinearLayout layout= new LinearLayout(getActivity());
		layout.setLayoutParams(params);
		layout.setOrientation(LinearLayout.VERTICAL);
		
        // The views outlive onCreateView, so each is detached from any previous parent before
        // being re-added.
        if (hasCpnPushSet){	UIUtils.detachFromParent(mSettingPushNotificationView); layout.addView(mSettingPushNotificationView);}
        if (hasCpnOtherSet){ UIUtils.detachFromParent(mSettingOtherView); layout.addView(mSettingOtherView);}
		
		mParent.addView(layout);
		rootView.addView(mParent);
		rootView.addView(footer);
        return rootView;
    }
	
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

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mSettingPushNotificationView = null;
		mSettingOtherView = null;
	}
	
	public void release(){
		mSettingPushNotificationView = null;
		mSettingOtherView = null;
		instance = null;
	}
	
	/**
	 * Both views must still exist; onDestroy and release set them to null.
	 */
	public void refresh(){
		mSettingPushNotificationView.refresh();
		mSettingOtherView.refresh();
	}
	
	/***
	 *  Set the Compnents that you want to be shown
	 * 
	 */
	public void setComponents(int[] components){
		
		// All flags are reset first, so ids missing from the new array hide their views. Example:
		// {11, 13} shows both views; {13} shows only the other-settings view.
		hasCpnPushSet 			= 	false;
		hasCpnSyncSet 			= 	false;
		hasCpnOtherSet 			= 	false;
		
		for(int n : components){
			switch(n){
			
			case 11:
				hasCpnPushSet = true;
				break;
			case 12:
				hasCpnSyncSet = true;
				break;
			case 13:
				hasCpnOtherSet = true;
				break;
			}
		}
		
	}
	
	/**
	 * Id 11 is routed to the push-notification view. Retries are posted about every 1 s, up to
	 * five times. The counter is shared by all pending calls and goes back to 0 after the fifth
	 * failed retry, or on the first pass that finds the fragment resumed.
	 */
	public void fillData(final int component,final JSONObject result){
		if (!canFillData)
		{
			if (nTryCounter < 5)
			{
				nTryCounter ++;
				hdl.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						fillData(component,result);
					}
				}, 1000);
			}
			else
			{
				nTryCounter = 0;
			}
		}
		else
		{
			nTryCounter = 0;
			switch(component){
			case 11:
				if(mSettingPushNotificationView != null)
				{
					mSettingPushNotificationView.fillData(result);
				}
				break;
			case 13:
				if(mSettingOtherView != null)
				{
				}
				break;
			}
		}
	}
}
