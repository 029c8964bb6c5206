/*
 * A compound entry button that inflates its own layout, takes a background and a count text from
 * custom attributes, forwards the inner button's touches to the enclosing view, and shows the
 * count bubble only for a meaningful value.
 */
package com.priterio.pyxis.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Show custom entry view.
 *
 */
public class PAEntryView extends RelativeLayout{

	private Button btnEntry;
	private TextView txtCount;
		
	public PAEntryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pa_entry_icon, this, true);
		
		btnEntry = (Button)findViewById(R.id.pa_entry_btn);
		txtCount = (TextView)findViewById(R.id.pa_entry_count);
		// The -1 fallback means no background attribute was given, so the inflated button keeps
		// its layout background.
		int bg = attrs.getAttributeResourceValue("customview", "background", -1);
		if(bg != -1)
			btnEntry.setBackgroundResource(bg);
		
		// Forward button touches to this view
		btnEntry.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The inner button would otherwise consume touches meant for the container;
				// returning false lets the button still run its own press handling.
				getInstance().onTouchEvent(event);
				return false;
			}
		});
		
		final String text = attrs.getAttributeValue("customview", "text");
		setText(text);
	}
	
	/**
	 * Gives the anonymous touch listener a reference to the enclosing view.
	 */
	private PAEntryView getInstance(){
		return this;
	}
	
	/**
	 * Set bubble text.
	 * @param text bubble text
	 */
	public void setText(String text){
		// Trimmed input counts as empty, so null, "  " or " 0 " hide the bubble and clear it,
		// while "3" shows it.
		if(text == null || text.trim().length() == 0 || text.trim().equalsIgnoreCase("0")){
			txtCount.setVisibility(View.GONE);
			txtCount.setText("");
		}
		else {
			txtCount.setVisibility(View.VISIBLE);
			txtCount.setText(text);
		}
	}
	
	@Override
	public void setBackgroundResource(int resid) {
		// Redirected to the inner button, so callers restyle the button rather than the
		// surrounding layout.
		btnEntry.setBackgroundResource(resid);
	}
}
