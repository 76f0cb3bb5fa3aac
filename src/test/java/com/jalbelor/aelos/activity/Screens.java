/*
 * Steps shared by the robot screen tests. Each helper builds a screen from the intent the previous
 * one started, and idles the RobotHost after every action so posted work and Bluetooth replies
 * land before the next step. remote() and configuration() chain these steps from the launcher to
 * the quick remote and on to the configuration grid. await() polls for work the screens run on
 * background threads.
 */
package com.jalbelor.aelos.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.RobotHost;
import com.jalbelor.aelos.util.CommomUtil;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Steps the robot screens' tests share: each screen opened from the intent the one before it started. */
final class Screens {

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The 0A-prefixed hex of an action file's name, as the catalogue and key file hold it. */
    static String titlestream(String name) {
        return "0A" + hex(name);
    }

    static String hex(String name) {
        return CommomUtil.bytesToHexString(name.getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * setup() runs create, start and resume before the host is idled; a null intent opens the
     * screen as the launcher would.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent, RobotHost host) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        host.idle();
        return activity;
    }

    /** The launcher screen, tapped on a category, and the quick remote it opens. */
    static RapidRemoteControlActivity remote(RobotHost host, int category) {
        RapidControlActivity categories = open(RapidControlActivity.class, null, host);
        tap(categories.findViewById(R.id.grid_list), category);
        host.idle();
        // The remote is built from the intent the category tap queued, so it receives the extras
        // the launcher attached for that category.
        return open(RapidRemoteControlActivity.class, shadowOf(categories).getNextStartedActivity(), host);
    }

    /** The quick remote started, its settings tapped, and the configuration it opens, grid loaded. */
    static ConfigurationActivity configuration(RobotHost host, int category) {
        RapidRemoteControlActivity remote = remote(host, category);
        remote.findViewById(R.id.start_btn).performClick();
        host.idle();
        remote.findViewById(R.id.ib_setting).performClick();
        host.idle();
        final ConfigurationActivity screen = open(ConfigurationActivity.class,
                shadowOf(remote).getNextStartedActivityForResult().intent, host);
        // The dialog showing right after creation is the loading one. The wait ends only once the
        // grid has an adapter and that dialog is gone.
        Dialog busy = ShadowDialog.getLatestDialog();
        await(host, () -> ((AdapterView<?>) screen.findViewById(R.id.grid_list)).getAdapter() != null && !busy.isShowing());
        return screen;
    }

    static void tap(View list, int position) {
        AdapterView<?> view = (AdapterView<?>) list;
        // getChildAt counts from the first visible row, so position 5 with row 2 at the top is
        // child 3.
        view.performItemClick(view.getChildAt(position - view.getFirstVisiblePosition()), position, position);
    }

    static void press(View button) {
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and touch the view at (1, 1) with no modifier keys.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** Download starts the robot received. */
    static int downloads(RobotHost host) {
        // Counts every time the robot received that exact command string, so repeated downloads
        // add up.
        return Collections.frequency(host.robot.commands(), "8400000000000000");
    }

    /** The message of the dialog showing now, or null. */
    static String tip() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists, when the latest one is dismissed, or when it has no
        // message view.
        TextView msg = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.dialog_msg);
        return msg == null ? null : msg.getText().toString();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
    }

    static int icon(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.leje_rssi)).getDrawable()).getCreatedFromResId();
    }

    /** Waits for work the screens hand to their thread pool. */
    static void await(RobotHost host, BooleanSupplier done) {
        // Makes at most 500 rounds of 10 ms, about five seconds, each idling the host so results
        // posted back from the pool run. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            host.idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
