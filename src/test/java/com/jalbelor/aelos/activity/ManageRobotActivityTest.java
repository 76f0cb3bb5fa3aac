/*
 * Runs ManageRobotActivity over two saved devices: the robot that host.connect() records, and
 * OTHER, which is inserted into the DAO. The favourite ROBOT_C000 is written to preferences
 * beforehand. mDevListTop shows the favourite and mDevList the other devices. setUp asserts this
 * starting layout and a live link. Each test then changes the favourite or deletes devices, either
 * through the row dialog or through a swipe menu. host.idle() after each action lets the service
 * and the lists settle.
 */
package com.jalbelor.aelos.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalbelor.aelos.RobotHost;
import com.jalbelor.aelos.bean.DeviceInfo;
import com.jalbelor.aelos.dao.EnjoyDeviceDao;
import com.jalbelor.aelos.robot.Robot;
import com.jalbelor.aelos.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ManageRobotActivityTest {

    /**
     * Address of the second saved device, ROBOT_C002.
     */
    private static final String OTHER = "A0:E6:F8:41:C0:02";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SPUtils sp = new SPUtils(app);
    private final EnjoyDeviceDao dao = new EnjoyDeviceDao(app);
    private RobotHost host;
    private ManageRobotActivity activity;

    @Before
    public void setUp() {
        host = RobotHost.start();
        host.connect(); // the robot is recorded in t_device
        DeviceInfo other = new DeviceInfo();
        other.setDeviceName("ROBOT_C002");
        other.setDeviceAddress(OTHER);
        other.setDeviceCurrentTime("2024-05-01 09:00");
        dao.insertDevice(other);
        // The favourite is written to preferences before the activity starts, so it is read on
        // create. The key spellings are used exactly as they stand.
        sp.putString("enjoy_device_address", "A0:E6:F8:41:C0:00");
        sp.putString("enjoy_device_name", "ROBOT_C000");
        sp.putString("ENJOY_DEVOCE_CURRENTTIME", "2024-04-01 08:00");
        activity = Robolectric.setupActivity(ManageRobotActivity.class);
        // Idling lets the service bind and connect before the lists are checked.
        host.idle();
        assertEquals("[ROBOT_C000]", names(activity.mDevListTop));
        assertEquals("[ROBOT_C001, ROBOT_C002]", names(activity.mDevList));
        assertTrue(host.ble().callIsConnected());
    }

    @Test
    public void dialogMakesFavouriteAndDeletes() {
        // Row 1 is ROBOT_C002. Dialog item 1 makes it the favourite, which replaces the
        // preferences and the top list and drops the current link.
        chooseInDialog(1, 1);
        assertEquals(OTHER, sp.getString("enjoy_device_address", ""));
        assertEquals("ROBOT_C002", sp.getString("enjoy_device_name", ""));
        assertEquals("[ROBOT_C002]", names(activity.mDevListTop));
        // the link to the robot dropped; the service now looks for the new favourite
        assertFalse(host.ble().callIsConnected());

        // Row 0 is the connected robot. Dialog item 0 deletes it from both the list and the table.
        chooseInDialog(0, 0);
        assertEquals("[ROBOT_C002]", names(activity.mDevList));
        assertTrue(dao.quertDeviceAll(Robot.ADDRESS).isEmpty());
    }

    @Test
    public void swipeMenusDeleteAndClearFavourite() {
        // Swiping row 1 of the lower list deletes ROBOT_C002 from the list and from the DAO.
        swipeAndTapMenu(activity.mDevList, 1);
        assertEquals("[ROBOT_C001]", names(activity.mDevList));
        assertTrue(dao.quertDeviceAll(OTHER).isEmpty());

        swipeAndTapMenu(activity.mDevListTop, 0);
        // The default "x" shows that the key was cleared to an empty string, not just missing.
        assertEquals("", sp.getString("enjoy_device_address", "x"));
        assertEquals("", sp.getString("enjoy_device_name", "x"));
        // Clearing the favourite also disconnects, opens ScanBleActivity and finishes this screen.
        assertFalse(host.ble().callIsConnected());
        assertEquals(ScanBleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private void chooseInDialog(int row, int item) {
        ListView list = activity.mDevList;
        // A row click opens an AlertDialog. clickOnItem then picks one of its entries.
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        host.idle();
    }

    private void swipeAndTapMenu(ListView list, int row) {
        ViewGroup view = (ViewGroup) list.getChildAt(row);
        float y = view.getTop() + view.getHeight() / 2f;
        float x = list.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_MOVE, x - 150, y);
        touch(list, MotionEvent.ACTION_UP, x - 300, y);
        View menu = view.getChildAt(1);
        // The menu must be visible before it is tapped, which proves the swipe opened it.
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) menu).getChildAt(0).performClick();
        host.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String names(ListView list) {
        // Names are rendered as "[a, b]", with no comma before the first name.
        StringBuilder names = new StringBuilder("[");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(i > 0 ? ", " : "").append(((DeviceInfo) list.getAdapter().getItem(i)).getDeviceName());
        }
        return names.append("]").toString();
    }
}
