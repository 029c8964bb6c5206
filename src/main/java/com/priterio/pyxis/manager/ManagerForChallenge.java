/*
 * Builds and sends the challenge requests: create, accept, random opponent list, pending list,
 * queue recommendation and queue result. Each method returns early when ValiedCheckUtil refuses.
 * Otherwise it wraps the caller's handler in a PAHttpHandler and encodes its arguments into an
 * ampersand-joined body. Score values go through httpEncodeEncrypt while identifiers and times go
 * through httpEncode. Most bodies are posted through a new HttpConnection. The pending list
 * instead goes through HttpRequestManager, which takes a receive code and a cache flag.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;
import com.priterio.pyxis.http.HttpRequestManager;

public class ManagerForChallenge {

	/**
	 * Send request to request the challenge
	 */

	public static void requestChallenge(PAResposeHandler intf, final String appUserNo, final String oppoAppUserNo,
			final long pascore, final long adscore,final int advertid, final String playtime) 
	{
		// On refusal, nothing is built or sent, and this method does not call the handler itself.
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;

		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForChallenge:requestChallenge");

		// url
		final String URL = ConstsUrls.CHALLENGE_REQUEST_URL;

		// add parameters
		final StringBuffer params = new StringBuffer();
		
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appUserNo))
				.append("&");

		params.append("oppoappuserno").append("=").append(EncodeUtil.httpEncode(oppoAppUserNo))
				.append("&");

		// Both scores are turned into decimal text and then passed to httpEncodeEncrypt rather
		// than plain httpEncode. For example, 1500 is handed over as "1500" and sent in whatever
		// form that method produces.
		params.append("pascore").append("=").append(EncodeUtil.httpEncodeEncrypt(String.valueOf(pascore)))
		.append("&");
		
		params.append("adscore").append("=").append(EncodeUtil.httpEncodeEncrypt(String.valueOf(adscore)))
		.append("&");
		
		// The int is turned into text before encoding, so 7 is sent as "7".
		params.append("advertid").append("=").append(EncodeUtil.httpEncode(String.valueOf(advertid)))
		.append("&");
		
		// playtime is sent exactly as the caller formatted it, apart from encoding.
		params.append("playtime").append("=").append(EncodeUtil.httpEncode(playtime))
		.append("&");
		
		LogUtil.i("ManagerForChallenge:requestChallenge:url:"+URL+"?"+params);
		
		// One new connection per request, with the body sent as POST data.
		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
	}

	/**
	 * Send request to accept the challenge
	 */

	public static void acceptChallenge(PAResposeHandler intf, final String appUserNo, final String challengeId,
			final long pascore, final long adscore,final int advertid, final String playtime) 
	{
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;

		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForChallenge:acceptChallenge");

		// url
		final String URL = ConstsUrls.CHALLENGE_ACCEPT_URL;

		// add parameters
		final StringBuffer params = new StringBuffer();
		
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appUserNo))
				.append("&");

		// Accepting names an existing challenge by its id instead of an opponent. The score, ad
		// and playtime fields match requestChallenge.
		params.append("challengeid").append("=").append(EncodeUtil.httpEncode(challengeId))
				.append("&");

		params.append("pascore").append("=").append(EncodeUtil.httpEncodeEncrypt(String.valueOf(pascore)))
				.append("&");

		params.append("adscore").append("=").append(EncodeUtil.httpEncodeEncrypt(String.valueOf(adscore)))
		.append("&");

		params.append("advertid").append("=").append(EncodeUtil.httpEncode(String.valueOf(advertid)))
		.append("&");
		
		
		params.append("playtime").append("=").append(EncodeUtil.httpEncode(playtime))
		.append("&");
		
		LogUtil.i("ManagerForChallenge:acceptChallenge:url:"+URL+"?"+params);
		
		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
	}

	/**
	 * 
	 * @param intf
	 * @param appUserNo
	 * Send request to get info of random challenge
	 */
	public static void randomChallenge(PAResposeHandler intf, final String appUserNo) 
	{
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;

		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForChallenge:randomChallenge");

		// url
		final String URL =  ConstsUrls.CHALLENGE_RANDOM_URL;

		// add parameters
		final StringBuffer params = new StringBuffer();
		
		// The only parameter, with no trailing ampersand.
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appUserNo));
		
		
		LogUtil.i("ManagerForChallenge:randomChallenge:url:"+URL+"?"+params);
		
		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
	}

	/**
	 * 
	 * @param intf 
	 * @param appUserNo 
	 * Send request to get info of Challenge Pending List
	 */
	public static void getListRequestedChallenge(PAResposeHandler intf, boolean isCache, final String appUserNo) 
	{
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;

		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForChallenge:getListRequestedChallenge");

		// url
		final String URL = ConstsUrls.REQUESTED_CHALLENGE_LIST;

		// add parameters
		final StringBuffer params = new StringBuffer();
		
		// Unlike randomChallenge, this single-parameter body keeps a trailing ampersand.
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appUserNo))
				.append("&");
		
		
		LogUtil.i("ManagerForChallenge:getListRequestedChallenge:url:"+URL+"?"+params);
		
		// The receive code passed to load. ManagerForBMG uses 111.
		int RECEIVE_CODE = 110;
		// isCache is forwarded, so the manager may use a cached result for this list instead of
		// posting.
		HttpRequestManager.getInstance().load(RECEIVE_CODE, URL, params.toString(), isCache, httpHandlerResponse);
		
	}
	
	
	public static void getChallengeQueueRecommend(PAResposeHandler intf, final String appUserNo)
	{
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;

		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForChallenge:challengeQueueRecommend");

		// url
		final String URL = ConstsUrls.CHALLENGE_QUEUE_RECOMMEND;

		// add parameters
		final StringBuffer params = new StringBuffer();
		
		// The body holds only the user number, with no trailing ampersand.
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appUserNo));
		
		
		LogUtil.i("ManagerForChallenge:challengeQueueRecommend:url:"+URL+"?"+params);
		
		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
	}
	
	
	/**
	 * Posts to CHALLENGE_QUEUE_RESULT. It sends the challenge id and the queue number from the
	 * queue flow together with the encrypted scores.
	 */
	public static void requestChallengeQueue(final PAResposeHandler intf, final String appuserno, final String challengeid
			,final String queueno ,final long pascore, final long adscore, final int advertid, final String playtime)
	{
		if (!ValiedCheckUtil.CanRequestDataToServer(intf))
			return;

		// http request
		PAHttpHandler httpHandlerResponse = new PAHttpHandler(intf, "ManagerForChallenge:requestChallengeQueue");

		// url
		final String URL = ConstsUrls.CHALLENGE_QUEUE_RESULT;

		// add parameters
		final StringBuffer params = new StringBuffer();
		
		params.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		
		params.append("challengeid").append("=").append(EncodeUtil.httpEncode(challengeid)).append("&");
		
		// queueno is a string here and is encoded like the identifiers, not through the score
		// encryption.
		params.append("queueno").append("=").append(EncodeUtil.httpEncode(queueno)).append("&");
		
		// Same encrypted treatment for scores as in requestChallenge and acceptChallenge.
		params.append("pascore").append("=").append(EncodeUtil.httpEncodeEncrypt(String.valueOf(pascore))).append("&");
		
		params.append("adscore").append("=").append(EncodeUtil.httpEncodeEncrypt(String.valueOf(adscore))).append("&");
		
		params.append("advertid").append("=").append(EncodeUtil.httpEncode(String.valueOf(advertid))).append("&");
		
		params.append("playtime").append("=").append(EncodeUtil.httpEncode(playtime)).append("&");
		
		LogUtil.i("ManagerForChallenge:requestChallengeQueue:url:"+URL+"?"+params);
		
		HttpConnection httpCon = new HttpConnection(httpHandlerResponse);
		httpCon.post(URL, params.toString());
		
	}
	
}
