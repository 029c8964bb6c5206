package com.priterio.pyxis.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in a font of the assets: typeface_name is the font file's path in the assets,
 * typeface_style a Typeface style (0 normal, 1 bold, 2 italic, 3 both). Without typeface_name the
 * default font stays.
 */
public class TypefaceTextView extends TextView {

	public TypefaceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TypefaceTextView);
		String name = a.getString(R.styleable.TypefaceTextView_typeface_name);
		int style = a.getInt(R.styleable.TypefaceTextView_typeface_style, Typeface.NORMAL);
		a.recycle();

		if (name != null) {
			setTypeface(Typeface.createFromAsset(context.getAssets(), name), style);
		}
	}
}
