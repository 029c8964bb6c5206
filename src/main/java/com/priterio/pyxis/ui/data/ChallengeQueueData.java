/*
 * Holds one queued player's name, image, queue number and challenge id as strings, each with a
 * plain getter and setter.
 */
package com.priterio.pyxis.ui.data;

/**
 * A player waiting in the challenge queue.
 */
public class ChallengeQueueData
{
	private String userName;
	private String userImg;
	private String queueNo;
	private String challengeId;
	
	/**
	 * Every field starts as "".
	 */
	public ChallengeQueueData()
	{
		userName = "";
		userImg = "";
		queueNo = "";
		challengeId = "";
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * Setters check nothing: a null argument replaces the empty default, and the getters then
	 * return null.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getQueueNo() {
		return queueNo;
	}

	public void setQueueNo(String queueNo) {
		this.queueNo = queueNo;
	}

	public String getChallengeId() {
		return challengeId;
	}

	public void setChallengeId(String challengeId) {
		this.challengeId = challengeId;
	}
}
