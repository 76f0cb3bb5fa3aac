/*
 * Guards the scan screen behind the coarse location permission. showScanWithCheck does one of
 * three things: it runs showScan at once, hands the activity a request object so it can show a
 * rationale first, or asks the system directly, always under request code 1. The activity must
 * forward its permission callback to onRequestPermissionsResult, which runs showScan when the
 * permission is granted and onLocationDenied otherwise.
 */
package com.jalbelor.aelos.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ScanBleActivityPermissionsDispatcher {

    private static final String[] PERMISSION_SHOWSCAN = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Request code matched in onRequestPermissionsResult; proceed in the rationale object reuses
     * it, so both paths land in the same case.
     */
    private static final int REQUEST_SHOWSCAN = 1;

    private ScanBleActivityPermissionsDispatcher() {
    }

    static void showScanWithCheck(ScanBleActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSCAN)) {
            target.showScan();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSCAN)) {
            target.showRationaleForScan(new ShowScanPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSCAN, REQUEST_SHOWSCAN);
        }
    }

    static void onRequestPermissionsResult(ScanBleActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWSCAN:
                // Below target SDK 23 the grant array is not trusted; the permission is checked
                // again, and denial is reported if it is still missing.
                if ((PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSCAN))) {
                    target.onLocationDenied();
                } else {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        target.showScan();
                    } else {
                        target.onLocationDenied();
                    }
                }
                break;
            // Results for any other request code are ignored, so the activity can pass every
            // result here.
            default:
                break;
        }
    }

    private static final class ShowScanPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity alive; proceed and
         * cancel then do nothing.
         */
        private final WeakReference<ScanBleActivity> weakTarget;

        private ShowScanPermissionRequest(ScanBleActivity target) {
            this.weakTarget = new WeakReference<ScanBleActivity>(target);
        }

        public void proceed() {
            ScanBleActivity target = this.weakTarget.get();
            if(target == null) {
                return;
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWSCAN, REQUEST_SHOWSCAN);
            }
        }

        public void cancel() {
            ScanBleActivity target = this.weakTarget.get();
            if(target != null) {
                target.onLocationDenied();
            }
        }
    }

}
