/*
 * Builds form-style parameter strings for friend operations and hands each one to one of two
 * transports. These operations are listing friends and pending requests, sending, accepting and
 * deleting requests, syncing, inviting, recommending and profile lookup. Each method first asks
 * ValiedCheckUtil whether a request may be made, and returns without building or sending anything
 * if not. It then wraps the caller's handler in a PAHttpHandler tagged with the class and method
 * name. The friend list, request list and recommendation calls go through the shared
 * HttpRequestManager instance with a numeric request type and the caller's boolean; the rest
 * create a new HttpConnection per call and post. No state is kept between calls.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;
import com.priterio.pyxis.http.HttpRequestManager;

/*
 * Friend related function
 */
public class ManagerForFriend {
	/**
	* Get My Friend List
	**/
	public static void myFriend(PAResposeHandler handler, boolean bool, String appuserno){
		// The guard runs before anything else, so a refused call builds no body, logs nothing and
		// makes no request.
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:myFriend");

		StringBuffer sb = new StringBuffer();

		// The value goes through EncodeUtil.httpEncode and the pair ends with '&', so the body
		// here is 'appuserno=<value>&' with a trailing separator.
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");

		String url = ConstsUrls.FRIEND_GET_MYFRIEND;
		// The log shows the body as a query string after '?', although it is handed to the
		// transport as separate request data, not appended to the URL.
		LogUtil.i("ManagerForFriend:myFriend:url:"+url+"?"+sb);

		HttpRequestManager m = HttpRequestManager.getInstance();
		// 108 is given to the shared manager as the request type, together with the caller's
		// boolean, which this class passes through without reading.
		m.load(108, url, sb.toString(), bool, h);

	}

	/**
	* Send Friend Request
	**/		
	public static void sendFriendRequest(PAResposeHandler handler, String appuserno, String oppo_userno){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:sendFriendRequest");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("opponentuserno").append("=").append(EncodeUtil.httpEncode(oppo_userno)).append("&");

		String url = ConstsUrls.FRIEND_REQUEST_FRIEND;
		LogUtil.i("ManagerForFriend:sendFriendRequest:url:"+url+"?"+sb);

		// Unlike myFriend, this posts through a new HttpConnection bound to the wrapped handler
		// for this one call, so the result reaches the caller through h.
		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}


