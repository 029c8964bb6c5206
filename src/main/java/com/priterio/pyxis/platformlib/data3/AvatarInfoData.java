/*
 * Carries the avatarno and avatarurl strings of one avatar entry; GameInfoData holds an array of
 * these, which Gson fills from game info JSON.
 */
package com.priterio.pyxis.platformlib.data3;

public class AvatarInfoData {
	private String avatarno;
	private String avatarurl;
	public String getAvatarno() {
		return avatarno;
	}
	public void setAvatarno(String avatarno) {
		this.avatarno = avatarno;
	}
	public String getAvatarurl() {
		return avatarurl;
	}
	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}
}
