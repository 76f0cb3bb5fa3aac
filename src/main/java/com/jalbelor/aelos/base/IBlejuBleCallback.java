/*
 * Callbacks that a Bluetooth layer reports to: scan results, action download progress and outcome,
 * and robot replies, timeouts and signal strength. They are registered through
 * IBluetooth.setBleListener.
 */
package com.jalbelor.aelos.base;

import android.bluetooth.BluetoothDevice;

public interface IBlejuBleCallback {
    void scanBleResult(BluetoothDevice device);

    void downloadActionProgress(int progress);

    void downloadActionTimout();

    void downloadActionFail();

    void downloadActionSuccess();

    void robotReturnStatus(int status);

    void robotReturnFlag(String result);

    void robotReturnCommandTimeout();

    void robotReturnSyncDir(String data);

    void robotReturnAddStatusTimeout();

    void robotReturnData(String result);

    void robotReturnRssi(int rssi);
}
