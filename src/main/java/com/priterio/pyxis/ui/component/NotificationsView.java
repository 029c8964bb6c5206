/*
 * Displays the user's notifications in a list under a fixed header that holds the title and a
 * delete-all control. The constructor wires the header, an adapter over lstData and a scroll
 * listener that asks the adapter for more pages near the end. fillData refills lstData from a
 * Gson-parsed response and chooses between the list and the empty view. Delete-all goes through a
 * confirmation dialog and then the platform library, and the list is cleared only on return code
 * "100".
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.adapter.PANotifyAdapter;
import com.priterio.pyxis.ui.data3.NotificationData;
import com.priterio.pyxis.ui.data3.NotificationModelData;

import java.util.ArrayList;

import org.json.JSONObject;

public class NotificationsView  extends LinearLayout{

	private ListView mLsvNotis = null;
	private View mEmptyView = null;
	/**
	 * This value stays 0, so the scroll check below fires once the last item is visible.
	 */
	private int mOffset = 0;
	private ArrayList<NotificationData> lstData = new ArrayList<NotificationData>();
	NotificationModelData data;
	private PANotifyAdapter adpNotify = null;
    TextView titleBar;
	TextView tx_delete_all;
	TextView titleBar2;
	
	public NotificationsView(Context context) {
		super(context);
		
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.pa_notification, this, true); 
		
		mEmptyView = v.findViewById(R.id.empty_view);
		mLsvNotis = (ListView)v.findViewById(R.id.frgm_noti_lsv_notifications);

		mLsvNotis.setFadingEdgeLength(0);
		mLsvNotis.setLayoutParams(new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT)); 
		
		View header = inflater.inflate(R.layout.pa_notification_header, null);
		
		header.setClickable(false);
		// Passing false for selectable keeps header taps out of item clicks, but the header still
		// counts in the list's item total.
		mLsvNotis.addHeaderView(header, null, false);
		 titleBar= (TextView) header.findViewById(R.id.titleBar);
		tx_delete_all = (TextView) header.findViewById(R.id.tx_delete_all);
		tx_delete_all.setVisibility(View.VISIBLE);
		tx_delete_all.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIUtils.showConfirmDialog(getContext(), getContext().getString(R.string.pa_title_confirm), getContext().getString(R.string.pa_msg_confirmdeletenotify_all), getContext().getString(R.string.pa_text_yes), getContext().getString(R.string.pa_text_no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						PAPlatformLib.getInstance().deleteAllNotifications(new PAResposeHandler() {
							
							@Override
							public void onCompleted(int errorCode, JSONObject result) {
								// The code must read as "100". optString turns a numeric 100 into
								// that text, so a number also matches.
								if(result!=null&& "100".equals(result.optString("returncode"))){
									
									// The list is cleared in place rather than replaced, because
									// the adapter was constructed over this same list object.
									lstData.clear();
									adpNotify.reUpdateData();
									adpNotify.notifyDataSetChanged();
								}
							}
						});						
						
					}
				}, null);

				
				
			}
		});
		adpNotify = new PANotifyAdapter(context, 0, lstData);

		mLsvNotis.setAdapter(adpNotify); 

		mLsvNotis.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
			}
		});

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
					// With mOffset at 0, first visible 5 plus 6 visible reaches 11 on an 11-item
					// list (header included), so nextPage runs. The condition stays true on every
					// scroll callback while the end is shown.
					adpNotify.nextPage();
				}

			}
		});
		
		PASkinCommon skin = PASDK.getSkinCommon();
		
		if (skin!=null) {
			TextView linearTitle = (TextView)header.findViewById(R.id.titleBar);
			if (linearTitle!=null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
			
		}
		
		
	}
	public void fillData(JSONObject result){
		lstData.clear();
		// Gson maps the whole response onto NotificationModelData, and result must be non-null for
		// toString to be called.
		data = new Gson().fromJson(result.toString(),NotificationModelData.class);
		if (data==null||data.getNotification()==null||data.getNotification().getNotificationdata()==null) {
			return;
		}
		NotificationData[] notis = data.getNotification().getNotificationdata();
		for (NotificationData n : notis) {
			lstData.add(n);
		}
		if(lstData.size()>0){
		// A first entry with an empty oppousernick is treated as meaning there are no
		// notifications, so the empty view is shown even though lstData holds items.
		if (lstData.get(0).getOppousernick().equals("")) {
			mLsvNotis.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			 // Only this branch sets the title text; the other branches keep whatever the layout
			 // or an earlier call left.
			 titleBar.setText(R.string.pa_text_notification);
			mLsvNotis.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			
		}
		}else{
			mLsvNotis.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}
		adpNotify.reUpdateData();
		adpNotify.notifyDataSetChanged();

	
	
	}

}
