/*
 * Shows a title-less Dialog whose whole content is R.layout.dialog_progress, and callers show and
 * dismiss it with the Dialog methods.
 */
package com.jalbelor.aelos.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.jalbelor.aelos.R;

/**
 * Busy dialog with a spinning indicator.
 */
public class DProgressDialog extends Dialog {

    public DProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);
    }
}
