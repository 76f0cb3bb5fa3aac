/*
 * Starts and binds BlueService; once it is bound, registers a callback and asks for the location
 * permission before scanning. Scan results arrive through BlueCallBack and are de-duplicated by
 * address into mDeviceInfos, which DeviceListAdapter shows directly. Tapping a row shows the busy
 * dialog and asks the service to connect that address. A connect status of 1 closes the screen,
 * and any status closes the dialog.
 */
package com.jalbelor.aelos.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.DeviceListAdapter;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.base.IBlejuBleCallback;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.bean.DeviceInfo;
import com.jalbelor.aelos.service.BlueService;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * Scans for robots once the location permission is held, lists each one found once, and connects
 * to the one tapped; the screen closes when the link is up.
 */
public class ScanBleActivity extends BaseActivity {

    private ListView mLvDevices;
    /**
     * Holds mDeviceInfos itself, not a copy, so adding to the list and calling
     * notifyDataSetChanged is enough to show a new robot.
     */
    private DeviceListAdapter mDeviceListAdapter;
    private List<DeviceInfo> mDeviceInfos = new ArrayList<>();
    /**
     * Null until onServiceConnected. Rows only appear after the scan started there, so a tap
     * always finds it set.
     */
    private IBluetooth mIBluetooth;
    private ScanServiceConnection mScanServiceConnection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_ble);
        mLvDevices = (ListView) findViewById(R.id.lv_scan_devices);
        mDeviceListAdapter = new DeviceListAdapter(this);
        mDeviceListAdapter.setDeviceInfoList(mDeviceInfos);
        mLvDevices.setAdapter(mDeviceListAdapter);
        mLvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showProgress();
                // The busy dialog stays up until robotReturnStatus closes it.
                mIBluetooth.callConnect(mDeviceInfos.get(position).getDeviceAddress());
            }
        });

        // Started as well as bound, so the link outlives this screen.
        Intent serviceIntent = new Intent(this, BlueService.class);
        startService(serviceIntent);
        mScanServiceConnection = new ScanServiceConnection();
        bindService(serviceIntent, mScanServiceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding leaves the started service running.
        unbindService(mScanServiceConnection);
    }

    void showScan() {
        // Reached only through the dispatcher call made in onServiceConnected, so mIBluetooth is
        // already set here.
        mIBluetooth.startBleScan();
    }

    void showRationaleForScan(PermissionRequest request) {
        RationaleDialog.show(this, R.string.rationale_location, request);
    }

    void onLocationDenied() {
        mToastor.getToast(R.string.denied_location).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's answer to the dispatcher so a location permission granted in the
        // system dialog can still start the scan.
        ScanBleActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private class ScanServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast straight to IBluetooth, so the cast fails unless BlueService's
            // binder implements it.
            mIBluetooth = (IBluetooth) service;
            mIBluetooth.setBleListener(new BlueCallBack());
            // The scan needs the service, so the permission is asked only once it is bound.
            ScanBleActivityPermissionsDispatcher.showScanWithCheck(ScanBleActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private class BlueCallBack implements IBlejuBleCallback {

        @Override
        public void scanBleResult(final BluetoothDevice device) {
            // Results and status are applied on the UI thread, the only place mDeviceInfos and the
            // adapter are changed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A device already listed under the same address is ignored, so repeated scan
                    // hits add only one row per robot.
                    for (DeviceInfo deviceInfo : mDeviceInfos) {
                        if (deviceInfo.getDeviceAddress().equals(device.getAddress())) {
                            return;
                        }
                    }
                    // The list's second line shows the address.
                    DeviceInfo deviceInfo = new DeviceInfo();
                    // BluetoothDevice.getName may return null for a device that reports no name.
                    deviceInfo.setDeviceName(device.getName());
                    deviceInfo.setDeviceAddress(device.getAddress());
                    deviceInfo.setDeviceCurrentTime(device.getAddress());
                    mDeviceInfos.add(deviceInfo);
                    mDeviceListAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void robotReturnStatus(final int status) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProgress();
                    // Only 1 counts as connected: the screen closes with a success toast. Any
                    // other status just drops the busy dialog and leaves the list for another try.
                    if (status == 1) {
                        mToastor.getToast(R.string.success_connect_robot).show();
                        finish();
                    }
                }
            });
        }

        /**
         * The download and robot reply events are not used on this screen.
         */
        @Override
        public void downloadActionProgress(int progress) {
        }

        @Override
        public void downloadActionTimout() {
        }

        @Override
        public void downloadActionFail() {
        }

        @Override
        public void downloadActionSuccess() {
        }

        @Override
        public void robotReturnFlag(String result) {
        }

        @Override
        public void robotReturnCommandTimeout() {
        }

        @Override
        public void robotReturnSyncDir(String data) {
        }

        @Override
        public void robotReturnAddStatusTimeout() {
        }

        @Override
        public void robotReturnData(String result) {
        }

        @Override
        public void robotReturnRssi(int rssi) {
        }
    }
}
