/*
 * Offers three buttons that open the system photo, video and sound capture screens. Each tap goes
 * through UploadActionActivityPermissionsDispatcher, which checks the matching permission before
 * the show method runs. The rationale and denied methods for camera and recorder are the
 * dispatcher's explanation and refusal paths, and onRequestPermissionsResult passes the system's
 * answer back to it.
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
 * Records an action's photo, video or sound with the system's capture screens, each once its
 * permission is held.
 */
public class UploadActionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_action);
        findViewById(R.id.bt_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadActionActivityPermissionsDispatcher.showOpenCarmeraWithCheck(UploadActionActivity.this);
            }
        });
        findViewById(R.id.bt_record_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadActionActivityPermissionsDispatcher.showOpenCarmeraAndRecordWithCheck(UploadActionActivity.this);
            }
        });
        findViewById(R.id.bt_record_sound).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadActionActivityPermissionsDispatcher.showOpenRecorderWithCheck(UploadActionActivity.this);
            }
        });
    }

    /**
     * Each capture screen is started without asking for a result, so nothing captured comes back
     * here.
     */
    void showOpenCarmera() {
        startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
    }

    void showOpenCarmeraAndRecord() {
        startActivity(new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }

    void showOpenRecorder() {
        startActivity(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }

    void showRationaleForCamera(PermissionRequest request) {
        RationaleDialog.show(this, R.string.rationale_camera, request);
    }

    void showRationaleForRecorder(PermissionRequest request) {
        RationaleDialog.show(this, R.string.rationale_recorder, request);
    }

    /**
     * Denials only show a toast; the same button can be tried again.
     */
    void onCameraDenied() {
        mToastor.getToast(R.string.denied_camera).show();
    }

    void onRecorderDenied() {
        mToastor.getToast(R.string.denied_recorder).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without forwarding the results, a request granted in the system dialog would not reach
        // the show method it was made for.
        UploadActionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
