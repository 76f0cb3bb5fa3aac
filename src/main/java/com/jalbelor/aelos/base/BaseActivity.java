/*
 * Gives each screen a preferences helper and a toaster made in onCreate, plus shortcuts for
 * starting screens. One busy dialog per screen is made lazily and shared by showProgress and
 * closeProgress.
 */
package com.jalbelor.aelos.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalbelor.aelos.activity.ScanBleActivity;
import com.jalbelor.aelos.util.SPUtils;
import com.jalbelor.aelos.util.Toastor;
import com.jalbelor.aelos.view.DProgressDialog;

/**
 * Base of the app's screens: preferences, toasts, navigation and the busy dialog.
 */
public class BaseActivity extends Activity {

    /**
     * Set in onCreate, so subclasses may use these only after calling super.onCreate.
     */
    protected SPUtils mSpUtils;
    protected Toastor mToastor;
    private DProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpUtils = new SPUtils(this);
        mToastor = new Toastor(this);
    }

    /**
     * Opens the given screen on top of this one.
     */
    public void skipActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens the given screen and closes this one.
     */
    public void skipActivityF(Class<?> cls) {
        skipActivity(cls);
        finish();
    }

    /**
     * Opens the scan screen to find and connect a robot.
     */
    public void skipScanUI() {
        skipActivity(ScanBleActivity.class);
    }

    /**
     * Shows the busy dialog; it cannot be cancelled and stays until closeProgress.
     */
    public void showProgress() {
        // One dialog per screen is made on first use; later calls show that same dialog again.
        if (mProgressDialog == null) {
            mProgressDialog = new DProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void closeProgress() {
        // Calling this before any showProgress does nothing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Tells the user the robot is not connected. Screens that need the robot override it.
     */
    public void showLoginTip() {
    }
}
