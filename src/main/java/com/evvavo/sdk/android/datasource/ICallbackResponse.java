package com.evvavo.sdk.android.datasource;

import com.evvavo.sdk.android.datasource.responce.BaseResponse;

/**
 * Receives the reply to an AsyncCall on the main thread.
 */
public interface ICallbackResponse {

    void onResponse(BaseResponse response);
}
