/*
 * Holds one leaderboard view: the user's rank, a LeaderRow, a start date, an end date and an
 * editable-nick string.
 */
package com.priterio.pyxis.ui.data3;

public class LeaderboardData {
	
	
	private int myranking;
	/**
	 * myranking stays 0 and leader stays null until set, because the constructor only fills the
	 * three strings.
	 */
	private LeaderRow leader;
	private String startdate;
	private String enddate;
	private String editablenick;
	
	public LeaderboardData()
	{
		startdate="";
		enddate="";
		editablenick="";
	}
	
	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	/**
	 * Spelled getEndate and setEndate, yet both read and write the enddate field.
	 */
	public String getEndate() {
		return enddate;
	}

	public void setEndate(String endate) {
		this.enddate = endate;
	}

	public String getEditablenick() {
		return editablenick;
	}

	public void setEditablenick(String editablenick) {
		this.editablenick = editablenick;
	}

	public int getMyranking() {
		return myranking;
	}

	public void setMyranking(int myranking) {
		this.myranking = myranking;
	}

	public LeaderRow getLeader() {
		return leader;
	}

	public void setLeader(LeaderRow leader) {
		this.leader = leader;
	}	
}
