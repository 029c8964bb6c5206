/*
 * Stand-in for Unity Ads 2.x (com.unity3d.ads.metadata.PlayerMetaData): the player's id on the
 * game's server.
 */
package com.unity3d.ads.metadata;

import android.content.Context;

public class PlayerMetaData extends MetaData {
	public PlayerMetaData(Context context) {
		super(context, "player");
	}

	public void setServerId(String serverId) {
		values.put("server_id", serverId);
	}
}
