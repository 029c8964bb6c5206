package com.priterio.pyxis.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.priterio.pyxis.ui.fragment.MainFrgm;

import java.util.ArrayList;

/**
 * Popup of share choices pointing at the button that opened it. It opens below the button, or
 * above it when there is more room there, with the arrow on the button's side. A tap on a choice
 * closes it and tells the listener; so does a tap outside, without a choice.
 */
public class SharePopup implements PopupWindow.OnDismissListener {

	public interface OnActionItemClickListener {
		void onItemClick(SharePopup source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private PopupWindow mWindow;
	private View mRootView;
	private LinearLayout mTrack;
	private ImageView mArrowUp;
	private ImageView mArrowDown;
	private ArrayList<SharePopupItem> mItems = new ArrayList<SharePopupItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public SharePopup(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mRootView = mInflater.inflate(R.layout.pa_popup_share, null);
		mTrack = (LinearLayout) mRootView.findViewById(R.id.tracks);
		mArrowUp = (ImageView) mRootView.findViewById(R.id.arrow_up);
		mArrowDown = (ImageView) mRootView.findViewById(R.id.arrow_down);

		mWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside close the popup.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(this);
	}

	public void addActionItem(SharePopupItem item) {
		mItems.add(item);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	/**
	 * @param anchor the button the popup points at
	 * @param orientation LinearLayout.HORIZONTAL (0) puts the choices in a row, VERTICAL (1) in a
	 *        column
	 * @param isShowInDialog the button is in a dialog, above the hub's dim layer, so that layer
	 *        stays hidden
	 */
	public void show(View anchor, int orientation, boolean isShowInDialog) {
		mTrack.removeAllViews();
		mTrack.setOrientation(orientation);
		for (int i = 0; i < mItems.size(); i++) {
			final int pos = i;
			final SharePopupItem item = mItems.get(i);
			if (i > 0 && orientation == LinearLayout.HORIZONTAL) {
				mTrack.addView(mInflater.inflate(R.layout.pa_popup_share_vertical_separator, mTrack, false));
			}
			View row = mInflater.inflate(R.layout.pa_popup_share_item, mTrack, false);
			((ImageView) row.findViewById(R.id.iv_icon)).setImageDrawable(item.getIcon());
			((TextView) row.findViewById(R.id.tv_title)).setText(item.getTitle());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						mItemClickListener.onItemClick(SharePopup.this, pos, item.getActionId());
					}
					mWindow.dismiss();
				}
			});
			mTrack.addView(row);
		}

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1] + anchor.getHeight());
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;

		boolean onTop = anchorRect.top > screenHeight - anchorRect.bottom;
		ImageView arrow = onTop ? mArrowDown : mArrowUp;
		(onTop ? mArrowUp : mArrowDown).setVisibility(View.GONE);
		arrow.setVisibility(View.VISIBLE);

		mRootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = mRootView.getMeasuredWidth();
		int height = mRootView.getMeasuredHeight();
		int x = Math.max(0, Math.min(anchorRect.centerX() - width / 2, screenWidth - width));
		int y = onTop ? anchorRect.top - height : anchorRect.bottom;

		ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
		arrowParams.leftMargin = anchorRect.centerX() - x - arrow.getMeasuredWidth() / 2;
		arrow.setLayoutParams(arrowParams);

		if (!isShowInDialog && MainFrgm.back_dim_layout != null) {
			MainFrgm.back_dim_layout.setVisibility(View.VISIBLE);
		}
		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	@Override
	public void onDismiss() {
		if (mDismissListener != null) {
			mDismissListener.onDismiss();
		}
	}
}
