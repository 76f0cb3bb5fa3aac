/*
 * Runs RapidRemoteControlActivity against host.robot, which starts every test holding 1000000001.
 * Pressing start sends any assigned actions the robot lacks and then key.dat, and the controls
 * unlock only after both are stored. Keys stored in DbHelper decide what start must send. The
 * tests then check motions, played files and key reloads from the configuration screen.
 * motionsAfter and stepUntil let a test read only new motions or stop partway through a transfer.
 * host.idle() drains all pending work, while stepUntil runs the service thread one task at a time.
 */
package com.jalbelor.aelos.activity;

import static com.jalbelor.aelos.activity.Screens.await;
import static com.jalbelor.aelos.activity.Screens.downloads;
import static com.jalbelor.aelos.activity.Screens.confirm;
import static com.jalbelor.aelos.activity.Screens.open;
import static com.jalbelor.aelos.activity.Screens.press;
import static com.jalbelor.aelos.activity.Screens.str;
import static com.jalbelor.aelos.activity.Screens.tap;
import static com.jalbelor.aelos.activity.Screens.tip;
import static com.jalbelor.aelos.activity.Screens.titlestream;
import static com.jalbelor.aelos.activity.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.RobotHost;
import com.jalbelor.aelos.bean.KeySetting;
import com.jalbelor.aelos.db.DbHelper;
import com.jalbelor.aelos.view.DNumProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The quick remote, started from the categories screen, against the robot stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RapidRemoteTest {
    /**
     * Titlestreams of the two built-in actions, whose file names are 1000000001 and 1000000002.
     */
    private static final String STAND = titlestream("1000000001");
    private static final String BOW = titlestream("1000000002");
    private RobotHost host;
    private DbHelper db;
    private RapidRemoteControlActivity remote;

    @Before
    public void setUp() {
        host = RobotHost.start();
        db = new DbHelper(RuntimeEnvironment.getApplication());
        // Only the bow is missing, so it is the only action file that start has to send.
        host.robot.addFile("1000000001", "");
    }

    private View view(int id) {
        return remote.findViewById(id);
    }

    private List<String> motionsAfter(Runnable steps) {
        // The robot's motions are counted before the steps, so only the motions those steps add
        // are returned.
        int before = host.robot.motions().size();
        steps.run();
        host.idle();
        List<String> motions = host.robot.motions();
        return motions.subList(before, motions.size());
    }

    @Test
    public void startSendsMissingActionsThenKeyFileAndKeysPlay() {
        db.insertKeySetting("C7", STAND, "立正");
        db.insertKeySetting("C8", BOW, "鞠躬");
        host.connect();
        remote = Screens.remote(host, 0);
        // The controls stay disabled until start has finished.
        assertFalse(view(R.id.rapid_btn_click1).isEnabled());
        view(R.id.start_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DNumProgressDialog && progress.isShowing());
        host.idle();
        assertFalse(progress.isShowing());
        // The counter keeps the last value it showed before the dialog closed.
        assertEquals("32/32", ((TextView) progress.findViewById(R.id.dialog_num_text)).getText().toString());
        // The bow action is sent and key.dat follows last. The existing file is kept.
        assertEquals(Arrays.asList("1000000001", "1000000002", "key.dat"), new ArrayList<>(host.robot.files().keySet()));
        // The existing file keeps its empty content and is not overwritten.
        assertEquals("", host.robot.files().get("1000000001"));
        assertTrue(view(R.id.rapid_btn_click1).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.ib_setting).getVisibility());

        // Key position 1 is C8, so tapping it plays the bow file.
        tap(view(R.id.right_control_view), 1);
        await(host, () -> host.robot.played().equals(Collections.singletonList("1000000002")));
    }

    /** Runs the service's BLE thread one task at a time until the condition holds. */
    private void stepUntil(BooleanSupplier done) {
        ShadowLooper ble = shadowOf(host.service.getLooper());
        for (int i = 0; !done.getAsBoolean(); i++) {
            // The cap makes the test fail instead of spinning forever if the condition never
            // holds.
            assertTrue(i < 10000);
            ble.runOneTask();
        }
    }

    @Test
    public void partlyFailedStartClosesProgressAndStartAgainWaitsForAll() {
        db.insertKeySetting("C7", BOW, "鞠躬");
        host.connect();
        remote = Screens.remote(host, 0);
        view(R.id.start_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The action arrives; the robot then falls silent, so key.dat times out.
        stepUntil(() -> host.robot.files().containsKey("1000000002"));
        // Silence after the action arrives leaves key.dat without an answer. Six seconds let it
        // time out, which closes the progress dialog and leaves the controls locked.
        host.robot.setSilent(true);
        host.advance(6000);
        assertFalse(progress.isShowing());
        assertFalse(view(R.id.rapid_btn_click1).isEnabled());

        // A new link frees the robot from the unfinished key.dat. Start again: the controls stay
        // locked until key.dat, the second of two downloads, is stored too.
        host.robot.setSilent(false);
        host.robot.dropLink();
        host.connect();
        view(R.id.start_btn).performClick();
        // The first start made two downloads and the second start has made two more. At four,
        // key.dat has begun but is not yet stored.
        stepUntil(() -> downloads(host) == 4);
        shadowOf(Looper.getMainLooper()).idle();
        // Running only the main looper shows that the controls are still locked while key.dat is
        // in flight.
        assertFalse(view(R.id.rapid_btn_click1).isEnabled());
        host.idle();
        assertTrue(view(R.id.rapid_btn_click1).isEnabled());
    }

    @Test
    public void withoutKeysStartUnlocksAtOnceAndControlsDrive() {
        host.connect();
        remote = Screens.remote(host, 2);
        // With no keys assigned, start sends only "cc" and unlocks the controls at once.
        assertEquals(Collections.singletonList("cc"), motionsAfter(() -> view(R.id.start_btn).performClick()));
        assertTrue(view(R.id.rapid_btn_click1).isEnabled());
        // Each press sends that button's motion and then "da" on release. The order of the six
        // buttons gives d5, d1, d6, d3, d2, d4.
        assertEquals(Arrays.asList("d5", "da", "d1", "da", "d6", "da", "d3", "da", "d2", "da", "d4", "da"), motionsAfter(() -> {
            for (int id : new int[]{R.id.rapid_btn_click1, R.id.rapid_btn_click2, R.id.rapid_btn_click3,
                    R.id.rapid_btn_click4, R.id.rapid_btn_click5, R.id.rapid_btn_click6}) {
                press(view(id));
            }
        }));
        // A cancelled touch also ends with "da", just like a release.
        assertEquals(Arrays.asList("d1", "da"), motionsAfter(() -> {
            touch(view(R.id.rapid_btn_click2), MotionEvent.ACTION_DOWN);
            touch(view(R.id.rapid_btn_click2), MotionEvent.ACTION_CANCEL);
        }));
        // The tumbler shows a tip first. This whole sequence, confirming the tip and then tapping
        // tumbler and stop, yields these seven motions.
        assertEquals(Arrays.asList("da", "db", "da", "da", "da", "da", "da"), motionsAfter(() -> {
            view(R.id.tumbler_btn).performClick();
            assertEquals(str(R.string.tip_open_tumbler), tip());
            confirm();
            view(R.id.tumbler_btn).performClick();
            view(R.id.stop_btn).performClick();
        }));
        // After quick mode is confirmed, button 2 sends d7 instead of d1, and button 5 sends d8
        // instead of d2.
        assertEquals(Arrays.asList("da", "da", "d7", "da", "d8", "da"), motionsAfter(() -> {
            view(R.id.hurry_btn).performClick();
            assertEquals(str(R.string.tip_quick_mode), tip());
            confirm();
            press(view(R.id.rapid_btn_click2));
            press(view(R.id.rapid_btn_click5));
        }));
    }

    @Test
    public void settingsOpenConfigurationWhoseSavedKeysReload() {
        db.insertKeySetting("C7", STAND, "立正");
        host.connect();
        remote = Screens.remote(host, 0);
        view(R.id.start_btn).performClick();
        host.idle();
        // The settings button starts ConfigurationActivity for a result. That result later reloads
        // the keys.
        view(R.id.ib_setting).performClick();
        host.idle();
        ShadowActivity.IntentForResult forResult = shadowOf(remote).getNextStartedActivityForResult();
        assertEquals(ConfigurationActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The configuration screen is opened with the same intent the remote started.
        ConfigurationActivity config = open(ConfigurationActivity.class, forResult.intent, host);
        AdapterView<?> grid = config.findViewById(R.id.grid_list);
        // The grid adapter is set only after loading, so the test waits for it.
        await(host, () -> grid.getAdapter() != null);
        // The first tap downloads the absent bow. After idling, the second tap assigns it.
        tap(grid, 1);
        host.idle();
        tap(grid, 1);
        // The right title button saves the keys and finishes with RESULT_OK.
        config.findViewById(R.id.ib_right_text).performClick();
        host.idle();
        assertTrue(config.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
        await(host, () -> db.findTitleStreamByKeySetting().size() == 2);
        // The newly assigned bow is stored as the second key, C8.
        KeySetting bow = db.findTitleStreamByKeySetting().get(1);
        assertEquals(Arrays.asList("C8", BOW, "鞠躬"), Arrays.asList(bow.key, bow.titlestream, bow.title));

        // Passing the result back makes the remote reload its keys, giving two entries. Tapping
        // the second one plays the bow.
        shadowOf(remote).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        host.idle();
        AdapterView<?> keys = remote.findViewById(R.id.right_control_view);
        assertEquals(2, keys.getAdapter().getCount());
        tap(keys, 1);
        await(host, () -> host.robot.played().equals(Collections.singletonList("1000000002")));
    }
}
