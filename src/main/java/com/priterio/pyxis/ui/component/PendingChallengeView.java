/*
 * Lists the user's pending challenge requests below a header with a title and a cancel-all
 * control, plus a button that opens a random challenge. The constructor builds the header, the
 * adapter over lstData and a paging scroll listener. fillData refills lstData from a Gson-parsed
 * response and switches the title and the empty view. Cancelling all asks for confirmation and
 * then calls rollbackPendingChallengeAll. On return code "100" it empties the list, reports the
 * refund to the global challenge listener and shows how much was refunded.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.adapter.PendingChallengeAdapter;
import com.priterio.pyxis.ui.data3.PendingChallengeData;
import com.priterio.pyxis.ui.data3.PendingChallengeObjectData;

import java.util.ArrayList;

import org.json.JSONObject;

public class PendingChallengeView  extends LinearLayout{

	private ListView mLsvNotis = null;
	private View mEmptyView = null;
	/**
	 * This value is never changed from 0, so paging starts when the last row, counting the header,
	 * becomes visible.
	 */
	private int mOffset = 0;
	private ArrayList<PendingChallengeObjectData> lstData = new ArrayList<PendingChallengeObjectData>();
	private PendingChallengeAdapter adpNotify = null;
    TextView titleBar;
	TextView tx_delete_all;
	
	public PendingChallengeView(Context context) {
		super(context);
		
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.pa_pending_challenge, this, true); 
		
		mEmptyView = v.findViewById(R.id.empty_view);
		mLsvNotis = (ListView)v.findViewById(R.id.frgm_noti_lsv_notifications);

		mLsvNotis.setFadingEdgeLength(0);
		mLsvNotis.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT)); 
		
		View header = inflater.inflate(R.layout.pa_pending_challenge_header, null);
		
		header.setClickable(false);
		mLsvNotis.addHeaderView(header, null, false);
		 titleBar= (TextView) header.findViewById(R.id.title);
		 titleBar.setText(R.string.pa_text_your_challenge_request);
		tx_delete_all = (TextView) header.findViewById(R.id.tx_delete_all);
		tx_delete_all.setVisibility(View.VISIBLE);
		tx_delete_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIUtils.showConfirmDialog(getContext(),  getContext().getString(R.string.pa_text_notification_dialog), getContext().getString(R.string.pa_text_rollback_all_notification), getContext().getString(R.string.pa_text_yes), getContext().getString(R.string.pa_text_no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						
						PAPlatformLib.getInstance().rollbackPendingChallengeAll(new PAResposeHandler() {
							
							@Override
							public void onCompleted(int errcode, JSONObject result) {
								if ((result!=null)) {
									
									// opt returns the raw value, so only a String "100" matches
									// here, and a numeric 100 would not.
									if(result.opt("returncode").equals("100")){
										lstData.clear();
										adpNotify.reUpdateData();
										adpNotify.notifyDataSetChanged();
									}
									if(result!=null&& result.opt("returncode").equals("100")){
										lstData.clear();
										adpNotify.reUpdateData();
										adpNotify.notifyDataSetChanged();
										// refundfee is parsed as a long for the listener.
										// parseLong throws NumberFormatException if the field is
										// missing, because optString then yields an empty string.
										PA3.getOnChallengeEventListener().onChallengeCancel(Long.parseLong(result.optString("refundfee")));
										String res = getContext().getString(R.string.pa_text_rollback_completed);
										// The localized string is used as a format pattern, with
										// the refund fee text as its argument.
										res = String.format(res, result.optString("refundfee"));
										UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_text_notification_dialog), res);
									}
							
								}
								
							}
						});
						
					}
				}, null);
				
			}
		});
		adpNotify = new PendingChallengeAdapter(context, 0, lstData);

		mLsvNotis.setAdapter(adpNotify); 

		mLsvNotis.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// load the next page when the end of the list is reached
				if (firstVisibleItem + visibleItemCount >= totalItemCount
						- mOffset && totalItemCount > 0) {
					// For example, first visible 3 plus 4 visible reaches 7 items counting the
					// header, so this runs. Any scroll event while the end is shown calls it
					// again.
					adpNotify.nextPage();
				}

			}
		});
		
		v.findViewById(R.id.btn_randomchallenge).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both flags are static on AppManager, so clearing them here is seen by every
				// other reader, and they are cleared before the UI update is requested.
				AppManager.isRequestingChallenge = false;
				AppManager.isChallengeFromGame = false;
				UIController.getInstance().onUpdateUI(143, null);
			}
		});
		
		PASkinCommon skin = PASDK.getSkinCommon();
		
		if (skin!=null) {
			TextView linearTitle = (TextView)header.findViewById(R.id.title);
			
			if (linearTitle!=null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
				
			}
			
		}
		
		
	}
	public void fillData(JSONObject result){
		// The list is emptied before parsing, so an early return leaves no stale entries in
		// lstData.
		lstData.clear();
		PendingChallengeData data = new Gson().fromJson(result.toString(),PendingChallengeData.class);
		if (data ==null) {
			return;
		}
		 // getPending() and its array are used without a null check, so the response must contain
		 // the pending object and its array.
		 PendingChallengeObjectData[]  pen = data.getPending().getPendingdata();
		for (PendingChallengeObjectData p : pen) {
			lstData.add(p);
		}
		if(lstData.size()>0){
			// A first entry with an empty regidate is treated as meaning there are no requests, so
			// the empty view is shown although lstData is not empty.
			if (lstData.get(0).getRegidate().equals("")) {
				 titleBar.setText(R.string.pa_text_user_not_have_challenge_request);
				mLsvNotis.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				 titleBar.setText(R.string.pa_text_your_challenge_request);
				mLsvNotis.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				
			}
		}else{
			 // The title set in the constructor is overwritten here, and a later fillData with
			 // requests sets it back.
			 titleBar.setText(R.string.pa_text_user_not_have_challenge_request);
			mLsvNotis.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		
		}
		// This runs on every path past the null check, so the adapter is told about the current
		// contents of lstData.
		adpNotify.reUpdateData();
		adpNotify.notifyDataSetChanged();

	
	
	}

}
