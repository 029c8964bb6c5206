/*
 * Sends account, profile, avatar, admin-mail and push-related requests as POST bodies built by
 * each model's toQueryString. Each outcome goes to a PAResposeHandler as code 1 for success or 2
 * for failure, together with a JSONObject. Every public method follows the same path: a guard
 * call, a Handler that interprets the connection's messages, a log line, and then an
 * HttpConnection post to one ConstsUrls address. Each handler cuts the text before the first brace
 * and validates what is left; only a returncode of "100" counts as success. The class has no
 * fields, so calls share no state.
 */
package com.priterio.pocketarena;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.priterio.pocketarena.models.CreateAccountModel;
import com.priterio.pocketarena.models.GetPushPointModel;
import com.priterio.pocketarena.models.GetUserProfileModel;
import com.priterio.pocketarena.models.PushReceiveModel;
import com.priterio.pocketarena.models.SendEmailToAdminModel;
import com.priterio.pocketarena.models.SetMyAvatarModel;
import com.priterio.pocketarena.models.SetPushToken;
import com.priterio.pocketarena.models.SetReceiveRequestModel;
import com.priterio.pocketarena.models.UpdateMyProfile;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;

import org.json.JSONObject;

public class AccountAPI{

	/*
	 * CreateAccountModel
	 */
	public static void createAccount(final PAResposeHandler responseHandler, CreateAccountModel model)
	{
		// If the guard returns false, this method returns without posting, and nothing here calls
		// responseHandler for that case.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			// new Handler() binds to the calling thread's Looper, so this method must be called
			// from a thread that has one, and handleMessage then runs on that thread.
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   // This handler reads what 1 as a transport failure with the error in obj,
		         	   // and what 2 as a response body String in obj. Any other value is ignored,
		         	   // and the caller hears nothing.
		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 // The failure is reported with code 2 and a built body whose
		         			 // returncode is "2", so callers can read the same fields as on a
		         			 // server reply.
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  // For example, "\n\n{\"returncode\":\"100\"}" loses two
		         				  // characters and then starts at the brace. A body with no brace
		         				  // at all shrinks to the empty string, which is still passed on
		         				  // to validation.
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:createAccount:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   // A null result means the data was rejected; the caller then gets
		         			   // code 2 with a generated message instead of the raw body.
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   // Any returncode other than "100" is a server-side failure;
		         					   // the full body is still parsed and passed with code 2 so
		         					   // the caller can read the server's own message. If the
		         					   // field is absent, Gson's get returns null and getAsString
		         					   // throws, which lands in the catch below.
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   // Only this branch yields code 1.
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   // JSONObject.quote escapes the exception text so the built
		         				   // error body stays valid JSON even when the text contains
		         				   // quotes.
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    // The query string serves as the POST body and is also logged in full after the URL.
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.CREATE_ACCOUNT + "?" + queryString);
			// The outcome is delivered only through receiveHandler, never through a return value.
			new HttpConnection(receiveHandler).post(ConstsUrls.CREATE_ACCOUNT, queryString);
		}
	}
	
	/*
	 * GetUserProfileModel
	 */
	public static void getUserProfile(final PAResposeHandler responseHandler, GetUserProfileModel model)
	{
		// Same guard, handler and result codes as createAccount; only the log label and target URL
		// differ.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			// The HTTP-error path and the non-"100" path both report code 2, so a
		         			// caller tells them apart only by the JSON: returncode "2" with an
		         			// "Http error:" message marks the transport case.
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  // An empty response stays empty after this loop, so validation
		         				  // alone decides how it is reported.
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:getUserProfile:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   // On success the caller receives the whole parsed reply,
		         					   // including returncode, and must pick the profile fields
		         					   // out of it.
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.GET_MY_PROFILE + "?" + queryString);
			// The profile request is sent as a POST to GET_MY_PROFILE, like the other calls.
			new HttpConnection(receiveHandler).post(ConstsUrls.GET_MY_PROFILE, queryString);
		}
	}

	/*
	 * UpdateMyProfile
	 */
	public static void updateMyProfile(final PAResposeHandler responseHandler, UpdateMyProfile model)
	{
		// Follows the createAccount flow exactly and posts the UpdateMyProfile model to
		// UPDATE_PROFILE.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   // Only what values 1 and 2 produce a callback; a message with any other
		         	   // code leaves the caller waiting.
		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:updateMyProfile:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   // Validation runs on the trimmed text, so bytes before the first
		         			   // brace never reach it.
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   // Parsing is repeated with org.json here; the Gson result
		         					   // is used only to read returncode.
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   // If the caller's onCompleted throws inside the try block, this
		         				   // catch calls onCompleted a second time with code 2, so a
		         				   // single response can reach the caller twice.
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.UPDATE_PROFILE + "?" + queryString);
			// The body is the model's query string; nothing here encodes it further.
			new HttpConnection(receiveHandler).post(ConstsUrls.UPDATE_PROFILE, queryString);
		}
	}

	/*
	 * SetMyAvatarModel
	 */
	public static void setMyAvatar(final PAResposeHandler responseHandler, SetMyAvatarModel model)
	{
		// Same flow as createAccount, sending the avatar model to SET_AVATAR.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 // obj is concatenated into the message string as it stands, so the
		         			 // reported text is whatever the connection placed there.
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   // The logged body is the trimmed text, not the raw response.
		         			   LogUtil.i("AccountAPI:setMyAvatar:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   // A failing returncode still passes the complete server
		         					   // body, so any error details the server includes reach the
		         					   // caller.
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.SET_AVATAR + "?" + queryString);
			// One new HttpConnection is built per call, so separate calls do not share a
			// connection object.
			new HttpConnection(receiveHandler).post(ConstsUrls.SET_AVATAR, queryString);
		}
	}

	/*
	 * SendEmailToAdminModel
	 */
	public static void sendEmail(final PAResposeHandler responseHandler, SendEmailToAdminModel model)
	{
		// Same flow as createAccount, posting the SendEmailToAdminModel to SEND_EMAIL.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  // Each pass drops one leading character until the text starts
		         				  // with a brace or is empty.
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:sendEmail:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  // createResultJSON builds the reply the caller receives for
		         					  // rejected data, in place of the raw body.
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   // Success is reported only for returncode "100"; any other
		         					   // returncode string counts as failure.
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.SEND_EMAIL + "?" + queryString);
			// Posting happens only after the guard has passed; a rejected guard leaves no request
			// and no callback.
			new HttpConnection(receiveHandler).post(ConstsUrls.SEND_EMAIL, queryString);
		}
	}

	/*
	 * GetPushPointModel
	 */
	public static void getPushPoint(final PAResposeHandler responseHandler, GetPushPointModel model)
	{
		// Same flow as createAccount, posting the GetPushPointModel to GET_PUSH_POINT.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			// Transport failures use code 2, the same code as server failures.
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:getUserProfile:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  // Rejected data gets a generated message rather than the
		         					  // server body.
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   // The point data, if any, is inside the parsed reply passed
		         					   // with code 1.
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.GET_PUSH_POINT + "?" + queryString);
			// The outcome arrives through receiveHandler on the thread that created it.
			new HttpConnection(receiveHandler).post(ConstsUrls.GET_PUSH_POINT, queryString);
		}
	}

	/*
	 * SetPushToken
	 */
	public static void setPushToken(final PAResposeHandler responseHandler, SetPushToken model)
	{
		// Same flow as createAccount, posting the SetPushToken model to SET_PUSH_TOKEN.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  // Trimming removes one character per pass until the first brace
		         				  // or the end of the text.
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:setPushToken:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   json = new JSONObject(data);
		         					   // A failing returncode still passes the server body with
		         					   // code 2.
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   // A parse or lookup exception becomes code 2 with the quoted
		         				   // exception text as the message.
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.SET_PUSH_TOKEN + "?" + queryString);
			// The token is sent in the model's query string as the POST body.
			new HttpConnection(receiveHandler).post(ConstsUrls.SET_PUSH_TOKEN, queryString);
		}
	}

	/*
	 * PushReceive
	 */
	public static void pushReceive(final PAResposeHandler responseHandler, PushReceiveModel model)
	{
		// Same flow as createAccount, posting the PushReceiveModel to PUSH_RECEIVE.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			// Transport errors reach the caller as code 2 with an "Http error:"
		         			// message.
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:setPushToken:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   json = new JSONObject(data);
		         					   // A returncode other than "100" is passed on with code 2
		         					   // together with the full body.
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   // Code 1 is given only for returncode "100".
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.PUSH_RECEIVE + "?" + queryString);
			// The result is delivered only through responseHandler.onCompleted.
			new HttpConnection(receiveHandler).post(ConstsUrls.PUSH_RECEIVE, queryString);
		}
	}

	/*
	 * SetReceiveRequestModel
	 */
	public static void setReceivePushRequest(final PAResposeHandler responseHandler, SetReceiveRequestModel model)
	{
		// Same flow as createAccount, posting the SetReceiveRequestModel to SET_RECEIVE_REQUEST.
		if(ValiedCheckUtil.CanRequestDataToServer(responseHandler)) {
			Handler receiveHandler = new Handler() {
		         @Override
		         public void handleMessage(Message msg) { 

		         	   switch(msg.what){
		         	   case 1:
		         		   if(responseHandler != null){
		         			 String errorMessage = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
		         			 JSONObject json = JsonUtil.StringToJsonObject(errorMessage);
		         			// The HTTP failure is reported as code 2, with obj placed in the
		         			// message.
		         			responseHandler.onCompleted(2,json);
		         		   }
		         		   break;
		         	   case 2:
		         		   if(responseHandler != null){
		         			   String data = (String) msg.obj;
		         			   
		         			   // skip any leading bytes before the JSON body
		         			   while (data.length() > 0 && !data.startsWith("{")) {
		         				  data = data.substring(1, data.length());
		         			   }
		         			   
		         			   LogUtil.i("AccountAPI:setReceivePush:data="+data);
		         			   JSONObject json = null;
		         			   
		         			   JsonObject valiedJson = ValiedCheckUtil.GetValiedResult(data);
		         			   try {
		         				   if (valiedJson == null) {
		         					  json = JsonUtil.createResultJSON(2, "Response data is not valied");
		         					  // Rejected data produces code 2 with a generated message.
		         					  responseHandler.onCompleted(2, json);
		         				   }
		         				   else if (!valiedJson.get("returncode").getAsString().equals("100")){
		         					   json = new JSONObject(data);
		         					   responseHandler.onCompleted(2, json);
		         				   }
		         				   else {
		         					   json = new JSONObject(data);
		         					   // Success, code 1, requires returncode "100".
		         					   responseHandler.onCompleted(1, json);
		         				   }
		         			   }
		         			   catch (Exception ex) {
		         				   String message = "Parser exception:" + ex;
		         				   json = JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":" + JSONObject.quote(message) + "}");
		         				   // A parse or lookup exception is turned into code 2 instead of
		         				   // propagating out of handleMessage.
		         				   responseHandler.onCompleted(2, json);	
		         			   }
		         			   
		         		   }
		         		   break;
		         	   }
		         }
		    };
		    String queryString = model.toQueryString();
		    LogUtil.i("AccountAPI=" + ConstsUrls.SET_RECEIVE_REQUEST + "?" + queryString);
			// The request is a POST whose body is the model's query string.
			new HttpConnection(receiveHandler).post(ConstsUrls.SET_RECEIVE_REQUEST, queryString);
		}
	}

}
