/*
 * Fetches the current user's profile, updates it and uploads a photo to it. Fetching goes through
 * the shared HttpRequestManager with request type 103 and the caller's boolean, while updating and
 * photo upload each create a new HttpConnection per call. Each method checks ValiedCheckUtil first
 * and wraps the caller's handler in a PAHttpHandler tagged with its own name.
 */
package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;
import com.priterio.pyxis.http.HttpRequestManager;

public class ManagerForMyProfile {
	/**
	* Get my profile
	**/
	public static void getMyProfile(PAResposeHandler handler, boolean bool, String appuserno){
		if(!ValiedCheckUtil.CanRequestDataToServer(handler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(handler, "ManagerForMyProfile:getMyProfile");

		StringBuffer sb = new StringBuffer();

		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno));

		String url = ConstsUrls.USER_PROFILE;
		LogUtil.i("ManagerForMyProfile:getMyProfile:url:"+url+"?"+sb);

		HttpRequestManager m = HttpRequestManager.getInstance();
		m.load(103, url, sb.toString(), bool, h);
	}

	/**
	* upload photo
	**/

	public static void uploadPhoto(PAResposeHandler paahandler, String appuserno, String photo){

		if(!ValiedCheckUtil.CanRequestDataToServer(paahandler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(paahandler, "ManagerForMyProfile:uploadPhoto");
		StringBuffer sb = new StringBuffer();
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		// The photo string goes into the body without httpEncode and is also passed separately as
		// the third argument to HttpConnection.uploadPhoto.
		sb.append("photo").append("=").append(photo);

		String url = ConstsUrls.UPLOAD_PHOTO;
		LogUtil.i("ManagerForMyProfile:uploadPhoto:url:"+url+"?"+sb);		
		HttpConnection m = new HttpConnection(h);
		m.uploadPhoto(url, sb.toString(), photo);

	}

	/**
	* update my profile
	**/
	public static void updateUserInfo(PAResposeHandler paahandler, String appuserno, String nickname, String currentpasswd, String newpasswd, String gender, String birthday){	

		if(!ValiedCheckUtil.CanRequestDataToServer(paahandler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(paahandler, "ManagerForMyProfile:updateUserInfo");
		StringBuffer sb = new StringBuffer();
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("nickname").append("=").append(EncodeUtil.httpEncode(nickname)).append("&");
		// Password fields are sent only when longer than three characters, and they go through
		// httpEncodeEncrypt instead of httpEncode. For example, "abcd" is sent, while "abc", an
		// empty string or null leave the field out of the body entirely.
		if(currentpasswd != null && currentpasswd.length() > 3)
			sb.append("currentpasswd").append("=").append(EncodeUtil.httpEncodeEncrypt(currentpasswd)).append("&");  
		if(newpasswd != null && newpasswd.length() > 3)
			sb.append("newpasswd").append("=").append(EncodeUtil.httpEncodeEncrypt(newpasswd)).append("&");
		// Gender and birthday are omitted when null or empty, whereas nickname is always included
		// in the body.
		if(gender != null && gender.length() > 0)
			sb.append("gender").append("=").append(EncodeUtil.httpEncode(gender)).append("&");
		if(birthday != null && birthday.length() > 0)
			sb.append("birthday").append("=").append(EncodeUtil.httpEncode(birthday)).append("&");

		String url = ConstsUrls.UPDATE_USER_INFO;
		// parameters are not logged since they may carry passwords
		LogUtil.i("ManagerForMyProfile:updateUserInfo:url:"+url);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}
}
