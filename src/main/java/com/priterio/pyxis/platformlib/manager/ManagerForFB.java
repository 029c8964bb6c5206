/*
 * Signs a user in to Facebook through the SDK's Session, reads their profile, and opens web
 * dialogs for app requests and feed posts. Every outcome goes to a PAResposeHandler, with code 1
 * for success and 2 for failure or cancel. getSession answers at once from the cached
 * authentedUser, fetches details for an already open session, or opens a new read session. For an
 * opened session, onSessionStateChange may ask once for publish_actions, then calls getDetailInfo,
 * whose callback answers the caller. The static postRequest holds the one caller waiting on this
 * asynchronous chain, and the static flags tell onSessionStateChange which token update it is
 * waiting for.
 */
package com.priterio.pyxis.platformlib.manager;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAGameInfoData;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

import java.util.Arrays;
import java.util.Collection;

import org.json.JSONObject;

public class ManagerForFB {
    /**
     * Profile of the signed-in user, cached in authentedUser. Fields start as empty strings, but
     * getDetailInfo may overwrite some of them with null values read from the SDK.
     */
    class FBUserInfo {
        public String id = "";
        public String accessToken = "";
        public String username = "";
        public String name = "";
        public String gender = "";
        public String birthday = "";
        public String photo = "";
        public String email = "";

        public FBUserInfo() {

        }

        /**
         * Concatenates each field into a JSON string and parses it with JsonUtil, so keys come out
         * lowercase, for example accesstoken. A null field is written as the quoted text "null",
         * because Java string concatenation turns null into that word.
         */
        public JSONObject toJSON() {
            return JsonUtil.StringToJsonObject("{\"id\":\"" + id + "\",\"accesstoken\":\"" + accessToken + "\",\"username\":\"" + username + "\",\"name\":\"" + name + "\",\"gender\":\"" + gender + "\",\"birthday\":\"" + birthday + "\",\"photo\":\"" + photo + "\",\"email\":\"" + email + "\"}");
        }
    }

    /**
     * A caller waiting on the asynchronous sign-in chain. Type 1 waits for the profile and is
     * answered in getDetailInfo. Type 2 waits to post message to the wall after reauthorization
     * and is checked in onSessionStateChange. getSession always stores type 1 with an empty
     * message.
     */
    class FBRequest {
        int type;
        PAResposeHandler responseHandler;
        String message;

        public FBRequest(int ptype, PAResposeHandler handler, String content) {
            type = ptype;
            responseHandler = handler;
            message = content;
        }

        public PAResposeHandler getResponseHandler() {
            return responseHandler;
        }

        public String getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Set just before publish_actions is requested; the next state change that is not a pending
     * reauthorization consumes it and clears it.
     */
    private static boolean pendingPublishRequest = false;
    /**
     * True only if the session held publish_actions the last time onSessionStateChange checked.
     */
    private static boolean havePublishPermission = false;

    public static boolean isHavePublishPermission() {
        return havePublishPermission;
    }

    private static ManagerForFB instance = null;

    /**
     * Lazy and unsynchronized. The constructor is also public, but every state field is static, so
     * all instances share the same state.
     */
    public static ManagerForFB getInstance() {
        if (instance == null) {
            instance = new ManagerForFB();
        }

        return instance;
    }

    /**
     * While true, the next OPENED_TOKEN_UPDATED state is read as the answer to a publish
     * reauthorization for a type 2 postRequest.
     */
    private static boolean pendingPublishReauthorization = false;

    /**
     * Single slot: getSession overwrites it, so an earlier waiting handler that was not yet
     * answered is never called.
     */
    private static FBRequest postRequest = null;
    private static FBUserInfo authentedUser = null;

    public ManagerForFB() {

    }

    /**
     * Only an opened session is closed, and its cached token is cleared with it. authentedUser is
     * reset only when onSessionStateChange later receives a closed state.
     */
    public void logOutFB() {
        Session sess = Session.getActiveSession();
        if (sess != null && sess.isOpened()) {
            sess.closeAndClearTokenInformation();
        }
    }

