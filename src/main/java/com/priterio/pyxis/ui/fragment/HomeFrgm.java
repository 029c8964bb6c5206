package com.priterio.pyxis.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priterio.pyxis.ui.PAScrollViewEx;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.component.GameNavigationBarView;
import com.priterio.pyxis.ui.component.LeaderboardView;
import com.priterio.pyxis.ui.component.RequestedChallengeView;

import org.json.JSONObject;

/**
 * This class is for displaying all the view which is in HomeDetailView screen
 * This class will receive the data and show data on the views such as Request
 * Challenge Box, Leaderboard list etc.
 */
public class HomeFrgm extends Fragment
{
	/**
	 * One shared fragment for the whole process; release() clears it so the next getInstance()
	 * builds a fresh one.
	 */
	private static HomeFrgm instance = null;
	
	/**
	 * Singleton pattern
	 * @return instance
	 */
	public static HomeFrgm getInstance() {
		if (instance == null) {
			instance = new HomeFrgm();
		}
		return instance;
	}
	
	/**
	 * View class for Request challenge Box
	 */
	private RequestedChallengeView mRequestedChallengeView;

	/**
	 * View class for showing leader board list
	 */
	private LeaderboardView mLeaderboardView;
	
	/**
	 * View class for menu icon to user
	 */
	private GameNavigationBarView mGameNavigationBarView;
	
	private boolean canFillData;
	
	/**
	 * These flags are read only in onCreateView, so setComponents must run before the view is
	 * built; later calls do not change a layout that already exists.
	 */
	private boolean hasCpnRequestedChallenge = false;
	private boolean hasCpnLeaderboard = false;
	private boolean hasCpnNavigatebar = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* call the constructor of request challengeView class */
		mRequestedChallengeView = new RequestedChallengeView(getActivity());
		/* call the constructor of leaderboardView class */
		mLeaderboardView = new LeaderboardView(getActivity());
		/* call the constructor of GameNavigationBarView class */
		mGameNavigationBarView = new GameNavigationBarView(getActivity());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		RelativeLayout layoutAllCpn = new RelativeLayout(getActivity());
		layoutAllCpn.setLayoutParams(lp);

		mScrollView = new PAScrollViewEx(getActivity());
		mScrollView.setLayoutParams(lp);
		mScrollView.setFadingEdgeLength(0);

		LinearLayout layoutInsideScroll = new LinearLayout(getActivity());
		layoutInsideScroll.setLayoutParams(lp);
		layoutInsideScroll.setOrientation(LinearLayout.VERTICAL);

		if (hasCpnRequestedChallenge)
		{
			UIUtils.detachFromParent(mRequestedChallengeView);
			layoutInsideScroll.addView(mRequestedChallengeView);
		}
		if (hasCpnLeaderboard)
		{
			// lp is the same object already given to the views above; the weight is set only now,
			// just before the leaderboard is added with it.
			lp.weight = 1.0f;
			UIUtils.detachFromParent(mLeaderboardView);
			layoutInsideScroll.addView(mLeaderboardView, lp);
		}
		mScrollView.addView(layoutInsideScroll);

		layoutAllCpn.addView(mScrollView);
		if (hasCpnNavigatebar)
		{
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			UIUtils.detachFromParent(mGameNavigationBarView);
			layoutAllCpn.addView(mGameNavigationBarView, lp2);
		}

		/* load more leaderboard results once the scroll stops at the bottom */
		mScrollView.setOnScrollStoppedListener(new PAScrollViewEx.OnScrollStoppedListener() {
			@Override
			public void onScrollStopped() {
				// The end is reached when the scroll offset covers the content overflow, e.g.
				// content 2000 px, viewport 800 px, scrollY 1200 loads more, while scrollY 1100
				// does not.
				int scrollViewHeight = mScrollView.getHeight();
				int scrollViewTotalHeight = mScrollView.getChildAt(0).getHeight();
				if ((scrollViewTotalHeight - scrollViewHeight) <= mScrollView.getScrollY()) {
					mLeaderboardView.addMoreResult();
				}
			}
		});

		return layoutAllCpn;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Data is applied directly only between onResume and onPause; at other times fillData
		// retries later.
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
		
		mRequestedChallengeView = null;
		// The leaderboard gets its own onDestroy call before the reference is dropped.
		mLeaderboardView.onDestroy();
		mLeaderboardView = null;
		mGameNavigationBarView = null;
	}
	
	public void release(){
		instance = null;
	}
	
	/** set the active components of this screen **/
	public void setComponents(int[] cpn) {
		// Every call starts from all flags off, so only the ids in this array (5, 6, 1) enable a
		// component; other ids are ignored.
		hasCpnRequestedChallenge = false;
		hasCpnLeaderboard = false;
		hasCpnNavigatebar = false;
		for (int component : cpn) {
			switch (component) {
			case 5:
				hasCpnRequestedChallenge = true;
				break;
			case 6:
				hasCpnLeaderboard = true;
				break;
			case 1:
				hasCpnNavigatebar = true;
				break;
			}
		}
	}

	public void fillData(int component, JSONObject result) {
		fillData(component, result, 0);
	}
	
	/**
	 * Receive the response and set it accordingly to the views
	 * @param result
	 * @param component
	 */
	public void fillData(final int component, final JSONObject result, int time) {
		// At most three attempts, at about 0, 500 and 1000 ms. If the fragment is still not
		// resumed, the fourth call returns and the data is dropped.
		if(time >= 3){ // ignore
			return;
		}
		final int temp = time + 1;
		if(!canFillData){
			// The Handler binds to the calling thread's Looper, so fillData must be called from a
			// thread that has one.
			Handler hdl = new Handler();
			hdl.postDelayed(new Runnable() {
				@Override
				public void run() {
					fillData(component, result, temp);
				}
			}, 500);
		}
		else {
			// Only id 5 goes to the challenge box; every other id is treated as leaderboard data.
			if (component == 5) {
				if (mRequestedChallengeView != null) {
					mRequestedChallengeView.fillData(result);
				}
			}
			else {// leaderboard
				if (mLeaderboardView != null) {
					mLeaderboardView.fillData(result);
					Log.i("mvt","loaded data" + System.currentTimeMillis());
				}
			}
		}
	}

	private PAScrollViewEx mScrollView = null;

	/**
	 * Unlike fillData, this does not wait for onResume and is applied immediately.
	 */
	public void fillLeaderboard(JSONObject result) {
		if (mLeaderboardView != null) {
			mLeaderboardView.fillData(result);
		}
	}

}
