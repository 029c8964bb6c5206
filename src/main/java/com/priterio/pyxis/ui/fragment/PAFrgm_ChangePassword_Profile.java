/*
 * Hosts a single change-password view in a fragment kept as a lazily created static singleton. The
 * view is built once in onCreate, returned as-is from onCreateView, and reset each time the
 * fragment resumes. canFillData is true only between onResume and onPause. A fillData call that
 * arrives outside that window is retried on a Handler every 500 ms, with at most three readiness
 * checks.
 */
package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.pyxis.ui.component.MyProfile_ChangePassword_Component;

import org.json.JSONObject;

public class PAFrgm_ChangePassword_Profile  extends Fragment {
	
	/**
	 * Shared instance handed out by getInstance; release clears it so the next getInstance call
	 * builds a new fragment.
	 */
	private static PAFrgm_ChangePassword_Profile instance = null;
	MyProfile_ChangePassword_Component mMyProfile_ChangePassword_Component; 
	private boolean canFillData;
	public static PAFrgm_ChangePassword_Profile getInstance(){
		if (instance == null){
			instance = new PAFrgm_ChangePassword_Profile();
		}
		return instance;
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMyProfile_ChangePassword_Component = new MyProfile_ChangePassword_Component(getActivity());
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return mMyProfile_ChangePassword_Component;
	}
	@Override
	public void onResume() {
		super.onResume();
		canFillData = true;
		mMyProfile_ChangePassword_Component.reset();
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
		mMyProfile_ChangePassword_Component = null;
	}
	
	/*
	 To release instance of this Fragment
	 */
	public void release(){
		mMyProfile_ChangePassword_Component = null;
		instance = null;
	}
	
	/***
	 *  Components are not used by this fragment
	 * 
	 */
	public void setComponents(int[] components){
	}
	
	public void fillData(final int component,final JSONObject result){
		fillData(component,result,0);
	}	
	/**
	 * time counts attempts, and only 0, 1 and 2 do any work. A call that is never ready is checked
	 * at about 0, 500 and 1000 ms. The retry posted after the third check arrives with time 3,
	 * does nothing, and the data is lost.
	 */
	public void fillData(final int component,final JSONObject result,final int time){
		if(time < 3)
		{
			final int temp = time + 1;
			if(!canFillData)
			{
				// new Handler() binds to the calling thread's Looper, so fillData must be called
				// on a thread that has one, normally the main thread.
				Handler hdl = new Handler();
				hdl.postDelayed(new Runnable() {
					@Override
					public void run() {
						fillData(component,result,temp);
					}
				}, 500);
			}
			else
			{
				switch(component){
				case 11:
					if(mMyProfile_ChangePassword_Component != null){
					}
					break;
				}	
			}
		}
		
		
	}
	
}