    /**
     * The order of branches matters. A pending reauthorization is checked first, then a pending
     * publish request, then any opened state, then a closed state. A state therefore reaches the
     * opened or closed branch only when neither flag is set.
     */
    public void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (pendingPublishReauthorization && state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
            pendingPublishReauthorization = false;

            // Only type 2 is handled here; a waiting type 1 request is left for getDetailInfo.
            if (postRequest != null && postRequest.getType() == 2) {
                if (session.getPermissions()
                        .contains("publish_actions"))
                {
                    // postRequest is not cleared, and postFBWall reports to the same handler.
                    postFBWall(postRequest.getResponseHandler(), postRequest.getMessage());
                }
                else {
                    postRequest.getResponseHandler().onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_publish_action_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                    LogUtil.i("Can not request [publish_actions]. Don't have permission to feed");
                }
            }
        }
        else if (pendingPublishRequest)
        {
            pendingPublishRequest = false;
            // Only a token update means the permission dialog returned with a new token. Any other
            // state, even a closed one, counts as denied. Both paths still reach getDetailInfo, so
            // a refusal does not block sign-in.
            if (state.equals(SessionState.OPENED_TOKEN_UPDATED))
            {
                if (session.getPermissions()
                        .contains("publish_actions"))
                {
                    havePublishPermission = true;
                }
                else
                {
                    havePublishPermission = false;
                }
            }
            else
            {
                havePublishPermission = false;
            }
            LogUtil.i("ManagerForFB", "havePublishPermission=" + havePublishPermission);
            // Fetches the profile so that a waiting type 1 request is answered whatever the
            // permission outcome.
            getDetailInfo(session);
        }
        else if (state.isOpened()) {
            if (session.getPermissions()
                    .contains("publish_actions")) {

                havePublishPermission = true;
                getDetailInfo(session);

            } else {

                // The publish permission is requested only once; afterwards the session is used as is
                if (PreferenceUtil.getBooleanPreference("requestedFBPublishPermission")) {
                    havePublishPermission = false;
                    getDetailInfo(session);
                } else {
                    havePublishPermission = false;
                    // The flag is set before the request so that the state change it causes is
                    // routed to the pendingPublishRequest branch, not back here.
                    pendingPublishRequest = true;
                    Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(PAPlatformLib.getInstance().paActivity, Arrays.asList("publish_actions")).setRequestCode(101);
                    session.requestNewPublishPermissions(newPermissionsRequest);
                    // Stored right after asking, so a user who dismisses the dialog is not asked
                    // again on later sign-ins.
                    PreferenceUtil.setBooleanPreference("requestedFBPublishPermission", true);
                    LogUtil.i("ManagerForFB0", "havePublishPermission=" + havePublishPermission);
                }
            }
        } else if (state.isClosed()) {
            // Clearing the cache makes the next getSession open a new session instead of returning
            // stale details.
            authentedUser = null;
            // A sign-in that ends closed was cancelled or failed: the waiting request is told so.
            if (exception != null && postRequest != null) {
                // A cancel maps to pa_msg_request_cancel and any other exception to
                // pa_msg_request_fail; both are reported with code 2.
                String message = exception instanceof FacebookOperationCanceledException ? "pa_msg_request_cancel" : "pa_msg_request_fail";
                postRequest.getResponseHandler().onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, message, "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                postRequest = null;
            }
        }
    }

    /**
     * Issues an asynchronous Graph "me" request for the given session. Its callback fills a new
     * authentedUser and answers or clears postRequest.
     */
    private void getDetailInfo(final Session session) {
        Request rq = Request.newMeRequest(session, new Request.GraphUserCallback() {
            @Override
            public void onCompleted(GraphUser user, Response response) {
                if (user != null) {
                    authentedUser = new FBUserInfo();
                    authentedUser.id = user.getId();
                    authentedUser.accessToken = session.getAccessToken();
                    authentedUser.username = user.getUsername();
                    authentedUser.name = user.getName();
                    Object genderValue = user.asMap().get("gender");
                    // Maps "male" to "0", "female" to "1" and any other value to "2". A missing
                    // gender stays null.
                    authentedUser.gender = genderValue != null ? genderValue.toString() : null;
                    if (authentedUser.gender != null) {
                        if (authentedUser.gender.equals("male"))
                            authentedUser.gender = "0";
                        else if (authentedUser.gender.equals("female"))
                            authentedUser.gender = "1";
                        else
                            authentedUser.gender = "2";
                    }
                    authentedUser.birthday = user.getBirthday();
                    if (authentedUser.birthday == null)
                        authentedUser.birthday = "";

                    // MM/DD/YYYY -> YYYY-MM-DD
                    String[] par = authentedUser.birthday.split("/");

                    // split never returns null. Only a value with exactly three parts is
                    // reordered; an empty birthday splits into one part and stays "", and a value
                    // with no year stays unchanged.
                    if (par != null && par.length == 3)
                        authentedUser.birthday = par[2] + "-" + par[0] + "-" + par[1];

                    // The picture URL is built from the user id alone; nothing is downloaded here.
                    authentedUser.photo = "http://graph.facebook.com/" + user.getId() + "/picture?type=large";
                    // Email is read from the raw map first, then through getProperty. If either
                    // read throws, email keeps its initial "".
                    try {
                        if (user.asMap().get("email") != null)
                            authentedUser.email = user.asMap().get("email").toString();
                        else if (user.getProperty("email") != null)
                            authentedUser.email = user.getProperty("email").toString();
                        else
                            authentedUser.email = "";
                    } catch (Exception e) {

                    }

                    // Only a type 1 request is answered here; a type 2 request stays pending.
                    if (postRequest != null && postRequest.getType() == 1) {
                        postRequest.getResponseHandler().onCompleted(1, authentedUser.toJSON());
                        postRequest = null;
                    }

                } else {
                    // When no user comes back, a waiting request of either type gets code 2 and is
                    // cleared.
                    if (postRequest != null) {
                        postRequest.getResponseHandler().onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                        postRequest = null;
                        LogUtil.i("Can not request");
                    }
                }

            }
        });

        Bundle params = rq.getParameters();
        // Limits the response to these fields.
        params.putString("fields", "email,name,gender,birthday");
        rq.setParameters(params);
        rq.executeAsync();
    }

