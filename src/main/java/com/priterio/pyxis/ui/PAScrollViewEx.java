package com.priterio.pyxis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when a scroll (a drag or a fling) has come to rest, so lists
 * inside it can load their next page at the bottom.
 */
public class PAScrollViewEx extends ScrollView {

	public interface OnScrollStoppedListener {
		void onScrollStopped();
	}

	/** The scroll counts as stopped when it has not moved for this many ms. */
	private static final int STOP_DELAY = 100;

	private OnScrollStoppedListener onScrollStoppedListener;

	private Runnable scrollStoppedCheck = new Runnable() {
		@Override
		public void run() {
			if (onScrollStoppedListener != null) {
				onScrollStoppedListener.onScrollStopped();
			}
		}
	};

	public PAScrollViewEx(Context context) {
		super(context);
	}

	public PAScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollStoppedListener(OnScrollStoppedListener listener) {
		onScrollStoppedListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		removeCallbacks(scrollStoppedCheck);
		postDelayed(scrollStoppedCheck, STOP_DELAY);
	}
}
