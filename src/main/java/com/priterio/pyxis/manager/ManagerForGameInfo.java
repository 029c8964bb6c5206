/*
 * Requests game information for a user, app id and package name. It encodes the three values into
 * one body and passes it to the shared HttpRequestManager with request type 107 and the caller's
 * boolean, after the same ValiedCheckUtil guard used by the other managers.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpRequestManager;

public class ManagerForGameInfo {
	
	/**
	* Get Game Info
	**/
	public static void getGameInfo(PAResposeHandler handler, boolean bool, String appuserno, String appid, String packagename){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForGameInfo:getGameInfo");
		
		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("appid").append("=").append(EncodeUtil.httpEncode(appid)).append("&");
		// The final pair has no trailing '&'.
		sb.append("packagename").append("=").append(EncodeUtil.httpEncode(packagename));
		String url = ConstsUrls.GAME_INFO_URL;
		LogUtil.i("ManagerForGameInfo:getGameInfo:URL="+url+"?"+sb);

		HttpRequestManager m = HttpRequestManager.getInstance();

		m.load(107, url, sb.toString(), bool, h);
	}

}