    /**
     * Open session and no cache: fetch details. Open session with cache: answer now. Otherwise:
     * build and open a new session, which answers through onSessionStateChange and getDetailInfo.
     */
    public void getSession(PAResposeHandler paHandler) {
        if (Session.getActiveSession() != null && Session.getActiveSession().isOpened() && authentedUser == null) {
            postRequest = new FBRequest(1, paHandler, "");
            getDetailInfo(Session.getActiveSession());
        } else if (Session.getActiveSession() != null && Session.getActiveSession().isOpened() && authentedUser != null) {
            // Served from the cache with no network call, so the details may be older than the
            // session.
            paHandler.onCompleted(1, authentedUser.toJSON());
        } else {
            Session sess = new Session.Builder(PAPlatformLib.getInstance().paActivity)
                    .setApplicationId(PAPlatformLib.getInstance().facebookID)
                    .build();

            // Made active before opening, because every other method here reads
            // Session.getActiveSession().
            Session.setActiveSession(sess);
            // Stored before openForRead so that the state callbacks find the waiting caller.
            postRequest = new FBRequest(1, paHandler, "");
            Session.OpenRequest openRequest = new Session.OpenRequest(PAPlatformLib.getInstance().paActivity);
            openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
            // Only read permissions are asked for here; publish_actions is requested separately
            // after the session opens.
            openRequest.setPermissions(Arrays.asList("public_profile", "email", "user_birthday"));
            openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
            sess.openForRead(openRequest);
        }
    }

    /**
     * Shows a requests dialog addressed to facebookID with the message. A cancel or an error
     * yields code 2. On success, the "request" value from the dialog is passed to
     * JsonUtil.StringToJsonObject and returned with code 1.
     */
    public void postInvitaionFB(final PAResposeHandler responseHandler, String facebookID, String message) {
        Bundle params = new Bundle();
        params.putString("message", message);
        params.putString("to", facebookID);

        try {
            final WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(PAPlatformLib.getInstance().paActivity, Session.getActiveSession(), params)).build();
            requestsDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
                @Override
                public void onComplete(Bundle values, FacebookException error) {
                    if (error != null) {
                        if (error instanceof FacebookOperationCanceledException) {
                            responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_cancel", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                            LogUtil.i("Cancel request");
                        } else {
                            responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                            LogUtil.i("Problem when send invitation to your friend");
                        }
                    } else {
                        try {
                            final String requestId = values.getString("request");
                            if (responseHandler != null) {
                                // The raw request id string is parsed as JSON as it stands.
                                responseHandler.onCompleted(1, JsonUtil.StringToJsonObject(requestId));
                            }
                        } catch (Exception e) {
                            responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                            LogUtil.i("Exception:" + e);
                        }
                    }

                    // The dialog is dismissed after whichever outcome was reported.
                    requestsDialog.dismiss();
                }
            });
            requestsDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Opens a feed dialog prefilled with the game description and a store link built from this
     * app's package name. Success reports code 1 with the share-success text; a cancel or an error
     * reports code 2.
     */
    public void postFBWall(final PAResposeHandler responseHandler, String message) {
        Bundle params = new Bundle();
        params.putString("description", PAGameInfoData.getInstance().getDescription());
        params.putString("link", "https://play.google.com/store/apps/details?id=" + PAPlatformLib.getInstance().paActivity.getPackageName());

        WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(PAPlatformLib.getInstance().paActivity, Session.getActiveSession(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            @Override
            public void onComplete(Bundle values, FacebookException error) {
                if (error == null) {
                    values.getString("post_id");
                    responseHandler.onCompleted(1, JsonUtil.createResultJSON(1, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_share_success", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                    LogUtil.i("Share Facebook successful!");
                } else {
                    if (error instanceof FacebookOperationCanceledException) {
                        responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_cancel", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                        LogUtil.i("postFBWall:user cancel 2");
                    } else {
                        responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                        LogUtil.i("postFBWall:" + error.toString());
                    }
                }
            }
        }).build();

        feedDialog.show();
    }

    /**
     * Returns false at the first element missing from superset, so an empty subset gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }

        return true;
    }
}
