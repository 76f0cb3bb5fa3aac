/*
 * Drives BlueService through a RobotHost and records each IBlejuBleCallback call as a short text
 * event, so tests can assert the exact order of reports. connected() links first and clears the
 * log, so assertions see only what follows the link. Timed behaviour, such as the rssi poll and
 * the command and download timeouts, is driven by advancing the host's clock. The favourite tests
 * store a device and check that the service links to it on its own.
 */
package com.jalbelor.aelos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;

import com.jalbelor.aelos.RobotHost;
import com.jalbelor.aelos.base.IBlejuBleCallback;
import com.jalbelor.aelos.dao.EnjoyDeviceDao;
import com.jalbelor.aelos.robot.Robot;
import com.jalbelor.aelos.util.CommomUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlueServiceTest {
    /**
     * The list is synchronized so that appends from callback threads and reads by the test do not
     * interleave.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private RobotHost start() {
        RobotHost host = RobotHost.start();
        host.ble().setBleListener(new Recorder());
        return host;
    }

    private RobotHost connected() {
        RobotHost host = start();
        host.connect();
        // Clearing drops the link-up's status 1 report, keeping it out of later expected lists.
        events.clear();
        return host;
    }

    /** A one-packet action file as the catalogue holds it: header, name, data, zero padding. */
    private static String actionFile(String name) {
        // The file is the header, then 0A and the hex of the name, five data bytes, then zeros up
        // to 1024 characters. A ten-character name gives 20 + 2 + 20 + 10 = 52 characters before
        // padding.
        StringBuilder file = new StringBuilder("70010001000f0000AAAA0A")
                .append(CommomUtil.bytesToHexString(name.getBytes(StandardCharsets.US_ASCII)));
        file.append("0102030405");
        while (file.length() < 1024) {
            file.append('0');
        }
        return file.toString();
    }

    @Test
    public void scanFindsTheRobot() {
        RobotHost host = start();
        host.ble().startBleScan();
        host.idle();
        assertEquals(Arrays.asList("scan " + Robot.ADDRESS + " " + Robot.NAME), events);
    }

    @Test
    public void connectReportsStatusAndRecordsTheDevice() {
        RobotHost host = start();
        host.connect();
        assertEquals(Arrays.asList("status 1"), events);
        assertTrue(host.ble().callIsConnected());
        assertEquals(Robot.NAME, new EnjoyDeviceDao(host.service).quertDeviceAll(Robot.ADDRESS).get(0).getDeviceName());
    }

    @Test
    public void rssiIsReadEvery2sAndALostLinkReports0() {
        RobotHost host = connected();
        host.robot.setRssi(-75);
        host.advance(2000);
        host.robot.dropLink();
        host.idle();
        // After 2000 ms, one rssi poll reports -75. The dropped link then reports status 0 and an
        // rssi of -1.
        assertEquals(Arrays.asList("rssi -75", "status 0", "rssi -1"), events);
        assertFalse(host.ble().callIsConnected());
    }

    @Test
    public void aCommandReachesTheRobotAndOnlineIsAnswered() {
        RobotHost host = connected();
        host.ble().callWrite("d1");
        host.ble().callWrite("83");
        host.idle();
        // d1 lands in the robot's motion list, while 83 is answered through robotReturnFlag with a
        // reply ending in 83.
        assertEquals(Arrays.asList("d1"), host.robot.motions());
        assertEquals(Arrays.asList("flag ff0000000001000083"), events);
    }

    @Test
    public void syncReturnsTheRobotsDirectory() {
        RobotHost host = connected();
        host.robot.addFile("1000000001", actionFile("1000000001"));
        host.ble().callWrite("9000000000000000");
        host.idle();
        assertEquals(Arrays.asList("sync 90" + "31303030303030303031" + "2e68747300"), events);
    }

    @Test
    public void downloadReportsEach64CharsFromTheInitialValueAndSucceeds() {
        RobotHost host = connected();
        host.ble().setInitProgress(3);
        host.ble().startDownload(actionFile("1000000002"));
        host.idle();
        // 1024 characters at 64 per report gives 16 progress events counting up from the initial
        // 3. The first is 4 and the sixteenth is 3 + 16 = 19; success makes 17 events.
        assertEquals(17, events.size());
        assertEquals("progress 4", events.get(0));
        assertEquals("progress 19", events.get(15));
        assertEquals("success", events.get(16));
        // The robot stores the file lowercased, so the expected text is lowered too.
        assertEquals(actionFile("1000000002").toLowerCase(), host.robot.files().get("1000000002"));
    }

    @Test
    public void aSecondDownloadWhileOneIsArrivingFails() {
        RobotHost host = connected();
        host.ble().startDownload(actionFile("1000000003"));
        host.ble().startDownload(actionFile("1000000004"));
        host.idle();
        // The second download, started before the first finished, fails once. The first still
        // completes and is the only file stored.
        assertEquals(1, Collections.frequency(events, "fail"));
        assertEquals("success", events.get(events.size() - 1));
        assertEquals(Collections.singleton("1000000003"), host.robot.files().keySet());
    }

    @Test
    public void aRobotThatDoesNotAnswerGivesTheTimeouts() {
        RobotHost host = connected();
        host.robot.setSilent(true);
        host.ble().startDownload(actionFile("1000000005"));
        host.ble().callWrite("9000000000000000");
        host.advance(4900);
        assertFalse(events.contains("download timeout") || events.contains("command timeout"));
        host.advance(200);
        // Nothing fires by 4900 ms, and both timeouts have fired by 5100 ms, so both limits fall
        // between those times.
        assertTrue(events.containsAll(Arrays.asList("download timeout", "command timeout")));
    }

    @Test
    public void afterCallDisconnectTheServiceLinksToTheFavourite() {
        RobotHost host = connected();
        RobotHost.saveFavourite();
        host.ble().callDisconnect();
        host.idle();
        // Disconnecting reports status 0 and rssi -1; the service then links again to the saved
        // favourite and reports status 1.
        assertEquals(Arrays.asList("status 0", "rssi -1", "status 1"), events);
        assertTrue(host.ble().callIsConnected());
    }

    @Test
    public void aServiceStartingWithAFavouriteLinksToIt() {
        RobotHost.saveFavourite();
        assertTrue(RobotHost.start().ble().callIsConnected());
    }

    private class Recorder implements IBlejuBleCallback {
        public void scanBleResult(BluetoothDevice device) {
            events.add("scan " + device.getAddress() + " " + device.getName());
        }

        public void downloadActionProgress(int max) {
            events.add("progress " + max);
        }

        public void downloadActionTimout() {
            events.add("download timeout");
        }

        public void downloadActionFail() {
            events.add("fail");
        }

        public void downloadActionSuccess() {
            events.add("success");
        }

        public void robotReturnStatus(int status) {
            events.add("status " + status);
        }

        public void robotReturnFlag(String result) {
            events.add("flag " + result);
        }

        public void robotReturnCommandTimeout() {
            events.add("command timeout");
        }

        public void robotReturnSyncDir(String data) {
            events.add("sync " + data);
        }

        /**
         * This callback records nothing, so it never appears in an asserted event list.
         */
        public void robotReturnAddStatusTimeout() {
        }

        public void robotReturnData(String result) {
            events.add("data " + result);
        }

        public void robotReturnRssi(int rssi) {
            events.add("rssi " + rssi);
        }
    }
}
