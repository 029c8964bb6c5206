/*
 * Sends leaderboard, pending-challenge and notification requests to the server and turns each
 * reply into a single onCompleted(code, json) call on the caller's PAResposeHandler. Every method
 * follows the same steps: it asks ValiedCheckUtil whether a request may be made, builds a Handler
 * to receive the reply, serialises its model with toQueryString, logs the target and posts through
 * a new HttpConnection. The Handler treats msg.what 1 as a transport failure and 2 as a body to
 * parse. Code 1 reaches the caller only when the body passes GetValiedResult and its returncode
 * reads "100"; every other outcome reports code 2 with a JSON object.
 */
package com.priterio.pocketarena;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;
import com.priterio.pocketarena.models.DeleteNotificationModel;
import com.priterio.pocketarena.models.GetLeaderBoardModel;
import com.priterio.pocketarena.models.GetNotificationModel;
import com.priterio.pocketarena.models.GetPendingDataModel;
import com.priterio.pocketarena.models.RollbackPendingChallengeModel;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.ValiedCheckUtil;
import com.priterio.pyxis.http.HttpConnection;

import org.json.JSONObject;

/**
 * Has no fields, so calls share no state here. Each call builds its own Handler and
 * HttpConnection, and a reply is delivered only to the responseHandler passed in that call.
 */
