/*
 * Handles VK sign-in, messages and wall posts through an Api client built from a stored access
 * token. The constructor restores the saved account and creates vkApi only when a token exists.
 * authenticateVK shows a login dialog when there is no token and otherwise answers at once from
 * the stored account. sendMessageToVK and postVKWall make the network call on a new thread and
 * post results through handler, with code 1 or 2. logOutVK clears the token, the user id and the
 * client, then saves the account.
 */
package com.priterio.pyxis.platformlib.manager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.LogUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.PADialogVKLogin;
import com.priterio.pyxis.platformlib.PAPlatformLib;
import com.priterio.pyxis.platformlib.data.PAVKUserInfoData;
import com.perm.kate.api.Api;

import org.json.JSONObject;

public class ManagerForVK {
    private static ManagerForVK instance = null;
    /**
     * Null until a token exists. The send and post methods call it inside their try blocks, so a
     * null client ends up as a caught exception and a code 2 result.
     */
    public Api vkApi;
    public PAVKUserInfoData vkAccount = new PAVKUserInfoData();
    /**
     * new Handler() binds to the Looper of the thread that constructs this manager, so the first
     * getInstance must run on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler();

    public ManagerForVK() {
        // Reads the saved account through paActivity, which therefore must be set before the first
        // getInstance.
        vkAccount.restore(PAPlatformLib.getInstance().paActivity);
        if (vkAccount.getVk_access_token() != null)
            vkApi = new Api(vkAccount.getVk_access_token(), PAPlatformLib.getInstance().vkID);
    }

    public static ManagerForVK getInstance() {
        if (instance == null) {
            instance = new ManagerForVK();
        }

        return instance;
    }

    /**
     * The login dialog's result is re-posted through handler, so vkhandler runs on the handler's
     * thread. Any result code other than 1 is passed on as 2, with the same JSON.
     */
    @SuppressLint("HandlerLeak")
    public void authenticateVK(Dialog dialog, Context context, final PAResposeHandler vkhandler) {
        if (vkAccount.getVk_access_token() == null) {
            PADialogVKLogin dl = new PADialogVKLogin(dialog, context,
                    new PAResposeHandler() {
                        @Override
                        public void onCompleted(final int resultCode, final JSONObject vkresult) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (vkhandler != null)
                                        if (resultCode == 1)
                                            vkhandler.onCompleted(1, vkresult);
                                        else
                                            vkhandler.onCompleted(2, vkresult);
                                }
                            });
                        }
                    });


            dl.show();
        } else if (vkhandler != null) {
            // An existing token is trusted without a network check, and the stored account is
            // returned as JSON.
            vkhandler.onCompleted(1, vkAccount.toJSON());
        }
    }

    @SuppressLint("HandlerLeak")
    public void logOutVK() {
        // Any exception here is swallowed, so logout never reports failure.
        try {
            Context con = PAPlatformLib.getInstance().paActivity;
            vkApi = null;
            vkAccount.setVk_access_token(null);
            // A user id of 0 is saved to mark that no user is signed in.
            vkAccount.setVk_user_id(0L);
            vkAccount.save(con);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on a new thread. A vkID that is not a number makes Long.parseLong throw, which is
     * reported as code 2 like any other failure.
     */
    public void sendMessageToVK(final PAResposeHandler responseHandler, final String vkID, final String message) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    vkApi.sendMessage(Long.parseLong(vkID), 0L, message, "Invitation from PA", "0", null, null, null, null, null, null);
                    // The result is posted back so that responseHandler runs on the handler's
                    // thread, not on the worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseHandler != null) {
                                responseHandler.onCompleted(1, JsonUtil.createResultJSON(1, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_invite_game_success", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Failures of any kind reach here, including a null client or bad input.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseHandler != null) {
                                responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                                LogUtil.i("");
                            }
                        }
                    });
                }
            }
        });

        t.start();
    }

    public void postVKWall(final PAResposeHandler responseHandler, final String message) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Posts to the signed-in user's own wall, using the user id restored from the
                    // saved account.
                    vkApi.createWallPost(vkAccount.getVk_user_id(), message, null, null, false, false, false, null, null, null, null, null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseHandler != null) {
                                responseHandler.onCompleted(1, JsonUtil.createResultJSON(1, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_share_success", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                            }
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (responseHandler != null) {
                                responseHandler.onCompleted(2, JsonUtil.createResultJSON(2, PAPlatformLib.getInstance().paActivity.getString(PAPlatformLib.getResourceId(PAPlatformLib.getInstance().paActivity, "pa_msg_request_fail", "string", PAPlatformLib.getInstance().paActivity.getPackageName()))));
                            }

                            // Logged even when responseHandler is null.
                            LogUtil.i("Request failed with exception :" + String.valueOf(e));
                        }
                    });
                }
            }
        }.start();
    }
}
