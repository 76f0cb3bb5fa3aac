/*
 * Plain holder of three strings for a robot row, with a getter and a setter for each.
 */
package com.jalbelor.aelos.bean;

/**
 * A robot as listed on the device screens: its name, address and the time it was connected.
 */
public class DeviceInfo {
    private String deviceName;
    private String deviceAddress;
    /**
     * Shown as the row's second line; ScanBleActivity fills it with the address, not a time.
     */
    private String deviceCurrentTime;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceCurrentTime() {
        return deviceCurrentTime;
    }

    public void setDeviceCurrentTime(String deviceCurrentTime) {
        this.deviceCurrentTime = deviceCurrentTime;
    }
}
