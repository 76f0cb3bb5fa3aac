// Stands in for the robot, the Bluetooth LE device BlueService talks to, behind Robolectric's
// Bluetooth shadows: it advertises, accepts the GATT link, receives every write and answers with
// notifications computed from what it was sent.
package com.jalbelor.aelos.robot;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.SystemClock;

import com.jalbelor.aelos.util.CommomUtil;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One robot: a GATT service with a write characteristic (app to robot) and a notify characteristic
 * (robot to app). Files arrive after "8400000000000000" as 1024-character packets; the packet
 * marked last stores the file. One-byte codes bound in key.dat play their actions.
 */
public class Robot implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    public static final String ADDRESS = "A0:E6:F8:41:C0:01";
    public static final String NAME = "ROBOT_C001";
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final List<String> MOTIONS =
            Arrays.asList("d1", "d2", "d3", "d4", "d5", "d6", "d7", "d8", "da", "db", "cc");
    private static final int PACKET = 1024;

    private final List<String> commands = new ArrayList<>();
    private final List<String> motions = new ArrayList<>();
    private final List<String> played = new ArrayList<>();
    private final Map<String, String> files = new LinkedHashMap<>();
    private boolean silent;
    /**
     * The signal strength starts fixed at -60 and changes only through setRssi, whereas a real
     * radio's reading drifts with distance. The scan result built in attach keeps whatever value
     * rssi had at that moment, so a later setRssi reaches the connected link but not what the
     * scanner reports.
     */
    private int rssi = -60;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean notifying;
    /** The file being received (packets so far), or null when none is arriving. */
    private StringBuilder arriving;
    private StringBuilder pending;

    /** Starts advertising to the scanner of the context's adapter and takes the links made to it. */
    public void attach(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(NAME);
        shadowDevice.setGattConnectionInterceptor(this);
        byte[] name = NAME.getBytes(StandardCharsets.US_ASCII);
        byte[] advertising = new byte[5 + name.length];
        advertising[0] = 2;
        advertising[1] = 0x01;
        advertising[2] = 0x06;
        advertising[3] = (byte) (name.length + 1);
        advertising[4] = 0x09;
        System.arraycopy(name, 0, advertising, 5, name.length);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(advertising), rssi,
                SystemClock.elapsedRealtimeNanos()));
    }

    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        notifying = false;
        arriving = null;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadowGatt = Shadow.extract(gatt);
        shadowGatt.addDiscoverableService(service);
        shadowGatt.allowCharacteristicNotification(notify);
        shadowGatt.setRssi(rssi);
        app = shadowGatt.getGattCallback();
        shadowGatt.setGattCallback(new Link());
        // The robot accepts the link.
        gatt.connect();
    }

    /** What the radio hands over from the app; the write completes before the robot acts on it. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                arriving = null;
                notifying = false;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            String hex = CommomUtil.bytesToHexString(characteristic.getValue());
            app.onCharacteristicWrite(g, characteristic, status);
            receive(hex);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            app.onReadRemoteRssi(g, value, status);
        }
    }

    private void receive(String hex) {
        commands.add(hex);
        if (hex.equals("8400000000000000")) {
            if (arriving != null) {
                answer("8800000000000000");
            } else {
                arriving = new StringBuilder();
                pending = new StringBuilder();
                answer("8500000000000000");
            }
        } else if (arriving != null) {
            pending.append(hex);
            while (arriving != null && pending.length() >= PACKET) {
                packet(pending.substring(0, PACKET));
                pending.delete(0, PACKET);
            }
        } else if (hex.equals("83")) {
            answer("ff0000000001000083");
        } else if (hex.equals("9000000000000000")) {
            StringBuilder dir = new StringBuilder("90");
            for (String name : files.keySet()) {
                if (name.startsWith("1")) {
                    dir.append(CommomUtil.bytesToHexString(name.getBytes(StandardCharsets.US_ASCII))).append("2e68747300");
                }
            }
            answer(dir.toString());
        } else if (MOTIONS.contains(hex)) {
            motions.add(hex);
        } else if (hex.length() == 2) {
            played.addAll(boundTo(hex));
        }
    }

    /** Header: "700" + packet number, "0000" or "0001" (last), 8-character length, "aaaa", name length byte, name. */
    private void packet(String packet) {
        arriving.append(packet);
        int flag = 3 + String.valueOf(arriving.length() / PACKET).length();
        if (packet.startsWith("0001", flag)) {
            String file = arriving.toString();
            int nameStart = flag + 4 + 8 + 4;
            int nameLength = Integer.parseInt(file.substring(nameStart, nameStart + 2), 16);
            files.put(text(file.substring(nameStart + 2, nameStart + 2 + 2 * nameLength)), file);
            arriving = null;
            answer("8700000000000000");
        }
    }

    /** The action names key.dat binds to a key code: records bbbb<key>cccc<length><name>dddd01. */
    private List<String> boundTo(String key) {
        List<String> names = new ArrayList<>();
        String keys = files.containsKey("key.dat") ? data(files.get("key.dat")) : "";
        int at = keys.indexOf("bbbb");
        while (at >= 0 && at + 12 <= keys.length()) {
            int length = 2 * Integer.parseInt(keys.substring(at + 10, at + 12), 16);
            if (keys.startsWith(key + "cccc", at + 4)) {
                names.add(text(keys.substring(at + 12, at + 12 + length)));
            }
            at = keys.indexOf("bbbb", at + 12 + length);
        }
        return names;
    }

    /** A file's data without its packet headers; the length field counts data bytes plus 10. */
    private static String data(String file) {
        StringBuilder data = new StringBuilder();
        for (int k = 1; k * PACKET <= file.length(); k++) {
            String packet = file.substring((k - 1) * PACKET, k * PACKET);
            int flag = 3 + String.valueOf(k).length();
            int length = Integer.parseInt(packet.substring(flag + 4, flag + 8), 16) - 10;
            int nameStart = flag + 4 + 8 + 4;
            int start = nameStart + 2 + 2 * Integer.parseInt(packet.substring(nameStart, nameStart + 2), 16);
            data.append(packet, start, Math.min(PACKET, start + 2 * length));
        }
        return data.toString();
    }

    private void answer(String hex) {
        if (silent || !notifying) {
            return;
        }
        byte[] value = CommomUtil.hexStringToBytes(hex);
        notify.setValue(value);
        // The notification goes to the app's callback at once, on the calling thread, while the
        // Link's onCharacteristicWrite is still running. Android instead delivers GATT callbacks
        // later on its own thread. Code that expects an answer only after its write has fully
        // returned will receive it earlier here.
        app.onCharacteristicChanged(gatt, notify, value);
    }

    private static String text(String hex) {
        return new String(CommomUtil.hexStringToBytes(hex), StandardCharsets.US_ASCII);
    }

    /** Every write received, as lower-case hex, in order. */
    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    /** Direction and mode codes received, in order. */
    public List<String> motions() {
        return new ArrayList<>(motions);
    }

    /** Names of the actions played for key codes, in order. */
    public List<String> played() {
        return new ArrayList<>(played);
    }

    /** Stored files: name to the whole file as received (hex). */
    public Map<String, String> files() {
        return new LinkedHashMap<>(files);
    }

    /** A file the robot already holds. */
    public void addFile(String name, String hex) {
        files.put(name, hex);
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
        if (gatt != null) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).setRssi(rssi);
        }
    }

    /** The robot goes out of reach. */
    public void dropLink() {
        ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(ADDRESS);
    }
}