	/**
	* Accept Friend Request
	**/		
	public static void acceptFriend(PAResposeHandler handler, String appuserno, String oppo_userno){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:acceptFriend");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		// Same two fields in the same order as sendFriendRequest and deleteFriend, so the three
		// calls differ only in the URL they post to.
		sb.append("opponentuserno").append("=").append(EncodeUtil.httpEncode(oppo_userno)).append("&");

		String url = ConstsUrls.ACCEPT_FRIEND;
		LogUtil.i("ManagerForFriend:acceptFriend:url:"+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}

	/**
	* Delete Friend 
	**/
	public static void deleteFriend(PAResposeHandler handler, String appuserno, String opponetuserno){	
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:deleteFriend");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("opponentuserno").append("=").append(EncodeUtil.httpEncode(opponetuserno)).append("&");

		String url = ConstsUrls.DELETE_FRIEND;
		LogUtil.i("ManagerForFriend:deleteFriend:URL="+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}

	/**
	* Auto Sync Friend 
	**/	
	public static void AutoSyncFriend(PAResposeHandler handler, String appuserno, String accounttype, String useraccount, String data, String limit, String offset){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:AutoSyncFriend");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("accounttype").append("=").append(EncodeUtil.httpEncode(accounttype)).append("&");
		// data is written before useraccount although the signature lists useraccount first; the
		// body order follows these lines, not the parameter order.
		sb.append("data").append("=").append(EncodeUtil.httpEncode(data)).append("&");
		sb.append("useraccount").append("=").append(EncodeUtil.httpEncode(useraccount)).append("&");
		// Paging fields are added only when accounttype is not "1". With accounttype "2", limit
		// "20" and offset "0", the body ends in 'listlimit=20&offset=0&'; with "1", both are
		// dropped and limit and offset are ignored. accounttype must not be null, since equals is
		// called on it directly.
		if(!accounttype.equals("1")){
			sb.append("listlimit").append("=").append(EncodeUtil.httpEncode(limit)).append("&");
			sb.append("offset").append("=").append(EncodeUtil.httpEncode(offset)).append("&");
		}

		String url = ConstsUrls.FRIEND_AUTOSYNC;
		LogUtil.i("ManagerForFriend:AutoSyncFriend:url:"+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}


	/**
	* Get Player Profile
	**/	

	public static void getPlayerProfile(PAResposeHandler handler, String appuserno, String playeruserno){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:getPlayerProfile");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("playeruserno").append("=").append(EncodeUtil.httpEncode(playeruserno)).append("&");

		String url = ConstsUrls.PLAYER_PROFILE;
		LogUtil.i("ManagerForFriend:getPlayerProfile:url:"+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}



	/**
	* Invite a friend to play PA 
	**/		
	public static void InvitePAFriend(PAResposeHandler handler, String appuserno, String frienduserno){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:InvitePAFriend");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		// This last pair has no trailing '&', so the body is exactly
		// 'appuserno=<value>&frienduserno=<value>'.
		sb.append("frienduserno").append("=").append(EncodeUtil.httpEncode(frienduserno));
		String url = ConstsUrls.FRIEND_INVITE;
		LogUtil.i("ManagerForFriend:InvitePAFriend:URL="+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}

	/**
	* Invite a None PA user
	**/		
	public static void InviteNonePAFriend(PAResposeHandler handler, String appuserno,String accounttype, String uniqueid){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:InviteNonePAFriend");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("accounttype").append("=").append(EncodeUtil.httpEncode(accounttype)).append("&");
		// The invitee is identified by accounttype plus uniqueid instead of a user number, unlike
		// InvitePAFriend, which sends frienduserno.
		sb.append("uniqueid").append("=").append(EncodeUtil.httpEncode(uniqueid)).append("&");

		String url = ConstsUrls.FRIEND_INVITE_NONE_PA;
		LogUtil.i("ManagerForFriend:InviteNonePAFriend:URL="+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}

	/**
	* Get Friend Request List
	**/
	public static void myFriendRequest(PAResposeHandler handler, boolean bool, String appuserno){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:myFriendRequest");

		StringBuffer sb = new StringBuffer();
		
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		
		String url = ConstsUrls.FRIEND_GET_MYFRIENDREQUEST;
		LogUtil.i("ManagerForFriend:myFriendRequest:url:"+url+"?"+sb);

		HttpRequestManager m = HttpRequestManager.getInstance();
		// Same shape as myFriend, but with request type 109 and the request-list URL.
		m.load(109, url, sb.toString(), bool, h);

	}
	
	/**
	* Auto Sync Friend After Signup
	**/	

	public static void AutoSyncFriendAfterSignup(PAResposeHandler handler, String appuserno, String emaillist){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:AutoSyncFriendAfterSignup");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("emaillist").append("=").append(EncodeUtil.httpEncode(emaillist)).append("&");
		
		String url = ConstsUrls.FRIEND_SYNC_AFTERSIGNUP;
		LogUtil.i("ManagerForFriend:AutoSyncFriendAfterSignup:url:"+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}

	/**
	* Friend Recommend
	**/	

	public static void FriendRecommend(PAResposeHandler handler, String appuserno, boolean bool){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForFriend:FriendRecommend");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		
		// No log line is written here before loading with request type 112. The boolean comes last
		// in this signature but fills the same slot in load as in the other calls.
		String url = ConstsUrls.FRIEND_RECOMMEND;

		HttpRequestManager m = HttpRequestManager.getInstance();
		m.load(112, url, sb.toString(), bool, h);
	}
}
