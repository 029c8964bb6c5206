/*
 * Holds one bmginfo entry of the game info as strings plus an int completetype, and GameInfoData
 * keeps an array of these that Gson fills from JSON. Because the class has an implicit no-argument
 * constructor, Gson keeps these field defaults for any key the JSON leaves out.
 */
package com.priterio.pyxis.platformlib.data3;

public class BMGInfoData {
	private String bmgno = ""; 
	/**
	 * Defaults to "2", whereas the bmgtype in MRaidInfoData defaults to "3".
	 */
	private String bmgtype = "2";
	private String bmgtitle = ""; 
	private String bmgurl = ""; 
	private String thumbnail = ""; 
	private String rewardscore = ""; 
	
	/**
	 * Gson maps this by the field name completetype, not by the getCompleteType accessor name, and
	 * it stays 0 when the key is absent.
	 */
	private int completetype = 0;
	
	public String getBmgno() {
		return bmgno;
	}
	public void setBmgno(String bmgno) {
		this.bmgno = bmgno;
	}
	public String getBmgtitle() {
		return bmgtitle;
	}
	public void setBmgtitle(String bmgtitle) {
		this.bmgtitle = bmgtitle;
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
	public String getBmgurl() {
		return bmgurl;
	}
	public void setBmgurl(String bmgurl) {
		this.bmgurl = bmgurl;
	}
	public String getBmgtype() {
		return bmgtype;
	}
	public void setBmgtype(String bmgtype) {
		this.bmgtype = bmgtype;
	}
	public int getCompleteType() {
		return completetype;
	}
	public void setCompleteType(int completetype) {
		this.completetype = completetype;
	}
}
