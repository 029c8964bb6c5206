/*
 * Builds a list of the games the user's friends are playing, with one row per game. The
 * constructor inflates the layout, finds the list and tints the title bar from the shared skin
 * when one is set. fillData turns the "applist" JSON array into one AppData per distinct game
 * title, each holding the friends found for it, and hands that list to a new adapter. The title is
 * shown only when at least one game group exists.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.ScrollDisabledListView;
import com.priterio.pyxis.ui.adapter.GameMyFriendDoingAdapter;
import com.priterio.pyxis.ui.data.AppData;
import com.priterio.pyxis.ui.data.FriendData_GameFriendDoing;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfile_GameFriendDoing extends LinearLayout{

	private JSONObject objResult;
	Context mContext;
	ScrollDisabledListView listGame;
	ArrayList<AppData> appDataList;
	GameMyFriendDoingAdapter adapter;
	
	
	public MyProfile_GameFriendDoing(Context context) {
		super(context);
		mContext =context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pa_myprofile_gamefrienddoing, this, true);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		listGame = (ScrollDisabledListView)findViewById(R.id.pa_leaderboard_list);
		
		PASkinCommon skin = PASDK.getSkinCommon();
		if (skin!=null) {
			TextView linearTitle = (TextView)findViewById(R.id.mtitle);
			if (linearTitle!=null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
			
		}
	}

	
	
	public void fillData(JSONObject obj){
		objResult = obj;
		// A null argument still overwrites objResult before returning, and leaves the list and its
		// adapter as they were.
		if(objResult==null) return;
		if(objResult.has("applist")){
			try {
				// A fresh list is built on every call, so groups from an earlier call are never
				// merged with new ones.
				appDataList = new ArrayList<AppData>();
				JSONArray arryObj = objResult.getJSONArray("applist");
				int lenght = arryObj.length();
				
				for(int i=0; i<lenght;i++){
					JSONObject jsonObj = arryObj.getJSONObject(i);
					FriendData_GameFriendDoing pp = new FriendData_GameFriendDoing();
					pp.friendUserImg = jsonObj.optString("frienduserimg");
					pp.friendUserNo = jsonObj.optString("frienduserno");
					pp.friendUserNickName = jsonObj.optString("friendnickname");
					
					// group friends by the game they are playing
					String appTitle = jsonObj.optString("friendapptitle");
					AppData mApp = null ;
					// The linear search keeps groups in order of first appearance: entries (A,
					// f1), (B, f2), (A, f3) give group A with f1 and f3, then group B with f2.
					for(AppData mmAppData:appDataList){
						// friendAppTitle comes from optString, which gives an empty string for a
						// missing key, so it is never null here and entries without a title share
						// one group.
						if(mmAppData.friendAppTitle.equals(appTitle)){
							mApp = mmAppData;
							break;
						}
					}
					
					
					// The URL and thumbnail come from the first entry seen for a title, and later
					// entries for the same title don't change them.
					if(mApp==null){
						mApp = new AppData();
						mApp.friendAppTitle = jsonObj.optString("friendapptitle");
						mApp.friendAppURL = jsonObj.optString("friendappurl");
						mApp.friendAppThumbnail = jsonObj.optString("friendappthumbnail");
						appDataList.add(mApp);
					}
					
					mApp.listFriendDoGame.add(pp);
				
				}
				adapter = new GameMyFriendDoingAdapter(mContext, R.layout.pa_myprofile_gamefrienddoing_row, appDataList);
				listGame.setAdapter(adapter);
				if (appDataList.size()>0) {
					findViewById(R.id.mtitle).setVisibility(View.VISIBLE);
				}else{
					findViewById(R.id.mtitle).setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		
		
	}

}
