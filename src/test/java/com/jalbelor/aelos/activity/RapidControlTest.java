/*
 * Runs the launcher RapidControlActivity through the real BlueService against host.robot.
 * openAndTap opens the screen, taps a category, and idles so the sync round trip finishes. The
 * tests then check the commands the robot received, the next screen started, the Bluetooth icon,
 * and the toasts and tips. next consumes each started intent, so repeated checks see only new
 * starts.
 */
package com.jalbelor.aelos.activity;

import static com.jalbelor.aelos.activity.Screens.hex;
import static com.jalbelor.aelos.activity.Screens.icon;
import static com.jalbelor.aelos.activity.Screens.open;
import static com.jalbelor.aelos.activity.Screens.str;
import static com.jalbelor.aelos.activity.Screens.tap;
import static com.jalbelor.aelos.activity.Screens.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.RobotHost;
import com.jalbelor.aelos.service.BlueService;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The categories screen (the launcher) against the robot stand-in through the real BlueService. */
@RunWith(RobolectricTestRunner.class)
public class RapidControlTest {
    /**
     * A new host per test, so robot files, the link and timers start fresh.
     */
    private RobotHost host;
    private RapidControlActivity screen;

    @Before
    public void setUp() {
        host = RobotHost.start();
    }

    private void openAndTap(int category) {
        // A null intent opens the screen as the launcher would.
        screen = open(RapidControlActivity.class, null, host);
        tap(screen.findViewById(R.id.grid_list), category);
        // Idling lets the sync round trip with the robot finish.
        host.idle();
    }

    private String next() {
        // Returns the class name, or null when nothing was started. The intent is consumed.
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void categorySyncsAndOpensRemoteWithDirectory() {
        host.robot.addFile("1000000001", "");
        host.connect();
        openAndTap(1);
        // Tapping a category sends exactly these two commands to the robot, in this order.
        assertEquals(Arrays.asList("83", "9000000000000000"), host.robot.commands());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(RapidRemoteControlActivity.class.getName(), next.getComponent().getClassName());
        // The tapped position 1 is passed on as ActionType, and its category name as type.
        assertEquals(1, next.getIntExtra("ActionType", -1));
        assertEquals("音乐舞蹈", next.getStringExtra("type"));
        // The directory reply is passed on as a hex string that includes the hex form of the
        // stored file name.
        assertEquals("90" + hex("1000000001") + "2e68747300", next.getStringExtra(RapidControlActivity.SYNCHRONIZE_DIR_DATA));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unlinkedOpensScanOrTipsWhenADeviceIsSaved() {
        // Without a link or a saved device, the tap opens the scan screen.
        openAndTap(0);
        assertEquals(ScanBleActivity.class.getName(), next());
        // Once a favourite is saved, the same tap shows the connect-failure tip and starts
        // nothing.
        RobotHost.saveFavourite();
        tap(screen.findViewById(R.id.grid_list), 0);
        assertEquals(str(R.string.fail_connect_robot1), tip());
        assertNull(next());
    }

    @Test
    public void rssiSetsIconAndLostLinkOpensScan() {
        host.connect();
        screen = open(RapidControlActivity.class, null, host);
        host.robot.setRssi(-90);
        // Advancing two seconds gives the app time to read the new RSSI. A value of -90 shows the
        // weak icon.
        host.advance(2000);
        assertEquals(R.mipmap.bluetooth_weak, icon(screen));
        // A lost link switches to the disconnect icon and opens the scan screen.
        host.robot.dropLink();
        host.idle();
        assertEquals(R.mipmap.bluetooth_disconnect, icon(screen));
        assertEquals(ScanBleActivity.class.getName(), next());
    }

    @Test
    public void tapBeforeTheServiceIsBoundDoesNothing() {
        Application app = RuntimeEnvironment.getApplication();
        // An unbindable service means the screen never gets BlueService, so the tap is ignored.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BlueService.class));
        openAndTap(0);
        assertNull(next());
    }

    @Test
    public void noAnswerShowsSyncFailed() {
        host.connect();
        // A silent robot never answers the sync, and the 8000 ms advance lets it time out.
        host.robot.setSilent(true);
        openAndTap(0);
        host.advance(8000);
        assertEquals(str(R.string.fail_synchronization), ShadowToast.getTextOfLatestToast());
        // Exactly one toast is shown. The dialog is closed and no screen opens.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next());
    }
}
