/*
 * Stores the application context in a static field when the Application starts, so getContext
 * returns null only before that point.
 */
package com.jalbelor.aelos.base;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for code that has no Context at hand (UIUtils, ToastUtils).
 */
public class BaseApplication extends Application {

    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
