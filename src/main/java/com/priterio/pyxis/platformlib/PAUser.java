/*
 * Reports whether a user is signed in by checking that both the app user number and the user
 * account are non-empty.
 */
package com.priterio.pyxis.platformlib;

import android.content.Context;
import android.text.TextUtils;

import com.priterio.pyxis.platformlib.data.PAAuthData;
import com.priterio.pyxis.platformlib.data.PAUserInfo;
import com.priterio.pyxis.platformlib.util.PreferenceUtil;

public class PAUser {

    /**
     * ユーザになってるかどうか返す
     */
    public static boolean isSignedIn(Context context) {
        boolean ret = false;
        try {
            /*
             * Contextを設定
             */
            if (context != null) {
                // A null context skips this call, so the lookups below rely on whatever context
                // PreferenceUtil was given before.
                PreferenceUtil.setContext(context);
            }

            String appuserno = PAAuthData.getAppUserNo();
            String useraccount = PAUserInfo.getInstance().getUserAccount();
            // TextUtils.isEmpty is true for both null and "", so either value missing or blank
            // yields false.
            if (!TextUtils.isEmpty(appuserno) && !TextUtils.isEmpty(useraccount)) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

}
