/*
 * Builds toasts on the application context, so a Toastor holds on to no screen. getToast makes a
 * new Toast on every call, while the single variants share mSingletonToast and change its text and
 * duration in place.
 */
package com.jalbelor.aelos.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of a screen. The single toasts reuse one Toast, so a new text replaces the one showing.
 */
public class Toastor {

    private Context mContext;
    private Toast mSingletonToast;

    public Toastor(Context context) {
        mContext = context.getApplicationContext();
    }

    public Toast getToast(int resId) {
        return Toast.makeText(mContext, resId, Toast.LENGTH_SHORT);
    }

    public Toast getSingletonToast(int resId) {
        return getSingletonToast(mContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public Toast getSingleLongToast(String text) {
        return getSingletonToast(text, Toast.LENGTH_LONG);
    }

    private Toast getSingletonToast(String text, int duration) {
        // Only the first call creates the toast, and later calls update it, so showing it again
        // replaces the text already on screen.
        if (mSingletonToast == null) {
            mSingletonToast = Toast.makeText(mContext, text, duration);
        } else {
            mSingletonToast.setText(text);
            mSingletonToast.setDuration(duration);
        }
        return mSingletonToast;
    }
}
