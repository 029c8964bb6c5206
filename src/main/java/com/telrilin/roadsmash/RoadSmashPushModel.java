package com.telrilin.roadsmash;

/**
 * A game push kept while the game was not in front (preferences "Mbiz_event", key "last_event",
 * as JSON): its title and text, its type, the page it links to and when it expires.
 */
public class RoadSmashPushModel {
	private String title;
	private String message;
	private int type;
	private String url;
	private int expiredDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setExpiredDate(int expiredDate) {
		this.expiredDate = expiredDate;
	}
}
