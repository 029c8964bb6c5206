/*
 * Lists the user's pending challenges, each row showing a total score and its age, with a button
 * that rolls the challenge back on the server after the user confirms. Unlike PANotifyAdapter,
 * getItem reads from mDataSource, the full list, rather than the page window. A successful
 * rollback removes the item from both lists, resets paging, passes the refund to the global
 * challenge listener and shows a notice with the entry fee.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.util.CommonUtils;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.data3.PendingChallengeObjectData;

import java.util.ArrayList;

import org.json.JSONObject;

public class PendingChallengeAdapter extends PageBaseAdapter<PendingChallengeObjectData> implements
		View.OnClickListener {

	/**
	 * Only read and written through getCurrentSelect and setCurrentSelect; rendering does not
	 * consult it.
	 */
	private int currentIndex = -1;
	private View currentExpand = null;
	
	public PendingChallengeAdapter(Context context, int textViewResourceId,
			ArrayList<PendingChallengeObjectData> objects) {
		super(context, textViewResourceId, objects);
	}

	public int getCurrentSelect() {
		return currentIndex;
	}

	public void setCurrentSelect(int index) {
		currentIndex = index;
	}

	public void reUpdateData() {

		setData(mDataSource);
	}

	/**
	 * Linear search over the full list; returns null when no item matches or the list is null.
	 */
	public PendingChallengeObjectData getItemByCompeteNo(String competeNo) {
		if (mDataSource != null) {
			for (PendingChallengeObjectData item : mDataSource) {
				if (item.getCompeteno() == competeNo) {
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public PendingChallengeObjectData getItem(int pos) {
		// Indexes the full source list, so positions past the loaded page window can still return
		// an item.
		return mDataSource != null && pos < mDataSource.size() ? mDataSource.get(pos)
				: null;
	}

	@Override
	public void onClick(View v) {
		final int position = (Integer) v.getTag();

		
	}

	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		PendingChallengeObjectData data = getItem(position);

		PendingChallengeViewHolder holder;

		// Any non-null convertView is taken to carry a PendingChallengeViewHolder tag.
		if (v == null) {

			holder = new PendingChallengeViewHolder();

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.pa_pending_challenge_row, null);

	

			holder.vDivider = v
					.findViewById(R.id.pa_notification_row_divider);

			
			holder.score = (TextView) v
					.findViewById(R.id.pa_text_pending_score);
			
			
			holder.minute = (TextView) v
					.findViewById(R.id.pa_text_min_ago);
			
			v.setTag(holder);
			
			// The compete number is kept on the button so recycled rows act on their current item
			ImageButton btn = (ImageButton) v
					.findViewById(R.id.pa_fr_requested_friends_row_btn_ignore);
			// The string resource id serves only as a unique tag key; the value is read back when
			// the rollback is confirmed.
			btn.setTag(R.string.pa_pending_compete_no, data.getCompeteno());
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View cButton) {
					UIUtils.showConfirmDialog(
							getContext(),
							getContext().getString(R.string.pa_text_notification_dialog),
							getContext().getString(R.string.pa_text_rollback_notification),
							getContext().getString(R.string.pa_text_yes),
							getContext().getString(R.string.pa_text_no),
									new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									
									// Read at confirm time, so it reflects whichever item the row
									// was last bound to, not the one bound when the listener was
									// made.
									final String competeNo = (String) ((ImageButton) cButton).getTag(R.string.pa_pending_compete_no);
									
									PAPlatformLib.getInstance().rollbackPendingChallenge(competeNo, new PAResposeHandler() {
										
										@Override
										public void onCompleted(int code,
												JSONObject result) {
											if (result != null) {
												Object returncode = result.opt("returncode");
												// The rollback counts as done only when the server
												// returns the string "100".
												if(returncode.equals("100")) {
													PendingChallengeObjectData currentItem = getItemByCompeteNo(competeNo);
													mDataSource.remove(currentItem);
													mListData.remove(currentItem);
													reUpdateData();
													notifyDataSetChanged();
													
													// refundfee is read as text and parsed to a long
													// before being passed to the global challenge
													// listener.
													PA3.getOnChallengeEventListener().onChallengeCancel(Long.parseLong(result.optString("refundfee")));
												
													
													String message = getContext().getString(R.string.pa_text_rollback_completed);
													// The already removed item is still referenced here
													// to fill its entry fee into the notice text.
													message = String.format(message, currentItem.getEntryfee());
													
													UIUtils.showNoticeDialog(
															getContext(),
															getContext().getString(R.string.pa_text_notification_dialog),
															message);
												}
											}
											
										}
									});
								}

							}, null);
				}
			});
		} else {
			holder = (PendingChallengeViewHolder) v.getTag();
			ImageButton btn = (ImageButton) v
					.findViewById(R.id.pa_fr_requested_friends_row_btn_ignore);
			// The listener made at inflate time is reused; only the compete number on the button
			// changes, so a recycled row acts on its new item.
			btn.setTag(R.string.pa_pending_compete_no, data.getCompeteno());
		}

		if (position == 0) {
			holder.vDivider.setVisibility(View.GONE);
		} else {
			holder.vDivider.setVisibility(View.VISIBLE);
		}

		// The total is shown truncated to a whole number, so "87.9" shows as "87". If the value
		// fails to parse, the text view is cleared.
		try {
			holder.score.setText(""+(int) Float
					.parseFloat(data.getTotalscore()));
		} catch (Exception ex) {
			holder.score.setText("");
		}
		
		// Shows the registration date as relative "ago" text.
		holder.minute.setText(CommonUtils.getDayAgoText(data.getRegidate()));
		
		return v;

	}

	/**
	 * Caches the views of one pending-challenge row; kept as the row's tag.
	 */
	private static class PendingChallengeViewHolder {
		View vDivider;
		TextView score;
		TextView minute;
		
	}

}
