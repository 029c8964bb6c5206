/*
 * Lists friends found for inviting in a scrollable popup with paged loading. The static show
 * method builds the dialog, fills the shared static adapter from the JSON's "friend" array through
 * parseData, then displays it, in that order. Rows with a "useremail" key become email invite
 * entries and all others become SNS entries. When scrolling stops at the bottom, the adapter is
 * asked for the next page, and the loading footer is hidden once nothing more is returned. Other
 * popups are blocked while the dialog is open.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.ui.PAScrollViewEx;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.UIUtils;
import com.priterio.pyxis.ui.adapter.PAFriendInviteAdapter;
import com.priterio.pyxis.ui.data.PAFriendInviteEmailData;
import com.priterio.pyxis.ui.data.PAFriendInviteSNSData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindFriendResultDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {
	
	private ListView mListview;
	private View footer;
	/**
	 * Static and replaced by each new dialog, so code reaching it through the class always sees
	 * the adapter of the most recently constructed dialog.
	 */
	public static PAFriendInviteAdapter adtInvite;
	private PAScrollViewEx mScrollView = null;
		
	public FindFriendResultDialog(Context parent) {
		super(parent);
		AppManager.setAvailableShowPopup(false);
		setOnDismissListener(this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// In landscape the window is sized to the visible display width scaled by
		// calculateScaleRate and 90% of its height; in portrait it keeps wrap sizing but gets
		// margins of 15 dp at the sides and twice that at top and bottom.
		if(UIController.getOrientation()==Configuration.ORIENTATION_LANDSCAPE){
			Rect displayRectangle = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
			getWindow().setLayout((int)(displayRectangle.width()* UIController.calculateScaleRate()), (int)(displayRectangle.height() *0.9f) );
		}
		
		LayoutInflater inflater = (LayoutInflater)	parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.pa_dialog_findfriend, null);
		setContentView(layout);
		if(UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			int margin = UIController.convertDpToPx(15);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, margin * 2, margin, margin * 2);
			layout.setLayoutParams(lp);		
			layout.requestLayout();	
		}
		LinearLayout btnClose = (LinearLayout)findViewById(R.id.popup_findfriend_btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();				
			}
		});
		adtInvite = new PAFriendInviteAdapter(getContext(),0,new ArrayList<>());
		mListview = (ListView)findViewById(R.id.popup_findfriend_lsv_friends);
		mListview.setAdapter(adtInvite);
		mScrollView = (PAScrollViewEx) findViewById(R.id.pa_findfriend_scrolview);
		// Bottom is reached when the content height minus the viewport height is at or below the
		// scroll offset, e.g. content 2000, viewport 800, scrollY 1200. The spinner is shown while
		// nextPage runs, and a false result hides both the spinner and the footer. The footer is
		// assigned later in the constructor, but this listener only runs on scrolling, after
		// construction.
		mScrollView.setOnScrollStoppedListener(new PAScrollViewEx.OnScrollStoppedListener(){
	         public void onScrollStopped(){                           
	         	int scrollViewHeight = mScrollView.getHeight(); 
	            int scrollViewTotalHeight = mScrollView.getChildAt(0).getHeight();
	            if(scrollViewTotalHeight - scrollViewHeight <= mScrollView.getScrollY()) {
	            	// last child is visible
	            	View v = mListview.findViewById(R.id.progressBarPALoadingMore);
					if(v != null) v.setVisibility(View.VISIBLE);
					if(!adtInvite.nextPage())  {
						if(v != null) v.setVisibility(View.INVISIBLE);
						footer.setVisibility(View.GONE);
					}
	            }
	         }        
	    });
		
		footer = inflater.inflate(R.layout.pa_home_leaderboard_footer, null, false);
		footer.setClickable(false);
		mListview.addFooterView(footer,null,false);
	}
	/**
	 * Parsing runs before show so the list is populated when the dialog first appears.
	 */
	public static void show(Context parent,int AccountType, JSONObject jsonObj) {
		FindFriendResultDialog dialog = new FindFriendResultDialog(parent);
		dialog.parseData(jsonObj,AccountType);
		dialog.show();
	}
	
	private void parseData(JSONObject jsonObj, int AccountType) {
		try {
			JSONArray mArray = null;
			// The adapter is emptied first, so each parse replaces rather than appends; a missing
			// "friend" key leaves an empty list.
			adtInvite.clear();
			
			if(jsonObj.has("friend")){
				mArray = jsonObj.getJSONArray("friend");				
			}
			if( mArray != null ) {
				// A page of 20 or more entries is taken to mean more may follow, so the loading
				// spinner is shown up front.
				if(mArray.length() >= 20) {
					View v = mListview.findViewById(R.id.progressBarPALoadingMore);
				    if(v != null) v.setVisibility(View.VISIBLE);
				}
				int len = mArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject objEvent = mArray.getJSONObject(i);
					if( objEvent != null ) {						
						PAFriendInviteEmailData localPAFriendInviteEmailData;
						if(objEvent.has("useremail")){
							localPAFriendInviteEmailData = new PAFriendInviteEmailData();
							localPAFriendInviteEmailData.setUsername(objEvent.optString("username"));
							localPAFriendInviteEmailData.setUseremail(objEvent.optString("useremail"));
							localPAFriendInviteEmailData.setIsinvite(objEvent.optString("isinvite"));
							adtInvite.add(localPAFriendInviteEmailData);
						}else{
							PAFriendInviteSNSData localPAFriendInviteSNSData = new PAFriendInviteSNSData();
							localPAFriendInviteSNSData.setUsername(objEvent.optString("username"));
							localPAFriendInviteSNSData.setUniqueid(objEvent.optString("uniqueid"));
							localPAFriendInviteSNSData.setUserimage(objEvent.optString("userimg"));
							localPAFriendInviteSNSData.setIsinvite(objEvent.optString("isinvite"));
							adtInvite.add(localPAFriendInviteSNSData);
						}
					}
				}				
			}

			adtInvite.setAccountType(AccountType);
			adtInvite.notifyUpdate();
		} catch (Exception ex) {
			// Any JSON or adapter failure is reported to the user with the exception text; entries
			// added before the failure stay in the adapter, and the account type is not set.
			UIUtils.showNoticeDialog(getContext(), getContext().getString(R.string.pa_title_notice),ex.toString());
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Both callbacks re-enable popups, so the block set in the constructor is lifted whichever
		// way the dialog closes.
		AppManager.setAvailableShowPopup(true);
	}

	@Override
	public void onCancel(DialogInterface dialog) {	
		AppManager.setAvailableShowPopup(true);
	}
}
