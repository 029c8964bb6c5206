/*
 * Sends one request for a paged game list to the address in ConstsUrls.MOVERT_GAME_URL. It encodes
 * the caller's values into an ampersand-joined parameter string. It then passes the string to the
 * shared HttpRequestManager together with a receive code and the caller's cache flag. The response
 * goes to the caller's handler, wrapped in a PAHttpHandler.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpRequestManager;

public class ManagerForBMG {
	
	/**
	 * getListBmg
	 * @param intf
	 * @param useCache
	 * @param appuserno
	 * @param appgroupno
	 * @param appcode
	 * @param country
	 * @param adtype
	 * @param gamelevel
	 * @param pascore
	 * @param page
	 */
	public static void getListBmg(PAResposeHandler intf, boolean useCache, final String appuserno, final String appgroupno, final String appcode, final String country, final String adtype, final String gamelevel, final long pascore, final int page) {
		
		// If the check fails, the method returns before building anything, and no request is sent
		// from here.
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;
		
		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForBMG:getListBmg");
		
		// url
		final String URL = ConstsUrls.MOVERT_GAME_URL;
		
		// add parameters
		final StringBuffer params = new StringBuffer();
		
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno))
				.append("&");

		params.append("appgroupno").append("=").append(EncodeUtil.httpEncode(appgroupno))
				.append("&");
		
		params.append("appcode").append("=").append(EncodeUtil.httpEncode(appcode))
				.append("&");
		
		// The country is uppercased before encoding, so "kr" and "KR" send the same value. A null
		// country throws here.
		params.append("country").append("=").append(EncodeUtil.httpEncode(country.toUpperCase()))
				.append("&");
		
		params.append("adtype").append("=").append(EncodeUtil.httpEncode(adtype))
				.append("&");
		
		params.append("gamelevel").append("=").append(EncodeUtil.httpEncode(gamelevel))
				.append("&");
		
		// The long is appended without encoding, since its digits and optional minus sign are
		// already valid in a query string.
		params.append("pascore").append("=").append(pascore)
				.append("&");
		
		// Last parameter, so no trailing ampersand, unlike the other request builders.
		params.append("page").append("=").append(EncodeUtil.httpEncode(String.valueOf(page)));
		
		LogUtil.i("ManagerForBMG:getListBmg:url:"+URL+"?"+params);

		// Passed with the cache flag to load. ManagerForChallenge uses 110 for its list request.
		int RECEIVE_CODE = 111;
		HttpRequestManager.getInstance().load(RECEIVE_CODE, URL, params.toString(), useCache, httpHandlerResponse);
		
	}

}
