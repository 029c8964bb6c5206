/*
 * Shows a terms-and-conditions view in a lazily created singleton fragment, optionally with a
 * confirm button. setIsHasConfirmBtn stores the choice, and onCreateView applies it to the view
 * each time the view is created. The setter therefore has to run before the view is built to
 * affect that display. Back presses are forwarded to the view.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.pyxis.ui.component.TermAndConditionComponent;

public class TermCondition_Fragment extends Fragment {
	private static TermCondition_Fragment instance = null;
	private TermAndConditionComponent mTermAndConditionComponent;
	private boolean isHasConfirmBtn = false;
	
	public static TermCondition_Fragment getInstance(){
		if (instance == null){
			instance = new TermCondition_Fragment();
		}
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTermAndConditionComponent = new TermAndConditionComponent(getActivity());
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		// Applied on every view creation, so a change made through setIsHasConfirmBtn shows up the
		// next time the view is built.
		mTermAndConditionComponent.setHasConfirmButton(isHasConfirmBtn);
        return mTermAndConditionComponent;
    }
	
	@Override
	public void onResume() {
		super.onResume();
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
		mTermAndConditionComponent = null;
	}
	
	/**
	 * Drops only the singleton. The view itself is cleared in onDestroy.
	 */
	public void release(){
		instance = null;
	}
	
	public void setIsHasConfirmBtn(boolean isHasConfirmBtn){
		this.isHasConfirmBtn = isHasConfirmBtn;
	}
	
	/**
	 * Needs the view, so it must run between onCreate and onDestroy.
	 */
	public void onBackPressed(){
		mTermAndConditionComponent.onBackPressed();
	}
}
