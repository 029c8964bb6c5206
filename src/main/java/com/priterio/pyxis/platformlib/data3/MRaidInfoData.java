/*
 * Holds one mraidinfo entry, with the same string fields as BMGInfoData but no completetype and
 * different defaults. GameInfoData keeps an array of these and, unlike its other arrays, also
 * exposes a setter for it.
 */
package com.priterio.pyxis.platformlib.data3;

public class MRaidInfoData {
	/**
	 * Defaults to "1" rather than the empty string that BMGInfoData uses.
	 */
	private String bmgno = "1"; 			
	/**
	 * Defaults to "3", where the type in BMGInfoData defaults to "2"; Gson keeps these defaults
	 * for keys the JSON omits.
	 */
	private String bmgtype = "3";
	private String bmgtitle = "";
	private String bmgurl = ""; 			
	private String thumbnail = ""; 			
	private String rewardscore = ""; 		
	
	public String getBmgno() {
		return bmgno;
	}
	public void setBmgno(String bmgno) {
		this.bmgno = bmgno;
	}
	public String getBmgtype() {
		return bmgtype;
	}
	public void setBmgtype(String bmgtype) {
		this.bmgtype = bmgtype;
	}
	public String getBmgtitle() {
		return bmgtitle;
	}
	public void setBmgtitle(String bmgtitle) {
		this.bmgtitle = bmgtitle;
	}
	public String getBmgurl() {
		return bmgurl;
	}
	public void setBmgurl(String bmgurl) {
		this.bmgurl = bmgurl;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	public String getRewardscore() {
		return rewardscore;
	}
	public void setRewardscore(String rewardscore) {
		this.rewardscore = rewardscore;
	}
}
