package com.priterio.pyxis.ui.data;

/**
 * A game of a player's profile. isplay "1" means I play it too; url is then its package name, else
 * the address to get it.
 */
public class PAGameData
{
	private String title;
	private String image;
	private String url;
	private String isplay;
	
	/**
	 * Every field starts as "".
	 */
	public PAGameData()
	{
		title = "";
		image = "";
		url = "";
		isplay = "";
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIsplay() {
		return isplay;
	}

	public void setIsplay(String isplay) {
		this.isplay = isplay;
	}
}
