/*
 * Gates RegisterActivity.showOpenCamera behind the CAMERA permission. showOpenCameraWithCheck
 * calls it at once when the permission is held. Otherwise it either hands the activity a request
 * object for its rationale or asks the system directly. The activity must forward the system's
 * answer to onRequestPermissionsResult, which matches it by request code 0 and calls either
 * showOpenCamera or onCameraDenied.
 */
package com.jalbelor.aelos.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RegisterActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWOPENCAMERA = 0;

    private static final String[] PERMISSION_SHOWOPENCAMERA = new String[]{"android.permission.CAMERA"};

    private RegisterActivityPermissionsDispatcher() {
    }

    static void showOpenCameraWithCheck(RegisterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENCAMERA)) {
            target.showOpenCamera();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWOPENCAMERA)) {
                target.showRationaleForCamera(new ShowOpenCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENCAMERA, REQUEST_SHOWOPENCAMERA);
            }
        }
    }

    static void onRequestPermissionsResult(RegisterActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWOPENCAMERA:
                // For apps targeting below API 23 the grant array is not consulted: a permission
                // that is still missing goes straight to onCameraDenied.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENCAMERA)) {
                    target.onCameraDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showOpenCamera();
                } else {
                    target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to showRationaleForCamera so the activity decides after showing its rationale:
     * proceed repeats the system request with the same code, and cancel reports a denial. The weak
     * reference keeps a pending rationale from holding the activity; once the activity is
     * collected, both calls do nothing.
     */
    private static final class ShowOpenCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<RegisterActivity> weakTarget;

        private ShowOpenCameraPermissionRequest(RegisterActivity target) {
            this.weakTarget = new WeakReference<RegisterActivity>(target);
        }

        public void proceed() {
            RegisterActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENCAMERA, REQUEST_SHOWOPENCAMERA);
            }
        }

        public void cancel() {
            RegisterActivity target = this.weakTarget.get();
            if (target != null) {
                target.onCameraDenied();
            }
        }
    }
}
