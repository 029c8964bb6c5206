/*
 * Connects Google+ sign-in and sharing to PAResposeHandler callbacks. Sign-in goes through
 * GoogleApiClientManager with request code 1, and the profile arrives in onGPProfileLoaded. A
 * share starts a PlusShare intent with request code 2, and its activity result is caught in
 * onActivityResult. Each flow keeps one pending handler and clears it after its single answer.
 * onStart, onStop and onActivityResult forward the host activity's events to the client manager.
 */
package com.priterio.pyxis.platformlib.manager;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.plus.GoogleApiClientManager;
import com.google.android.gms.plus.PlusShare;
import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAGoogleUserData;

public class ManagerForGP {
    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    private static ManagerForGP instance = new ManagerForGP();
    public static final int REQUEST_CODE_GP_PROFILE = 1;
    public static final int REQUEST_CODE_GP_POSTINTERACTIVE = 2;

    private PAResposeHandler paLoadProfileHandler;
    private PAResposeHandler paPostWallHandler;

    private ManagerForGP() {

    }

    public static ManagerForGP getInstance() {
        return instance;
    }

    public void onStart() {
        GoogleApiClientManager.getInstance().onStart();
    }

    public void onStop() {
        GoogleApiClientManager.getInstance().onStop();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no share pending, a request code 2 result still goes to the client manager like any
        // other code.
        if (requestCode == REQUEST_CODE_GP_POSTINTERACTIVE && paPostWallHandler != null) {
            // results of a pending share are not passed to the API client: its handler gets them
            String message = resultCode == Activity.RESULT_OK ? "pa_msg_share_success" : "pa_msg_request_cancel";
            // RESULT_OK gives code 1 with the success text. Any other result is reported as a
            // cancel with code 2.
            paPostWallHandler.onCompleted(resultCode == Activity.RESULT_OK ? 1 : 2, JsonUtil.createResultJSON(resultCode == Activity.RESULT_OK ? 1 : 2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, message, "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
            paPostWallHandler = null;
        } else
            GoogleApiClientManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void getAccessToken(PAResposeHandler responseHandler) {
        // Replaces any earlier pending handler, which is then never answered.
        paLoadProfileHandler = responseHandler;
        GoogleApiClientManager.getInstance().executeSignin(REQUEST_CODE_GP_PROFILE);
    }

    /**
     * With no pending handler the profile is ignored. With null data the pending handler gets code
     * 2.
     */
    public void onGPProfileLoaded(PAGoogleUserData data) {
        if (paLoadProfileHandler != null) {
            if (data != null) {
                paLoadProfileHandler.onCompleted(1, data.toJSON());
                paLoadProfileHandler = null;
            } else {
                String mess = PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()));
                // This JSON is built by hand, with returncode as the string "2" rather than
                // through createResultJSON.
                paLoadProfileHandler.onCompleted(2, JsonUtil.StringToJsonObject("{\"returncode\":\"2\",\"message\":\"" + mess + "\"}"));
                paLoadProfileHandler = null;
            }
        }
    }

    public void logoutGP() {
        GoogleApiClientManager.getInstance().executeSignout();
    }

    public void postGPWall(PAResposeHandler handler, String message) {
        // Cleared first so a stale handler from an earlier share cannot receive this result. A
        // null or empty message fails at once without opening anything.
        paPostWallHandler = null;

        if (message != null && message.length() > 0) {
            paPostWallHandler = handler;

            PAPlatformLib.getInstance().paActivity.startActivityForResult(getInteractivePostIntent(message), REQUEST_CODE_GP_POSTINTERACTIVE);
        } else {
            handler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
            LogUtil.i("Shared message empty");
        }
    }

    private Intent getInteractivePostIntent(String message) {
        Intent shareIntent = new PlusShare.Builder(PAPlatformLib.getInstance().paActivity)
                .setType("text/plain")
                .setText(message + "\r\n #pocketarena")
                .getIntent();

        return shareIntent;
    }
}
