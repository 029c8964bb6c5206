/*
 * Shows a challenge-request settings view in a lazily created singleton fragment. The view is
 * built once in onCreate, returned directly from onCreateView, and asked to update its UI on every
 * resume.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.pyxis.ui.component.SettingSubChallengeRequest;

public class SettingDetailChallengeRequest_Fragment extends Fragment {
	private SettingSubChallengeRequest mSettingSubChallengeRequest;
	private static SettingDetailChallengeRequest_Fragment instance = null;
	
	public static SettingDetailChallengeRequest_Fragment getInstance(){
		if (instance == null){
			instance = new SettingDetailChallengeRequest_Fragment();
		}
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingSubChallengeRequest = new SettingSubChallengeRequest(getActivity());
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
        return mSettingSubChallengeRequest;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on each resume, not only the first, so the view is refreshed every time the
		// fragment comes back to the foreground.
		mSettingSubChallengeRequest.updateUI();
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
		// onDestroy drops only the view. release drops the singleton so that getInstance builds a
		// fresh fragment next time.
		mSettingSubChallengeRequest = null;
	}
	
	public void release(){
		instance = null;
	}
}
