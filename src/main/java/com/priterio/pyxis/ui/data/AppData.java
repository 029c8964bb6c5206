/*
 * Holds one app's title, URL and thumbnail strings plus a friend list; the constructor starts
 * every string empty and the list non-null.
 */
package com.priterio.pyxis.ui.data;

import java.util.ArrayList;

public class AppData 
{
	public String friendAppTitle;
	public String friendAppURL;
	public String friendAppThumbnail;
	
	public ArrayList<FriendData_GameFriendDoing> listFriendDoGame;
	
	public AppData()
	{
		friendAppTitle = "";
		friendAppURL = "";
		friendAppThumbnail = "";
		
		listFriendDoGame = new ArrayList<FriendData_GameFriendDoing>();
	}
}
