/*
 * Notice record for a result that adds noticeno, competetype, competeno, two user numbers,
 * nickname, image, two score pairs and ischallenge to the inherited notice fields. Every field is
 * a string that starts as "", and setters store any value unchanged without checks. Scores such as
 * pascore and oppopascore must therefore be parsed before numeric comparison, and an empty default
 * will not parse as a number.
 */
package com.priterio.pyxis.platformlib.data;

public class PANotifyResultData extends PANotifyData {

	private String noticeno = "";

	private String competetype = "";

	private String competeno = "";

	private String appuserno = "";

	private String pascore = "";

	private String adscore = "";

	private String oppoappuserno = "";

	private String usernick = "";

	private String userimg = "";

	private String oppopascore = "";

	private String oppoadscore = "";

	/**
	 * ischallenge is text, not a boolean, so callers compare its string value.
	 */
	private String ischallenge = "";

	/**
	 * Own fields stay as empty strings; the parent sets its defaults.
	 */
	public PANotifyResultData() {
		super();
	}

	public String getNoticeno() {
		return noticeno;
	}

	public void setNoticeno(String noticeno) {
		this.noticeno = noticeno;
	}

	public String getCompetetype() {
		return competetype;
	}

	public void setCompetetype(String competetype) {
		this.competetype = competetype;
	}

	public String getCompeteno() {
		return competeno;
	}

	public void setCompeteno(String competeno) {
		this.competeno = competeno;
	}

	public String getAppuserno() {
		return appuserno;
	}

	public void setAppuserno(String appuserno) {
		this.appuserno = appuserno;
	}

	public String getPascore() {
		return pascore;
	}

	public void setPascore(String pascore) {
		this.pascore = pascore;
	}

	public String getAdscore() {
		return adscore;
	}

	public void setAdscore(String adscore) {
		this.adscore = adscore;
	}

	public String getOppoappuserno() {
		return oppoappuserno;
	}

	public void setOppoappuserno(String oppoappuserno) {
		this.oppoappuserno = oppoappuserno;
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

	public String getOppopascore() {
		return oppopascore;
	}

	public void setOppopascore(String oppopascore) {
		this.oppopascore = oppopascore;
	}

	public String getOppoadscore() {
		return oppoadscore;
	}

	public void setOppoadscore(String oppoadscore) {
		this.oppoadscore = oppoadscore;
	}

	public String getIschallenge() {
		return ischallenge;
	}

	public void setIschallenge(String ischallenge) {
		this.ischallenge = ischallenge;
	}

}
