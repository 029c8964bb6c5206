package com.evvavo.sdk.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Warns the developer about a wrong use of the SDK. The warning is posted to the main thread, so it
 * may be asked for from any thread. Only an activity can show a dialog; other contexts get a toast.
 */
public class DialogShower {

    public static void showAlertDialog(final String message, final Context context) {
        AdsLogger.Log(message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    new AlertDialog.Builder(context)
                            .setTitle(Ads.getTag())
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
