/*
 * Wraps a PendingChallengeView in a full-size LinearLayout and forwards pending-challenge data to
 * it. The view object is created once in onCreate and re-added to a fresh layout each time
 * onCreateView runs. canFillData marks the window between onResume and onPause. Data that arrives
 * outside it is retried on a Handler every 500 ms, with at most three checks, and then dropped.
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
import com.priterio.pyxis.ui.component.PendingChallengeView;

import org.json.JSONObject;

public class PendingChallengeFrgm extends Fragment {

	private static PendingChallengeFrgm instance = null;
	private PendingChallengeView mPendingChallengeView;
	private boolean canFillData;
	private boolean hasCpnNotify = false;
	public static PendingChallengeFrgm getInstance(){
		if (instance == null){
			instance = new PendingChallengeFrgm();
		}
		return instance;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPendingChallengeView = new PendingChallengeView(getActivity());
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater ,ViewGroup container, Bundle savedInstanceState) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(params);
		// The view outlives each onCreateView, so it is detached from its previous parent before
		// being added; otherwise addView would fail on a view that already has a parent.
		UIUtils.detachFromParent(mPendingChallengeView);
		layout.addView(mPendingChallengeView,params);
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
		mPendingChallengeView = null;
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
		// Reset first, so only an array containing 10 sets the flag; duplicates change nothing.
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
	 * Checks run at about 0, 500 and 1000 ms. After that the data is lost, as it is if onDestroy
	 * has already cleared the view.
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
				if(mPendingChallengeView != null)
				{
					mPendingChallengeView.fillData(result);
				}
			}
		}
	}
}
