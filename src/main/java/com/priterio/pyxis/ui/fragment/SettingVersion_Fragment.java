package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.pyxis.ui.component.SettingVersion;

/**
 * Settings sub-screen with the version and the links to the terms of use and the privacy policy;
 * its whole view is the SettingVersion built in onCreate.
 */
public class SettingVersion_Fragment extends Fragment {
	private SettingVersion mSettingVersion;
	private static SettingVersion_Fragment instance = null;
	
	public static SettingVersion_Fragment getInstance(){
		if (instance == null){
			instance = new SettingVersion_Fragment();
		}
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSettingVersion = new SettingVersion(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mSettingVersion;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mSettingVersion = null;
	}
	
	/**
	 * Only the shared instance is cleared; the view is dropped in onDestroy.
	 */
	public void release(){
		instance = null;
	}
}
