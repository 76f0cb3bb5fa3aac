/*
 * Opens the system camera from the take-photo button, but only through
 * UserInfoEditActivityPermissionsDispatcher, which checks the camera permission and falls back to
 * showRationaleForCamera or onCameraDenied. onRequestPermissionsResult returns the system's answer
 * to it.
 */
package com.jalbelor.aelos.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.base.BaseActivity;

import permissions.dispatcher.PermissionRequest;

/**
 * Takes a photo with the system camera once the camera permission is held.
 */
public class UserInfoEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);
        findViewById(R.id.bt_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoEditActivityPermissionsDispatcher.showCameraWithCheck(UserInfoEditActivity.this);
            }
        });
    }

    void showCamera() {
        // No result is asked for, so the photo is not handed back to this screen.
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    void showRationaleForCamera(PermissionRequest request) {
        RationaleDialog.show(this, R.string.rationale_camera, request);
    }

    void onCameraDenied() {
        // mToastor comes from BaseActivity.onCreate, which has already run by the time any tap is
        // handled.
        mToastor.getToast(R.string.denied_camera).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher needs the grant results to run showCamera after the user allows it.
        UserInfoEditActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
