/*
 * Keeps one Bluetooth LE link to the robot: at start it connects to the address saved under
 * enjoy_device_address, finds the fff0 service, turns on notifications from fff1 and writes
 * commands to fff2. Binder calls and GATT callbacks are all posted to one HandlerThread, so queue,
 * download and scan state is touched by that thread only, while the volatile fields let the
 * binder's direct methods read the link from other threads. Writes go out one at a time through
 * mQueue, and each notification becomes a hex string that answer routes to the download,
 * directory-sync, flag or data callbacks. A download runs as a handshake: request order, ready or
 * busy answer, the file in pieces, then a success answer.
 */
package com.jalbelor.aelos.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.jalbelor.aelos.base.IBlejuBleCallback;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.bean.DeviceInfo;
import com.jalbelor.aelos.dao.EnjoyDeviceDao;
import com.jalbelor.aelos.manager.InstructionMode;
import com.jalbelor.aelos.util.CommomUtil;
import com.jalbelor.aelos.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * The app's Bluetooth LE client for the robot. All link work runs on the service's own BLE thread,
 * and every IBlejuBleCallback method is called on that thread, not on the main thread.
 */
public class BlueService extends Service {
    private static final UUID SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * A scan stops by itself after 10 seconds unless startBleScan restarts it.
     */
    private static final long SCAN_PERIOD = 10 * 1000;
    /**
     * While the link is up, the signal strength is read every 2 seconds.
     */
    private static final long RSSI_PERIOD = 2 * 1000;
    /**
     * Used both for download answers and for the directory-sync reply; each step of a download
     * re-arms it, so it measures silence since the last step rather than the whole transfer.
     */
    private static final long ANSWER_TIMEOUT = 5 * 1000;
    /**
     * Counted in hex characters, so each piece is 32 bytes once hexStringToBytes converts it; a
     * 200-character file goes out as pieces of 64, 64, 64 and 8.
     */
    private static final int PIECE_LENGTH = 64;

    private final BlueBinder mBinder = new BlueBinder();
    private HandlerThread mThread;
    private Handler mHandler;
    private BluetoothAdapter mAdapter;
    /**
     * These three are volatile because binder methods such as callIsConnected and callReadRssi
     * read them on the caller's thread, not on the BLE thread.
     */
    private volatile IBlejuBleCallback mListener;
    /**
     * Set true only after the notification descriptor is written, so writes are refused until the
     * robot can answer.
     */
    private volatile boolean mConnected;
    private volatile BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWrite;
    /**
     * Addresses already reported during the current scan; cleared when a new scan starts, so each
     * device is reported once per scan.
     */
    private final Set<String> mFound = new HashSet<>();
    private boolean mScanning;
    /** Writes waiting for the one in flight to complete; GATT allows one at a time. */
    private final LinkedList<Out> mQueue = new LinkedList<>();
    private Out mInFlight;
    /** Downloads whose start command waits for ready or busy, oldest first. */
    private final LinkedList<String> mWaitingReady = new LinkedList<>();
    /** Downloads sent whole that wait for the done answer. */
    private int mWaitingDone;
    /**
     * Counts written download pieces across files; its start value comes from setInitProgress.
     */
    private int mProgress;

    private static class Out {
        final String hex;
        final boolean piece;

