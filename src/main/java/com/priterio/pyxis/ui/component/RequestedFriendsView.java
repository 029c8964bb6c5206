/*
 * Lists incoming friend requests parsed from the request array of a JSON result, with a localized
 * count label. The view starts hidden. fillData builds a new list from the array and sets the
 * singular or plural count text. When at least one request exists, it shows the view and passes
 * the list to the adapter. The constructor colors the title bar when a skin is set.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.adapter.RequestedFriendsAdapter;
import com.priterio.pyxis.ui.data.RequestedFriendData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestedFriendsView extends LinearLayout {

	private RequestedFriendsAdapter mRequestedFriendsAdapter = null;

	private TextView mRequestCount;

	/**
	 * fillData replaces this with a new list each time, and the adapter gets it through setData
	 * rather than through the reference given in the constructor.
	 */
	private ArrayList<RequestedFriendData> mRequestedFriendList = null;

	public RequestedFriendsView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.pa_fr_requested_friends,
				this, true);
		
		setVisibility(View.GONE);
		
		mRequestCount = (TextView) v
				.findViewById(R.id.frgm_friend_text_friend_request_list_count);
		ListView mListViewRequestFriend = (ListView) v
				.findViewById(R.id.frgm_friend_lsv_request);

		mRequestedFriendList = new ArrayList<RequestedFriendData>();

		mRequestedFriendsAdapter = new RequestedFriendsAdapter(context,
				R.layout.pa_fr_requested_friends_row, mRequestedFriendList);
		mListViewRequestFriend.setAdapter(mRequestedFriendsAdapter);
		
		//Set for skin
		PASkinCommon skin = PASDK.getSkinCommon();
		
		if (skin != null) {
			RelativeLayout linearTitle = (RelativeLayout) v.findViewById(R.id.titleBar);
			
			if (linearTitle != null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
		}
	}

	public void fillData(JSONObject result) {
		// Set before parsing, so a result without a request array, or one that fails to parse,
		// shows a zero count.
		mRequestCount.setText(getContext().getString(R.string.pa_text_request_friend_count_single, "0"));
		
		if (result.has("request")) {
			try {
				JSONArray jsonArray = result.getJSONArray("request");

				if (jsonArray != null) {
					mRequestedFriendList = new ArrayList<RequestedFriendData>();

					int length = jsonArray.length();

					for (int i = 0; i < length; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						// optString turns absent fields into empty strings, so a partial entry
						// still becomes a row.
						RequestedFriendData data = new RequestedFriendData();

						data.setFriendAppUserNo(jsonObj
								.optString("friendappuserno"));
						data.setFriendUserNo(jsonObj
								.optString("frienduserno"));
						data.setNoticeNo(jsonObj.optString("noticeno"));
						data.setUserName(jsonObj.optString("username"));
						data.setUserImg(jsonObj.optString("userimg"));
						data.setRegistDate(jsonObj.optString("registdate"));
						mRequestedFriendList.add(data);
					}
					
					// The plural string is used only above 1; 0 and 1 both use the singular
					// string, so an empty array shows the singular text with 0.
					if (mRequestedFriendList.size() > 1) {
						mRequestCount.setText(getContext().getString(R.string.pa_text_request_friend_count_plural, mRequestedFriendList.size()));
					} else {
						mRequestCount.setText(getContext().getString(R.string.pa_text_request_friend_count_single, mRequestedFriendList.size()));
					}
					
					// An empty array hides the view and leaves the adapter's earlier rows in
					// place.
					if (mRequestedFriendList.size() > 0) {
						setVisibility(View.VISIBLE);
						mRequestedFriendsAdapter.setData(mRequestedFriendList);
					} else {
						setVisibility(View.GONE);
					}
				}
			} catch (JSONException e) {
				// On a parse error the view keeps its previous visibility and rows; only the zero
				// count from the top remains.
				e.printStackTrace();
			}
		}
	}
}
