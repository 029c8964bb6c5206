package com.priterio.pyxis.ui.data3;

/**
 * The "leader" object of a leaderboard reply.
 */
public class LeaderRow {
	
	private LeaderData[] leaderdata;

	public LeaderData[] getLeaderdata() {
		return leaderdata;
	}
}
