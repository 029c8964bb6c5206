/*
 * Requests game information from the server and reports the reply to a PAResposeHandler. It uses
 * the same flow as the challenge requests: a validity gate, a query string posted through
 * HttpConnection, and a Handler that turns what=1 into a failure and what=2 into a trimmed,
 * validated body judged by returncode "100".
 */
package com.priterio.pocketarena;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.priterio.pocketarena.models.GetGameInformationModel;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;

import org.json.JSONObject;

public class GameAPI {
	public static void getGameInformation(final PAResposeHandler responseHandler, GetGameInformationModel getGameInformationModel) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) 
		{
			// Bound to the calling thread's Looper, so getGameInformation must run on a thread
			// that has one; callbacks arrive on that thread.
			Handler receiveHandler = new Handler() {

				public void handleMessage(Message msg) 
				{
				    switch (msg.what) 
				    {
				    	case 1: // http error
				    	{
				    		if(responseHandler != null)
				    		{
				    			responseHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote("Http error:" + msg.obj) + "}"));
				    		}
				    		
				    		break;
				    	}
				    	case 2: // http success
				    	{
				    		if(responseHandler != null)
				    		{
				    			String data = (String) msg.obj;
				    			// skip anything before the JSON body
				    			while(!data.startsWith("{") )
				    			{
				    				
				    				if(data.length()<1)
				    				{
				    					break;
				    				}
				    				
				    				// Leading characters are dropped one at a time until the body
				    				// starts with a brace. A body with no brace ends as an empty
				    				// string.
				    				data=data.substring(1);
				    			}
				    			
				    			
				    			LogUtil.i("GameAPI:getGameInfo:data="+data);
				    			
				    			JsonObject checkResult = ValiedCheckUtil.GetValiedResult(data);
				    			try
				    			{
				    			
				    				if(checkResult == null)
				    				{
				    					responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
				    					
				    					break;
				    				}
				    				
				    				String returncode = checkResult.get("returncode").getAsString();
				    				// Code 1 is sent only for returncode "100". Any other code
				    				// still passes the full reply, parsed by org.json, with code
				    				// 2.
				    				if(returncode.equals("100"))//only returned 100 means succedd
				    				{
				    					responseHandler.onCompleted(1,new JSONObject(data));
				    				}
				    				else 
				    				{
				    					responseHandler.onCompleted(2,new JSONObject(data));
				    				}
				    			}
				    			catch(Exception e)
				    			{
				    				// Quoting keeps the error JSON valid even when the exception
				    				// text holds quotes or backslashes.
				    				responseHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote("Parser exception:" + e) + "}"));
				    			}
				    			
				    		}
				    		
				    		break;
				    	}
					
				    }
				}
			};

			String requestQuery = getGameInformationModel.toQueryString();
			LogUtil.i("AccountAPI="+ConstsUrls.GET_GAME_INFO+"?"+requestQuery);
			HttpConnection downloader = new HttpConnection(receiveHandler);
			downloader.post(ConstsUrls.GET_GAME_INFO, requestQuery);		

		}
	}
	
}
