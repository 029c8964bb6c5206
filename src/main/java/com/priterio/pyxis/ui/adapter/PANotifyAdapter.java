/*
 * Renders match-result notifications as rows that each expand into a panel comparing the user's
 * scores with the opponent's. Items come from the PageBaseAdapter paging window: getItem reads
 * mListData, the visible slice, while a delete removes the item from mDataSource, the full list,
 * and then rebuilds the window through reUpdateData. The adapter is itself the click listener for
 * the delete and challenge-again buttons, and finds the row through the position stored in each
 * button's tag. currentExpand is shared by all rows, so opening one result panel hides the one
 * opened before it.
 */
package com.priterio.pyxis.ui.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.platformlib.data.PANotifyData;
import com.priterio.pyxis.platformlib.data.PANotifyResultData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.util.CommonUtils;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.data3.NotificationData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONObject;

public class PANotifyAdapter extends PageBaseAdapter<NotificationData> implements
		View.OnClickListener {

	/**
	 * Only read and written through getCurrentSelect and setCurrentSelect; row rendering here does
	 * not consult it.
	 */
	private int currentIndex = -1;
	/**
	 * The result panel that was last expanded, or null; kept across getView calls so the row
	 * toggle can collapse it when another row opens. Because rows are recycled, it can point at a
	 * view now bound to a different item.
	 */
	private View currentExpand = null;
	
	public PANotifyAdapter(Context context, int textViewResourceId,
			ArrayList<NotificationData> objects) {
		super(context, textViewResourceId, objects);
	}

	public int getCurrentSelect() {
		return currentIndex;
	}

	public void setCurrentSelect(int index) {
		currentIndex = index;
	}

	/**
	 * Resets paging to the first page of mDataSource, so pages loaded by nextPage are dropped and
	 * at most 20 items show again.
	 */
	public void reUpdateData() {

		setData(mDataSource);
	}

	@Override
	public NotificationData getItem(int pos) {
		// Only the upper bound is checked; a position past the loaded window yields null rather
		// than an exception.
		return mListData != null && pos < mListData.size() ? mListData.get(pos)
				: null;
	}

	@Override
	public void onClick(View v) {
		// The tag is the row position set in getView at bind time, not an item id.
		final int position = (Integer) v.getTag();

		if (v.getId() == R.id.pa_notification_row_invite_or_result_btn_delete) {

			UIUtils.showConfirmDialog(
					getContext(),
					getContext().getString(R.string.pa_title_confirm),
					getContext().getString(R.string.pa_msg_confirmdeletenotify),
					getContext().getString(R.string.pa_text_yes),
					getContext().getString(R.string.pa_text_no),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Resolved only when the user confirms, so it is whatever item sits at
							// that position in the visible window at that moment.
							final NotificationData item = getItem(position);

							PAPlatformLib.getInstance().deleteNotifications(
									new PAResposeHandler() {
										
										@Override
										public void onCompleted(int resultCode,
												JSONObject result) {
											if (result != null) {
												Object returnCode = result
														.opt("returncode");

												// The row is removed only when the server answers
												// with the string "100"; any other code, or a null
												// result, leaves the list unchanged.
												if (returnCode.equals("100")) {
													// Removal happens on the full source list;
													// reUpdateData then rebuilds the visible window from
													// it.
													mDataSource.remove(item);
													reUpdateData();
													notifyDataSetChanged();
												}
											}
										}
									}, item.getNotificationno());
						}
					}, null);
		}

		else if (v.getId() == R.id.pa_notification_row_result_expand_btn_challenge_again) {
			// Both AppManager challenge flags are cleared before event 143 is passed to
			// UIController with no payload.
			AppManager.isRequestingChallenge = false;
			AppManager.isChallengeFromGame = false;
			
			UIController.getInstance().onUpdateUI(143, null);
		} else if (v.getId() == R.id.pa_notification_row_result_expand_btn_install) {

		}
	}

	/**
	 * Casts the item to PANotifyResultData and sums platform score and ad score for each side,
	 * e.g. pascore "120" plus adscore "30" shares "150". Integer.parseInt throws
	 * NumberFormatException on text such as "12.5" or "".
	 */
	private void shareSNS(View v, PANotifyData notifyitem) {

		String competetype = ((PANotifyResultData) notifyitem)
				.getCompetetype();
		String oppuser = ((PANotifyResultData) notifyitem)
				.getUsernick();
		
		int postScore = Integer.parseInt(((PANotifyResultData) notifyitem)
				.getPascore());
		int userAdScore = Integer.parseInt(((PANotifyResultData) notifyitem)
				.getAdscore());
		int oppuPostScore = Integer
				.parseInt(((PANotifyResultData) notifyitem)
						.getOppopascore());
		int oppoAdScore = Integer.parseInt(((PANotifyResultData) notifyitem)
				.getOppoadscore());
		UIUtils.shareSNSResult(
				v,
				false,
				competetype,
				oppuser,
				String.valueOf(postScore + userAdScore),
				String.valueOf(oppuPostScore + oppoAdScore));

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// Can be null when position is past the loaded window.
		NotificationData data = getItem(position);
		
		// Scores may arrive as decimal strings; show them as whole numbers
		try {
			// The int cast truncates toward zero, so "87.9" becomes "87" and "-2.5" becomes "-2".
			// Results are written back into the item, so later binds see the integer text. If one
			// parse fails, the fields converted before it stay converted and the rest keep their
			// text.
			data.setMyadscore("" + (int) Float.parseFloat(data.getMyadscore()));
			data.setMygamescore("" + (int) Float.parseFloat(data.getMygamescore()));
			data.setMytotalscore("" + (int) Float.parseFloat(data.getMytotalscore()));
			
			data.setOppoadscore("" + (int) Float.parseFloat(data.getOppoadscore()));
			data.setOppogamescore("" + (int) Float.parseFloat(data.getOppogamescore()));
			data.setOppototalscore("" + (int) Float.parseFloat(data.getOppototalscore()));
		}catch(Exception ex) {
			
		}

		// Rows whose opponent nickname is empty render as a blank, untagged View.
		if (data != null
				&& data.getOppousernick().equals(""))
			return new View(getContext());

		NotifyViewHolder holder;

		// A recycled view is reused only if it carries a NotifyViewHolder tag; blank placeholder
		// views from above have none and cause a fresh inflate.
		if (v == null || !(v.getTag() instanceof NotifyViewHolder)) {

			holder = new NotifyViewHolder();

			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.pa_notification_row, null);

			holder.vEventOrNoticeRow = v
					.findViewById(R.id.pa_notification_row_event_or_notice);
			holder.imgNewEventOrNoticeRow = (ImageView) v
					.findViewById(R.id.pa_notification_row_event_or_notice_img_new);
			holder.txtContentEventOrNoticeRow = (TextView) v
					.findViewById(R.id.pa_notification_row_event_or_notice_txt_content);
			holder.txtTimeEventOrNoticeRow = (TextView) v
					.findViewById(R.id.pa_notification_row_event_or_notice_txt_time);

			holder.vDivider = v
					.findViewById(R.id.pa_notification_row_divider);

			holder.vInviteOrResultRow = v
					.findViewById(R.id.pa_notification_row_invite_or_result);
			holder.imgNewInviteOrResultRow = (ImageView) v
					.findViewById(R.id.pa_notification_row_invite_or_result_img_new);
			holder.imgIconInviteOrResultRow = (ImageView) v
					.findViewById(R.id.pa_notification_row_invite_or_result_img_icon);
			holder.txtTitleInviteOrResultRow = (TextView) v
					.findViewById(R.id.pa_notification_row_invite_or_result_txt_title);
			holder.txtDesInviteOrResultRow = (TextView) v
					.findViewById(R.id.pa_notification_row_invite_or_result_txt_des);
			holder.txtTimeInviteOrResultRow = (TextView) v
					.findViewById(R.id.pa_notification_row_invite_or_result_txt_time);
			holder.btnDeleteInviteOrResultRow = v
					.findViewById(R.id.pa_notification_row_invite_or_result_btn_delete);

			holder.vResultExpand = v
					.findViewById(R.id.pa_notification_row_result_expand);
			holder.imgWinResultExpand = (ImageView) v
					.findViewById(R.id.pa_notification_row_result_expand_img_win);
			holder.imgPhotoResultExpand = (ImageView) v
					.findViewById(R.id.pa_notification_row_result_expand_img_photo);
			holder.txtNameResultExpand = (TextView) v
					.findViewById(R.id.pa_notification_row_result_expand_txt_name);
			holder.txtGameScoreResultExpand = (TextView) v
					.findViewById(R.id.pa_notification_row_result_expand_txt_game_score);
			holder.txtMiniScoreResultExpand = (TextView) v
					.findViewById(R.id.pa_notification_row_result_expand_txt_mini_score);
			holder.imgOppoWinResultExpand = (ImageView) v
					.findViewById(R.id.pa_notification_row_result_expand_img_oppo_win);
			holder.imgOppoPhotoResultExpand = (ImageView) v
					.findViewById(R.id.pa_notification_row_result_expand_img_oppo_photo);
			holder.txtOppoNameResultExpand = (TextView) v
					.findViewById(R.id.pa_notification_row_result_expand_txt_oppo_name);
			holder.txtOppoGameScoreResultExpand = (TextView) v
					.findViewById(R.id.pa_notification_row_result_expand_txt_oppo_game_score);
			holder.txtOppoMiniScoreResultExpand = (TextView) v
					.findViewById(R.id.pa_notification_row_result_expand_txt_oppo_mini_score);
			holder.btnChallengeAgainResultExpand = v
					.findViewById(R.id.pa_notification_row_result_expand_btn_challenge_again);
			holder.imgAction = (ImageView) v
					.findViewById(R.id.pa_notification_row_result_expand_img_action);
			holder.txtAction = (TextView) v
					.findViewById(R.id.pa_notification_row_result_expand_txt_action);

			holder.btnShrinkResultExpand = v
					.findViewById(R.id.pa_notification_row_result_expand_btn_shrink);
			holder.imgBmg = (ImageView) v
					.findViewById(R.id.pa_notification_row_result_expand_img_bmg);

			holder.invite_expand = v
					.findViewById(R.id.pa_notification_row_invite_expand);
			holder.imgFriendInvite = (ImageView) v
					.findViewById(R.id.pa_notification_row_invite_expand_img_photo);
			holder.text_invite = (TextView) v
					.findViewById(R.id.pa_notification_row_text_invite);
			holder.shrink_invite = v
					.findViewById(R.id.pa_notification_row_invite_expand_btn_shrink);

			holder.buttonInstall = (View) v
					.findViewById(R.id.pa_notification_row_result_expand_btn_install);
			holder.btn_install_text = (TextView) v
					.findViewById(R.id.btn_install_text);
			// Stored as the view tag so later binds reuse these lookups instead of calling
			// findViewById again.
			v.setTag(holder);
		} else {
			holder = (NotifyViewHolder) v.getTag();
		}

		
		
		// The first row hides its divider so no line appears above the list.
		if (position == 0) {
			holder.vDivider.setVisibility(View.GONE);
		} else {
			holder.vDivider.setVisibility(View.VISIBLE);
		}

		// Each bind resets the row to the invite/result layout with both expansion panels closed,
		// so a recycled view never keeps a panel left open by its previous item.
		holder.vInviteOrResultRow.setVisibility(View.VISIBLE);
		holder.vEventOrNoticeRow.setVisibility(View.GONE);
		holder.vResultExpand.setVisibility(View.GONE);
		holder.invite_expand.setVisibility(View.GONE);

		// Tags are set again on every bind because the view may now stand for a different
		// position.
		holder.btnDeleteInviteOrResultRow.setTag(position);
		holder.btnDeleteInviteOrResultRow.setOnClickListener(this);

		holder.btnChallengeAgainResultExpand.setTag(position);
		holder.btnChallengeAgainResultExpand.setOnClickListener(this);

		// Held final so the listeners below toggle this row's own panel.
		final View view = holder.vResultExpand;
		view.setClickable(true);
		// Toggle the result panel; only one row stays expanded at a time
		holder.vInviteOrResultRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The visibility change is posted to the view's message queue and runs after the
				// current touch event finishes.
				view.post(new Runnable() {
					
					@Override
					public void run() {
						// Example: with row A open, tapping row B hides A through currentExpand,
						// records B and shows it; tapping B again hides B but currentExpand still
						// points to it.
						if (view.getVisibility() == View.GONE) {
				       		if(currentExpand != null) {
				       			
				       			currentExpand.setVisibility(View.GONE);
				       		}
				       		currentExpand = view;
				       		view.setVisibility(View.VISIBLE);
				       		
				       	} else {
				       		view.setVisibility(View.GONE);
				       	}
					}
					
				});
				
			}
		});
		
		// Shrink closes only this panel and leaves currentExpand as it is.
		holder.btnShrinkResultExpand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view.post(new Runnable() {
					
					@Override
					public void run() {
						view.setVisibility(View.GONE);
					}
					
				});
				
			}
		});

		// gameresult must be integer text. Only 2, 3 and 4 are handled, picking the win, lose or
		// draw icon and text; any other code leaves gameResult null, which blanks the title, and
		// the icon and win markers keep whatever the recycled view showed.
		int vResultType = Integer.parseInt(data.getGameresult());

		Spanned gameResult = null;
		String user = PAUserInfo.getInstance().getUserNick();
		// On 2 only the user's win marker shows; on 3 only the opponent's.
		if (vResultType == 2) {

			gameResult = Html.fromHtml(getContext().getString(
					R.string.pa_text_you_beat_who, data.getOppousernick()));
			holder.imgIconInviteOrResultRow
					.setImageResource(R.drawable.notice_icon_win);
			holder.imgWinResultExpand.setVisibility(View.VISIBLE);
			holder.imgOppoWinResultExpand.setVisibility(View.GONE);
		} else if (vResultType == 3) {

			gameResult = Html.fromHtml(getContext().getString(
					R.string.pa_text_you_beat_by_who, data.getOppousernick()));
			holder.imgIconInviteOrResultRow
					.setImageResource(R.drawable.notice_icon_lose);
			holder.imgWinResultExpand.setVisibility(View.GONE);
			holder.imgOppoWinResultExpand.setVisibility(View.VISIBLE);
		} else if (vResultType == 4) {
			holder.imgIconInviteOrResultRow
					.setImageResource(R.drawable.notice_icon_draw);
			// The draw text is formatted with the current user's own nickname, while the win and
			// lose texts use the opponent's.
			gameResult = Html.fromHtml(getContext().getString(
					R.string.pa_text_you_draw_who, user));
			holder.imgWinResultExpand.setVisibility(View.GONE);
			holder.imgOppoWinResultExpand.setVisibility(View.GONE);
		}
		
		holder.txtTitleInviteOrResultRow.setText(gameResult);

		// Read after the integer conversion above, so a stored "150.0" shows as "150".
		String totalScore = data.getMytotalscore();
		
		holder.txtDesInviteOrResultRow.setText(getContext().getString(
				R.string.pa_text_you_vs,
				totalScore,
				data.getOppousernick()));
		// Shows the registration date as relative "ago" text.
		holder.txtTimeInviteOrResultRow.setText(CommonUtils
				.getDayAgoText(data.getRegidate()));

		// ImageLoader loads the photo asynchronously into the view.
		ImageLoader.getInstance().displayImage(
				PAUserInfo.getInstance().getUserImg(),
				holder.imgPhotoResultExpand);
		holder.txtNameResultExpand.setText(getContext().getString(
				R.string.pa_text_me));
		
		holder.txtGameScoreResultExpand.setText(totalScore);
		holder.txtMiniScoreResultExpand.setText(data.getMyadscore());
		
		// oppo
		ImageLoader.getInstance().displayImage(data.getOppouserimage(),
				holder.imgOppoPhotoResultExpand);
		holder.txtOppoNameResultExpand.setText(data.getOppousernick());
		holder.txtOppoGameScoreResultExpand
				.setText(data.getOppototalscore());

		holder.txtOppoMiniScoreResultExpand.setText(data.getOppoadscore());
		
		// The ad-score texts and the BMG image are hidden when isBMG is empty or equals "0"
		// ignoring case, and shown for any other value such as "1".
		if (TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG())
				|| !TextUtils.isEmpty(PAGameInfoData.getInstance().getIsBMG())
				&& PAGameInfoData.getInstance().getIsBMG()
						.equalsIgnoreCase("0")) {
			holder.txtMiniScoreResultExpand.setVisibility(View.GONE);
			holder.txtOppoMiniScoreResultExpand.setVisibility(View.GONE);
			holder.imgBmg.setVisibility(View.GONE);
		} else {
			holder.txtMiniScoreResultExpand.setVisibility(View.VISIBLE);
			holder.txtOppoMiniScoreResultExpand.setVisibility(View.VISIBLE);
			holder.imgBmg.setVisibility(View.VISIBLE);
		}

		return v;

	}

	/**
	 * Caches the child views of one pa_notification_row; stored as the row's tag so a recycled row
	 * is rebound without repeating findViewById.
	 */
	private static class NotifyViewHolder {
		View vEventOrNoticeRow;
		ImageView imgNewEventOrNoticeRow;
		TextView txtContentEventOrNoticeRow;
		TextView txtTimeEventOrNoticeRow;

		View vDivider;

		View vInviteOrResultRow;
		ImageView imgNewInviteOrResultRow;
		ImageView imgIconInviteOrResultRow;
		TextView txtTitleInviteOrResultRow;
		TextView txtDesInviteOrResultRow;
		TextView txtTimeInviteOrResultRow;
		View btnDeleteInviteOrResultRow;

		View vResultExpand;
		ImageView imgWinResultExpand;
		ImageView imgPhotoResultExpand;
		TextView txtNameResultExpand;
		TextView txtGameScoreResultExpand;
		TextView txtMiniScoreResultExpand;
		ImageView imgOppoWinResultExpand;
		ImageView imgOppoPhotoResultExpand;
		TextView txtOppoNameResultExpand;
		TextView txtOppoGameScoreResultExpand;
		TextView txtOppoMiniScoreResultExpand;
		View btnChallengeAgainResultExpand;
		ImageView imgAction;
		TextView txtAction;
		View buttonInstall;

		View btnShrinkResultExpand;
		ImageView imgBmg;

		View invite_expand;
		ImageView imgFriendInvite;
		TextView text_invite;
		View shrink_invite;
		TextView btn_install_text;

	}

}
