/*
 * Adds a unique id and a user image string to the inherited PAFriendInviteData. The parent
 * constructor runs first, then both new fields start empty.
 */
package com.priterio.pyxis.ui.data;

public class PAFriendInviteSNSData extends PAFriendInviteData
{
	private String uniqueid;
	private String userimage;
	
	public PAFriendInviteSNSData()
	{
		super();
		
		uniqueid = "";
		userimage = "";
	}


	public String getUniqueid() {
		return uniqueid;
	}



	public void setUniqueid(String uniqueid) {
		this.uniqueid = uniqueid;
	}


	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}
}
