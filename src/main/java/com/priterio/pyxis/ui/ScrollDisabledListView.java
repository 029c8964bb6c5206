package com.priterio.pyxis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * List inside a scroll view: it takes the height of all its rows, so it never scrolls itself and
 * the scroll view around it scrolls them.
 */
public class ScrollDisabledListView extends ListView {

	public ScrollDisabledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
