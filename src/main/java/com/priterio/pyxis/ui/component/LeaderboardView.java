/*
 * Shows a leaderboard with friend, country and global tabs, plus the user's own rank and a reset
 * period. A tab click stores the choice in AppManager, moves the underline and middle dividers,
 * and clears the row list. It then starts a UIController command, and the response comes back
 * through fillData, which parses it with Gson into LeaderData rows. addMoreResult shows the footer
 * spinner while the adapter moves to its next page. The countdown helpers run a per-second Timer
 * that updates text on the UI thread, so onDestroy must cancel it.
 */
package com.priterio.pyxis.ui.component;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.platformlib.util.CommonUtils;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.TypefaceTextView;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.adapter.LeaderboardV3Adapter;
import com.priterio.pyxis.ui.data.LeaderboardFriendData;
import com.priterio.pyxis.ui.data3.LeaderData;
import com.priterio.pyxis.ui.data3.LeaderboardData;
import com.priterio.pyxis.ui.popup.ShowEventDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LeaderboardView extends LinearLayout {

	/**
	 * Id of the selected tab: 601 friend, 602 country, 603 global. It starts at -1, which matches
	 * none, so the first tab click passes the guard and loads data.
	 */
	private int currenttab = -1;

	View viewEventArea = null;
	private ImageView imgEvent = null;
	private TextView txtEventTime = null;
	private TextView title=null;
	/**
	 * Seconds left in the countdown. The timer task reads and decrements it on the UI thread and
	 * stops updating the text once it drops below zero.
	 */
	private long eventTimeRemain = 0;
	/**
	 * Holds the current countdown timer. Each countdown path cancels the previous timer before
	 * scheduling a new one, and onDestroy cancels the last.
	 */
	private Timer myTimer = null;

	long mResettime = 0;

	/**
	 * All three tab listeners follow one pattern: skip if the tab is already selected, store the
	 * leaderboard name, show only this tab's underline, set the two middle dividers, clear the
	 * rows and start the tab's command. The friend tab shows only the first middle divider.
	 */
	View.OnClickListener leaderBoardMenuTabFriendListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Clicking the selected tab again does nothing, so the same request is not sent twice.
			if (currenttab != 601) {

				AppManager.setCurrentLeaderboard("friend");
				pa_leaderboard_menu_tab_friend_horizonline.setVisibility(View.VISIBLE);
				pa_leaderboard_menu_tab_country_horizonline.setVisibility(View.INVISIBLE);
				pa_leaderboard_menu_tab_global_horizonline.setVisibility(View.INVISIBLE);

				vMiddleHorizonlineFirst.setVisibility(View.VISIBLE);
				vMiddleHorizonlineSecond.setVisibility(View.INVISIBLE);

				currenttab = 601;

				// Drops the previous tab's rows before this tab's request starts.
				mListLeaderBoardData.clear();
				// load the friend ranking
				UIController.getInstance().startCommand(501, null);
			}

		}
	};

	/**
	 * Country tab: both middle dividers are visible, the tab id is 602 and the command is 502.
	 */
	View.OnClickListener leaderBoardMenuTabCountryListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (currenttab != 602) {

				AppManager.setCurrentLeaderboard("country");
				pa_leaderboard_menu_tab_friend_horizonline.setVisibility(View.INVISIBLE);
				pa_leaderboard_menu_tab_country_horizonline.setVisibility(View.VISIBLE);
				pa_leaderboard_menu_tab_global_horizonline.setVisibility(View.INVISIBLE);

				vMiddleHorizonlineFirst.setVisibility(View.VISIBLE);
				vMiddleHorizonlineSecond.setVisibility(View.VISIBLE);

				currenttab = 602;

				mListLeaderBoardData.clear();
				// load the country ranking
				UIController.getInstance().startCommand(502, null);
			}
		}
	};

	/**
	 * Global tab: only the second middle divider is visible, the tab id is 603 and the command is
	 * 503.
	 */
	View.OnClickListener leaderBoardMenuTabGlobalListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (currenttab != 603) {

				AppManager.setCurrentLeaderboard("global");
				pa_leaderboard_menu_tab_friend_horizonline.setVisibility(View.INVISIBLE);
				pa_leaderboard_menu_tab_country_horizonline.setVisibility(View.INVISIBLE);
				pa_leaderboard_menu_tab_global_horizonline.setVisibility(View.VISIBLE);

				vMiddleHorizonlineFirst.setVisibility(View.INVISIBLE);
				vMiddleHorizonlineSecond.setVisibility(View.VISIBLE);

				currenttab = 603;

				mListLeaderBoardData.clear();
				// load the global ranking
				UIController.getInstance().startCommand(503, null);
			}
		}
	};

	private ViewStub viewStubEvent;

	private View loutDashboardTab;
	private View pa_leaderboard_menu_tab_friend;
	private View pa_leaderboard_menu_tab_country;
	private View pa_leaderboard_menu_tab_global;

	private ListView pa_leaderboard_list;

	private View pa_leaderboard_menu_tab_friend_horizonline;
	private View pa_leaderboard_menu_tab_country_horizonline;
	private View pa_leaderboard_menu_tab_global_horizonline;

	private View vMiddleHorizonlineFirst;
	private View vMiddleHorizonlineSecond;

	private TextView pa_dashboard_leaderboard_my_rank;

	private LinearLayout loutReset;
	TypefaceTextView pa_dashboard_txt_reset,pa_dashboard_txt_reset_time,pa_dashboard_txt_reset_date;

	private View footer;
	private View pageProgress;

	/**
	 * Row list given to the adapter at construction. Tab clicks and fillData clear it, and
	 * fillData refills it before calling setData.
	 */
	private ArrayList<LeaderData> mListLeaderBoardData;
	private LeaderboardV3Adapter mLeaderboardListAdapter;

	public LeaderboardView(Context context) {
		super(context);

		LayoutInflater inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View v = inflater.inflate(R.layout.pa_home_leaderboard, this, true);

		viewStubEvent = (ViewStub) v.findViewById(R.id.pa_leaderboard_viewstub_event);
		loutDashboardTab = v.findViewById(R.id.pa_dashboard_tab);
		// The dashboard tab area starts hidden, and nothing in this view shows it again.
		loutDashboardTab.setVisibility(View.GONE);
		pa_leaderboard_menu_tab_friend = v.findViewById(R.id.pa_leaderboard_menu_tab_friend);
		pa_leaderboard_menu_tab_friend.setOnClickListener(leaderBoardMenuTabFriendListener);
		pa_leaderboard_menu_tab_country = v.findViewById(R.id.pa_leaderboard_menu_tab_country);
		pa_leaderboard_menu_tab_country.setOnClickListener(leaderBoardMenuTabCountryListener);
		pa_leaderboard_menu_tab_global = v.findViewById(R.id.pa_leaderboard_menu_tab_global);
		pa_leaderboard_menu_tab_global.setOnClickListener(leaderBoardMenuTabGlobalListener);
		pa_leaderboard_list = (ListView) v.findViewById(R.id.pa_leaderboard_list);
		pa_leaderboard_menu_tab_friend_horizonline = v.findViewById(R.id.pa_leaderboard_menu_tab_friend_horizonline);
		pa_leaderboard_menu_tab_country_horizonline = v.findViewById(R.id.pa_leaderboard_menu_tab_country_horizonline);
		pa_leaderboard_menu_tab_global_horizonline = v.findViewById(R.id.pa_leaderboard_menu_tab_global_horizonline);

		vMiddleHorizonlineFirst = v.findViewById(R.id.pa_leaderboard_menu_tab_middle_horizonline_1);
		vMiddleHorizonlineSecond = v.findViewById(R.id.pa_leaderboard_menu_tab_middle_horizonline_2);

		pa_dashboard_leaderboard_my_rank = (TextView) v.findViewById(R.id.pa_dashboard_leaderboard_my_rank);

		loutReset = (LinearLayout) v.findViewById(R.id.pa_dashboard_lout_reset);
		pa_dashboard_txt_reset = (TypefaceTextView) v.findViewById(R.id.pa_dashboard_txt_reset);
		pa_dashboard_txt_reset_time = (TypefaceTextView) v.findViewById(R.id.pa_dashboard_txt_reset_time);
		pa_dashboard_txt_reset_date = (TypefaceTextView) v.findViewById(R.id.pa_dashboard_txt_reset_date);

		title = (TypefaceTextView) v.findViewById(R.id.fdgsdfg);


		// The footer is added as non-selectable and holds the loading-more progress bar that
		// fillData and addMoreResult toggle.
		footer = inflater.inflate(R.layout.pa_home_leaderboard_footer, null, false);
		footer.setClickable(false);
		pa_leaderboard_list.addFooterView(footer,null,false);
		// Found through the list, because the footer has just been attached to it.
		pageProgress = pa_leaderboard_list.findViewById(R.id.progressBarPALoadingMore);

		mListLeaderBoardData = new ArrayList<LeaderData>();
		mLeaderboardListAdapter = new LeaderboardV3Adapter(context, R.layout.pa_home_leaderboard_row, mListLeaderBoardData);
		pa_leaderboard_list.setAdapter(mLeaderboardListAdapter);

		// The first friend-tab load needs a UIController. performClick runs the friend listener at
		// once, which sets currenttab to 601 and starts command 501.
		if (UIController.hasInstance()){
			pa_leaderboard_menu_tab_friend.performClick();

		}

		// The title color is applied only when PASDK has a skin and the layout contains the title
		// layout.
		PASkinCommon skin = PASDK.getSkinCommon();
		if(skin != null) {
			RelativeLayout linearTitle = (RelativeLayout)findViewById(R.id.pa_dashboard_leaderboard_title_layout);
			if(linearTitle != null)
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
		}

	}

	/**
	 * Must be called when the view is discarded, because a Timer thread keeps firing the countdown
	 * task until it is cancelled.
	 */
	public void onDestroy() {
		if (myTimer != null) {
			myTimer.cancel();
			myTimer = null;
		}
	}

	/**
	 * Replaces the reset row with the event banner. The banner's click listener is built only on
	 * the first call, so its dialog keeps the popup text and link from that call.
	 */
	private void showEventArea(long resettime, String thumbnail,
			final String popup, final String urldesc, final String url, int rank) {

		loutReset.setVisibility(View.GONE);

		if(viewEventArea == null) {
			// ViewStub.inflate can run only once. The inflated view is kept in viewEventArea, so
			// later calls take the else branch.
			viewEventArea = viewStubEvent.inflate();

			viewEventArea.setClickable(true);
			viewEventArea.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShowEventDialog eventDlg = new ShowEventDialog(getContext(), null);
					eventDlg.setContent(popup);
					eventDlg.setHyperlink(urldesc, url);
					eventDlg.hideCheckbox();
					eventDlg.show();
				}
			});

			imgEvent = (ImageView) viewEventArea.findViewById(R.id.pa_leaderboard_img_event);
			txtEventTime = (TextView) viewEventArea.findViewById(R.id.pa_leaderboard_txt_event_time);

		} else {
			// After inflation the stub passes setVisibility on to the inflated view, so this shows
			// the banner again.
			viewStubEvent.setVisibility(View.VISIBLE);
		}

		ImageLoader.getInstance().displayImage(thumbnail, imgEvent);


		// resettime is in seconds, and one day is 24*60*60 = 86400. For example, 172800 gives
		// daynum 2 and shows "2 ", while anything under 86400 gives 0 and starts the countdown.
		int daynum = (int) (resettime / (24 * 60 * 60));
		if (daynum > 0) {
			txtEventTime.setText(daynum + " ");
			pa_dashboard_txt_reset_date.setVisibility(View.VISIBLE);
		} else {
			// less than a day left: count down every second
			eventTimeRemain = resettime;
			// Cancels any earlier countdown so that two timers never decrement eventTimeRemain at
			// once.
			if (myTimer != null) {
				myTimer.cancel();
				myTimer = null;
			}
			myTimer = new Timer();
			// Fires at once (delay 0), then every 1000 ms on the Timer thread. Each tick is posted
			// to the main thread, which requires the context to be an Activity.
			myTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					((Activity)getContext()).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (eventTimeRemain >= 0) {
								// Example: 3725 seconds gives second 5, then minute 62 reduced to
								// 2, and hour 1, shown as "1 : 2 : 5". The fields are not
								// zero-padded.
								int second = (int) (eventTimeRemain % 60);
								int minute = (int) (eventTimeRemain / 60);
								int hour = minute / 60;
								minute = minute % 60;
								txtEventTime.setText(hour + " : " + minute + " : "
										+ second);
								// Once the value reaches -1 the text stops changing, but the timer
								// keeps running until it is cancelled.
								eventTimeRemain--;
							}
						}

					});
				}

			}, 0, 1000);
		}
	}

	/**
	 * Hides the event banner and shows the reset row. It uses the same day-or-countdown rule as
	 * showEventArea but writes into pa_dashboard_txt_reset_time.
	 */
	private void hideEventArea(long resettime) {
		viewStubEvent.setVisibility(View.GONE);
		loutReset.setVisibility(View.VISIBLE);

		int daynum = (int) (resettime / (24 * 60 * 60));
		if (daynum > 0) {
			pa_dashboard_txt_reset_time.setText(daynum + " ");
			pa_dashboard_txt_reset_date.setVisibility(View.VISIBLE);
		} else {
			// less than a day left: count down every second
			eventTimeRemain = resettime;
			if (myTimer != null) {
				myTimer.cancel();
				myTimer = null;
			}
			myTimer = new Timer();
			myTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					((Activity)getContext()).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (eventTimeRemain >= 0) {
								int second = (int) (eventTimeRemain % 60);
								int minute = (int) (eventTimeRemain / 60);
								int hour = minute / 60;
								minute = minute % 60;
								pa_dashboard_txt_reset_time.setText(hour + " : " + minute + " : "
										+ second);
								// The date label is hidden on every tick, which undoes the VISIBLE
								// setting used for the day case.
								pa_dashboard_txt_reset_date.setVisibility(View.GONE);
								eventTimeRemain--;
							}
						}

					});
				}

			}, 0, 1000);
		}
	}

	/**
	 * Replaces the rows with the parsed leader entries, shows myranking and, when both dates can
	 * be obtained, the period length in days. The progress bar is shown and hidden within this
	 * single call.
	 */
	public void fillData(JSONObject result) {
		pageProgress.setVisibility(View.VISIBLE);
		mListLeaderBoardData.clear();
		Gson gson = new Gson();
		LeaderboardData data = gson.fromJson(result.toString(), LeaderboardData.class) ;
		LeaderData[] l = data.getLeader().getLeaderdata();
		

		for (LeaderData leader:l) {
			mListLeaderBoardData.add(leader);
		}

		mLeaderboardListAdapter.setData(mListLeaderBoardData);
		// Concatenating with "" makes a String, so setText receives text whatever type
		// getMyranking returns.
		pa_dashboard_leaderboard_my_rank.setText(data.getMyranking()+"");
		
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date startDate=null;
		Date endDate=null;
		startDate=CommonUtils.getDate(data.getStartdate());
		endDate=CommonUtils.getDate(data.getEndate());
		// If either date cannot be obtained, the reset text keeps its previous value.
		if(startDate!=null && endDate!=null){
			// Whole days by integer division: a gap of 7 * 86400000 ms gives 7, and 36 hours gives
			// 1.
			long diffDays = (endDate.getTime() - startDate.getTime()) / (1000 * 60 * 60 * 24);
			pa_dashboard_txt_reset_time.setText(diffDays+" "+getContext().getResources().getString(R.string.pa_text_number_of_date));
			
		}
		pageProgress.setVisibility(View.INVISIBLE);
	}


	/**
	 * Orders friends by getGamewin, highest first: 5 wins comes before 3, and equal counts compare
	 * as 0.
	 */
	private static final Comparator<LeaderboardFriendData> myComparatorWin = new Comparator<LeaderboardFriendData>(){
		public int compare(LeaderboardFriendData o1, LeaderboardFriendData o2) {
			return o1.getGamewin() > o2.getGamewin()? -1 : o1.getGamewin() < o2.getGamewin() ? 1:0;
		}};

	public void sort(){
	}
	public void setRanking(){
	}
	/**
	 * Shows the footer and its spinner and asks the adapter for the next page. The spinner is
	 * hidden again when nextPage returns false, but the footer stays visible.
	 */
	public void addMoreResult(){

		footer.setVisibility(View.VISIBLE);
		// Looked up through the list on each call. It can be null, so every use is null-checked.
		View v = pa_leaderboard_list.findViewById(R.id.progressBarPALoadingMore);
		if(v == null) {
			Log.i("mvt","NULLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
		}
		if(v != null) {
			v.setVisibility(View.VISIBLE);
		}

		if(!mLeaderboardListAdapter.nextPage() && v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}

}
