/*
 * Shows a grid of friends who can be challenged, built from the friend array of a result object,
 * and sends a challenge to the one tapped. fillData keeps only entries whose isplay is 1 and hands
 * them to SelectFriendsAdapter. Scrolling to the bottom asks the adapter for its next page.
 * Tapping a friend closes the popup and starts command 802 with values from the random challenge
 * dialog's result. The exit button and Back pass that same result to onUpdateUI with code 113 and
 * turn AppManager's popup flag back on.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.ui.PAScrollViewEx;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.adapter.SelectFriendsAdapter;
import com.priterio.pyxis.ui.data.FriendData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectFriendPopUp extends Dialog implements AdapterView.OnItemClickListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	private GridView mGridView;
	/**
	 * The same list object is given to the adapter. fillData clears and refills it, and
	 * onItemClick reads from it by grid position.
	 */
	ArrayList<FriendData> lstFriend = null;
	private SelectFriendsAdapter mPlayerFriendsAdapter = null;
	private PAScrollViewEx scrollView;

	public static String friendno = "";

	public SelectFriendPopUp(Context context, JSONObject result) {
		super(context);

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Touching outside does not close the popup, so it closes only through exit, Back or
		// picking a friend.
		setCanceledOnTouchOutside(false);

		if (UIController.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			Rect displayRectangle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

			getWindow().setLayout(
					(int) (displayRectangle.width() * UIController.calculateScaleRate()),
					(int) (displayRectangle.height() * 0.9f));
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.pa_fr_my_friends_challenge, null);
		setContentView(layout);
		scrollView = (PAScrollViewEx) findViewById(R.id.pa_selectfriend_scrollview);
		scrollView.setOnScrollStoppedListener(new PAScrollViewEx.OnScrollStoppedListener() {
			@Override
			public void onScrollStopped() {
				int height = scrollView.getHeight();
				int scrollviewHeight = scrollView.getChildAt(0).getHeight();

				// Load the next page once the scroll reaches the bottom
				if ((scrollviewHeight - height) <= scrollView.getScrollY()) {
					addMoreResult();
				}
			}
		});

		if (UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {

			int margin = UIController.convertDpToPx(15);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);

			// Portrait margins are 15 dp at the sides and 30 dp at the top and bottom.
			lp.setMargins(margin, margin * 2, margin, margin * 2);

			layout.setLayoutParams(lp);
			layout.requestLayout();
		}

		View btnExit = layout
				.findViewById(R.id.pa_dialog_challenge_result_btn_exit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				AppManager.setAvailableShowPopup(true);
				// Passes the random challenge dialog's result to onUpdateUI with code 113.
				UIController.getInstance().onUpdateUI(113,
						UIController.getInstance().getRandomChallengeDlg().resultData);
			}
		});

		mGridView = (GridView) layout.findViewById(R.id.frgm_friend_grv_my_friends);
		lstFriend = new ArrayList<FriendData>();
		mPlayerFriendsAdapter = new SelectFriendsAdapter(context, -1, lstFriend);
		mPlayerFriendsAdapter.setUsernamePaddingRight(8);
		mGridView.setAdapter(mPlayerFriendsAdapter);

		mGridView.setOnItemClickListener(this);

		fillData(result);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the end of the list are ignored.
		if (lstFriend.size() > position) {
			FriendData item = lstFriend.get(position);

			dismiss();

			ArrayList<String> lst_params = new ArrayList<String>();
			lst_params.add("3");
			// Spaces in the app user number become '+' before sending. The first parameter is
			// always 3, and the third is the pascore from the random challenge result.
			lst_params.add(item.getAppUserNo().replace(' ', '+'));
			lst_params.add(UIController.getInstance().getRandomChallengeDlg().resultData.optString("pascore"));
			UIController.getInstance().startCommand(802, lst_params);
		}
	}

	public void fillData(JSONObject result) {
		lstFriend.clear();

		try {
			if (result.has("friend")) {
				JSONArray jFriend = result.getJSONArray("friend");
				if (jFriend != null) {
					int count = jFriend.length();
					for (int i = 0; i < count; i++) {
						JSONObject item = jFriend.getJSONObject(i);
						// Entries whose isplay is missing or holds any value other than 1 are
						// skipped.
						if (item.optString("isplay").equalsIgnoreCase("1")) {
							FriendData fdata = new FriendData();
							fdata.setUserNo(item.optString("userno"));
							fdata.setAppUserNo(item.optString("appuserno"));
							fdata.setUserName(item.optString("username"));
							fdata.setUserImg(item.optString("userimg"));
							fdata.setIsPlay(item.optString("isplay"));
							fdata.setIsFriend(item.optString("isfriend"));
							fdata.setIsNew(item.optString("isnew"));
							lstFriend.add(fdata);
						}
					}
					// setData runs only after the whole array is read. A JSON error skips it and
					// leaves lstFriend partly filled.
					mPlayerFriendsAdapter.setData(lstFriend);
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancel();
			AppManager.setAvailableShowPopup(true);
			UIController.getInstance().onUpdateUI(113,
					UIController.getInstance().getRandomChallengeDlg().resultData);
		}
		// Returns true for every key, so all keys are consumed here, and only Back closes the
		// popup.
		return true;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}

	/**
	 * Shows the loading spinner and asks the adapter for the next page. The spinner is hidden
	 * again here only when nextPage returns false.
	 */
	public void addMoreResult() {
		// The spinner is looked up inside the grid. When no grid child holds it, loader is null
		// and both visibility calls are skipped.
		View loader = (View) mGridView
				.findViewById(R.id.progressBarPALoadingMore);
		if (loader != null) {
			loader.setVisibility(View.VISIBLE);
		}
		if (!mPlayerFriendsAdapter.nextPage()) {
			if (loader != null) {
				loader.setVisibility(View.INVISIBLE);
			}
		}
	}
}
