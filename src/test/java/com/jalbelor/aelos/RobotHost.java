package com.jalbelor.aelos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.os.Looper;

import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.robot.Robot;
import com.jalbelor.aelos.service.BlueService;
import com.jalbelor.aelos.util.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The host's part of a run: Bluetooth on, the robot stand-in attached behind the Bluetooth
 * shadows, and a BlueService created by Robolectric whose binder every bindService of BlueService
 * receives. The service's BLE thread is paused: its work runs, on that
 * thread, only in idle() and advance().
 */
public class RobotHost {
    public final Robot robot;
    public final BlueService service;
    private final IBluetooth ble;

    private RobotHost() {
        Application app = RuntimeEnvironment.getApplication();
        // Bluetooth is turned on before the robot attaches and before the service is created, so
        // both start with an adapter that reports it is on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        robot = new Robot();
        robot.attach(app);
        service = Robolectric.buildService(BlueService.class).create().get();
        // The BLE thread then runs its work only in idle(), so a run's order is the same each time.
        shadowOf(service.getLooper()).pause();
        // ble() and every bound screen get their binder from this one service, so test calls and
        // screen calls reach the same state.
        ble = (IBluetooth) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BlueService.class), service.onBind(null));
    }

    public static RobotHost start() {
        RobotHost host = new RobotHost();
        // Runs what the service queued while it was being created, before any test step.
        host.idle();
        return host;
    }

    /** Saves the robot as the favourite, as ManageRobotActivity does. */
    public static void saveFavourite() {
        SPUtils sp = new SPUtils(RuntimeEnvironment.getApplication());
        sp.putString("enjoy_device_address", Robot.ADDRESS);
        sp.putString("enjoy_device_name", Robot.NAME);
    }

    public IBluetooth ble() {
        return ble;
    }

    public void connect() {
        ble.callConnect(Robot.ADDRESS);
        // idle() runs what callConnect left on the loopers, so the link attempt is over before
        // connect returns.
        idle();
    }

    /** Runs what is due on the service's BLE thread and the main looper until both are idle. */
    public void idle() {
        ShadowLooper bleLooper = shadowOf(service.getLooper());
        ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());
        do {
            // Work on one looper can post to the other, so both are drained until a full round
            // leaves neither with anything due.
            bleLooper.idle();
            mainLooper.idle();
        } while (!bleLooper.isIdle() || !mainLooper.isIdle());
    }

    /** Moves the clock on by ms, in 100 ms steps, running what falls due. */
    public void advance(long ms) {
        for (long t = 0; t < ms; t += 100) {
            // The last step is shorter, so 250 ms goes as 100, 100 and 50, with idle() after each
            // step so timed work fires in clock order.
            ShadowSystemClock.advanceBy(Duration.ofMillis(Math.min(100, ms - t)));
            idle();
        }
    }
}
