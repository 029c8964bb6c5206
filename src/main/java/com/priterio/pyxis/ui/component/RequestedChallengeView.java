/*
 * Shows a list of challenge notices taken from a JSON result, folded to its first rows, with
 * buttons to show all rows or fold them again. The view starts hidden. fillData parses the
 * notice_list array into a new list, updates the count label, and shows the view only when that
 * list has entries. It then calls loadMoreChallengeRow to show the first page. The load-more
 * button calls expandAll, which gives the adapter the whole list; the load-up button resets page
 * to 0 and rebuilds the short list through loadUpChallengeRow. Both row methods share page, the
 * full list and the reused display list.
 */
package com.priterio.pyxis.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.api.PASDK;
import com.priterio.pyxis.api.PASkinCommon;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.adapter.RequestedChallengeAdapter;
import com.priterio.pyxis.ui.data.RequestedChallengeData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestedChallengeView extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Full parsed list. fillData swaps in a new list on each call, so the adapter only sees it
	 * when it is passed through setData.
	 */
	private ArrayList<RequestedChallengeData> mListChallengeData = null;
	/**
	 * Subset given to the adapter while folded. It is created on first need, reused across calls,
	 * and cleared whenever page is 0.
	 */
	private ArrayList<RequestedChallengeData> mListChallengeDataOnDisplay = null;

	private RequestedChallengeAdapter mRequestedChallengeAdapter = null;

	private TextView txtChallengeCount;

	private View btnLoadUp;
	private View btnLoadMore;
	private ListView lstvRequestedChallenge;

	/**
	 * The visible row count for a page is 2 + page * 5, so page 0 shows 2 rows and page 1 would
	 * show 7.
	 */
	private static final int CONST_SIZE_OF_FIRST_PAGE = 2;
	private static final int CONST_SIZE_OF_NEXT_PAGE = 5;

	/**
	 * Stays -1 until the first non-empty fillData sets it to 0; onClick also writes it, again to
	 * 0.
	 */
	private int page = -1;

	public RequestedChallengeView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View v = inflater.inflate(R.layout.pa_home_requested_challenges, this,
				true);

		// Kept hidden until fillData finds at least one notice.
		setVisibility(View.GONE);

		txtChallengeCount = (TextView) v
				.findViewById(R.id.pa_dashboard_requested_challenge_count);
		btnLoadMore = (View) v
				.findViewById(R.id.pa_dashboard_requested_challenge_pull_down_button);
		// Shows every row at once rather than stepping one page further.
		btnLoadMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				expandAll();
			}
		});

		btnLoadUp = (View) v
				.findViewById(R.id.pa_dashboard_requested_challenge_pull_down_button_up);
		btnLoadUp.setOnClickListener(this);
		lstvRequestedChallenge = (ListView) v
				.findViewById(R.id.pa_dashboard_requested_challenge_list);

		// init list challenges and adapter
		mListChallengeData = new ArrayList<RequestedChallengeData>();
		// The adapter starts on an empty list; later rows reach it through setData, not through
		// this list.
		mRequestedChallengeAdapter = new RequestedChallengeAdapter(context,
				R.layout.pa_home_requested_challenge_row, mListChallengeData);
		lstvRequestedChallenge.setAdapter(mRequestedChallengeAdapter);

		// Set for skin
		PASkinCommon skin = PASDK.getSkinCommon();
		if (skin != null) {
			// inflate with attachToRoot true returns this view itself, so a lookup on this finds
			// the same titleBar that v would.
			RelativeLayout linearTitle = (RelativeLayout) findViewById(R.id.titleBar);

			if (linearTitle != null) {
				linearTitle.setBackgroundColor(skin.getTitleBarBackgroundColor());
			}
		}
	}

	public void fillData(JSONObject result) {
		// Set first, so a result without notice_list shows 0 while keeping the previous rows and
		// visibility.
		txtChallengeCount.setText("0");

		if (result.has("notice_list")) {
			JSONArray noticeItemList;
			try {
				noticeItemList = result.getJSONArray("notice_list");

				if (noticeItemList != null) {
					mListChallengeData = new ArrayList<RequestedChallengeData>();

					int lenght = noticeItemList.length();

					for (int i = 0; i < lenght; i++) {
						JSONObject jsonObj = noticeItemList.getJSONObject(i);

						RequestedChallengeData mChallengeData = new RequestedChallengeData();

						// optString turns missing keys into empty strings, so a partial notice
						// still yields a row.
						mChallengeData
								.setNoticeType(jsonObj.optString("noticetype"));
						mChallengeData.setNoticeNo(jsonObj
								.optString("noticeno"));
						mChallengeData.setCompeteNo(jsonObj
								.optString("competeno"));
						mChallengeData.setOpponentAppUserNo(jsonObj
								.optString("opponentappuserno"));
						mChallengeData.setUserNick(jsonObj
								.optString("usernick"));
						mChallengeData.setUserImg(jsonObj.optString("userimg"));
						mChallengeData.setRegistDate(jsonObj
								.optString("registdate"));
						mChallengeData.setNewNoti(jsonObj.optString("newnoti"));
						mChallengeData.setIsChallenge(jsonObj
								.optString("ischallenge"));

						mListChallengeData.add(mChallengeData);
					}

					txtChallengeCount
							.setText(String.valueOf(mListChallengeData.size()));
					
					if (mListChallengeData.size() > 0) {
						setVisibility(View.VISIBLE);
						btnLoadMore.setVisibility(View.VISIBLE);
						
						// Only the first non-empty fill moves page off -1; later fills keep the
						// current page.
						if (page == -1) {
							page = 0;
						}
						
						// Example: 5 notices give size 2 on page 0, so the first 2 rows show and
						// load-more stays visible. With 2 or fewer notices, all rows show and both
						// buttons are hidden.
						loadMoreChallengeRow();
					} else {
						setVisibility(View.GONE);
					}
				}

			} catch (JSONException e) {
				// A bad item ends the loop before the count or the adapter is updated, so the
				// label stays at 0 and the shown rows stay as they were.
				e.printStackTrace();
			}
		}

	}

	private void expandAll() {
		// Hands over the full list. The display list is left as it is and is rebuilt on the next
		// fold.
		mRequestedChallengeAdapter.setData(mListChallengeData);
		btnLoadMore.setVisibility(View.GONE);
		btnLoadUp.setVisibility(View.VISIBLE);
		btnLoadUp.setOnClickListener(this);
	}

	@Deprecated
	private void loadMoreChallengeRow() {
		int index = 0;
		// Rows to show for the current page; it is also the exclusive end index for the copy loop
		// below.
		int size = (CONST_SIZE_OF_FIRST_PAGE + page * CONST_SIZE_OF_NEXT_PAGE);

		// When every row fits, the full list is shown and load-more is hidden. The else branch
		// runs only when the list is longer than size, so every get(i) below stays in range.
		if (mListChallengeData.size() <= size) {
			mRequestedChallengeAdapter.setData(mListChallengeData);
			btnLoadMore.setVisibility(View.GONE);
			
			if (page == 0) {
				btnLoadUp.setVisibility(View.GONE);
			} else {
				btnLoadUp.setVisibility(View.VISIBLE);
				btnLoadUp.setOnClickListener(this);
			}
			
		} else {
			btnLoadMore.setVisibility(View.VISIBLE);
			
			if (mListChallengeDataOnDisplay == null) {
				mListChallengeDataOnDisplay = new ArrayList<RequestedChallengeData>();
			}

			if (page == 0) {
				// Page 0 starts the display list over, so repeated folds do not pile up rows.
				mListChallengeDataOnDisplay.clear();
			}

			if (page == 0) {
				btnLoadUp.setVisibility(View.GONE);
			} else {
				btnLoadUp.setVisibility(View.VISIBLE);
				btnLoadUp.setOnClickListener(this);
			}

			if (page != 0) {
				// First row that is new to this page: for page 1, index is 2, so rows 2 to 6 are
				// added after the first 2.
				index = (CONST_SIZE_OF_FIRST_PAGE + (page - 1)
						* CONST_SIZE_OF_NEXT_PAGE);
			}

			int displaylistlenght = mListChallengeDataOnDisplay.size();

			// Drops rows from index to the end so they can be added again below; this loop never
			// removes entry 0.
			for (int j = (displaylistlenght) - 1; j >= index; j--) {
				if (j != 0) {
					mListChallengeDataOnDisplay.remove(j);
				}
			}

			for (int i = index; i < size; i++) {
				mListChallengeDataOnDisplay.add(mListChallengeData.get(i));
			}

			mRequestedChallengeAdapter.setData(mListChallengeDataOnDisplay);
		}

	}

	/**
	 * Same steps as loadMoreChallengeRow. It is reached from onClick with page already reset to 0,
	 * so it shows the first 2 rows, hides load-up, and shows load-more when there are more than 2.
	 */
	private void loadUpChallengeRow() {
		int index = 0;
		LogUtil.i("jordan see 11111111111111111111111");

		int size = (CONST_SIZE_OF_FIRST_PAGE + page * CONST_SIZE_OF_NEXT_PAGE);

		if (mListChallengeData.size() <= size) {
			mRequestedChallengeAdapter.setData(mListChallengeData);
			btnLoadMore.setVisibility(View.GONE);

			if (page == 0) {
				btnLoadUp.setVisibility(View.GONE);
			} else {
				btnLoadUp.setVisibility(View.VISIBLE);
				btnLoadUp.setOnClickListener(this);
			}
		} else {
			btnLoadMore.setVisibility(View.VISIBLE);
			
			if (mListChallengeDataOnDisplay == null) {
				mListChallengeDataOnDisplay = new ArrayList<RequestedChallengeData>();
			}

			if (page == 0) {
				mListChallengeDataOnDisplay.clear();
			}

			if (page == 0) {
				btnLoadUp.setVisibility(View.GONE);
			} else {
				btnLoadUp.setVisibility(View.VISIBLE);
				btnLoadUp.setOnClickListener(this);
			}

			if (page != 0) {
				index = (CONST_SIZE_OF_FIRST_PAGE + (page - 1)
						* CONST_SIZE_OF_NEXT_PAGE);
			}

			int displaylistlenght = mListChallengeDataOnDisplay.size();

			for (int j = (displaylistlenght) - 1; j >= index; j--) {
				if (j != 0) {
					mListChallengeDataOnDisplay.remove(j);
				}
			}

			for (int i = index; i < size; i++) {
				mListChallengeDataOnDisplay.add(mListChallengeData.get(i));
			}

			mRequestedChallengeAdapter.setData(mListChallengeDataOnDisplay);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the load-up button is routed here; load-more has its own listener.
		if (v.getId() == R.id.pa_dashboard_requested_challenge_pull_down_button_up) {
			page = 0;
			loadUpChallengeRow();
		}
	}

}
