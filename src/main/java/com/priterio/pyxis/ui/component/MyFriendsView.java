/*
 * Lists the user's friends from a JSON response. fillData turns each entry of the "friend" array
 * into a FriendData, updates the count text and the adapter, and hides the whole view when the
 * list is empty. The list carries a non-selectable footer with a progress bar. addMoreResult pages
 * through the adapter and hides the footer once no page is left.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.adapter.MyFriendsAdapter;
import com.priterio.pyxis.ui.data.FriendData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFriendsView extends LinearLayout {
	
	private ArrayList<FriendData> mFriendList       = null;
	private MyFriendsAdapter mFriendsAdapter = null;
	private TextView mTextView;
	private ListView mGridView;
	private View footer;
	
	public MyFriendsView(Context context) {
		super(context);
		
		LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View v = inflater.inflate(R.layout.pa_fr_my_friends, this, true);

		mGridView = (ListView) v.findViewById(R.id.frgm_friend_grv_my_friends);
		
		mTextView = (TextView) v.findViewById(R.id.frgm_friend_txt_my_friends);

		mFriendList       = new ArrayList<FriendData>();
		// The adapter is built on mFriendList, which fillData clears and refills in place.
		mFriendsAdapter = new MyFriendsAdapter(context, R.layout.pa_fr_my_friends_row, mFriendList, false);
		mGridView.setAdapter(mFriendsAdapter);
		
		footer = inflater.inflate(R.layout.pa_home_leaderboard_footer, null, false);
		footer.setClickable(false);
		mGridView.addFooterView(footer,null,false);
		PASkinCommon skin = PASDK.getSkinCommon();
		if(skin != null) {
			RelativeLayout linearTitle = (RelativeLayout)v.findViewById(R.id.titleBar);
			if(linearTitle != null)
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
		}
	}
	
	public void fillData(JSONObject result, PAResposeHandler callback) {
		// The count starts at "0", so it reads zero when the "friend" key is missing or parsing
		// fails.
		mTextView.setText("0");
		
		if (result.has("friend")) {
			try {
				JSONArray jsonArray = result.getJSONArray("friend");
				
				if (jsonArray != null) {
					if (mFriendList == null) {
						mFriendList = new ArrayList<FriendData>();
					}
					mFriendList.clear();
					int length = jsonArray.length();
					
					for (int i = 0; i < length; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						FriendData data = new FriendData();
						
						// optString returns an empty string for a missing key, so absent fields do
						// not throw.
						data.setUserNo(jsonObj.optString("userno"));
						data.setAppUserNo(jsonObj.optString("appuserno"));
						data.setUserName(jsonObj.optString("username"));
						data.setUserImg(jsonObj.optString("userimg"));
						data.setIsPlay(jsonObj.optString("isplay"));
						data.setIsNew(jsonObj.optString("isnew"));
						// Every entry parsed here is marked as a friend with "1".
						data.setIsFriend("1");
						
						mFriendList.add(data);
					}
					
					mTextView.setText("" + mFriendList.size());
					// Reached only after every element parses. An element that is not an object
					// throws JSONException, which leaves a partial list and the count still at
					// "0".
					mFriendsAdapter.setData(mGridView, callback);
					
					View v = mGridView.findViewById(R.id.progressBarPALoadingMore);
					if(v != null) {
						v.setVisibility(View.VISIBLE);
					}

					// An empty friend array hides this whole view, and any entry makes it visible.
					if (mFriendList.size() == 0) {
						setVisibility(View.GONE);
					} else {
						setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void addMoreResult(){
		View v = mGridView.findViewById(R.id.progressBarPALoadingMore);
		if(v != null) {
			v.setVisibility(View.VISIBLE);
		}
		
		// When the adapter has no next page, both the spinner and the footer are hidden.
		if(!mFriendsAdapter.nextPage() && v != null) {
			v.setVisibility(View.INVISIBLE);
			footer.setVisibility(View.GONE);
		}
	}
}
