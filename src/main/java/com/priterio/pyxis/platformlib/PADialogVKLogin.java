/*
 * Shows a dimmed dialog whose WebView loads the VK OAuth sign-in page and checks every page start
 * for the redirect URL. On a redirect, parseUrl stores the access token and user id in the shared
 * VK account, builds a new Api for it, and fetches the profile on a new thread, while the dialog
 * itself is dismissed at once. Results go to the PAResposeHandler given to the constructor: code 1
 * with the account JSON on success, or code 2 with a result JSON on refusal or failure.
 */
package com.priterio.pyxis.platformlib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.priterio.pyxis.JsonUtil;
import com.priterio.pyxis.PAResposeHandler;
import com.priterio.pyxis.platformlib.manager.ManagerForVK;
import com.perm.kate.api.Api;
import com.perm.kate.api.Auth;
import com.perm.kate.api.User;

import java.util.ArrayList;

public class PADialogVKLogin extends Dialog {

    /**
     * Static, so all instances share it and it holds the context of the most recently built
     * dialog; parseUrl uses it to look up the cancel message.
     */
    private static Context mContext = null;
    private RelativeLayout layout;
    private static boolean isFinished = true;
    private PAResposeHandler mVKHandler = null;

    public PADialogVKLogin(Dialog dialog, Context context, PAResposeHandler vkhandler) {
        super(context, android.R.style.Theme_Panel);
        // Dims the activity behind the dialog to 70 percent; the amount only takes effect together
        // with FLAG_DIM_BEHIND, added below.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mContext = context;
        mVKHandler = vkhandler;
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = new RelativeLayout(context);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        WebView wvw = new WebView(context);
        layout.addView(wvw, param);

        setContentView(layout, param);
        // Kept hidden until a page finishes loading, so the user does not see an empty WebView.
        layout.setVisibility(View.INVISIBLE);
        wvw.getSettings().setJavaScriptEnabled(false);
        wvw.clearCache(true);
        wvw.setWebViewClient(new VkontakteWebViewClient());

        // Stored cookies are removed so the VK page does not carry over an earlier session and
        // asks for a fresh sign-in.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        // If building or loading the URL throws, the error is ignored, no page finishes, and the
        // layout stays invisible.
        try {
            String url = Auth.getUrl(PAPlatformLib.getInstance().vkID, Auth.getSettings());
            wvw.loadUrl(url);
        } catch (Exception ex) {
        }
    }

    class VkontakteWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Checked when navigation begins, before the page renders, so the redirect is handled
            // without ever showing the redirect page.
            parseUrl(url);
            isFinished = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            layout.setVisibility(View.VISIBLE);
            isFinished = true;
        }
    }

    /**
     * Handles the OAuth redirect: stores the token and user id, then loads the
     * user's profile in the background and reports it to the handler.
     */
    private void parseUrl(String url) {
        try {
            if (url == null) {
                return;
            }

            // Any redirect closes the dialog. With "error=" the sign-in was refused: the handler
            // gets code 2.
            if (url.startsWith(Auth.redirect_url)) {
                if (url.contains("error=")) {
                    mVKHandler.onCompleted(2, JsonUtil.createResultJSON(2, mContext.getString(PAPlatformLib.getResourceId(mContext,
                            "pa_msg_request_cancel", "string", mContext.getPackageName()))));
                } else {
                    String[] auth = Auth.parseRedirectUrl(url);
                    // auth[0] is the token and auth[1] the numeric user id; a non-numeric id
                    // throws NumberFormatException, which the outer catch reports as code 2.
                    ManagerForVK.getInstance().vkAccount.setVk_access_token(auth[0]);
                    ManagerForVK.getInstance().vkAccount.setVk_user_id(Long.parseLong(auth[1]));
                    ManagerForVK.getInstance().vkAccount.save(PAPlatformLib.getInstance().paActivity);
                    ManagerForVK.getInstance().vkApi = new Api(ManagerForVK.getInstance().vkAccount.getVk_access_token(),
                            PAPlatformLib.getInstance().vkID);
                    // The profile request is network I/O, so it runs on a new thread; the handler
                    // is therefore called from that thread, not the UI thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ArrayList<Long> uid = new ArrayList<Long>();
                            uid.add(ManagerForVK.getInstance().vkAccount.getVk_user_id());
                            try {
                                ArrayList<User> user = ManagerForVK.getInstance().vkApi.getProfiles(uid, null,
                                        "sex, bdate , photo_100", "nom", null, null);
                                // Only one id is requested, but if the list comes back empty the
                                // account keeps its earlier fields and code 1 is still sent.
                                for (User us : user) {
                                    ManagerForVK.getInstance().vkAccount.setFirstname(us.first_name);
                                    ManagerForVK.getInstance().vkAccount.setLastname(us.last_name);
                                    ManagerForVK.getInstance().vkAccount.setSex(changeGender(us.sex));
                                    if (us.birthdate != null) {
                                        // dd.mm.yyyy -> yyyy-mm-dd
                                        String[] par = us.birthdate.split("[.]");
                                        // A value without exactly three dot-separated parts, such
                                        // as day and month only, is stored as VK sent it.
                                        if (par != null && par.length == 3) {
                                            us.birthdate = par[2] + "-" + par[1] + "-" + par[0];
                                        }
                                    }
                                    ManagerForVK.getInstance().vkAccount.setBirthday(us.birthdate);
                                    ManagerForVK.getInstance().vkAccount.setPhoto(us.photo_medium_rec);
                                }
                                mVKHandler.onCompleted(1,  ManagerForVK.getInstance().vkAccount.toJSON());
                            } catch (Exception e) {
                                mVKHandler.onCompleted(2,
                                        JsonUtil.createResultJSON(2, "Login VK error"));
                            }
                        }
                    }).start();
                    
                }
                // Runs right after the thread starts, so the dialog closes before the profile
                // result arrives.
                dismiss();
               
            }
        } catch (Exception ex) {
            // Reached for failures on this thread, such as a bad user id or a failed save; the
            // dialog is closed here because the dismiss above may have been skipped.
            ex.printStackTrace();
            mVKHandler.onCompleted(2, JsonUtil.createResultJSON(2, "Login VK error"));
            dismiss();
        }
    }

    /** Swaps gender codes 0 and 2; other values are returned unchanged. */
    private int changeGender(int gender) {
        if (gender == 2) {
            gender = 0;
        } else if (gender == 0) {
            gender = 2;
        }
        return gender;
    }
}
