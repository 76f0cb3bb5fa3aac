/*
 * Shows short toasts through the application context from UIUtils, first turning a resource id
 * into its string.
 */
package com.jalbelor.aelos.util;

import android.widget.Toast;

/**
 * Short toasts from anywhere, through the application context.
 */
public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(UIUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(UIUtils.getString(resId));
    }
}
