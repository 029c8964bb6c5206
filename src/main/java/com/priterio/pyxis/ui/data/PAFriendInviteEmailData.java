/*
 * Adds one email string, starting empty, to the data inherited from PAFriendInviteData, whose
 * constructor runs first.
 */
package com.priterio.pyxis.ui.data;

public class PAFriendInviteEmailData extends PAFriendInviteData
{
	private String useremail;
	
	public PAFriendInviteEmailData()
	{
		super();
		
		useremail = "";
	}
	
	public String getUseremail() {
		return useremail;
	}

	public void setUseremail(String useremail) {
		this.useremail = useremail;
	}
}
