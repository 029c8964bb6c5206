package com.priterio.pyxis.ui.data;

public class FriendData_GameFriendDoing 
{

	/**
	 * 현재 플레이 중인 게임을 하고 있는 친구
	 */
	
	public String friendUserImg;
	public String friendUserNickName;
	public String friendUserNo;
	
	/**
	 * Fields start empty, not null, and since they are public they can be reassigned directly.
	 */
	public FriendData_GameFriendDoing()
	{

		friendUserImg = "";
		friendUserNickName = "";
		friendUserNo = "";
	}
}
