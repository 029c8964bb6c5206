/*
 * Shows a player's friends from the list held by PageBaseAdapter. Each row marks existing friends
 * with an icon and gives the action button either a challenge or an invite background. getView
 * tags the photo, name and action button with the row position, and onClick maps that tag back to
 * the FriendData. Photo or name starts command 307. The action button starts command 801 directly
 * when the friend plays; otherwise it asks for confirmation and then starts command 306.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.data.FriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * adapter for showing friends of player.
 * 
 *
 */
public class PlayerFriendsAdapter extends PageBaseAdapter<FriendData> implements
		View.OnClickListener {

	public PlayerFriendsAdapter(Context context, int textViewResourceId,
			ArrayList<FriendData> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			// Always inflates this fixed row layout; getView does not use the constructor's
			// textViewResourceId.
			v = mInflater.inflate(R.layout.pa_fr_player_profile_row, null);

			holder.imgUserPhoto = (ImageView) v
					.findViewById(R.id.pa_fr_player_profile_row_img_user_photo);
			holder.txtUserName = (TextView) v
					.findViewById(R.id.pa_fr_player_profile_row_txt_username);
			holder.friend = (ImageView) v
					.findViewById(R.id.pa_fr_player_profile_row_img_friend);
			holder.imgAction = (ImageButton) v
					.findViewById(R.id.pa_fr_player_profile_row_btn_action);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		if (mListData != null) {
			FriendData data = mListData.get(position);
			if (data != null) {
				ImageLoader.getInstance().displayImage(data.getUserImg(),
						holder.imgUserPhoto);
				holder.txtUserName.setText(data.getUserName());

				// check is friend
				if (data.getIsFriend().equals("1")) {
					// Only the exact string "1" marks a friend. Both visibilities are set because
					// a recycled row may still show the icon from its previous item.
					holder.friend.setVisibility(View.VISIBLE);
				} else {
					holder.friend.setVisibility(View.GONE);
				}

				// check ui for challenge/invite icon
				if (data.getIsPlay().equalsIgnoreCase("1")) {
					// Unlike the friend flag, the play flag is compared ignoring case. The
					// background is reset on every bind for the same recycling reason.
					holder.imgAction
							.setBackgroundResource(R.drawable.common_bt_challenges);
				} else {
					holder.imgAction
							.setBackgroundResource(R.drawable.find_friends_bt_invite);
				}

				// All three tags are rewritten on each bind so onClick finds the item now shown in
				// this row.
				holder.imgUserPhoto.setTag(position);
				holder.txtUserName.setTag(position);
				holder.imgAction.setTag(position);

				holder.imgUserPhoto.setOnClickListener(this);
				holder.txtUserName.setOnClickListener(this);
				holder.imgAction.setOnClickListener(this);
			}
		}

		return v;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();

		// get data from listview
		final FriendData data = mListData.get(position);

		if (v.getId() == R.id.pa_fr_player_profile_row_img_user_photo
				|| v.getId() == R.id.pa_fr_player_profile_row_txt_username) {
			if (data != null) {
				ArrayList<String> params = new ArrayList<String>();
				params.add(data.getUserNo());
				params.add(data.getIsPlay());
				params.add(data.getIsFriend());
				// startCpn is turned into its string form by concatenation with an empty string,
				// and is read at click time.
				params.add(UIController.getInstance()
								.playerProfileDlg.startCpn + "");

				UIController.getInstance().startCommand(
						307, params);
			}
		} else if (v.getId() == R.id.pa_fr_player_profile_row_btn_action) {
			// Uses the same play test as getView, so the click follows the icon shown: the
			// challenge look starts command 801 with the app user number, and the invite look asks
			// first.
			if (data.getIsPlay().equalsIgnoreCase("1")) {
				// start challenge with player
				ArrayList<String> params = new ArrayList<String>();
				params.add(data.getAppUserNo());
				UIController.getInstance().startCommand(
						801, params);
			} else {
				// show invite confirm to player
				UIUtils.showConfirmDialog(
						getContext(),
						getContext().getString(R.string.pa_title_confirm),
						getContext()
								.getString(R.string.pa_msg_confirmrequestgame,
										data.getUserName()),
						getContext().getString(R.string.pa_text_yes),
						getContext().getString(R.string.pa_text_no),
						new DialogInterface.OnClickListener() {

							// Because data is final and captured, this listener, which runs later,
							// still sends the user number of the row that was tapped.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// request user invite user to game
								ArrayList<String> params = new ArrayList<String>();
								params.add(data.getUserNo());
								UIController
										.getInstance()
										.startCommand(
												306,
												params);
							}
						}, null);
			}
		}
	}

	/**
	 * Caches one row's views in the row's tag, so they are found once per inflated row.
	 */
	private static class ViewHolder {
		TextView txtUserName;
		ImageView imgUserPhoto;
		ImageView friend;
		ImageButton imgAction;
	}

}
