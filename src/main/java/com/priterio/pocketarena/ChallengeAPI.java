/*
 * Sends the three challenge requests (recommend, start, result) to the server and turns each reply
 * into a callback on a PAResposeHandler. Each method passes the
 * ValiedCheckUtil.CanRequestDataToServer gate, serializes its model with toQueryString, and posts
 * it through an HttpConnection whose replies arrive as Messages on a Handler created for that
 * call. The Handler treats what=1 as an HTTP failure. It treats what=2 as a body that is trimmed
 * to its first brace, validated, and judged by its returncode. Callbacks use 1 only for returncode
 * "100" and 2 for every other outcome.
 */
package com.priterio.pocketarena;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.priterio.pocketarena.models.ChallengeRecommendModel;
import com.priterio.pocketarena.models.ChallengeResultModel;
import com.priterio.pocketarena.models.ChallengeStartModel;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;

import org.json.JSONObject;

public class ChallengeAPI {
	/**
	 * Posts the recommend query. When the gate refuses, nothing is sent and this method does
	 * nothing further.
	 */
	public static void challengeRecommend(final PAResposeHandler responseHandler, ChallengeRecommendModel challengeRecommendModel) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) 
		{
			// The no-argument Handler binds to the calling thread's Looper, so this method must be
			// called on a thread that has one, and every callback runs on that thread.
			Handler receiveHandler = new Handler() {

				public void handleMessage(Message msg) 
				{
				    switch (msg.what) 
				    {
				    	case 1: // http error
				    	{
				    		if(responseHandler != null)
				    		{
				    			// JSONObject.quote escapes the text, so an error message
				    			// containing quotes or backslashes still produces valid JSON for
				    			// the callback.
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
				    				
				    				// Stops on an empty string so a body with no brace ends as ""
				    				// instead of looping forever. That empty text then goes on to
				    				// the validity check.
				    				if(data.length()<1)
				    				{
				    					break;
				    				}
				    				
				    				// Drops one leading character per pass. For a body of two
				    				// newline characters followed by {"returncode":"100"}, two
				    				// passes leave the text starting at the brace.
				    				data=data.substring(1);
				    			}
				    			
				    			
				    			LogUtil.i("ChallengeAPI:challengeRecommend:data="+data);
				    			
				    			// A null result means the body failed validation. The reply is
				    			// then reported as a failure, and the break leaves the switch
				    			// without parsing.
				    			JsonObject checkResult = ValiedCheckUtil.GetValiedResult(data);
				    			try
				    			{
				    			
				    				if(checkResult == null)
				    				{
				    					responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
				    					
				    					break;
				    				}
				    				// Parsed before the returncode is read, so a body that
				    				// org.json rejects goes to the catch as a parser failure even
				    				// when its code is "100".
				    				JSONObject resultJsonObject = new JSONObject(data);
				    				// A reply without a returncode field throws here and also ends
				    				// in the catch.
				    				String returncode = checkResult.get("returncode").getAsString();
				    				if(returncode.equals("100"))//only returned 100 means succedd
				    				{
				    					responseHandler.onCompleted(1,resultJsonObject);
				    				}
				    				else 
				    				{
				    					responseHandler.onCompleted(2,resultJsonObject);
				    				}
				    			}
				    			catch(Exception e)
				    			{
				    				// Any exception from the block above, whether from parsing or
				    				// from a missing field, is reported as code 2 with the
				    				// exception text as the message.
				    				responseHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":\"Parser exception:" +e+"\"}"));
				    			}
				    			
				    		}
				    		
				    		break;
				    	}
					
				    }
				}
			};

			String requestQuery = challengeRecommendModel.toQueryString();
			LogUtil.i("ChallengeAPI="+ConstsUrls.CHALLENGE_RECOMMEND+"?"+requestQuery);
			HttpConnection downloader = new HttpConnection(receiveHandler);
			downloader.post(ConstsUrls.CHALLENGE_RECOMMEND, requestQuery);		

		}
	}

	/**
	 * Same request and reply flow as challengeRecommend, posted to CHALLENGE_START with a
	 * ChallengeStartModel. Here the body is parsed only after the returncode check, inside
	 * whichever branch runs.
	 */
	public static void challengeStart(final PAResposeHandler responseHandler, ChallengeStartModel challengeRecommendModel) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) 
		{
			Handler receiveHandler = new Handler() {

				public void handleMessage(Message msg) 
				{
				    switch (msg.what) 
				    {
				    	case 1: // http error
				    	{
				    		if(responseHandler != null)
				    		{
				    			responseHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":\"Http error:" +msg.obj+"\"}"));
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
				    				
				    				data=data.substring(1);
				    			}
				    			
				    			
				    			LogUtil.i("ChallengeAPI:challengeStart:data="+data);
				    			
				    			JsonObject checkResult = ValiedCheckUtil.GetValiedResult(data);
				    			try
				    			{
				    			
				    				if(checkResult == null)
				    				{
				    					responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
				    					
				    					break;
				    				}
				    				String returncode = checkResult.get("returncode").getAsString();
				    				if(returncode.equals("100"))//only returned 100 means succedd
				    				{
				    					// A body that passed validation but that org.json cannot
				    					// parse throws here and is reported through the catch.
				    					responseHandler.onCompleted(1,new JSONObject(data));
				    				}
				    				else 
				    				{
				    					responseHandler.onCompleted(2,new JSONObject(data));
				    				}
				    			}
				    			catch(Exception e)
				    			{
				    				responseHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":\"Parser exception:" +e+"\"}"));
				    			}
				    			
				    		}
				    		
				    		break;
				    	}
					
				    }
				}
			};

			String requestQuery = challengeRecommendModel.toQueryString();
			LogUtil.i("ChallengeAPI="+ConstsUrls.CHALLENGE_START+"?"+requestQuery);
			HttpConnection downloader = new HttpConnection(receiveHandler);
			downloader.post(ConstsUrls.CHALLENGE_START, requestQuery);		

		}
	}

	/**
	 * Same flow again, posted to CHALLENGE_RESULT with a ChallengeResultModel.
	 */
	public static void challengeResult(final PAResposeHandler responseHandler, ChallengeResultModel challengeRecommendModel) {
		if (ValiedCheckUtil.CanRequestDataToServer(responseHandler)) 
		{
			Handler receiveHandler = new Handler() {

				public void handleMessage(Message msg) 
				{
				    switch (msg.what) 
				    {
				    	case 1: // http error
				    	{
				    		if(responseHandler != null)
				    		{
				    			responseHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":\"Http error:" +msg.obj+"\"}"));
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
				    				
				    				data=data.substring(1);
				    			}
				    			
				    			
				    			LogUtil.i("ChallengeAPI:challengeResultt:data="+data);
				    			
				    			JsonObject checkResult = ValiedCheckUtil.GetValiedResult(data);
				    			try
				    			{
				    			
				    				if(checkResult == null)
				    				{
				    					responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
				    					
				    					break;
				    				}
				    				String returncode = checkResult.get("returncode").getAsString();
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
				    				responseHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":\"Parser exception:" +e+"\"}"));
				    			}
				    			
				    		}
				    		
				    		break;
				    	}
					
				    }
				}
			};

			String requestQuery = challengeRecommendModel.toQueryString();
			LogUtil.i("ChallengeAPI="+ConstsUrls.CHALLENGE_RESULT+"?"+requestQuery);
			HttpConnection downloader = new HttpConnection(receiveHandler);
			downloader.post(ConstsUrls.CHALLENGE_RESULT, requestQuery);		

		}
	}
	
	
}
