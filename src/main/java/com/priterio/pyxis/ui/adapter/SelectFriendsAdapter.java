/*
 * Shows a list of users from PageBaseAdapter's data, each row with photo, name and an icon that
 * appears only for existing friends. setUsernamePaddingRight converts a dp value to pixels and
 * stores it. getView applies that value to the name's right padding only when it inflates a new
 * row, so it must be set before rows are created to reach all of them. This adapter sets no click
 * handling on the rows.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.data.FriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 *show list of user select.
 * 
 *
 */
public class SelectFriendsAdapter extends PageBaseAdapter<FriendData> {
	
	/**
	 * -1 means no override; any other value is a right padding in pixels.
	 */
	private int usernamePaddingRight = -1;

	public SelectFriendsAdapter(Context context, int textViewResourceId,
			ArrayList<FriendData> objects) {
		super(context, textViewResourceId, objects);
	}
	public void setUsernamePaddingRight(int paddingRightInDp) {
		Resources r = getContext().getResources();
		  DisplayMetrics metrics = r.getDisplayMetrics();
		  // Scales by densityDpi / 160: 10 dp at 320 dpi gives 10 * 2.0 = 20 px. The cast
		  // truncates, so 3 dp at 240 dpi gives 4 px from 4.5.
		  int px = (int) (paddingRightInDp * (metrics.densityDpi / 160f));  
		usernamePaddingRight = px;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = mInflater.inflate(R.layout.pa_select_friend_row, null);

			holder.imgUserPhoto = (ImageView) v.findViewById(R.id.pa_fr_player_profile_row_img_user_photo);
			holder.txtUserName = (TextView) v.findViewById(R.id.pa_fr_player_profile_row_txt_username);
			// Only newly inflated rows take the override, and recycled rows keep the padding they
			// were built with. Left, top and bottom keep the layout's values.
			if(usernamePaddingRight!=-1) {
				holder.txtUserName.setPadding(holder.txtUserName.getPaddingLeft(), holder.txtUserName.getPaddingTop(), usernamePaddingRight, holder.txtUserName.getPaddingBottom());
			}
			holder.friend = (ImageView) v.findViewById(R.id.pa_my_friend_row);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (mListData != null) {
			FriendData data = mListData.get(position);
			if (data != null) {
				ImageLoader.getInstance().displayImage(data.getUserImg(), holder.imgUserPhoto);
				holder.txtUserName.setText(data.getUserName());

				// check is friend show or hide friend image
				if (data.getIsFriend().equals("1")) {
					// Only the exact string "1" shows the icon. GONE is set otherwise so a
					// recycled row does not keep the icon from its previous user.
					holder.friend.setVisibility(View.VISIBLE);
				} else {
					holder.friend.setVisibility(View.GONE);
				}
			}
		}

		return v;
	}

	/**
	 * Caches one row's views in its tag so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView txtUserName;
		ImageView imgUserPhoto;
		ImageView friend;
	}

}
