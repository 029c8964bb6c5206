/*
 * Builds third-party ad controllers by reflection: the banner's network name selects a class name,
 * that class is loaded, and its public constructor is invoked with the caller's arguments. Any
 * failure is logged and yields null, so callers must check the result. This includes a network
 * that matches no class, which leaves the name empty. For AdColony video, a static instance is
 * reused when one exists instead of building a new controller.
 */
package com.evvavo.sdk.android.view.thirdParty;

import android.app.Activity;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.dataobjects.ExternalBannerInfo;
import com.evvavo.sdk.android.view.BannerConfiguration;
import com.evvavo.sdk.android.view.BannerView;

import java.lang.reflect.Constructor;

public class ExternalBannerFactory {

    /**
     * Only networks whose name begins with admob map to a class; a null info or any other network
     * returns null.
     */
    public static ExternalBannerController createBannerController(BannerView bannerView, ExternalBannerInfo externalBannerInfo) {
        String controllerClassName = "";
        if (externalBannerInfo != null && externalBannerInfo.getNetwork().startsWith("admob")) {
            controllerClassName = "com.evvavo.sdk.android.view.thirdParty.AdmobBannerController";
        }
        ExternalBannerController controller = null;
        try {
            Class<?> c = Class.forName(controllerClassName);
            // getConstructor finds only a public constructor with exactly this parameter list.
            Constructor<?> ctor = c
                    .getConstructor(new Class[]{BannerView.class, ExternalBannerInfo.class});
            controller = (ExternalBannerController) ctor.newInstance(new Object[]{bannerView, externalBannerInfo});
        } catch (Exception e) {
            AdsLogger.error("Can't create external banner controller: " + controllerClassName, e);
        }
        return controller;
    }

    public static ExternalFullscreenBannerController createFullScreenBannerController(Activity activity, ExternalBannerInfo externalBannerInfo, BannerConfiguration configuration) {
        String controllerClassName = "";
        // admob is matched as a prefix, while chartboost is matched whole and ignoring case.
        if (externalBannerInfo != null && externalBannerInfo.getNetwork().startsWith("admob")) {
            controllerClassName = "com.evvavo.sdk.android.view.thirdParty.AdmobFullscreenBannerController";
        } else if (externalBannerInfo != null && externalBannerInfo.getNetwork().equalsIgnoreCase("chartboost")) {
            controllerClassName = "com.evvavo.sdk.android.view.thirdParty.chartboost.ChartboostFullscreenBannerController";
        }
        ExternalFullscreenBannerController controller = null;
        try {
            Class<?> c = Class.forName(controllerClassName);
            Constructor<?> ctor = c
                    .getConstructor(new Class[]{Activity.class, ExternalBannerInfo.class, BannerConfiguration.class});
            controller = (ExternalFullscreenBannerController) ctor.newInstance(new Object[]{activity, externalBannerInfo, configuration});
        } catch (Exception e) {
            AdsLogger.error("Can't create external fullscreen banner controller: " + controllerClassName, e);
        }
        return controller;
    }


    /**
     * Matches applifier, vungle and adcolony ignoring case; externalBannerInfo must be non-null,
     * because getNetwork is called on it directly.
     */
    public static ExternalVideoBannerController createVideoBannerController(Activity activity, ExternalBannerInfo externalBannerInfo, BannerConfiguration configuration) {
        String controllerClassName = "";

        if ((externalBannerInfo.getNetwork().equalsIgnoreCase("applifier"))) {
            controllerClassName = "com.evvavo.sdk.android.view.thirdParty.ApplifierBannerController";
        } else if (externalBannerInfo.getNetwork().equalsIgnoreCase("vungle")) {
            controllerClassName = "com.evvavo.sdk.android.view.thirdParty.VungleBannerController";
        } else if (externalBannerInfo.getNetwork().equalsIgnoreCase("adcolony")) {
            controllerClassName = "com.evvavo.sdk.android.view.thirdParty.AdColonyBannerController";
            try {
                Class<?> c = Class.forName(controllerClassName);

                // Reads the static field named instance; a non-null value is reused with its
                // banner info replaced.
                Object cont = c.getField("instance").get(null);

                if (cont != null) {
                    AdColonyBannerController controller = ((AdColonyBannerController) cont);
                    controller.setExternalBannerInfo(externalBannerInfo);
                    return controller;
                }
            } catch (Exception e) {
                // A lookup failure is only logged, and control then falls through to the
                // constructor path below.
                AdsLogger.error("Can't create external video banner controller: " + controllerClassName, e);
            }

        }


        // Reached for applifier and vungle, and for adcolony when no live instance exists;
        // construction uses the (Activity, ExternalBannerInfo, BannerConfiguration) constructor.
        ExternalVideoBannerController controller = null;
        try {
            Class<?> c = Class.forName(controllerClassName);
            Constructor<?> ctor = c
                    .getConstructor(new Class[]{Activity.class, ExternalBannerInfo.class, BannerConfiguration.class});
            controller = (ExternalVideoBannerController) ctor.newInstance(new Object[]{activity, externalBannerInfo, configuration});
        } catch (Exception e) {
            AdsLogger.error("Can't create external video banner controller: " + controllerClassName, e);
        }
        return controller;
    }
}
