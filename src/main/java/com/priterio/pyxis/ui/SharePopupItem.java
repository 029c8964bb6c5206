package com.priterio.pyxis.ui;

import android.graphics.drawable.Drawable;

/**
 * One choice of a SharePopup: the id given back on a tap, its text and its icon.
 */
public class SharePopupItem {

	private int actionId;
	private String title;
	private Drawable icon;

	public SharePopupItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}
}
