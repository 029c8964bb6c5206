/*
 * Wraps one page of pending challenges: a has-next marker, a page number and a
 * PendingChallengeRowData.
 */
package com.priterio.pyxis.ui.data3;

public class PendingChallengeData {
	
	
	/**
	 * 다음 페이징 여부
	 */
	private String hasnext;
	
	/**
	 *  페이지 넘버
	 */
	private int page;
	
	/**
	 * 펜딩 정보
	 */
	private PendingChallengeRowData pending;
	
	/**
	 * hasnext starts as "0", not "" as in NotificationModelData, and page starts at 1. pending
	 * stays null until set.
	 */
	public PendingChallengeData()
	{
		hasnext = "0";
		page = 1;
	}

	public String getHasnext() {
		return hasnext;
	}

	public void setHasnext(String hasnext) {
		this.hasnext = hasnext;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public PendingChallengeRowData getPending() {
		return pending;
	}

	public void setPending(PendingChallengeRowData pending) {
		this.pending = pending;
	}

	
}
