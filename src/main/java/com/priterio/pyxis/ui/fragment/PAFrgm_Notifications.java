/*
 * Wraps a NotificationsView in a full-size LinearLayout and forwards notification data to it.
 * setComponents decides whether the view is shown, and only id 10 enables it. The flag is read
 * when onCreateView builds the layout, so setComponents must run before the view is created. The
 * view object is built once in onCreate and reused each time the layout is rebuilt. Data that
 * arrives while the fragment is not resumed is retried every 500 ms, with at most three checks.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.component.NotificationsView;

import org.json.JSONObject;

public class PAFrgm_Notifications extends Fragment {

	private static PAFrgm_Notifications instance = null;
	private NotificationsView mNotificationsView;
	private boolean canFillData;
	private boolean hasCpnNotify = false;
	public static PAFrgm_Notifications getInstance(){
		if (instance == null){
			instance = new PAFrgm_Notifications();
		}
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNotificationsView = new NotificationsView(getActivity());
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(params);
		if(hasCpnNotify)
		{
			// The same view instance outlives each onCreateView, so it is detached from any
			// earlier parent first; a view cannot be added while it still has one.
			UIUtils.detachFromParent(mNotificationsView);
			layout.addView(mNotificationsView,params);
		}
        return layout;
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
		mNotificationsView = null;
	}
	
	/*
	 To release instance of this Fragment
	 */
	public void release(){
		instance = null;
	}
	
	/***
	 *  Set the Compnents that you want to be shown
	 * 
	 */
	public void setComponents(int[] components){
		// Reset first, so an array without 10 hides the view. Repeated ids have no further effect.
		hasCpnNotify = false;
		for(int n: components){
			switch(n){
			case 10:
				hasCpnNotify = true;
				break;
			}
		}
	}
	
	public void fillData(JSONObject result){
		fillData(result,0);
	}
	
	/**
	 * Readiness is checked at about 0, 500 and 1000 ms. Data that finds the fragment still paused,
	 * or the view already cleared by onDestroy, is dropped.
	 */
	private void fillData(final JSONObject result,final int time){
		if(time < 3)
		{
			final int temp = time + 1;
			if(!canFillData)
			{
				Handler hdl = new Handler();
				hdl.postDelayed(new Runnable() {
					@Override
					public void run() {
						fillData(result,temp);
					}
				}, 500);
			}
			else
			{
				if(mNotificationsView != null)
				{
					mNotificationsView.fillData(result);
				}
			}
		}
	}
}
