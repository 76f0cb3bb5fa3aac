/*
 * Shows a non-cancellable tip dialog with a given message and ties its two buttons to a
 * PermissionsDispatcher request.
 */
package com.jalbelor.aelos.activity;

import android.app.Activity;
import android.view.View;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.DAlertDialog;

import permissions.dispatcher.PermissionRequest;

/**
 * The explanation the permission screens show before asking again: the positive button lets the
 * request proceed, the negative one cancels it.
 */
final class RationaleDialog {

    /**
     * Only the static show is used, so no instance is ever made.
     */
    private RationaleDialog() {
    }

    static void show(Activity activity, int msgId, final PermissionRequest request) {
        // Back cannot dismiss it, so the dialog closes only through a button and the request
        // always gets either proceed or cancel.
        new DAlertDialog(activity).builder()
                .setCancelable(false)
                .setTitle(activity.getString(R.string.tip))
                .setMsg(activity.getString(msgId))
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.proceed();
                    }
                })
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.cancel();
                    }
                })
                .show();
    }
}