public class LeaderboardAPI {
    /**
     * Returns at once, and the result arrives later through responseHandler.onCompleted. When
     * CanRequestDataToServer returns false, nothing is posted and this method makes no callback of
     * its own.
     */
    public static void getLeaderboard(final PAResposeHandler responseHandler, GetLeaderBoardModel getLeaderBoardModel){
        if(!ValiedCheckUtil.CanRequestDataToServer(responseHandler)){
            return;
        }
        // The no-argument Handler constructor binds to the calling thread's Looper. This method
        // must therefore be called from a thread that has one, such as the main thread, or Android
        // throws a RuntimeException here before any request is sent. handleMessage, and so
        // onCompleted, later runs on that same thread.
        Handler receiveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String result;
                // Only two message codes are handled: 1 carries an error description in msg.obj
                // and 2 carries the response body as a String. Any other value falls to default,
                // so no callback is made for it.
                switch (msg.what) {
                    case 1:
                        if(responseHandler != null) {
                            // The error text is placed inside a JSON string value. For msg.obj
                            // "timeout" the caller gets {"returncode":"2","message":"Http
                            // error:timeout"}, which has the same returncode/message shape as a
                            // server reply.
                            result = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
                            responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                        }
                        break;
                    case 2:
                        if (responseHandler != null) {
                            result = (String) msg.obj;
                            // Skip any leading bytes before the JSON body
                            while(!result.isEmpty() && !result.startsWith("{")){
                                result = result.substring(1);
                            }
                            // From here on result starts with '{', or is empty if it had none. For example,
                            // "xx{\"returncode\":\"100\"}" has been cut down to
                            // "{\"returncode\":\"100\"}". The check below and the JSONObject both
                            // parse this trimmed text, not the raw msg.obj.
                            LogUtil.i("LeaderboardAPI:getLeaderboad:data=" + result);
                            // GetValiedResult is given the trimmed text and returns null when it
                            // rejects it. In that case the caller gets code 2 with a message built
                            // by createResultJSON instead of the server's body.
                            JsonObject valiedResult = ValiedCheckUtil.GetValiedResult(result);
                            try {
                                if(valiedResult == null){
                                    responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
                                } else {
                                    // Gson's JsonObject.get returns null for a missing key, so a
                                    // reply without returncode throws a NullPointerException on
                                    // getAsString, and the catch below turns it into a "Parser
                                    // exception" callback. A returncode of "100", or the JSON
                                    // number 100, gives code 1; anything else, such as "3", gives
                                    // code 2.
                                    if (!valiedResult.get("returncode").getAsString().equals("100")) {
                                        // On a server-side failure the caller still receives the
                                        // server's full object, so its message and any other
                                        // fields are kept.
                                        responseHandler.onCompleted(2, new JSONObject(result));
                                    } else {
                                        responseHandler.onCompleted(1, new JSONObject(result));
                                    }
                                }
                            } catch (Exception ex) {
                                // Catches failures from both the returncode lookup and the
                                // org.json JSONObject constructor. ex's toString, which gives its
                                // class name and message, is written into the message field.
                                result = "{\"returncode\":\"2\",\"message\":\"Parser exception:" + ex + "\"}";
                                responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // toQueryString is called after the Handler is built. A null model throws a
        // NullPointerException at this line, and nothing is posted.
        String sendString = getLeaderBoardModel.toQueryString();
        // The URL is logged with "?" and the query string for reading only. The string itself is
        // passed to post as its second argument, not joined to the URL.
        LogUtil.i("LeaderboardAPI=" + ConstsUrls.GET_LEADERBOARD + "?" + sendString);
        // The connection is given receiveHandler, so its reply comes back as the Message handled
        // above. Building the Handler before posting means it already exists by the time any reply
        // can arrive.
        HttpConnection hc = new HttpConnection(receiveHandler);
        hc.post(ConstsUrls.GET_LEADERBOARD, sendString);
    }

    /**
     * Has the same request-and-reply flow as getLeaderboard, aimed at GET_PENDING_DATA. Success
     * still needs returncode "100", and every other outcome is code 2.
     */
    public static void getPendingChallenge(final PAResposeHandler responseHandler, GetPendingDataModel getPendingDataModel){
        if(!ValiedCheckUtil.CanRequestDataToServer(responseHandler)){
            return;
        }
        Handler receiveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case 1:
                        if(responseHandler != null) {
                            result = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
                            responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                        }
                        break;
                    case 2:
                        if (responseHandler != null) {
                            result = (String) msg.obj;
                            // Skip any leading bytes before the JSON body
                            while(!result.isEmpty() && !result.startsWith("{")){
                                result = result.substring(1);
                            }
                            // From here result begins with '{' or is empty. A body with no brace,
                            // such as "ok", ends up as "", and that empty string is what gets
                            // logged and validated.
                            LogUtil.i("LeaderboardAPI:getPendingChallenge:data=" + result);
                            JsonObject valiedResult = ValiedCheckUtil.GetValiedResult(result);
                            try {
                                if(valiedResult == null){
                                    responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
                                } else {
                                    // Both branches parse result a second time with org.json
                                    // because onCompleted takes a JSONObject, while the check
                                    // above used Gson's JsonObject.
                                    if (!valiedResult.get("returncode").getAsString().equals("100")) {
                                        responseHandler.onCompleted(2, new JSONObject(result));
                                    } else {
                                        responseHandler.onCompleted(1, new JSONObject(result));
                                    }
                                }
                            } catch (Exception ex) {
                                result = "{\"returncode\":\"2\",\"message\":\"Parser exception:" + ex + "\"}";
                                responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        String sendString = getPendingDataModel.toQueryString();
        LogUtil.i("LeaderboardAPI=" + ConstsUrls.GET_PENDING_DATA + "?" + sendString);
        HttpConnection hc = new HttpConnection(receiveHandler);
        hc.post(ConstsUrls.GET_PENDING_DATA, sendString);
    }

    /**
     * Posts the model to ROLLBACK_CHALLENGE. The callback code tells the caller whether the
     * server's returncode was "100".
     */
    public static void rollbackPendingChallenge(final PAResposeHandler responseHandler, RollbackPendingChallengeModel rollbackPendingChallengeModel){
        if(!ValiedCheckUtil.CanRequestDataToServer(responseHandler)){
            return;
        }
        Handler receiveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case 1:
                        // responseHandler is checked for null in each branch. If a null handler
                        // gets past CanRequestDataToServer, the request is still sent but its
                        // reply is dropped here.
                        if(responseHandler != null) {
                            result = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
                            responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                        }
                        break;
                    case 2:
                        if (responseHandler != null) {
                            result = (String) msg.obj;
                            // Skip any leading bytes before the JSON body
                            while(!result.isEmpty() && !result.startsWith("{")){
                                result = result.substring(1);
                            }
                            LogUtil.i("LeaderboardAPI:rollbackPendingChallenge:data=" + result);
                            JsonObject valiedResult = ValiedCheckUtil.GetValiedResult(result);
                            try {
                                if(valiedResult == null){
                                    responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
                                } else {
                                    // Compares returncode as text, so the value must read exactly
                                    // "100"; "100 " or "0100" counts as a failure and yields code
                                    // 2.
                                    if (!valiedResult.get("returncode").getAsString().equals("100")) {
                                        responseHandler.onCompleted(2, new JSONObject(result));
                                    } else {
                                        responseHandler.onCompleted(1, new JSONObject(result));
                                    }
                                }
                            } catch (Exception ex) {
                                result = "{\"returncode\":\"2\",\"message\":\"Parser exception:" + ex + "\"}";
                                responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        String sendString = rollbackPendingChallengeModel.toQueryString();
        LogUtil.i("LeaderboardAPI=" + ConstsUrls.ROLLBACK_CHALLENGE + "?" + sendString);
        HttpConnection hc = new HttpConnection(receiveHandler);
        hc.post(ConstsUrls.ROLLBACK_CHALLENGE, sendString);
    }

    /**
     * Uses the same URL, ROLLBACK_CHALLENGE, and the same reply handling as
     * rollbackPendingChallenge. Any difference in what the server does rests on the query string
     * the model builds.
     */
    public static void rollbackPendingChallengeAll(final PAResposeHandler responseHandler, RollbackPendingChallengeModel rollbackPendingChallengeModel){
        if(!ValiedCheckUtil.CanRequestDataToServer(responseHandler)){
            return;
        }
        Handler receiveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case 1:
                        if(responseHandler != null) {
                            result = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
                            responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                        }
                        break;
                    case 2:
                        if (responseHandler != null) {
                            result = (String) msg.obj;
                            // Skip any leading bytes before the JSON body
                            while(!result.isEmpty() && !result.startsWith("{")){
                                result = result.substring(1);
                            }
                            // This log tag is the same one rollbackPendingChallenge writes, so log
                            // lines from the two methods cannot be told apart by tag.
                            LogUtil.i("LeaderboardAPI:rollbackPendingChallenge:data=" + result);
                            JsonObject valiedResult = ValiedCheckUtil.GetValiedResult(result);
                            try {
                                if(valiedResult == null){
                                    responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
                                } else {
                                    if (!valiedResult.get("returncode").getAsString().equals("100")) {
                                        responseHandler.onCompleted(2, new JSONObject(result));
                                    } else {
                                        responseHandler.onCompleted(1, new JSONObject(result));
                                    }
                                }
                            } catch (Exception ex) {
                                // The "2" written here is the same returncode used by the Http
                                // error branch. A caller reading only returncode cannot tell a
                                // parse failure from a transport failure, and must look at the
                                // message prefix instead.
                                result = "{\"returncode\":\"2\",\"message\":\"Parser exception:" + ex + "\"}";
                                responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        String sendString = rollbackPendingChallengeModel.toQueryString();
        LogUtil.i("LeaderboardAPI=" + ConstsUrls.ROLLBACK_CHALLENGE + "?" + sendString);
        HttpConnection hc = new HttpConnection(receiveHandler);
        hc.post(ConstsUrls.ROLLBACK_CHALLENGE, sendString);
    }

    /**
     * Fetches notifications from GET_NOTIFICATION. The caller receives the parsed server JSON,
     * with code 1 when returncode is "100".
     */
    public static void getNotification(final PAResposeHandler responseHandler, GetNotificationModel getNotificationModel){
        if(!ValiedCheckUtil.CanRequestDataToServer(responseHandler)){
            return;
        }
        Handler receiveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case 1:
                        if(responseHandler != null) {
                            result = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
                            responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                        }
                        break;
                    case 2:
                        if (responseHandler != null) {
                            result = (String) msg.obj;
                            // Skip any leading bytes before the JSON body
                            while(!result.isEmpty() && !result.startsWith("{")){
                                result = result.substring(1);
                            }
                            // The logged data is the trimmed body, so any characters dropped
                            // before the first '{' do not appear in the log.
                            LogUtil.i("LeaderboardAPI:getNotification:data=" + result);
                            JsonObject valiedResult = ValiedCheckUtil.GetValiedResult(result);
                            try {
                                if(valiedResult == null){
                                    responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
                                } else {
                                    // A non-"100" returncode from the server shares code 2 with
                                    // transport and parse failures. The caller can tell them apart
                                    // only by the returncode and message inside the JSON: the
                                    // failures built here always carry "2", while server replies
                                    // carry their own value.
                                    if (!valiedResult.get("returncode").getAsString().equals("100")) {
                                        responseHandler.onCompleted(2, new JSONObject(result));
                                    } else {
                                        responseHandler.onCompleted(1, new JSONObject(result));
                                    }
                                }
                            } catch (Exception ex) {
                                result = "{\"returncode\":\"2\",\"message\":\"Parser exception:" + ex + "\"}";
                                responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        String sendString = getNotificationModel.toQueryString();
        LogUtil.i("LeaderboardAPI=" + ConstsUrls.GET_NOTIFICATION + "?" + sendString);
        HttpConnection hc = new HttpConnection(receiveHandler);
        hc.post(ConstsUrls.GET_NOTIFICATION, sendString);
    }

    /**
     * Posts the model to SET_NOTIFICATION, the same URL that deleteAllNotification uses. This
     * method adds nothing to the model's query string.
     */
    public static void deleteNotification(final PAResposeHandler responseHandler, DeleteNotificationModel deleteNotificationModel){
        if(!ValiedCheckUtil.CanRequestDataToServer(responseHandler)){
            return;
        }
        Handler receiveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case 1:
                        if(responseHandler != null) {
                            result = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
                            responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                        }
                        break;
                    case 2:
                        if (responseHandler != null) {
                            result = (String) msg.obj;
                            // Skip any leading bytes before the JSON body
                            while(!result.isEmpty() && !result.startsWith("{")){
                                result = result.substring(1);
                            }
                            LogUtil.i("LeaderboardAPI:deleteNotification:data=" + result);
                            JsonObject valiedResult = ValiedCheckUtil.GetValiedResult(result);
                            try {
                                if(valiedResult == null){
                                    responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
                                } else {
                                    // The returncode lookup sits inside the try, so a non-string
                                    // value that Gson cannot read as a string, such as a nested
                                    // object, also ends in the catch and is reported as code 2.
                                    if (!valiedResult.get("returncode").getAsString().equals("100")) {
                                        responseHandler.onCompleted(2, new JSONObject(result));
                                    } else {
                                        responseHandler.onCompleted(1, new JSONObject(result));
                                    }
                                }
                            } catch (Exception ex) {
                                result = "{\"returncode\":\"2\",\"message\":\"Parser exception:" + ex + "\"}";
                                // A parse failure still reaches the caller as code 2 and does not
                                // escape handleMessage.
                                responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        String sendString = deleteNotificationModel.toQueryString();
        LogUtil.i("LeaderboardAPI=" + ConstsUrls.SET_NOTIFICATION + "?" + sendString);
        HttpConnection hc = new HttpConnection(receiveHandler);
        hc.post(ConstsUrls.SET_NOTIFICATION, sendString);
    }

    /**
     * Matches deleteNotification in URL, log tags and reply handling; even its log tag reads
     * deleteNotification. Whether one notification or all are meant can only come from the
     * DeleteNotificationModel passed in.
     */
    public static void deleteAllNotification(final PAResposeHandler responseHandler, DeleteNotificationModel deleteNotificationModel){
        if(!ValiedCheckUtil.CanRequestDataToServer(responseHandler)){
            return;
        }
        Handler receiveHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case 1:
                        if(responseHandler != null) {
                            result = "{\"returncode\":\"2\",\"message\":\"Http error:" + msg.obj + "\"}";
                            responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                        }
                        break;
                    case 2:
                        if (responseHandler != null) {
                            result = (String) msg.obj;
                            // Skip any leading bytes before the JSON body
                            while(!result.isEmpty() && !result.startsWith("{")){
                                result = result.substring(1);
                            }
                            LogUtil.i("LeaderboardAPI:deleteNotification:data=" + result);
                            JsonObject valiedResult = ValiedCheckUtil.GetValiedResult(result);
                            try {
                                if(valiedResult == null){
                                    responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Response data is not valied"));
                                } else {
                                    if (!valiedResult.get("returncode").getAsString().equals("100")) {
                                        // As in every method here, the success test compares only
                                        // returncode. The rest of the body is passed through to
                                        // the caller unchecked.
                                        responseHandler.onCompleted(2, new JSONObject(result));
                                    } else {
                                        responseHandler.onCompleted(1, new JSONObject(result));
                                    }
                                }
                            } catch (Exception ex) {
                                result = "{\"returncode\":\"2\",\"message\":\"Parser exception:" + ex + "\"}";
                                responseHandler.onCompleted(2, JsonUtil.StringToJsonObject(result));
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Only the model's query string reaches the server; no other parameter is added here.
        String sendString = deleteNotificationModel.toQueryString();
        LogUtil.i("LeaderboardAPI=" + ConstsUrls.SET_NOTIFICATION + "?" + sendString);
        // Each call creates a fresh HttpConnection, and nothing here cancels or reuses one, so
        // repeated calls send independent requests and each gets its own callback.
        HttpConnection hc = new HttpConnection(receiveHandler);
        hc.post(ConstsUrls.SET_NOTIFICATION, sendString);
    }
}
