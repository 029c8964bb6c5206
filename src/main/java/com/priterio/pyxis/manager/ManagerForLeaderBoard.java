/*
 * Loads a leaderboard for a user and account after the usual ValiedCheckUtil guard. It picks the
 * manager's request type from the mode string and sends the request through the shared
 * HttpRequestManager.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpRequestManager;

public class ManagerForLeaderBoard {
	/**
	* Get leader board
	**/

	public static void loadLeaderBoard(PAResposeHandler handler, boolean bool, String appuserno, String useraccount, String accounttype, String mode){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;

		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForLeaderBoard:loadLeaderBoard");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("useraccount").append("=").append(EncodeUtil.httpEncode(useraccount)).append("&");
		sb.append("accounttype").append("=").append(EncodeUtil.httpEncode(accounttype)).append("&");
		sb.append("mode").append("=").append(mode);
		
		String url = ConstsUrls.LEADERBOARD_URL;
		LogUtil.i("ManagerForLeaderBoard:loadLeaderBoard:url:"+url+"?"+sb);

		// request type depends on the leaderboard mode
		int requestType = -1;
		// Matching ignores case, so "Friend" gives 104. Any other text, such as "weekly", leaves
		// -1, which is passed to load unchanged. A null mode is written as "null" into the body,
		// and this call then throws NullPointerException.
		if(mode.equalsIgnoreCase("friend")){
			requestType = 104;
		}else if(mode.equalsIgnoreCase("country")){
			requestType = 105;
		}else if(mode.equalsIgnoreCase("global")){
			requestType = 106;
		}

		HttpRequestManager m = HttpRequestManager.getInstance();
		m.load(requestType, url, sb.toString(), bool, h);

	}
}
