/*
 * Builds the rows of a leaderboard list and turns taps on them into UI commands. getView reuses
 * row views through a holder stored in each row's tag and fills the row from the
 * LeaderboardFriendData at that position. It also writes the position into the tag of every
 * tappable child. onClick reads that tag back to find the entry and hands the opponent's ids to
 * UIController.startCommand, asking for confirmation first on friend requests. The row matching
 * the signed-in app user number is highlighted and gets no action buttons.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.data.LeaderboardFriendData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LeaderboardListAdapter extends PageBaseAdapter<LeaderboardFriendData> implements View.OnClickListener{	
	
	/**
	 * Caches the child views found once per inflated row, so recycled rows skip findViewById.
	 */
	private class LeaderboardListAdapterViewHolder {
		TextView txtName;
		TextView txtWin;
		TextView txtRank;
		ImageView imgThumbnail;
		View imgThumbnailBorder;
		ImageButton btnRequest;
		ImageButton btnChallenge;
		LinearLayout linearLayout;
		View request_view;
		View challenge_view;
	}

	public LeaderboardListAdapter(Context context, int textViewResourceId,
			ArrayList<LeaderboardFriendData> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaderboardListAdapterViewHolder viewHolder;
		View rowView = convertView;
		
		// A null convertView means no row can be reused: inflate the inherited layout and look up
		// its children once; otherwise the holder saved in the tag already points at them.
		if( rowView == null ) {
			
			viewHolder = new LeaderboardListAdapterViewHolder();
			rowView = mInflater.inflate( mLayout, null );
			
			viewHolder.txtName = (TextView)rowView.findViewById(R.id.textview_leaderboard_username);
			viewHolder.txtWin = (TextView)rowView.findViewById(R.id.textview_leaderboard_score);
			viewHolder.txtRank = (TextView)rowView.findViewById(R.id.textview_leaderboard_rank);
			viewHolder.imgThumbnail = (ImageView)rowView.findViewById(R.id.imageview_leaderboard_thumbnail);
			viewHolder.imgThumbnailBorder = (View)rowView.findViewById(R.id.imageview_leaderboard_thumbnail_border);
			viewHolder.btnRequest = (ImageButton)rowView.findViewById(R.id.imagebutton_leaderboard_friend_request);
			viewHolder.btnChallenge = (ImageButton)rowView.findViewById(R.id.imagebutton_leaderboard_vs_challenge);
			
			viewHolder.linearLayout = (LinearLayout)rowView.findViewById(R.id.layout_leaderboard_list);
			viewHolder.request_view  = (View)rowView.findViewById(R.id.imagebutton_leaderboard_friend_request_view);
			viewHolder.challenge_view  = (View)rowView.findViewById(R.id.imagebutton_leaderboard_vs_challenge_view);
			
			
			rowView.setTag(viewHolder);
			
		} else {
			viewHolder = (LeaderboardListAdapterViewHolder)rowView.getTag();
		}

		if( this.mListData != null ) {
			LeaderboardFriendData mData = this.mListData.get(position);
			if( mData != null ) {
				viewHolder.txtName.setText(mData.getNickName());
				// Counts above 1 take the plural string; 0 and 1 both take the singular one.
				if ( mData.getGamewin() > 1 )
					viewHolder.txtWin.setText( getContext().getString(R.string.pa_text_num_game_wins, mData.getGamewin()) );
				else
					viewHolder.txtWin.setText( getContext().getString(R.string.pa_text_num_game_win, mData.getGamewin()) );
						
				
				// Appending an empty string selects the CharSequence overload of setText, so a
				// numeric rank is shown as text rather than taken as a resource id.
				viewHolder.txtRank.setText(mData.getGamerank() + "");
				ImageLoader.getInstance().displayImage(mData.getUserImg(), viewHolder.imgThumbnail);
				// Each clickable child carries its row position, which onClick uses to look up the
				// entry; these are rewritten on every bind because a recycled row may have shown
				// another position.
				viewHolder.btnChallenge.setTag(Integer.valueOf(position));
				viewHolder.btnRequest.setTag(Integer.valueOf(position));
				viewHolder.imgThumbnail.setTag(Integer.valueOf(position));
				viewHolder.request_view.setTag(Integer.valueOf(position));
				viewHolder.challenge_view.setTag(Integer.valueOf(position));
				
				// The signed-in user's own row, matched by app user number, hides both buttons and
				// gets the highlight colour and thumbnail border.
				if(PAAuthData.getAppUserNo().equals(mData.getAppUserNo()))
				{
					viewHolder.btnChallenge.setVisibility(View.INVISIBLE);
					viewHolder.btnRequest.setVisibility(View.INVISIBLE);
					
					viewHolder.linearLayout.setBackgroundColor(rowView.getResources()
							.getColor(R.color.leaderboard_my_row_bgr));
					viewHolder.imgThumbnailBorder.setVisibility(View.VISIBLE);
				}
				else
				{
					// Every property set in the own-row branch is reset here, so a recycled
					// highlighted row does not keep its colour, border or hidden buttons.
					viewHolder.linearLayout.setBackgroundColor(rowView.getResources()
							.getColor(R.color.White));
					viewHolder.imgThumbnailBorder.setVisibility(View.GONE);
					viewHolder.btnRequest.setVisibility(View.VISIBLE);
					viewHolder.btnChallenge.setVisibility(View.VISIBLE);
					// Not a friend with no request sent leaves the add button live; a request
					// already sent disables it and unhooks its wider touch area; an existing
					// friend hides the button entirely.
					if (mData.getIsfriend() == 0)
					{
						viewHolder.btnRequest.setBackgroundResource(R.drawable.common_button_addfriend);
						if (mData.getIsrequest() == 0)
						{
							viewHolder.btnRequest.setEnabled(true);
							viewHolder.btnRequest.setOnClickListener(this);	
							viewHolder.request_view.setOnClickListener(this);
						}
						else
						{
							viewHolder.btnRequest.setEnabled(false);
							viewHolder.request_view.setOnClickListener(null);
						}
					}
					else
					{
						viewHolder.btnRequest.setBackgroundResource(R.drawable.common_bt_myfriend);
						viewHolder.btnRequest.setEnabled(false);
						viewHolder.btnRequest.setVisibility(View.GONE);
						viewHolder.request_view.setOnClickListener(null);
					}
					viewHolder.btnChallenge.setEnabled(true);
					viewHolder.btnChallenge.setOnClickListener(this);
					viewHolder.challenge_view.setOnClickListener(this);
					viewHolder.imgThumbnail.setOnClickListener(this);
					
				}
			}
		}
		return rowView;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the row position set in getView; the cast assumes every view wired to this
		// listener carries that tag.
		int posData = (Integer)v.getTag();
		final LeaderboardFriendData data = mListData.get(posData);
		ArrayList<String> obj = null;
		// Either the challenge button or its surrounding touch area sends command 801 with the
		// opponent's app user number.
		if (v.getId() == R.id.imagebutton_leaderboard_vs_challenge || v.getId() == R.id.imagebutton_leaderboard_vs_challenge_view)
		{
			obj = new ArrayList<String>();
			obj.add(data.getOpponentappuserno());
			UIController.getInstance().startCommand(801, obj);
		} else if (v.getId() == R.id.imagebutton_leaderboard_friend_request || v.getId() == R.id.imagebutton_leaderboard_friend_request_view) {
			UIUtils.showConfirmDialog(getContext(), 
					getContext().getString(R.string.pa_title_confirm), 
					getContext().getString(R.string.pa_msg_confirmrequestfriend, data.getNickName()), 
					getContext().getString(R.string.pa_text_yes), 
					getContext().getString(R.string.pa_text_no), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ArrayList<String> obj = new ArrayList<String>();
							obj.add(data.getOpponentuserno());
							obj.add(String.valueOf(currentComponent));
							UIController.getInstance().startCommand(303, obj);
						}
					}, 
					null);
		} else if (v.getId() == R.id.imageview_leaderboard_thumbnail) {
			// Tapping your own thumbnail does nothing; for anyone else command 307 gets the user
			// number, "1", a friend status code and the current component.
			if (!PAAuthData.getAppUserNo().equals(data.getAppUserNo())) {
				ArrayList<String> param = new ArrayList<String>();
	        	param.add(data.getOpponentuserno());
	        	param.add("1");
	        	// friend/not
	        	if (data.getIsfriend() == 0)
	        	{
		        	if (data.getIsrequest() == 0 )
		        		param.add("0");
		        	else
		        		param.add("2");
	        	}
	        	else
	        		param.add("1");
	        	param.add("" + currentComponent);
	        	UIController.getInstance().startCommand(307, param);
			}
		}
	}
}
