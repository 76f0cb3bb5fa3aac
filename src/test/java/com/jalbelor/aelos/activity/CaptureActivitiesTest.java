/*
 * Runs each capture button through the four permission cases in a fixed order: the rationale
 * dialog, a refusal, a grant, and a permission already held. Each case depends on state left by
 * the one before it. runFlows drives one button through all four. started drains Robolectric's
 * record of started activities, so every check sees only intents started since the previous check.
 * click idles the main looper after the tap so that posted work has run before anything is
 * asserted.
 */
package com.jalbelor.aelos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.jalbelor.aelos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each capture button behind its permission: rationale, refusal, grant, then held. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivitiesTest {

    @Test
    public void registerTakesPhoto() {
        // One activity instance and one permission per test, so runFlows begins with the
        // permission not held.
        runFlows(Robolectric.setupActivity(RegisterActivity.class), R.id.bt_take_photo,
                Manifest.permission.CAMERA, MediaStore.ACTION_IMAGE_CAPTURE, R.string.denied_camera);
    }

    @Test
    public void userInfoEditTakesPhoto() {
        runFlows(Robolectric.setupActivity(UserInfoEditActivity.class), R.id.bt_take_photo,
                Manifest.permission.CAMERA, MediaStore.ACTION_IMAGE_CAPTURE, R.string.denied_camera);
    }

    @Test
    public void uploadActionTakesPhotoVideoAndSound() {
        // The same activity runs two flows, so the second flow starts with CAMERA already granted
        // and only RECORD_AUDIO still missing.
        UploadActionActivity activity = Robolectric.setupActivity(UploadActionActivity.class);
        runFlows(activity, R.id.bt_take_photo,
                Manifest.permission.CAMERA, MediaStore.ACTION_IMAGE_CAPTURE, R.string.denied_camera);
        runFlows(activity, R.id.bt_record_sound, Manifest.permission.RECORD_AUDIO,
                MediaStore.Audio.Media.RECORD_SOUND_ACTION, R.string.denied_recorder);
        // The camera is held by now: the video button records at once.
        click(activity, R.id.bt_record_video);
        assertTrue(started(shadowOf(activity), MediaStore.ACTION_VIDEO_CAPTURE));
    }

    /**
     * The four phases must run in this order: the refusal answers the request made from the
     * dialog, and the held phase relies on the grant stored in the third phase.
     */
    private void runFlows(Activity activity, int button, String permission, String action, int denied) {
        ShadowActivity shadow = shadowOf(activity);
        PackageManager pm = activity.getPackageManager();

        // Rationale due: the dialog explains; proceed asks the system.
        shadowOf(pm).setShouldShowRequestPermissionRationale(permission, true);
        click(activity, button);
        // The latest dialog is the rationale, because the click asked nothing of the system while
        // the rationale flag was set.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(started(shadow, action));
        dialog.findViewById(R.id.dialog_positive).performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(permission, request.requestedPermissions[0]);
        // Clearing the flag makes the next click ask the system directly instead of showing the
        // dialog again.
        shadowOf(pm).setShouldShowRequestPermissionRationale(permission, false);

        // Refused: the refusal shows and nothing starts.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result shows the button's own refusal string as a toast.
        assertEquals(activity.getString(denied), ShadowToast.getTextOfLatestToast());
        assertFalse(started(shadow, action));

        // Asked and granted: the capture starts after the grant.
        click(activity, button);
        // A different request object shows that the click asked the system again rather than
        // reusing the earlier request.
        assertNotSame(request, shadow.getLastRequestedPermission());
        request = shadow.getLastRequestedPermission();
        assertFalse(started(shadow, action));
        // The application-level grant makes later permission checks pass, so the held phase below
        // does not request again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(started(shadow, action));

        // Held: the capture starts at once, with no request.
        click(activity, button);
        // No new request was made: the same object is still the latest one.
        assertSame(request, shadow.getLastRequestedPermission());
        assertTrue(started(shadow, action));
    }

    /** Whether the capture was started (the system's permission screen aside); empties the record. */
    private static boolean started(ShadowActivity shadow, String action) {
        // The loop reads until the record is empty, even after a match, so that nothing left over
        // leaks into the next check.
        boolean found = false;
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            found |= action.equals(intent.getAction());
        }
        return found;
    }

    private static void click(Activity activity, int id) {
        // Idling the main looper runs any work the click posted.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
