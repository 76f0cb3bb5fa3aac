/*
 * Base OkHttp callback that reads the body as text, logs it and decodes it according to the JSON
 * "code" field into the subclass's type argument. A code of 0 maps the "content" object, any other
 * code maps the whole body, and a String type argument gets the raw body in both cases.
 */
package com.jalbelor.aelos.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

public abstract class DCallback<T> extends Callback<T> {

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // The body can be read only once, so the text is kept in result for every later branch.
        String result = response.body().string();
        Log.d("OkHttpUtils",result);
        JsonParser parser = new JsonParser();  //创建JSON解析器
        JsonElement je = parser.parse(result);  //创建JsonElement对象

        JsonObject jo = je.getAsJsonObject();  // 得到JsonObject对象

        JsonPrimitive jp = jo.getAsJsonPrimitive("code");  // key =  code
        // A missing or non-numeric "code" makes this throw before any mapping.
        int code = jp.getAsInt(); //对应的值

        jp = jo.getAsJsonPrimitive("message");  // key =  message
         jp.getAsString(); //对应的值


        // Only a subclass declared with a concrete argument, such as an anonymous DCallback<User>,
        // yields a ParameterizedType; otherwise the Response itself is returned.
        Type genType = getClass().getGenericSuperclass();
        // 无法取得泛型参数时原样返回 response
        T t = (T) response;
        if(code == 0) { // 请求到数据
           JsonObject content=  jo.getAsJsonObject("content");
            if (genType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) genType;
                Type beantype = pt.getActualTypeArguments()[0];
                 if(beantype == String.class){
                     t = (T) result;
                 }else {
                     Gson gson = new Gson();
                     t = gson.fromJson(content,beantype);

                 }

            }

        }
        else {

            if (genType instanceof ParameterizedType) {
                ParameterizedType pt = (ParameterizedType) genType;
                Type beantype = pt.getActualTypeArguments()[0];
                if(beantype == String.class){
                    t = (T) result;
                }else {
                    Gson gson = new Gson();
                    t = gson.fromJson(result,beantype);

                }
            }
        }
        return  t;
    }
}
