package com.priterio.pyxis.ui.data;

/**
 * A player in a friend list: my friends, people I may know, friends to challenge, random opponents.
 * isPlay "1" means the player plays this game, isFriend "1" a friend, isNew "1" a new friend.
 */
public class FriendData
{
	private String userNo;
	private String appUserNo;
	private String userName;
	private String userImg;
	private String isPlay;
	private String isFriend;
	private String isNew;
	
	/**
	 * Every field starts as "", so an entry that was never set reads empty rather than null.
	 */
	public FriendData()
	{
		userNo = "";
		appUserNo = "";
		userName = "";
		userImg = "";
		isPlay = "";
		isFriend = "";
		isNew = "";
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getAppUserNo() {
		return appUserNo;
	}

	public void setAppUserNo(String appUserNo) {
		this.appUserNo = appUserNo;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getIsPlay() {
		return isPlay;
	}

	public void setIsPlay(String isPlay) {
		this.isPlay = isPlay;
	}

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}
