// Stand-in for the okhttputils library (com.zhy.http.okhttp): the entry point of its builder API.
// The HTTP work is done by okhttp3 (see RequestCall).
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

public class OkHttpUtils {

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
