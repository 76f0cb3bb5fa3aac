// Stand-in for the okhttputils library (com.zhy.http.okhttp): the result handler of a
// RequestCall. parseNetworkResponse turns the response into T off the main thread; onResponse
// and onError are then called on the main thread.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
