/*
 * Notice record for a recommendation that adds noticeno, appuserno, usernick, userimg and
 * opponentappuserno to the inherited notice fields. Every field starts as an empty string, and
 * setters store any value unchanged, null included.
 */
package com.priterio.pyxis.platformlib.data;

public class PANotifyRecommendData extends PANotifyData {

	private String noticeno = "";

	private String appuserno = "";

	private String usernick = "";

	private String userimg = "";

	private String opponentappuserno = "";

	/**
	 * Own fields stay as empty strings; the parent sets its defaults.
	 */
	public PANotifyRecommendData() {
		super();
	}

	public String getNoticeno() {
		return noticeno;
	}

	public void setNoticeno(String noticeno) {
		this.noticeno = noticeno;
	}

	public String getAppuserno() {
		return appuserno;
	}

	public void setAppuserno(String appuserno) {
		this.appuserno = appuserno;
	}

	public String getUsernick() {
		return usernick;
	}

	public void setUsernick(String usernick) {
		this.usernick = usernick;
	}

	public String getUserimg() {
		return userimg;
	}

	public void setUserimg(String userimg) {
		this.userimg = userimg;
	}

	public String getOpponentappuserno() {
		return opponentappuserno;
	}

	public void setOpponentappuserno(String opponentappuserno) {
		this.opponentappuserno = opponentappuserno;
	}

}
