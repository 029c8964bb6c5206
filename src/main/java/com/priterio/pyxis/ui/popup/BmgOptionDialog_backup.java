/*
 * Shows the entries of a JSON result's "bmg_list" as pages of square images in a ViewPager. The
 * current entry's title, comment and star rating appear in text views, and left and right arrows
 * hide at the ends of the list. The constructor sets up the window and views and attaches
 * BmgPagerAdapter. fillData then loads mBmgDataList, notifies the adapter and shows the first
 * entry, and displayArrow sets the arrows. Page changes update the texts and arrows through a
 * runnable posted to the pager. The AppManager popup flag is false while the dialog is up and set
 * back to true on dismiss or cancel. Cancel also runs exit.
 */
package com.priterio.pyxis.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priterio.pyxis.notificationscheduler.AppManager;
import com.priterio.pyxis.ui.R;
import com.priterio.pyxis.ui.SquareImageView;
import com.priterio.pyxis.ui.UIController;
import com.priterio.pyxis.ui.ZoomOutPageTransformer;
import com.priterio.pyxis.ui.data.PABmgData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmgOptionDialog_backup extends Dialog implements
		android.view.View.OnClickListener, DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener {

	/**
	 * Stays null until fillData runs. getCount treats null as zero, which matters because
	 * setAdapter is called in the constructor before fillData.
	 */
	private ArrayList<PABmgData> mBmgDataList = null;

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private TextView txtGameTitle;
	private TextView txtGameComment;
	private RatingBar mRatingBar;
	private Button btnPlay;
	private View btnArrowLeft;
	private View btnArrowRight;

	private int challengeType = -1;
	private String oppoUserno = "";
	private String challengeid = "";
	private String pascore = "";

	/**
	 * Set to 0 by fillData when the list is non-empty, then follows onPageSelected. It stays -1
	 * for an empty list.
	 */
	private int mSelectedIndex = -1;

	/**
	 * The update is posted to the pager's queue, so it runs after the page change has been
	 * handled. bmgstar must hold an integer string for Integer.parseInt.
	 */
	private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(final int position) {

			mPager.post(new Runnable() {
				@Override
				public void run() {

					mSelectedIndex = position;

					PABmgData item = mBmgDataList.get(position);

					txtGameTitle.setText(item.getTitle());
					txtGameComment.setText(item.getComment());
					mRatingBar
							.setRating(Integer.parseInt(item.getBmgStar()));
					
					displayArrow();
				}
			});
		}
	};

	/**
	 * Each page is a new SquareImageView, added at index 0 and returned as its own key.
	 * isViewFromObject therefore compares by identity, and destroyItem removes that same view.
	 */
	private class BmgPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mBmgDataList == null ? 0 : mBmgDataList.size();
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			SquareImageView view = new SquareImageView(collection.getContext());
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Loads with ImageLoader's default options, so no fallback drawable is set here.
			ImageLoader.getInstance().displayImage(
					mBmgDataList.get(position).getImg(), view);

			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ImageView) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (ImageView) object;
		}
	}

	private JSONObject jsonData;

	/**
	 * The order of steps matters. requestFeature must precede setContentView. The views and the
	 * adapter must exist before fillData, because fillData notifies the adapter and writes to the
	 * text views. displayArrow runs last, so it sees the final list size.
	 */
	public BmgOptionDialog_backup(Context context, JSONObject result) {
		super(context);

		jsonData = result;

		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setCanceledOnTouchOutside(false);

		setOnCancelListener(this);
		setOnDismissListener(this);

		AppManager.setAvailableShowPopup(false);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.pa_dialog_bmg_option, null);
		setContentView(view);

		if (UIController.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
			Rect displayRectangle = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(
					displayRectangle);
			getWindow().setLayout(
					(int) (displayRectangle.width() * UIController
							.calculateScaleRate()),
					(int) (displayRectangle.height() * 0.90f));
		}

		if (UIController.getOrientation() == Configuration.ORIENTATION_PORTRAIT) {
			int marginValue = UIController.convertDpToPx(15);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(marginValue, marginValue * 2,
					marginValue, marginValue * 2);
			view.setLayoutParams(layoutParams);
			view.requestLayout();
		}

		txtGameTitle = (TextView) view
				.findViewById(R.id.pa_dialog_bmg_option_txt_game_title);
		txtGameComment = (TextView) view
				.findViewById(R.id.pa_dialog_bmg_option_txt_game_comment);
		mRatingBar = (RatingBar) view
				.findViewById(R.id.pa_dialog_bmg_option_rating_bar);
		btnPlay = (Button) view
				.findViewById(R.id.pa_dialog_bmg_option_btn_play);
		btnPlay.setOnClickListener(this);
		btnArrowLeft = view
				.findViewById(R.id.pa_dialog_bmg_option_btn_arrow_left);
		btnArrowLeft.setOnClickListener(this);
		btnArrowRight = view
				.findViewById(R.id.pa_dialog_bmg_option_btn_arrow_right);
		btnArrowRight.setOnClickListener(this);
		view.findViewById(R.id.pa_dialog_challenge_result_btn_exit)
				.setOnClickListener(this);

		mPager = (ViewPager) view
				.findViewById(R.id.pa_dialog_bmg_option_view_pager);
		mPagerAdapter = new BmgPagerAdapter();
		mPager.setAdapter(mPagerAdapter);
		mPager.setPageTransformer(true, new ZoomOutPageTransformer());

		mPager.setOnPageChangeListener(mOnPageChangeListener);

		fillData();
		
		displayArrow();
	}

	private void fillData() {

		mBmgDataList = new ArrayList<PABmgData>();

		if (jsonData.has("bmg_list")) {
			try {
				JSONArray bmgList = jsonData.getJSONArray("bmg_list");
				if (bmgList != null) {
					for (int i = 0; i < bmgList.length(); i++) {

						JSONObject jsonBmg = bmgList.getJSONObject(i);

						PABmgData data = new PABmgData();
						data.setBmgNo(jsonBmg.optString("bmgno"));
						data.setTitle(jsonBmg.optString("title"));
						data.setBmgStar(jsonBmg.optString("bmgstar"));
						data.setPortrait(jsonBmg.optString("portrait"));
						data.setBannerImg(jsonBmg.optString("bannerimg"));
						data.setImg(jsonBmg.optString("img"));
						data.setUrl(jsonBmg.optString("url"));
						data.setComment(jsonBmg.optString("comment"));
						data.setGameTicket(jsonBmg.optString("gameticket"));

						mBmgDataList.add(data);
					}

					// Tells the pager that the count has gone from 0 to the list size.
					mPagerAdapter.notifyDataSetChanged();

					// The first entry is shown directly, because onPageSelected is not called for
					// the initial page.
					if (mBmgDataList.size() > 0) {
						PABmgData item = mBmgDataList.get(0);
						txtGameTitle.setText(item.getTitle());
						txtGameComment.setText(item.getComment());
						mRatingBar.setRating(Integer.parseInt(item.getBmgStar()));

						mSelectedIndex = 0;
					}
				}
			} catch (JSONException e) {
			}
		}

		// These fields are read whether or not the list parsed. They keep their defaults when a
		// key is absent.
		if (jsonData.has("Challengetype")) {
			challengeType = jsonData.optInt("Challengetype");
		}

		if (jsonData.has("oppoappuserno")) {
			oppoUserno = jsonData.optString("oppoappuserno");
		}

		if (jsonData.has("challengeid")) {
			challengeid = jsonData.optString("challengeid");
		}

		if (jsonData.has("pascore")) {
			pascore = jsonData.optString("pascore");
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);

		exit();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		AppManager.setAvailableShowPopup(true);
	}

	/**
	 * Type 1 sends the opponent user number and score, then "0", "-1", "0". Type 2 sends the
	 * challenge id and the same tail. Any other type, including 5, sends nothing.
	 */
	private void exit() {
		if (challengeType == 1) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(oppoUserno);
			params.add(pascore);
			params.add("0");
			params.add("-1");
			params.add("0");
			UIController.getInstance().startCommand(803, params);
		} else if (challengeType == 2) {
			ArrayList<String> params = new ArrayList<String>();
			params.add(challengeid);
			params.add(pascore);
			params.add("0");
			params.add("-1");
			params.add("0");
			UIController.getInstance().startCommand(806, params);
		}
	}
	
	/**
	 * Returns the pager's current item, which is 0 for an empty pager.
	 */
	private int getCurrnetIndex() {
		return mPager.getCurrentItem();
	}
	
	/**
	 * With 3 entries, index 0 hides the left arrow, index 2 hides the right arrow, and index 1
	 * shows both. With an empty list, the index 0 hides the left arrow, while size - 1 = -1 leaves
	 * the right arrow visible. INVISIBLE keeps each arrow's layout space.
	 */
	private void displayArrow() {

		if (getCurrnetIndex() == 0) {
			btnArrowLeft.setVisibility(View.INVISIBLE);
		} else {
			btnArrowLeft.setVisibility(View.VISIBLE);
		}
		
		if (getCurrnetIndex() == mBmgDataList.size() - 1) {
			btnArrowRight.setVisibility(View.INVISIBLE);
		} else {
			btnArrowRight.setVisibility(View.VISIBLE);
		}
	}
}
