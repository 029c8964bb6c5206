/*
 * Runs each ad-server call of DataStorage off the main thread with an AsyncTask and passes the
 * result to a callback. Each of the three methods first refreshes the view's device information
 * and then calls the matching DataStorage method in doInBackground. A DataStorageException is
 * logged and turned into an ErrorResponse whose responseStatus is "ERROR" and whose message is the
 * exception's. onPostExecute then passes the response to ICallbackResponse.onResponse on the main
 * thread, so callers can touch views there. Each call creates and starts a new task, so several
 * calls can be in flight at once.
 */
package com.evvavo.sdk.android.datasource;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;
import com.evvavo.sdk.android.datasource.responce.ErrorResponse;
import com.evvavo.sdk.android.view.BannerView;

public class AsyncCall {

    public static void getBanner(final BannerView bannerView, final Context context, final ICallbackResponse callbackResponse)  {
        AsyncTask<Void, Void, BaseResponse> asyncTask = new AsyncTask<Void, Void, BaseResponse>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                BaseResponse response = null;
                try {
                    // The device info is refreshed on the background thread, so the request that
                    // DataStorage builds carries current device and location data.
                    bannerView.updateDynamicInfo();
                    response = DataStorage.getBanner(bannerView, context);
                } catch (DataStorageException e) {
                    AdsLogger.Log(Log.getStackTraceString(e), e);
                    ErrorResponse errResp = new ErrorResponse();
                    errResp.responseStatus = "ERROR";
                    errResp.message = e.getMessage();
                    // With the ErrorResponse in place, the callback gets a response object with
                    // status "ERROR" on this path instead of the exception.
                    response = errResp;
                }
                return response;
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                // This runs on the main thread after doInBackground returns; a null callback would
                // throw here.
                callbackResponse.onResponse(response);
            }
        };
        asyncTask.execute();
    }

    public static void impression(final BannerView bannerView, final Context context, final ICallbackResponse callbackResponse) {
        AsyncTask<Void, Void, BaseResponse> asyncTask = new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                BaseResponse response = null;
                try {
                    // This follows the same refresh-then-call pattern as getBanner. The request
                    // also needs the token from the view's last banner response.
                    bannerView.updateDynamicInfo();
                    response = DataStorage.impression(bannerView, context);
                } catch (DataStorageException e) {
                    AdsLogger.Log(Log.getStackTraceString(e));
                    ErrorResponse errResp = new ErrorResponse();
                    errResp.responseStatus = "ERROR";
                    errResp.message = e.getMessage();
                    response = errResp;
                }
                return response;
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                callbackResponse.onResponse(response);
            }
        };
        asyncTask.execute();
    }

    public static void click(final BannerView bannerView, final Context context, final ICallbackResponse callbackResponse)  {
        AsyncTask<Void, Void, BaseResponse> asyncTask = new AsyncTask<Void, Void, BaseResponse>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected BaseResponse doInBackground(Void... params) {
                BaseResponse response = null;
                try {
                    bannerView.updateDynamicInfo();
                    response = DataStorage.click(bannerView, context);
                } catch (DataStorageException e) {
                    AdsLogger.Log(Log.getStackTraceString(e));
                    ErrorResponse errResp = new ErrorResponse();
                    errResp.responseStatus = "ERROR";
                    errResp.message = e.getMessage();
                    response = errResp;
                }
                return response;
            }

            @Override
            protected void onPostExecute(BaseResponse response) {
                callbackResponse.onResponse(response);
            }
        };
        asyncTask.execute();
    }

}
