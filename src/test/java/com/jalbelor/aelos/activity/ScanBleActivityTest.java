/*
 * Drives the Bluetooth scan screen under Robolectric against a RobotHost started before each test.
 * Each test sets the location permission state on the shadow application or package manager before
 * the screen opens, because the screen decides at creation whether to scan, ask for the permission
 * or show its rationale dialog. open() creates and resumes the screen, then idles the host so the
 * service's queued results have landed before any assertion.
 */
package com.jalbelor.aelos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.RobotHost;
import com.jalbelor.aelos.bean.DeviceInfo;
import com.jalbelor.aelos.dao.EnjoyDeviceDao;
import com.jalbelor.aelos.robot.Robot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding and connecting the robot stand-in through the real BlueService. */
@RunWith(RobolectricTestRunner.class)
public class ScanBleActivityTest {
    private static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    private RobotHost host;

    @Before
    public void setUp() {
        host = RobotHost.start();
    }

    private ScanBleActivity open() {
        ScanBleActivity activity = Robolectric.setupActivity(ScanBleActivity.class);
        // Idling lets the scan results the service posts reach the list adapter; asserting
        // straight after setup would see an empty list.
        host.idle();
        return activity;
    }

    private static ListView list(ScanBleActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_scan_devices);
    }

    @Test
    public void grantedListsRobotAndTapConnects() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        ScanBleActivity activity = open();
        ListView list = list(activity);
        assertEquals(1, list.getAdapter().getCount());
        DeviceInfo robot = (DeviceInfo) list.getAdapter().getItem(0);
        assertEquals(Robot.NAME, robot.getDeviceName());
        assertEquals(Robot.ADDRESS, robot.getDeviceAddress());

        // The click shows a progress dialog at once, but the connection only completes on the next
        // idle, so the dialog is checked both before and after it.
        shadowOf(list).performItemClick(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.idle();
        assertTrue(host.ble().callIsConnected());
        // The connected robot is written to the device table, so it is the first row the DAO
        // returns.
        assertEquals(Robot.ADDRESS, new EnjoyDeviceDao(activity).queryDeviceAll().get(0).getDeviceAddress());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.success_connect_robot), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedShowsRefusalAndDoesNotScan() {
        ScanBleActivity activity = open();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(LOCATION, request.requestedPermissions[0]);
        // Robolectric does not answer permission requests itself, so the test feeds the denial
        // back with the request code the screen used.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        host.idle();
        assertEquals(activity.getString(R.string.denied_location), ShadowToast.getTextOfLatestToast());
        assertEquals(0, list(activity).getAdapter().getCount());
    }

    @Test
    public void rationaleProceedAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(LOCATION, true);
        ScanBleActivity activity = open();
        // With the rationale flag set, the screen shows its explanation dialog and makes no
        // request until the positive button is pressed.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertEquals(LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(dialog.isShowing());
    }
}