        Out(String hex, boolean piece) {
            this.hex = hex;
            this.piece = piece;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A looper of its own keeps the GATT work and the timeouts off the main thread and in one
        // order.
        mThread = new HandlerThread("BlueService");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        // The saved device is reconnected on the BLE thread, after the handler exists.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                connectFavourite();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Release runs on the BLE thread after tasks already posted, and the thread quits only
        // then; the listener is not told, since release does not call linkLost.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                release();
                mThread.quit();
            }
        });
        super.onDestroy();
    }

    /** The BLE thread's looper, where the service does its link work. */
    public Looper getLooper() {
        return mThread.getLooper();
    }

    private void connectFavourite() {
        // An empty saved address means no favourite, and nothing is connected.
        String address = new SPUtils(this).getString("enjoy_device_address", "");
        if (!TextUtils.isEmpty(address)) {
            connect(address);
        }
    }

    private void connect(String address) {
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        // The new link replaces mGatt at once, so any event still arriving for an earlier link
        // fails the gatt != mGatt checks below and is dropped.
        mGatt = device.connectGatt(this, false, mGattCallback);
    }

    /** Closes the link without telling anyone; returns whether there was one. */
    private boolean release() {
        // mGatt is cleared before disconnecting, so the disconnect event of this link is ignored
        // instead of running linkLost a second time.
        BluetoothGatt gatt = mGatt;
        if (gatt == null) {
            return false;
        }
        mGatt = null;
        gatt.disconnect();
        gatt.close();
        return true;
    }

    /** Closes the link, if there is one, and reports it lost. */
    private void drop() {
        // linkLost runs only when a link existed, so closing twice reports the loss once.
        if (release()) {
            linkLost();
        }
    }

    private void linkLost() {
        mConnected = false;
        mWrite = null;
        // Queued writes are discarded with the link; the download waits are kept, and a timeout
        // already armed still fires and clears them.
        mQueue.clear();
        mInFlight = null;
        // Stops the RSSI polling that onDescriptorWrite started.
        mHandler.removeCallbacks(mReadRssi);
        IBlejuBleCallback listener = mListener;
        if (listener != null) {
            // Status 0 and RSSI -1 tell the listener the robot is gone.
            listener.robotReturnStatus(0);
            listener.robotReturnRssi(-1);
        }
    }

    private void write(String hex, boolean piece) {
        // Commands sent while not connected are dropped, not kept for later.
        if (!mConnected) {
            return;
        }
        mQueue.add(new Out(hex, piece));
        // With a write already in flight, this one waits until written sends it; otherwise it goes
        // out now.
        if (mInFlight == null) {
            writeNext();
        }
    }

    private void writeNext() {
        // A null poll leaves mInFlight null, which is how write knows the link is idle.
        mInFlight = mQueue.poll();
        if (mInFlight != null) {
            mWrite.setValue(CommomUtil.hexStringToBytes(mInFlight.hex));
            mGatt.writeCharacteristic(mWrite);
        }
    }

    private void written() {
        Out done = mInFlight;
        IBlejuBleCallback listener = mListener;
        // Only pieces count toward progress; with setInitProgress(0), a four-piece file reports 1,
        // 2, 3 and 4.
        if (done != null && done.piece && listener != null) {
            listener.downloadActionProgress(++mProgress);
        }
        // The answer timer restarts once the request order or a piece has actually been sent, so
        // time spent in the queue does not count against the robot.
        if (done != null && (done.piece || done.hex.equals(InstructionMode.REQUEST_DOWNLOAD_ORDER))) {
            armDownloadTimeout();
        }
        writeNext();
    }

    private void armDownloadTimeout() {
        // Always cancelled first, then posted again only while a download still waits, so the last
        // success answer just stops the timer.
        mHandler.removeCallbacks(mDownloadTimeout);
        if (!mWaitingReady.isEmpty() || mWaitingDone > 0) {
            mHandler.postDelayed(mDownloadTimeout, ANSWER_TIMEOUT);
        }
    }

    private void answer(String hex) {
        IBlejuBleCallback listener = mListener;
        // Ready for the oldest waiting download: the whole file is queued as pieces at once and
        // then counted as waiting for success.
        if (hex.equals(InstructionMode.RECEIVE_DOWNLOAD_ORDER) && !mWaitingReady.isEmpty()) {
            String file = mWaitingReady.poll();
            mWaitingDone++;
            for (int i = 0; i < file.length(); i += PIECE_LENGTH) {
                write(file.substring(i, Math.min(i + PIECE_LENGTH, file.length())), true);
            }
            armDownloadTimeout();
        } else if (hex.equals(InstructionMode.ROBOT_BUSY_ORDER) && !mWaitingReady.isEmpty()) {
            mWaitingReady.poll();
            armDownloadTimeout();
            if (listener != null) {
                listener.downloadActionFail();
            }
        } else if (hex.equals(InstructionMode.ROBOT_DOWNLOAD_SUCCESS_ORDER) && mWaitingDone > 0) {
            mWaitingDone--;
            armDownloadTimeout();
            if (listener != null) {
                listener.downloadActionSuccess();
            }
        } else if (hex.startsWith("90")) {
            mHandler.removeCallbacks(mSyncTimeout);
            if (listener != null) {
                listener.robotReturnSyncDir(hex);
            }
        } else if (listener == null) {
            return;
        } else if (hex.startsWith("ff") && hex.endsWith("83")) {
            listener.robotReturnFlag(hex);
        } else {
            listener.robotReturnData(hex);
        }
    }

    private final Runnable mDownloadTimeout = new Runnable() {
        @Override
        public void run() {
            // One timeout abandons every waiting download at once and is reported with a single
            // call.
            mWaitingReady.clear();
            mWaitingDone = 0;
            IBlejuBleCallback listener = mListener;
            if (listener != null) {
                listener.downloadActionTimout();
            }
        }
    };

    private final Runnable mSyncTimeout = new Runnable() {
        @Override
        public void run() {
            IBlejuBleCallback listener = mListener;
            if (listener != null) {
                listener.robotReturnCommandTimeout();
            }
        }
    };

    private final Runnable mReadRssi = new Runnable() {
        @Override
        public void run() {
            // The poll reschedules itself only while connected, so it ends on its own after the
            // link drops.
            if (mConnected) {
                mGatt.readRemoteRssi();
                mHandler.postDelayed(this, RSSI_PERIOD);
            }
        }
    };

    private final Runnable mStopScan = new Runnable() {
        @Override
        public void run() {
            BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
            if (mScanning && scanner != null) {
                // stopScan is skipped when no scan was started or the adapter has no scanner, for
                // example with Bluetooth turned off.
                scanner.stopScan(mScanCallback);
            }
            mScanning = false;
        }
    };

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            // Scan results arrive on another thread; mFound is only touched on the BLE thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothDevice device = result.getDevice();
                    IBlejuBleCallback listener = mListener;
                    if (mFound.add(device.getAddress()) && listener != null) {
                        listener.scanBleResult(device);
                    }
                }
            });
        }
    };

    /**
     * GATT events come on a binder thread; each is handed to the BLE thread, and only events of
     * the current link count.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        // Connected is not yet usable: services are discovered first and
                        // mConnected waits for the descriptor write.
                        gatt.discoverServices();
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // The link closed from the robot's side: it is released here, since
                        // release would see mGatt already null.
                        mGatt = null;
                        gatt.close();
                        linkLost();
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    BluetoothGattService service = gatt.getService(SERVICE_UUID);
                    BluetoothGattCharacteristic notify = service.getCharacteristic(NOTIFY_UUID);
                    // Writing the CCCD descriptor is what makes the robot send notifications;
                    // setCharacteristicNotification alone only enables them on this side.
                    mWrite = service.getCharacteristic(WRITE_UUID);
                    gatt.setCharacteristicNotification(notify, true);
                    BluetoothGattDescriptor descriptor = notify.getDescriptor(CCCD_UUID);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt != mGatt) {
                        return;
                    }
                    // The link counts as ready only now, when writes can be answered.
                    mConnected = true;
                    BluetoothDevice device = gatt.getDevice();
                    EnjoyDeviceDao dao = new EnjoyDeviceDao(BlueService.this);
                    // The device is saved to EnjoyDeviceDao only if its address is not already
                    // there.
                    if (dao.quertDeviceAll(device.getAddress()).isEmpty()) {
                        DeviceInfo info = new DeviceInfo();
                        info.setDeviceName(device.getName());
                        info.setDeviceAddress(device.getAddress());
                        info.setDeviceCurrentTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
                        dao.insertDevice(info);
                    }
                    mHandler.postDelayed(mReadRssi, RSSI_PERIOD);
                    IBlejuBleCallback listener = mListener;
                    if (listener != null) {
                        listener.robotReturnStatus(1);
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mGatt) {
                        written();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Converted before posting, so the task keeps this notification's value even if a
            // later notification changes the characteristic before the task runs.
            final String hex = CommomUtil.bytesToHexString(characteristic.getValue());
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (gatt == mGatt) {
                        answer(hex);
                    }
                }
            });
        }

        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, int status) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IBlejuBleCallback listener = mListener;
                    if (gatt == mGatt && mConnected && listener != null) {
                        listener.robotReturnRssi(rssi);
                    }
                }
            });
        }
    };

    public class BlueBinder extends Binder implements IBluetooth {
        @Override
        public void callWrite(final String command) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A directory sync arms its own answer timeout, cancelled by any answer
                    // beginning with "90".
                    if (command.equals(InstructionMode.SYNCHRONIZE_DIRS)) {
                        mHandler.removeCallbacks(mSyncTimeout);
                        mHandler.postDelayed(mSyncTimeout, ANSWER_TIMEOUT);
                    }
                    write(command, false);
                }
            });
        }

        @Override
        public void startDownload(final String actionListString) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A download asked for while not connected is dropped without a callback.
                    if (mConnected) {
                        mWaitingReady.add(actionListString);
                        write(InstructionMode.REQUEST_DOWNLOAD_ORDER, false);
                    }
                }
            });
        }

        @Override
        public void startBleScan() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothLeScanner scanner = mAdapter.getBluetoothLeScanner();
                    if (scanner == null) {
                        return;
                    }
                    // A scan already running is stopped and started again with a fresh 10-second
                    // period and an empty found set.
                    if (mScanning) {
                        scanner.stopScan(mScanCallback);
                    }
                    mFound.clear();
                    mScanning = true;
                    mHandler.removeCallbacks(mStopScan);
                    mHandler.postDelayed(mStopScan, SCAN_PERIOD);
                    scanner.startScan(mScanCallback);
                }
            });
        }

        @Override
        public void callDisconnect() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // After dropping the link it reconnects to the saved favourite, if there is
                    // one.
                    drop();
                    connectFavourite();
                }
            });
        }

        @Override
        public void callConnect(final String address) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Any current link is released and reported lost before connecting to the new
                    // address.
                    drop();
                    connect(address);
                }
            });
        }

        @Override
        public void callClose() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    drop();
                }
            });
        }

        @Override
        public boolean callReadRssi() {
            // Runs on the caller's thread, using the volatile fields; false means no link or the
            // read could not be started.
            BluetoothGatt gatt = mGatt;
            return mConnected && gatt != null && gatt.readRemoteRssi();
        }

        @Override
        public boolean callIsConnected() {
            return mConnected;
        }

        @Override
        public void setBleListener(IBlejuBleCallback listener) {
            mListener = listener;
        }

        @Override
        public void setInitProgress(final int initProgress) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Posted, so it takes effect after writes already queued on the BLE thread and
                    // before later ones.
                    mProgress = initProgress;
                }
            });
        }
    }
}
