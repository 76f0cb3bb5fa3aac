/*
 * Bluetooth operations the UI calls to scan, connect, write robot commands, download action lists
 * and read RSSI, with results delivered to an IBlejuBleCallback.
 */
package com.jalbelor.aelos.base;

public interface IBluetooth {
    public void callWrite(String command);

    public void startDownload(String actionListString);

    public void startBleScan();

    public void callDisconnect();

    public void callConnect(String address);

    public void callClose();

    public boolean callReadRssi();

    public boolean callIsConnected();

    public void setBleListener(IBlejuBleCallback iBlejuBleCallback);

    public void setInitProgress(int initProgress);
}
