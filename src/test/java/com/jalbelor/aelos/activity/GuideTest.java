/*
 * Runs each guide screen through its hints in order and checks the shared-preference flag that
 * walk reads. The flag must keep its default of true until the last hint is dismissed. Only then
 * is it stored as false, and the screen finishes.
 */
package com.jalbelor.aelos.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.util.SPUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three guide overlays: each hint fades in, a tap fades it out, the last tap stores the flag and closes. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void rapidControlGuide() {
        walk(GuideRapidControlActivity.class, "is_first_rapid_control_list", R.id.q_class_selection);
    }

    @Test
    public void configurationGuide() {
        walk(GuideConfigurationActivity.class, "is_first_rapid_control_action_list", R.id.q_list);
    }

    @Test
    public void rapidRemoteGuideStepsThroughFiveHints() {
        walk(GuideRapidRemoteActivity.class, "is_first_rapid_control", R.id.q_function,
                R.id.rapid_remote_actionkey, R.id.rapid_remote_basickey,
                R.id.rapid_remote_configuration, R.id.rapid_remote_return);
    }

    private static void walk(Class<? extends Activity> guide, String flag, int... hints) {
        // The flag is read from the same application preferences that the guide writes.
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(guide);
        for (int hint : hints) {
            assertEquals(View.VISIBLE, activity.findViewById(hint).getVisibility());
            // The flag is still unset while any hint remains, because the default true comes back.
            assertTrue(sp.getBoolean(flag, true));
            assertFalse(activity.isFinishing());
            // Every hint is dismissed by tapping the root view rapid_remote_main.
            activity.findViewById(R.id.rapid_remote_main).performClick();
            // Advancing 600 ms lets the fade-out finish before the hint is checked as GONE.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(View.GONE, activity.findViewById(hint).getVisibility());
        }
        assertFalse(sp.getBoolean(flag, true));
        assertTrue(activity.isFinishing());
    }
}
