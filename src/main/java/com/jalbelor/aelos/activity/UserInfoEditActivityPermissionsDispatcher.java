/*
 * Guards UserInfoEditActivity's showCamera behind the camera permission. showCameraWithCheck runs
 * it at once, shows the rationale through a weakly held request object, or asks the system under
 * code 5. The activity must pass its permission result to onRequestPermissionsResult, which runs
 * showCamera on a grant or calls onCameraDenied.
 */
package com.jalbelor.aelos.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UserInfoEditActivityPermissionsDispatcher {
  private static final int REQUEST_SHOWCAMERA = 5;

  private static final String[] PERMISSION_SHOWCAMERA = new String[] {"android.permission.CAMERA"};

  private UserInfoEditActivityPermissionsDispatcher() {
  }

  static void showCameraWithCheck(UserInfoEditActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
      target.showCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWCAMERA)) {
        target.showRationaleForCamera(new ShowCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(UserInfoEditActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWCAMERA:
        // Below target SDK 23 the real permission state decides instead of grantResults; other
        // codes are ignored.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
           target.onCameraDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showCamera();
        } else {
          target.onCameraDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly. proceed re-requests under code 5 so the answer returns here, cancel
   * reports denial, and both do nothing once the activity is collected.
   */
  private static final class ShowCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<UserInfoEditActivity> weakTarget;

    private ShowCameraPermissionRequest(UserInfoEditActivity target) {
      this.weakTarget = new WeakReference<UserInfoEditActivity>(target);
    }

    @Override
    public void proceed() {
      UserInfoEditActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
    }

    @Override
    public void cancel() {
      UserInfoEditActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }
}
