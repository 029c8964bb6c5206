/*
 * Builds the rows of a leaderboard from LeaderData entries, adding country flags, top-three trophy
 * icons and a rename button on the user's own row. getView reuses row views through a holder kept
 * in the row's tag, formats win counts, and loads the flag and avatar through ImageLoader. The
 * rename button opens UpdateInfoDialog, whose callback copies the new nickname from PAUserInfo
 * into that row's entry and redraws the list.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.util.CommonUtils;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.data3.LeaderData;
import com.priterio.pyxis.ui.popup.UpdateInfoDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class LeaderboardV3Adapter extends PageBaseAdapter<LeaderData> implements View.OnClickListener{	
	
	/**
	 * Caches one row's child views so recycled rows skip findViewById.
	 */
	private class LeaderboardListAdapterViewHolder {
		TextView txtName;
		TextView txtWin;
		TextView txtRank;
		ImageView imgThumbnail;
		ImageView imgCountryFlag;
		ImageView iv_trophy;
		View imgThumbnailBorder;
		ImageButton btnRequest;
		ImageButton btnChallenge;
		LinearLayout linearLayout;
		View request_view;
		View challenge_view;
		View changeNameButton;
	}

	public LeaderboardV3Adapter(Context context, int textViewResourceId,
			ArrayList<LeaderData> ListData) {
		super(context, textViewResourceId, ListData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LeaderboardListAdapterViewHolder viewHolder;
		View rowView = convertView;
		
		// When convertView is null, inflate the inherited layout and look up children once;
		// otherwise reuse the holder stored in the tag.
		if( rowView == null ) {
			
			viewHolder = new LeaderboardListAdapterViewHolder();
			rowView = mInflater.inflate( mLayout, null );
			viewHolder.txtName = (TextView)rowView.findViewById(R.id.textview_leaderboard_username);
			viewHolder.txtWin = (TextView)rowView.findViewById(R.id.textview_leaderboard_score);
			viewHolder.txtRank = (TextView)rowView.findViewById(R.id.textview_leaderboard_rank);
			viewHolder.imgCountryFlag = (ImageView)rowView.findViewById(R.id.iv_country_flag);
			viewHolder.imgThumbnail = (ImageView)rowView.findViewById(R.id.imageview_leaderboard_thumbnail);
			viewHolder.imgThumbnailBorder = (View)rowView.findViewById(R.id.imageview_leaderboard_thumbnail_border);
			viewHolder.btnRequest = (ImageButton)rowView.findViewById(R.id.imagebutton_leaderboard_friend_request);
			viewHolder.btnChallenge = (ImageButton)rowView.findViewById(R.id.imagebutton_leaderboard_vs_challenge);
			viewHolder.linearLayout = (LinearLayout)rowView.findViewById(R.id.layout_leaderboard_list);
			viewHolder.request_view  = (View)rowView.findViewById(R.id.imagebutton_leaderboard_friend_request_view);
			viewHolder.challenge_view  = (View)rowView.findViewById(R.id.imagebutton_leaderboard_vs_challenge_view);
			viewHolder.changeNameButton = (View) rowView.findViewById(R.id.ivChangeName);
			viewHolder.iv_trophy = (ImageView) rowView.findViewById(R.id.iv_trophy);
			rowView.setTag(viewHolder);
			
		} else {
			viewHolder = (LeaderboardListAdapterViewHolder)rowView.getTag();
		}

		if( this.mListData != null ) {
			// Final so the rename callback below can write the new nickname into this same entry.
			final LeaderData mData = this.mListData.get(position);
			if( mData != null ) {
				viewHolder.txtName.setText(mData.getNickname());
				// Wins arrive as a string: parsed as a long to choose plural (above 1) or
				// singular, then as an int for the format argument; for example "3" gives the
				// plural string with 3, while "1" and "0" give the singular one.
				if ( Long.parseLong(mData.getWins()) > 1 )
					viewHolder.txtWin.setText( getContext().getString(R.string.pa_text_num_game_wins, Integer.parseInt(mData.getWins())) );
				else
					viewHolder.txtWin.setText( getContext().getString(R.string.pa_text_num_game_win, Integer.parseInt(mData.getWins())) );
						
				
				// Concatenation picks the CharSequence setText, so the rank is shown as text and
				// not treated as a resource id.
				viewHolder.txtRank.setText(mData.getRanking() + "");
				// The flag image URL is built from the entry's country by CommonUtils.
				ImageLoader.getInstance().displayImage(CommonUtils.getCountryFlagUrl(mData.getCountry()), viewHolder.imgCountryFlag);
				ImageLoader.getInstance().displayImage(mData.getUserimg(), viewHolder.imgThumbnail);
				viewHolder.btnChallenge.setTag(Integer.valueOf(position));
				viewHolder.btnRequest.setTag(Integer.valueOf(position));
				viewHolder.imgThumbnail.setTag(Integer.valueOf(position));
				viewHolder.request_view.setTag(Integer.valueOf(position));
				viewHolder.challenge_view.setTag(Integer.valueOf(position));
				
				// At positions 20, 40, 60 and so on the trophy is hidden and the number shown
				// whatever the rank; position 0 fails the second test and goes through the trophy
				// check below.
				if (position % 20 == 0 && position > 19) {
					viewHolder.txtRank.setVisibility(View.VISIBLE);
					viewHolder.iv_trophy.setVisibility(View.GONE);
				} else {
					viewHolder.txtRank.setVisibility(View.VISIBLE);
					viewHolder.iv_trophy.setVisibility(View.VISIBLE);
					// Ranks 1 to 3 swap the number for their trophy icon; any other rank hides the
					// icon and keeps the number, which was made visible just above.
					if (mData.getRanking() == 1) {
						viewHolder.iv_trophy.setBackgroundResource(R.drawable.icon_rank1);
						viewHolder.txtRank.setVisibility(View.GONE);
					} else if (mData.getRanking() == 2) {
						viewHolder.iv_trophy.setBackgroundResource(R.drawable.icon_rank2);
						viewHolder.txtRank.setVisibility(View.GONE);
					} else if (mData.getRanking() == 3) {
						viewHolder.iv_trophy.setBackgroundResource(R.drawable.icon_rank3);
						viewHolder.txtRank.setVisibility(View.GONE);
					} else {
						viewHolder.iv_trophy.setVisibility(View.GONE);
					}
				}
				// Any isme value other than "0" marks the signed-in user's own row.
				if (!mData.getIsme().equals("0"))
				{
					viewHolder.btnChallenge.setVisibility(View.INVISIBLE);
					viewHolder.btnRequest.setVisibility(View.INVISIBLE);
					
					viewHolder.linearLayout.setBackgroundColor(rowView.getResources()
							.getColor(R.color.leaderboard_my_row_bgr));
					viewHolder.imgThumbnailBorder.setVisibility(View.VISIBLE);
					viewHolder.changeNameButton.setVisibility(View.VISIBLE);
					// A new listener is set on each bind so that it captures the entry bound at
					// this moment.
					viewHolder.changeNameButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							final UpdateInfoDialog dialog = new UpdateInfoDialog(getContext(), null);
							dialog.callback = new PAResposeHandler() {
								@Override
								public void onCompleted(int resultCode, JSONObject response) {
									// Only result code 0x64 updates the row; the nickname is read
									// from the PAUserInfo singleton, not from the response.
									if(resultCode == 0x64){
										String NewNick = PAUserInfo.getInstance().getUserNick();
										mData.setNickname(NewNick);
										LeaderboardV3Adapter.this.notifyDataSetChanged();
									 }
								}
							};
							dialog.show();
						}
					});
				}
				else
				{
					// Resets what the own-row branch changed, since a recycled row may have been
					// the highlighted one.
					viewHolder.linearLayout.setBackgroundColor(rowView.getResources()
							.getColor(R.color.White));
					viewHolder.imgThumbnailBorder.setVisibility(View.GONE);
					viewHolder.btnRequest.setVisibility(View.VISIBLE);
					viewHolder.btnChallenge.setVisibility(View.VISIBLE);
					viewHolder.changeNameButton.setVisibility(View.INVISIBLE);
					viewHolder.imgThumbnail.setOnClickListener(this);
					
				}
			}
		}
		return rowView;
	}

	@Override
	public void onClick(View v) {
		
	}
}
