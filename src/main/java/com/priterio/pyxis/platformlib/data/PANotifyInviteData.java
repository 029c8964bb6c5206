/*
 * Notice record for an invite that adds noticeno, oppouserno, usernick, userimg, apptitle and
 * appurl to the inherited notice fields. Every field starts as an empty string, and setters store
 * any value unchanged, null included.
 */
package com.priterio.pyxis.platformlib.data;

public class PANotifyInviteData extends PANotifyData {

	private String noticeno = "";

	private String oppouserno = "";

	private String usernick = "";

	private String userimg = "";

	private String apptitle = "";

	private String appurl = "";

	/**
	 * Own fields stay as empty strings; the parent sets its defaults.
	 */
	public PANotifyInviteData() {
		super();
	}

	public String getNoticeno() {
		return noticeno;
	}

	public void setNoticeno(String noticeno) {
		this.noticeno = noticeno;
	}

	public String getOppouserno() {
		return oppouserno;
	}

	public void setOppouserno(String oppouserno) {
		this.oppouserno = oppouserno;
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

	public String getApptitle() {
		return apptitle;
	}

	public void setApptitle(String apptitle) {
		this.apptitle = apptitle;
	}

	public String getAppurl() {
		return appurl;
	}

	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}

}
