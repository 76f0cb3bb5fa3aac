/*
 * Adapts the OkHttp utils Callback so subclasses get the whole response body as one string in
 * onResult, while failures still arrive through the inherited onError.
 */
package com.jalbelor.aelos.factory;

import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * Hands the response body, as text, to onResult; failures go to onError.
 */
public abstract class ResultCall extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        // The body can be read only once, so subclasses receive this string rather than the
        // response.
        return response.body().string();
    }

    @Override
    public void onResponse(String response, int id) {
        onResult(response, id);
    }

    public abstract void onResult(String response, int id);
}
