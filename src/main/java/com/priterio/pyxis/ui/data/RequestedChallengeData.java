/*
 * Nine string fields describe one requested challenge. Each field has a setter, but only noticeNo,
 * competeNo, userNick and userImg have getters, so the other five can be set but not read through
 * this class.
 */
package com.priterio.pyxis.ui.data;

/**
 * A challenge another player sent to me, as listed in the home screen's requested-challenges box.
 */
public class RequestedChallengeData
{
	/**
	 * Every value is kept as text, including flags such as newNoti and isChallenge; nothing here
	 * converts them to numbers or booleans.
	 */
	private String noticeType;
	private String noticeNo;
	private String competeNo;
	private String opponentAppUserNo;
	private String userNick;
	private String userImg;
	private String registDate;
	private String newNoti;
	private String isChallenge;
	
	/**
	 * Every field starts as "".
	 */
	public RequestedChallengeData()
	{
		noticeType = "";
		noticeNo = "";
		competeNo = "";
		opponentAppUserNo = "";
		userNick = "";
		userImg = "";
		registDate = "";
		newNoti = "";
		isChallenge = "";
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	public String getNoticeNo() {
		return noticeNo;
	}

	/**
	 * Like every setter here, this stores its argument as given, so a null replaces the empty
	 * default.
	 */
	public void setNoticeNo(String noticeNo) {
		this.noticeNo = noticeNo;
	}

	public String getCompeteNo() {
		return competeNo;
	}

	public void setCompeteNo(String competeNo) {
		this.competeNo = competeNo;
	}

	public void setOpponentAppUserNo(String opponentAppUserNo) {
		this.opponentAppUserNo = opponentAppUserNo;
	}

	public String getUserNick() {
		return userNick;
	}

	public void setUserNick(String userNick) {
		this.userNick = userNick;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}

	public void setNewNoti(String newNoti) {
		this.newNoti = newNoti;
	}

	public void setIsChallenge(String isChallenge) {
		this.isChallenge = isChallenge;
	}
}
