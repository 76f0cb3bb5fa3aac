/*
 * Gives static access to the application context held by BaseApplication and resolves string
 * resources through it.
 */
package com.jalbelor.aelos.util;

import android.content.Context;

import com.jalbelor.aelos.base.BaseApplication;

/**
 * Resources through the application context.
 */
public class UIUtils {

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }
}
