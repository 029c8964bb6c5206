package com.priterio.pyxis.manager;

import com.priterio.pyxis.EncodeUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAHttpHandler;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;
import com.priterio.pyxis.http.HttpRequestManager;

/*
 * Notify related function
 */
public class ManagerForNotify {
	public static void getNotifyList(PAResposeHandler paahandler, boolean bool, String appuserno){
		if(!ValiedCheckUtil.CanRequestDataToServer(paahandler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(paahandler, "ManagerForNotify:getNotifyList");
		StringBuffer sb = new StringBuffer();
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno));
		
		String url = ConstsUrls.NOTIFICATON;
		LogUtil.i("ManagerForNotify:getNotifyList:url:"+url+"?"+sb);
		
		HttpRequestManager m = HttpRequestManager.getInstance();
		m.load(101, url, sb.toString(), bool, h);
	}
	
	public static void setNotify(PAResposeHandler paahandler, String appuserno, String mode, String noticeno, String noticetype){
		if(!ValiedCheckUtil.CanRequestDataToServer(paahandler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(paahandler, "ManagerForNotify:setNotify");
		StringBuffer sb = new StringBuffer();
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("mode").append("=").append(mode).append("&");
		sb.append("noticeno").append("=").append(noticeno).append("&");
		sb.append("noticetype").append("=").append(noticetype);
		
		String url = ConstsUrls.SET_NOTIFICATON;
		LogUtil.i("ManagerForNotify:setNotify:url:"+url+"?"+sb);
		
		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}
	
	public static void getNotifyCount(PAResposeHandler paahandler, String appuserno, String mode){
		if(!ValiedCheckUtil.CanRequestDataToServer(paahandler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(paahandler, "ManagerForNotify:getNotifyCount");
		StringBuffer sb = new StringBuffer();
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("mode").append("=").append(EncodeUtil.httpEncode(mode));

		String url = ConstsUrls.GET_NOTIFICATON_COUNT;
		LogUtil.i("ManagerForNotify:getNotifyCount:url:"+url+"?"+sb);

		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}
	
	
	public static void setPushId(PAResposeHandler paahandler,String appuserno, String ostype, String pushid){
		
		if(!ValiedCheckUtil.CanRequestDataToServer(paahandler))
			return;
		
		PAHttpHandler h = new PAHttpHandler(paahandler, "ManagerForNotify:setPushId");
		StringBuffer sb = new StringBuffer();
		sb.append("appuserno").append("=").append(EncodeUtil.httpEncode(appuserno)).append("&");
		sb.append("ostype").append("=").append(ostype).append("&");
		sb.append("pushid").append("=").append(pushid);
		
		String url = ConstsUrls.GCM_REGISTER_URL;
		LogUtil.i("ManagerForNotify:setPushId:url:"+url+"?"+sb);
		
		HttpConnection m = new HttpConnection(h);
		m.post(url, sb.toString());
	}
}
