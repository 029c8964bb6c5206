/*
 * Wraps one page of notification results: a has-next marker, a page number and a
 * NotificationObjectData. page starts at 1, hasnext starts as "", and notification stays null
 * until set.
 */
package com.priterio.pyxis.ui.data3;

public class NotificationModelData {
	
	
	/**
	 * 다음 페이징 여부
	 */
	private String hasnext = "";
	
	/**
	 *  페이지 넘버
	 */
	private int page = 1;

	/**
	노티피케이션 정보
	 */
	private NotificationObjectData notification;


	public String getHasnext() {
		return hasnext;
	}

	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}

	public NotificationObjectData getNotification() {
		return notification;
	}

	public void setNotification(NotificationObjectData notification) {
		this.notification = notification;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
