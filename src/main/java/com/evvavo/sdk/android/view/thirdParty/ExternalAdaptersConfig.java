package com.evvavo.sdk.android.view.thirdParty;

import com.evvavo.sdk.android.utils.ExternalAdaptersUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The external networks this SDK has adapters for, apart from AdMob, which needs Google Play
 * services and is added by the request builder when they are there.
 */
public class ExternalAdaptersConfig {

    /**
     * A new list on every call, which the caller may extend.
     */
    public static List<String> getSupportedAdapters() {
        return new ArrayList<String>(Arrays.asList(ExternalAdaptersUtils.CHARTBOOST, "applifier", "vungle", "adcolony"));
    }
}
