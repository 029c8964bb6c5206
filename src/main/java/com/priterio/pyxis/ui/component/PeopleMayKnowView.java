/*
 * Shows a list of recommended people under a title bar tinted by the skin. The constructor creates
 * the list, hands it and a row layout to the adapter and attaches the adapter. fillData reads
 * recommend_list.friends from a response, refills that same list in place with one FriendData per
 * entry, and passes the list view and the caller's callback to the adapter.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.adapter.PeopleMayKnowAdapter;
import com.priterio.pyxis.ui.data.FriendData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleMayKnowView extends LinearLayout {
	private ArrayList<FriendData> peopleLst = null;
	private PeopleMayKnowAdapter peoplesAdapter = null;
	private

	ListView lstView;
	
	public PeopleMayKnowView(Context context) {
		super(context);
		
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.pa_fr_recommend_friends, this, true); 

		lstView = (ListView) v.findViewById(R.id.pa_fr_pmk_lsv);
		peopleLst = new ArrayList<FriendData>();
		peoplesAdapter = new PeopleMayKnowAdapter(context, R.layout.pa_fr_people_may_know_row, peopleLst, true);
		lstView.setAdapter(peoplesAdapter);
		
		PASkinCommon skin = PASDK.getSkinCommon();
		if (skin!=null) {
			TextView linearTitle = (TextView)v.findViewById(R.id.titleBar);
			if (linearTitle!=null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
			
		}
	}
	
public void fillData(JSONObject result, PAResposeHandler callback){
		
		// Without a recommend_list key nothing changes, including visibility.
		if(result.has("recommend_list")){
			try {
				// getJSONArray throws JSONException when recommend_list has no friends array; the
				// catch below then logs it and leaves the list unchanged.
				JSONArray jsonArray = ((JSONObject)result.get("recommend_list")).getJSONArray("friends");

				if (jsonArray!=null) {
					if(peopleLst==null) {
						peopleLst = new ArrayList<FriendData>();
					}
					// The list is cleared rather than replaced, since this is the object the
					// adapter was constructed with.
					peopleLst.clear();
					
					int length = jsonArray.length();
					for (int i=0; i<length; i++) {
						JSONObject jsonObj = jsonArray.getJSONObject(i);
						
						FriendData data = new FriendData();
						data.setUserNo(jsonObj.optString("frienduserno"));
						data.setAppUserNo(jsonObj.optString("friendappuserno"));
						data.setUserName(jsonObj.optString("friendusernick"));
						data.setUserImg(jsonObj.optString("frienduserimg"));					
						// Every recommendation is marked as not yet a friend, and missing fields
						// become empty strings through optString.
						data.setIsFriend("0");
						data.setIsPlay(jsonObj.optString("isplay"));
						
						peopleLst.add(data);
					}

					peoplesAdapter.setData(lstView,callback);
					// An empty friends array hides the whole view, and a non-empty one
					// shows it again.
					if(length==0){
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
}
