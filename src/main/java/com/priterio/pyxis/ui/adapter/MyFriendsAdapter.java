/*
 * Shows the user's friends, each with a photo, name, a "new" marker and an action button that
 * challenges or invites depending on the play flag. setData rebuilds the visible list as the first
 * page of the inherited data source, sorted by name, then signals its caller through the list
 * view's message queue. getView binds rows through a holder and tags each tappable child with its
 * position; onClick reads that tag to pick the entry and passes its ids to
 * UIController.startCommand.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.data.FriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyFriendsAdapter extends PageBaseAdapter<FriendData> implements View.OnClickListener{
	private static class ViewHolder {
        ImageView imgUserPhoto;
        TextView txtUserName;
        ImageView imgNewIcon;
        ImageButton imgAction;
    }
	
	boolean isX=false;
	
	public MyFriendsAdapter(Context context, int textViewResourceId,
			ArrayList<FriendData> objects,boolean isP) {
		super(context, textViewResourceId, objects);
		isX = isP;
	}
	
	/**
	 * Resets paging to page 1; pageCount is the source size divided by 20, rounded up, so 45
	 * entries give 2 plus 1 for the remainder, that is 3 pages, 40 give exactly 2, and an empty
	 * source gives 0 pages and an empty list.
	 */
	public void setData(final ListView mGridView,final PAResposeHandler callback) {
		page = 1;
		mListData = new ArrayList<FriendData>();
		pageCount = this.mDataSource.size() / 20;
		if (this.mDataSource.size() % 20 > 0)
			pageCount++;
		// Copies at most the first 20 entries; only this slice is sorted afterwards, not the whole
		// source.
		for (int i = 0; i < page*20 && i < mDataSource.size(); i ++) {
			mListData.add(mDataSource.get(i));
		}
		Log.i("mvt", mDataSource.size()+"");
		Collections.sort(this.mListData, new Comparator<FriendData>() {
			
			@Override
			public int compare(FriendData lhs, FriendData rhs) {
				// Upper-casing both names makes the order ignore case, so "bob" sorts before
				// "Carl".
				return (lhs.getUserName().toUpperCase()).compareTo(rhs.getUserName().toUpperCase());
			}
		});
		notifyDataSetChanged();
		// Posting defers the callback to the UI thread's queue, so it runs after setData has
		// returned; it always receives code 1 and no response object.
		mGridView.post(new Runnable() {
			@Override
			public void run() {
				if(callback!=null)
					callback.onCompleted(1, null);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if( v == null ) {
			holder = new ViewHolder();
			v = mInflater.inflate( mLayout, null );	    	
			holder.imgUserPhoto = (ImageView)v.findViewById(R.id.pa_my_friend_row_img_user_photo);
			holder.txtUserName = (TextView)v.findViewById(R.id.pa_my_friend_row_txt_username);
			holder.imgNewIcon = (ImageView)v.findViewById(R.id.pa_my_friend_row_img_new);
			holder.imgAction = (ImageButton)v.findViewById(R.id.pa_my_friend_row_btn_action);
	    	v.setTag(holder);
		}
		else
			holder = (ViewHolder)v.getTag();
		
		if( mListData != null ) 
		{
			final FriendData data = mListData.get(position);
			if(data == null ) return v; 
			
			ImageLoader.getInstance().displayImage(data.getUserImg(), holder.imgUserPhoto);
			holder.txtUserName.setText(data.getUserName());
			
			// isPlay "1" shows the challenge image and "0" the invite image; any other value hides
			// the button.
			if(data.getIsPlay().equalsIgnoreCase("1")) {
				holder.imgAction.setVisibility(View.VISIBLE);
				holder.imgAction.setBackgroundResource(R.drawable.common_bt_challenges);
			} else if (data.getIsPlay().equalsIgnoreCase("0")) {
				holder.imgAction.setVisibility(View.VISIBLE);
				holder.imgAction.setBackgroundResource(R.drawable.find_friends_bt_invite);
			} else {
				holder.imgAction.setVisibility(View.GONE);
			}
			
			if(data.getIsNew().equalsIgnoreCase("1"))
				holder.imgNewIcon.setVisibility(View.VISIBLE);
			else
				holder.imgNewIcon.setVisibility(View.GONE);
			
			// Position tags let onClick find the entry; they are rewritten on each bind because
			// rows are recycled.
			holder.imgUserPhoto.setTag(position);
			holder.imgUserPhoto.setOnClickListener(this);
			holder.txtUserName.setTag(position);
			holder.txtUserName.setOnClickListener(this);
			holder.imgAction.setTag(position);
			holder.imgAction.setOnClickListener(this);
			
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		final int pos = (Integer)v.getTag();
		final FriendData data = mListData.get(pos);
	    ArrayList<String> obj;
	    // Photo or name sends command 307 with the user number, play flag, friend flag and "9".
	    if(v.getId() == R.id.pa_my_friend_row_img_user_photo || v.getId() == R.id.pa_my_friend_row_txt_username) {
	    	obj = new ArrayList<String>();
	    	obj.add(data.getUserNo());
	    	obj.add(data.getIsPlay());
	    	obj.add(data.getIsFriend());
	    	obj.add("9");
	    	UIController.getInstance().startCommand(307, obj);
	    } else if(v.getId() == R.id.pa_my_friend_row_btn_action) {
        	// Playing friends are challenged at once via command 801 with their app user number;
        	// for "0" a confirmation dialog appears and only "yes" sends command 306 with their
        	// user number.
        	if(data.getIsPlay().equalsIgnoreCase("1")) {
        		obj = new ArrayList<String>();
        		obj.add(data.getAppUserNo());
        		UIController.getInstance().startCommand(801, obj);
        	} else if (data.getIsPlay().equalsIgnoreCase("0")) {
        		UIUtils.showConfirmDialog(getContext(),
        				getContext().getString(R.string.pa_title_confirm), 
        				getContext().getString(R.string.pa_msg_confirmrequestgame, data.getUserName()), 
        				getContext().getString(R.string.pa_text_yes), 
        				getContext().getString(R.string.pa_text_no), 
        				new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
			            		ArrayList<String> obj = new ArrayList<String>();
			            		obj.add(data.getUserNo());
			            		UIController.getInstance().startCommand(306, obj);
							}
						}, 
						null
        			);
        	}
        }
	}
}
