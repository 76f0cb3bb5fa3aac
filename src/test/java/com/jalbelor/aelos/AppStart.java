package com.jalbelor.aelos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalbelor.aelos.activity.RapidControlActivity;
import com.jalbelor.aelos.activity.RapidRemoteControlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README: mvn test -Dtest=AppStart): the launcher screen with the real BlueService
 * and the robot stand-in linked; it prints what the screen shows and what the robot received.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void launcherOpensQuickRemoteForTappedCategory() {
        RobotHost host = RobotHost.start();
        host.connect();
        RapidControlActivity screen = Robolectric.buildActivity(RapidControlActivity.class).setup().get();
        // Lets the screen's binding and any first exchange with the robot run on both loopers
        // before the grid is read.
        host.idle();
        GridView grid = screen.findViewById(R.id.grid_list);
        System.out.println("Screen: " + ((TextView) screen.findViewById(R.id.tv_title)).getText()
                + ", robot linked: " + host.ble().callIsConnected());
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("  category " + i + ": " + screen.getResources().getStringArray(R.array.action_text_array)[i]);
        }
        // Position 0 is the first category, whose catalogue name "基础动作" is asserted at the end.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Started intents are queued in order, and any other screen started first is skipped until
        // the quick remote one comes up.
        while (next != null && !next.getComponent().getClassName().equals(RapidRemoteControlActivity.class.getName())) {
            next = shadowOf(screen).getNextStartedActivity();
        }
        System.out.println("Robot received: " + host.robot.commands());
        System.out.println("Opened: " + next.getComponent().getShortClassName() + " for " + next.getStringExtra("type")
                + ", robot directory " + next.getStringExtra(RapidControlActivity.SYNCHRONIZE_DIR_DATA));
        assertEquals("基础动作", next.getStringExtra("type"));
    }
}
