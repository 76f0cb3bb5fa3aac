/*
 * Guards three media actions of UploadActionActivity behind runtime permissions: opening the
 * camera, opening the camera with recording, and opening the recorder. Each WithCheck method runs
 * the action at once if the permission is held. Otherwise it either shows the activity's rationale
 * with a request object or asks the system directly under a distinct request code. The activity
 * must forward its permission results to onRequestPermissionsResult, which uses that code to run
 * the action or report denial. The camera-and-record path shares the camera rationale and denial
 * callbacks.
 */
package com.jalbelor.aelos.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UploadActionActivityPermissionsDispatcher {
  /**
   * Request codes 2, 3 and 4 must differ from each other and from any other code the activity
   * uses, since onRequestPermissionsResult picks the action by code alone.
   */
  private static final int REQUEST_SHOWOPENCARMERA = 2;

  private static final int REQUEST_SHOWOPENCARMERAANDRECORD = 3;

  private static final int REQUEST_SHOWOPENRECORDER = 4;

  private static final String[] PERMISSION_SHOWOPENCARMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_SHOWOPENCARMERAANDRECORD = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_SHOWOPENRECORDER = new String[] {"android.permission.RECORD_AUDIO"};

  private UploadActionActivityPermissionsDispatcher() {
  }

  /**
   * There are three outcomes. If the permission is held, showOpenCarmera runs now. If a rationale
   * is due because the user denied before, the activity gets a request it can proceed or cancel.
   * Otherwise the system dialog opens, and the result comes back later through
   * onRequestPermissionsResult with code 2.
   */
  static void showOpenCarmeraWithCheck(UploadActionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENCARMERA)) {
      target.showOpenCarmera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWOPENCARMERA)) {
        target.showRationaleForCamera(new ShowOpenCarmeraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENCARMERA, REQUEST_SHOWOPENCARMERA);
      }
    }
  }

  static void showOpenCarmeraAndRecordWithCheck(UploadActionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENCARMERAANDRECORD)) {
      target.showOpenCarmeraAndRecord();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWOPENCARMERAANDRECORD)) {
        target.showRationaleForCamera(new ShowOpenCarmeraAndRecordPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENCARMERAANDRECORD, REQUEST_SHOWOPENCARMERAANDRECORD);
      }
    }
  }

  static void showOpenRecorderWithCheck(UploadActionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENRECORDER)) {
      target.showOpenRecorder();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWOPENRECORDER)) {
        target.showRationaleForRecorder(new ShowOpenRecorderPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENRECORDER, REQUEST_SHOWOPENRECORDER);
      }
    }
  }

  /**
   * Called with the code and grant array from the activity's own callback; unknown codes fall to
   * default and do nothing.
   */
  static void onRequestPermissionsResult(UploadActionActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWOPENCARMERA:
        // Below target SDK 23 the grant array is not consulted, and the actual permission state
        // decides. From 23 on, verifyPermissions on grantResults decides whether the action runs
        // or the denial callback fires. Example: code 2 with grantResults holding
        // PERMISSION_GRANTED runs showOpenCarmera, while PERMISSION_DENIED calls onCameraDenied.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENCARMERA)) {
           target.onCameraDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showOpenCarmera();
        } else {
          target.onCameraDenied();
        }
        break;
      case REQUEST_SHOWOPENCARMERAANDRECORD:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENCARMERAANDRECORD)) {
           target.onCameraDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showOpenCarmeraAndRecord();
        } else {
          target.onCameraDenied();
        }
        break;
      case REQUEST_SHOWOPENRECORDER:
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWOPENRECORDER)) {
           target.onRecorderDenied();
        } else if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showOpenRecorder();
        } else {
          target.onRecorderDenied();
        }
        break;
      default:
        break;
    }
  }

  /**
   * Gives the rationale UI a way to continue or abort later. It holds the activity only weakly, so
   * a pending rationale does not keep a finished activity alive, and both methods do nothing once
   * the activity has been collected.
   */
  private static final class ShowOpenCarmeraPermissionRequest implements PermissionRequest {
    private final WeakReference<UploadActionActivity> weakTarget;

    private ShowOpenCarmeraPermissionRequest(UploadActionActivity target) {
      this.weakTarget = new WeakReference<UploadActionActivity>(target);
    }

    @Override
    public void proceed() {
      UploadActionActivity target = weakTarget.get();
      if (target == null) return;
      // Re-requests under the same code so the answer is routed back to the camera case.
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENCARMERA, REQUEST_SHOWOPENCARMERA);
    }

    @Override
    public void cancel() {
      UploadActionActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the rationale reports denial without asking the system.
      target.onCameraDenied();
    }
  }

  private static final class ShowOpenCarmeraAndRecordPermissionRequest implements PermissionRequest {
    private final WeakReference<UploadActionActivity> weakTarget;

    private ShowOpenCarmeraAndRecordPermissionRequest(UploadActionActivity target) {
      this.weakTarget = new WeakReference<UploadActionActivity>(target);
    }

    @Override
    public void proceed() {
      UploadActionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENCARMERAANDRECORD, REQUEST_SHOWOPENCARMERAANDRECORD);
    }

    @Override
    public void cancel() {
      UploadActionActivity target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }
  }

  private static final class ShowOpenRecorderPermissionRequest implements PermissionRequest {
    private final WeakReference<UploadActionActivity> weakTarget;

    private ShowOpenRecorderPermissionRequest(UploadActionActivity target) {
      this.weakTarget = new WeakReference<UploadActionActivity>(target);
    }

    @Override
    public void proceed() {
      UploadActionActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SHOWOPENRECORDER, REQUEST_SHOWOPENRECORDER);
    }

    @Override
    public void cancel() {
      UploadActionActivity target = weakTarget.get();
      if (target == null) return;
      target.onRecorderDenied();
    }
  }
}
