/*
 * Posts form-style requests to the CTA check and callback endpoints and to the CPI click endpoint.
 * Every method follows the same path. It returns early if ValiedCheckUtil refuses, wraps the
 * caller's handler in a PAHttpHandler with a log tag, and encodes each value into an
 * ampersand-joined string. It then posts that string through a new HttpConnection. None of the
 * methods uses the cache path of HttpRequestManager.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;

public class ManagerForCTA {
	
	/**
	 * checkCta
	 * @param intf
	 * @param ctaNo
	 * @param country
	 * @param appcode
	 * @param appuserno
	 * @param appgroupno
	 */
	public static void checkCta(PAResposeHandler intf, final String ctaNo, final String country, final String appcode, final String appuserno, final String appgroupno) {
		
		// A refused check ends the call silently from this method's side: nothing is built or
		// posted.
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;
		
		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForCTA:checkCta");
		
		// url
		final String URL = ConstsUrls.CTA_CHECK_URL;
		
		// add parameters
		final StringBuffer params = new StringBuffer();
		
		params.append("ctano").append("=").append(EncodeUtil.httpEncode(ctaNo))
				.append("&");
		
		// Uppercased before encoding, so the caller must pass a non-null country.
		params.append("country").append("=").append(EncodeUtil.httpEncode(country.toUpperCase()))
				.append("&");
		
		params.append("appcode").append("=").append(EncodeUtil.httpEncode(appcode))
				.append("&");
		
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno))
				.append("&");
		
		params.append("appgroupno").append("=").append(EncodeUtil.httpEncode(appgroupno))
				.append("&");
		
		// The logged address joins URL and body with "?" only for reading. The values are actually
		// sent in a POST body.
		LogUtil.i("ManagerForCTA:checkCta:url:"+URL+"?"+params);

		// A fresh connection per call, so concurrent checks do not share connection state.
		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
		
	}
	
	/**
	 * Sends the same five parameters as checkCta in the same order, ending with an ampersand. Only
	 * the target URL and the log tag differ.
	 */
	public static void submitCtaCallback(PAResposeHandler intf, final String ctaNo, final String country, final String appcode, final String appuserno, final String appgroupno) {
		
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;
		
		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForCTA:submitCtaCallback");
		
		// url
		final String URL = ConstsUrls.CTA_CALLBACK_URL;
		
		// add parameters
		final StringBuffer params = new StringBuffer();
		
		params.append("ctano").append("=").append(EncodeUtil.httpEncode(ctaNo))
				.append("&");
		
		params.append("country").append("=").append(EncodeUtil.httpEncode(country.toUpperCase()))
				.append("&");
		
		params.append("appcode").append("=").append(EncodeUtil.httpEncode(appcode))
				.append("&");
		
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno))
				.append("&");
		
		params.append("appgroupno").append("=").append(EncodeUtil.httpEncode(appgroupno))
				.append("&");
		
		LogUtil.i("ManagerForCTA:submitCtaCallback:url:"+URL+"?"+params);

		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
		
	}
	
	/**
	 * for CPI feature
	 *
	 */
	public static void setClickedCPI(PAResposeHandler intf, final String appuserno, final String packagename, final String appid) {
		
		// Same early-return guard as the CTA methods.
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;
		
		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForCPI:setClickedCPI");
		
		// url
		final String URL = ConstsUrls.CLICK_CPI;
		
		// add parameters
		final StringBuffer params = new StringBuffer();
		
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno))
				.append("&");
		
		params.append("packagename").append("=").append(EncodeUtil.httpEncode(packagename))
				.append("&");
		
		// The body ends with a trailing ampersand after appid.
		params.append("appid").append("=").append(EncodeUtil.httpEncode(appid))
				.append("&");
		
		
		LogUtil.i("ManagerForCPI:setClickedCPI:url:"+URL+"?"+params);

		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
		
	}

}
