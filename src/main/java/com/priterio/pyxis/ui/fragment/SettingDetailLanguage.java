/*
 * Hosts the language settings view and forwards language data to it for component 24. onCreateView
 * returns the view only if setComponents included 24; otherwise it returns null and the fragment
 * has no UI. fillData uses a counter field and a Handler field. While the fragment has not
 * resumed, it re-posts itself every 1000 ms up to five times, then resets the counter and drops
 * the data.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.pyxis.ui.component.SettingLanguage;

import org.json.JSONObject;

public class SettingDetailLanguage extends Fragment {

	private static SettingDetailLanguage instance = null;
	private SettingLanguage mSettingLanguage;
	private boolean canFillData;
	private boolean hasCpnLanguage = false;
	
	/**
	 * Retry count for fillData. Being a field, it is shared by overlapping fillData calls, so they
	 * draw on one five-try budget.
	 */
	int nTryCounter = 0;
	Handler hdl = new Handler();
	public static SettingDetailLanguage getInstance(){
		if (instance == null){
			instance = new SettingDetailLanguage();
		}
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingLanguage = new SettingLanguage(getActivity());
        canFillData = false;
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
        return  hasCpnLanguage? mSettingLanguage : null;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		canFillData = true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mSettingLanguage = null;
	}
	
	/**
	 * Forwards back presses to the view. It needs the view to exist, so it must run after onCreate
	 * and before onDestroy or release.
	 */
	public void onBackPressed(){
		mSettingLanguage.onBackPress();
	}
	
	public void release(){
		mSettingLanguage = null;
		instance = null;
	}
	
	/***
	 *  Set the Compnents that you want to be shown
	 * 
	 */
	public void setComponents(int[] components){
		hasCpnLanguage = false;
		for(int n: components){
			switch(n){
			case 24:
				hasCpnLanguage = true;
				break;
			}
		}
	}
	
	/**
	 * Example: called before onResume, it posts retries at about 1, 2, 3, 4 and 5 s. If the fifth
	 * retry still finds the fragment not resumed, the counter goes back to 0 and nothing more is
	 * posted. A pass that finds the fragment resumed also resets the counter before routing the
	 * data.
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
			case 24:
				if(mSettingLanguage != null)
				{
					mSettingLanguage.fillData(result);
				}
				break;
			}
		}
	}
}
