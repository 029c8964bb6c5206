/*
 * Holds one game room from the game info as five strings, all defaulting to empty so that a
 * missing JSON key reads as "" rather than null. GameInfoData searches arrays of these by
 * gameroomno and by roomtype.
 */
package com.priterio.pyxis.platformlib.data3;

public class GameRoomData {
	private String gameroomno = "";
	private String roomtitle = "";
	private String entryfee = "";
	/**
	 * GameInfoData.getTrialGameRoom picks the first room whose value here is exactly "2".
	 */
	private String roomtype = "";
	private String roomcap = "";

	public String getGameroomno() {
		return gameroomno;
	}
	public void setGameroomno(String gameroomno) {
		this.gameroomno = gameroomno;
	}
	public String getRoomtitle() {
		return roomtitle;
	}
	public void setRoomtitle(String roomtitle) {
		this.roomtitle = roomtitle;
	}
	public String getEntryfee() {
		return entryfee;
	}
	public void setEntryfee(String entryfee) {
		this.entryfee = entryfee;
	}
	public String getRoomtype() {
		return roomtype;
	}
	public void setRoomtype(String roomtype) {
		this.roomtype = roomtype;
	}
	public String getRoomcap() {
		return roomcap;
	}
	public void setRoomcap(String roomcap) {
		this.roomcap = roomcap;
	}
}
