/*
 * Drives ConfigurationActivity, reached through Screens.configuration, against a RobotHost whose
 * robot files are seeded per test. states renders the grid as space-separated "title:isFlag"
 * pairs. In the first test, isFlag is 2 for an assigned action, 1 for one stored on the robot, and
 * 0 for one that is absent. Every test must call host.connect() before opening the screen. grid is
 * assigned inside each test and must be set before states() is called.
 */
package com.jalbelor.aelos.activity;

import static com.jalbelor.aelos.activity.Screens.configuration;
import static com.jalbelor.aelos.activity.Screens.confirm;
import static com.jalbelor.aelos.activity.Screens.downloads;
import static com.jalbelor.aelos.activity.Screens.str;
import static com.jalbelor.aelos.activity.Screens.tap;
import static com.jalbelor.aelos.activity.Screens.tip;
import static com.jalbelor.aelos.activity.Screens.titlestream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.RobotHost;
import com.jalbelor.aelos.bean.CustomAction;
import com.jalbelor.aelos.bean.SettingTypeData;
import com.jalbelor.aelos.db.DbHelper;
import com.jalbelor.aelos.view.DNumProgressDialog;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The key configuration, opened from the quick remote's settings, against the robot stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {
    /**
     * A fresh RobotHost for each test, so robot files and downloads do not carry over between
     * tests.
     */
    private RobotHost host;
    private AdapterView<?> grid;

    @Before
    public void setUp() {
        host = RobotHost.start();
    }

    /**
     * Reads each grid cell as a SettingTypeData in order: for example a2 assigned gives "a2:2",
     * and a8 absent gives "a8:0".
     */
    private String states() {
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            SettingTypeData action = (SettingTypeData) grid.getItemAtPosition(i);
            states.append(action.title).append(':').append(action.isFlag).append(' ');
        }
        return states.toString().trim();
    }

    @Test
    public void gridShowsStatesAndLimitsAssignments() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Eight custom actions a1 to a8, whose titlestreams end in 1 to 8.
        for (int i = 1; i <= 8; i++) {
            CustomAction action = new CustomAction();
            action.title = "a" + i;
            action.titlestream = titlestream("100000010" + i);
            db.insertCustomAction(action);
            // a8 is kept off the robot, so it is the only cell with isFlag 0.
            if (i < 8) {
                host.robot.addFile("100000010" + i, "");
            }
        }
        // Key B5 already holds a2, which is why a2 is listed first with 2.
        db.insertKeySetting("B5", titlestream("1000000102"), "a2");
        host.connect();
        grid = configuration(host, 5).findViewById(R.id.grid_list);
        assertEquals("a2:2 a1:1 a3:1 a4:1 a5:1 a6:1 a7:1 a8:0", states());
        // Position 7 is a8. Tapping it only toasts empty_action and leaves every state unchanged.
        tap(grid, 7);
        assertEquals(str(R.string.empty_action), ShadowToast.getTextOfLatestToast());
        // Positions 1 to 5 are a1 and a3 to a6. With a2 this makes six assigned actions.
        for (int i = 1; i <= 5; i++) {
            tap(grid, i);
        }
        // A seventh assignment is refused with a toast, and a7 stays at 1.
        tap(grid, 6);
        assertEquals(str(R.string.quantity_selection_operation), ShadowToast.getTextOfLatestToast());
        assertEquals("a2:2 a1:2 a3:2 a4:2 a5:2 a6:2 a7:1 a8:0", states());
    }

    @Test
    public void absentActionDownloadsAndNoLinkTips() {
        host.connect();
        ConfigurationActivity screen = configuration(host, 0);
        grid = screen.findViewById(R.id.grid_list);
        // With no custom actions stored, the grid holds two built-in actions, and neither is on
        // the robot.
        assertEquals("立正:0 鞠躬:0", states());
        tap(grid, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DNumProgressDialog && progress.isShowing());
        // Idling runs the whole transfer, which closes the progress dialog and marks 立正 as
        // present.
        host.idle();
        assertFalse(progress.isShowing());
        // The counter keeps the last value it showed before the dialog closed.
        assertEquals("16/17", ((TextView) progress.findViewById(R.id.dialog_num_text)).getText().toString());
        assertEquals("立正:1 鞠躬:0", states());
        assertTrue(host.robot.files().containsKey("1000000001"));

        // Idling after the drop lets the app see the lost link before the next tap.
        host.robot.dropLink();
        host.idle();
        tap(grid, 1);
        // With no link, tapping shows a tip and starts no download, so the count stays at 1.
        assertEquals(str(R.string.fail_connect_robot1), tip());
        assertEquals(1, downloads(host));
        // The tip must be dismissed before reconnecting and tapping again, which downloads the
        // second action.
        confirm();
        host.connect();
        tap(grid, 1);
        host.idle();
        assertEquals(2, downloads(host));
        assertTrue(host.robot.files().containsKey("1000000002"));
    }

    @Test
    public void fullRobotTipsInsteadOfDownloading() {
        // Ninety files, 1000000100 to 1000000189, fill the robot.
        for (int i = 0; i < 90; i++) {
            host.robot.addFile(String.valueOf(1000000100 + i), "");
        }
        host.connect();
        grid = configuration(host, 0).findViewById(R.id.grid_list);
        tap(grid, 0);
        // On the full robot the tap tips and leaves the download count at zero.
        assertEquals(str(R.string.action_list_count_tip), tip());
        assertEquals(0, downloads(host));
    }
}
