package com.priterio.pyxis.ui.data;

/**
 * A contact found to invite; isinvite "1" once an invitation was sent.
 */
public class PAFriendInviteData
{
	private String username;
	private String isinvite;
	
	/**
	 * username starts as "" and isinvite as "0" (not invited).
	 */
	public PAFriendInviteData()
	{
		username = "";
		isinvite = "0";
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIsinvite() {
		return isinvite;
	}

	public void setIsinvite(String isinvite) {
		this.isinvite = isinvite;
	}
}
