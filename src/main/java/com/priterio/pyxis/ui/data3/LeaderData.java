package com.priterio.pyxis.ui.data3;

/**
 * One row of a leaderboard, filled by Gson from "leader.leaderdata[]": the field names are the
 * reply's keys.
 */
public class LeaderData {
	
	private String nickname = "";
	/** Wins as a whole number in text. */
	private String wins = "0";
	private int ranking;
	/** Country code, e.g. "VN". */
	private String country = "";
	private String userimg = "";
	/** "0" for another player, anything else for my own row. */
	private String isme = "0";

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getWins() {
		return wins;
	}

	public int getRanking() {
		return ranking;
	}

	public String getCountry() {
		return country;
	}

	public String getUserimg() {
		return userimg;
	}

	public String getIsme() {
		return isme;
	}
}
