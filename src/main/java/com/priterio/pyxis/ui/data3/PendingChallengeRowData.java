package com.priterio.pyxis.ui.data3;

/**
 * The "pending" object of a pending challenge list reply.
 */
public class PendingChallengeRowData {
	
	private PendingChallengeObjectData[] pendingdata;

	public PendingChallengeObjectData[] getPendingdata() {
		return pendingdata;
	}
}
