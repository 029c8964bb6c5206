/*
 * Stand-in for the Appnext native ads API (com.appnext.appnextsdk.API.AppnextAd): one ad as
 * AppnextAPI loads it.
 */
package com.appnext.appnextsdk.API;

public class AppnextAd {
	private final String title;
	private final String description;
	private final String imageUrl;

	AppnextAd(String title, String description, String imageUrl) {
		this.title = title;
		this.description = description;
		this.imageUrl = imageUrl;
	}

	public String getAdTitle() {
		return title;
	}

	public String getAdDescription() {
		return description;
	}

	public String getImageURL() {
		return imageUrl;
	}
}
