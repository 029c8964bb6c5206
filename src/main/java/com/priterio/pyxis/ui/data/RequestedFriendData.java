/*
 * Holds one incoming friend request as six strings: the app-user and user numbers, a notice
 * number, name, image and registration date. All start empty and change only through setters, with
 * no parsing. Numbers and dates therefore keep whatever text form they were given.
 */
package com.priterio.pyxis.ui.data;

public class RequestedFriendData
{
	private String friendAppUserNo;
	private String friendUserNo;
	private String noticeNo;
	private String userName;
	private String userImg;
	private String registDate;
	
	public RequestedFriendData()
	{
		friendAppUserNo = "";
		friendUserNo = "";
		noticeNo = "";
		userName = "";
		userImg = "";
		registDate = "";
	}

	public String getFriendAppUserNo() {
		return friendAppUserNo;
	}

	public void setFriendAppUserNo(String friendAppUserNo) {
		this.friendAppUserNo = friendAppUserNo;
	}

	public String getFriendUserNo() {
		return friendUserNo;
	}

	public void setFriendUserNo(String friendUserNo) {
		this.friendUserNo = friendUserNo;
	}

	public String getNoticeNo() {
		return noticeNo;
	}

	public void setNoticeNo(String noticeNo) {
		this.noticeNo = noticeNo;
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

	public String getRegistDate() {
		return registDate;
	}

	public void setRegistDate(String registDate) {
		this.registDate = registDate;
	}
}
