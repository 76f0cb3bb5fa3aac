/*
 * Shows a grid of six action categories and, when one is tapped, asks the connected robot to
 * synchronize its directories before opening RapidRemoteControlActivity for that category. The
 * activity binds to BlueService on every resume and unbinds on pause; once bound it registers a
 * BlueCallBack that receives the robot's replies. A tap stores the grid position in index and
 * sends the sync commands. The reply either arrives in robotReturnSyncDir, which reads index and
 * opens the next screen, or one of two timeout paths closes the progress and shows a failure
 * toast.
 */
package com.jalbelor.aelos.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.RapidControlAdapter;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.base.IBlejuBleCallback;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.manager.InstructionMode;
import com.jalbelor.aelos.service.BlueService;
import com.jalbelor.aelos.util.AppUtils;
import com.jalbelor.aelos.util.SPUtils;
import com.jalbelor.aelos.util.UIUtils;
import com.jalbelor.aelos.view.CustomFontTextView;
import com.jalbelor.aelos.view.DAlertDialog;

public class RapidControlActivity extends BaseActivity {
    @Bind(R.id.grid_list)
    GridView gridList;
    @Bind(R.id.ib_custom)
    ImageButton ibCustom;
    @Bind(R.id.ib_setting)
    ImageButton ibSetting;
    @Bind(R.id.leje_rssi)
    ImageView mIVRssi;
    @Bind(R.id.iv_left)
    ImageButton mIvLeft;
    @Bind(R.id.tv_title)
    CustomFontTextView tvTitle;

    /**
     * Icons for the six grid cells, in the same order as position2type's cases 0 to 5; they are
     * passed to the adapter next to the action_text_array labels.
     */
    private int[] data = new int[]{R.mipmap.basic,
            R.mipmap.music, R.mipmap.story, R.mipmap.football, R.mipmap.boxing, R.mipmap.custom};

    /**
     * Recreated on the first resume after each pause, because onPause unbinds it and sets it to
     * null.
     */
    private LejuBluetoothServiceConnection mLejuBluetoothServiceConnection;
    private BlueCallBack blueCallBack;
    private String[] stringData;
    /**
     * Set from the binder in onServiceConnected and kept after unbinding; the null check in
     * initRobot covers taps made before the first bind.
     */
    private IBluetooth mIBluetooth;
    /**
     * Grid position of the last tap. robotReturnSyncDir reads it when the reply arrives, so a
     * second tap before then changes which category is opened.
     */
    private int index = 0;
    public static final String SYNCHRONIZE_DIR_DATA = "synchornize_dir_data";
    private static final int WHAT_SYNCHRONIZE_DELAY = 1;
    /**
     * Handles the sync timeout. It fires only if neither robotReturnSyncDir nor
     * robotReturnCommandTimeout has removed the message within the 8 seconds armed in initRobot.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SYNCHRONIZE_DELAY:
                    closeProgress();
                    mToastor.getToast(R.string.fail_synchronization).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapid_control);
        // Binding must come before initView, initListener and initData, which all use the bound
        // fields. initView also loads stringData, which initData needs, so these three calls keep
        // this order.
        ButterKnife.bind(this);

        initView();
        initListener();
        initData();
    }

    /**
     * Starts BlueService as well as binding it, so the service keeps running after onPause
     * unbinds; BIND_AUTO_CREATE creates it if it is not running.
     */
    private void initService() {
        Intent serviceIntent = new Intent(this, BlueService.class);
        startService(serviceIntent);
        if (mLejuBluetoothServiceConnection == null) {
            mLejuBluetoothServiceConnection = new LejuBluetoothServiceConnection();
        }
        bindService(serviceIntent, mLejuBluetoothServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Maps a grid position to the fixed Chinese category label sent as
     * RapidRemoteControlActivity.EXTRA_TYPE; any position outside 0 to 5 falls back to the label
     * of position 0.
     */
    private String position2type(int position) {
        String type = "基础动作";
        switch (position) {
            case 0:
                type = "基础动作";
                break;
            case 1:
                type = "音乐舞蹈";
                break;
            case 2:
                type = "寓言故事";
                break;
            case 3:
                type = "足球";
                break;
            case 4:
                type = "拳击";
                break;
            case 5:
                type = "自定义";
                break;
        }
        return type;
    }

    private void initView() {
        ibSetting.setVisibility(View.GONE);
        ibCustom.setVisibility(View.GONE);
        mIvLeft.setImageResource(R.mipmap.goback_arrow);
        tvTitle.setText(getString(R.string.classification));
        stringData = getResources().getStringArray(R.array.action_text_array);
        mIVRssi.setVisibility(View.VISIBLE);

        // mSpUtils is assigned here and later read by initRobot for the saved device address and
        // name.
        mSpUtils = new SPUtils(this);
        // The flag defaults to true when unset and is not written here, so the guide opens on each
        // create while it stays unset and AppUtils.isCN() is true.
        boolean is_first = mSpUtils.getBoolean("is_first_rapid_control_list", true);
        boolean iscn = AppUtils.isCN();

        if (is_first && iscn) {
            skipActivity(GuideRapidControlActivity.class);
        }
    }

    private void initListener() {
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                index = position;
                initRobot();
            }
        });
    }

    private void initData() {
        RapidControlAdapter adapter = new RapidControlAdapter(this);
        adapter.setStringData(stringData);
        adapter.setDrawables(data);
        gridList.setAdapter(adapter);
    }

    /**
     * Does nothing until the service is bound. When connected, sends two writes 200 ms apart and
     * arms an 8 s timeout. When not connected, the user is sent to scan only if no device was ever
     * saved; otherwise a tip is shown.
     */
    private void initRobot() {
        if (mIBluetooth == null) {
            return;
        }
        if (mIBluetooth.callIsConnected()) {
            showProgress();
            mIBluetooth.callWrite(InstructionMode.GO_ONLINE_INSTRUCTION);
            SystemClock.sleep(200);
            mIBluetooth.callWrite(InstructionMode.SYNCHRONIZE_DIRS);
            mHandler.sendEmptyMessageDelayed(WHAT_SYNCHRONIZE_DELAY, 8 * 1000);
        } else {
            // Both keys default to empty, so a robot counts as never saved only when both the
            // address and the name are empty or absent.
            String deviceAddress = mSpUtils.getString("enjoy_device_address", "");
            String deviceName = mSpUtils.getString("enjoy_device_name", "");
            if (TextUtils.isEmpty(deviceAddress) && TextUtils.isEmpty(deviceName)) {
                skipScanUI();
            } else {
                showLoginTip();
            }
        }
    }

    @Override
    public void showLoginTip() {
        new DAlertDialog(this).builder()
                .setCancelable(false)
                .setTitle(UIUtils.getString(R.string.tip))
                .setMsg(UIUtils.getString(R.string.fail_connect_robot1))
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * Picks an icon from the magnitude of the reading: 88 to 100 is weak, 70 to 87 normal, 1 to 69
     * strong; for example -75 gives 75 and the normal icon. A magnitude of 0 or above 100 matches
     * no branch and leaves the current icon in place.
     */
    private void changeRssi(int rssi) {
        int temp = Math.abs(rssi);
        if (temp >= 88 && temp <= 100) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_weak);
        } else if (temp >= 70 && temp < 88) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_normal);
        } else if (temp > 0 && temp < 70) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_strong);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initService();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLejuBluetoothServiceConnection != null) {
            // Nulling the connection lets initService create a fresh one on the next resume;
            // mIBluetooth is not cleared here.
            unbindService(mLejuBluetoothServiceConnection);
            mLejuBluetoothServiceConnection = null;
        }
    }

    private class LejuBluetoothServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mIBluetooth = (IBluetooth) service;
            if (mIBluetooth != null) {
                if (blueCallBack == null) {
                    blueCallBack = new BlueCallBack();
                }
                mIBluetooth.setBleListener(blueCallBack);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private class BlueCallBack implements IBlejuBleCallback {

        @Override
        public void scanBleResult(BluetoothDevice device) {

        }

        @Override
        public void robotReturnStatus(int status) {
            // 0 means the robot has disconnected
            if (status == 0) {
                // Posted to the UI thread because it changes the icon and starts another screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIVRssi.setImageDrawable(getResources().getDrawable(R.mipmap.bluetooth_disconnect));
                        skipScanUI();
                    }
                });
            }
        }

        @Override
        public void robotReturnData(String data) {

        }

        @Override
        public void robotReturnSyncDir(String syncdir) {
            // An empty reply is ignored and leaves the timeout armed, so mHandler still reports
            // failure after 8 s.
            if (!TextUtils.isEmpty(syncdir)) {
                closeProgress();
                // Removing the pending timeout keeps the failure toast from appearing after the
                // next screen has opened.
                mHandler.removeMessages(WHAT_SYNCHRONIZE_DELAY);
                Intent intent = new Intent(RapidControlActivity.this, RapidRemoteControlActivity.class);
                // The next screen gets the raw position under ConfigurationActivity.ACTION_TYPE,
                // its label under EXTRA_TYPE and the sync data; a tap on the fourth cell sends 3
                // and case 3's label.
                intent.putExtra(ConfigurationActivity.ACTION_TYPE, index);
                intent.putExtra(RapidRemoteControlActivity.EXTRA_TYPE, position2type(index));
                intent.putExtra(SYNCHRONIZE_DIR_DATA, syncdir);
                startActivity(intent);
            }
        }

        @Override
        public void robotReturnAddStatusTimeout() {
        }

        @Override
        public void robotReturnCommandTimeout() {
            // Ends the wait early with the same outcome as the handler timeout, and removes that
            // message so the toast is shown once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProgress();
                    mHandler.removeMessages(WHAT_SYNCHRONIZE_DELAY);
                    mToastor.getToast(R.string.fail_synchronization).show();
                }
            });
        }

        @Override
        public void robotReturnRssi(final int rssi) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1 is treated as no link and shows the disconnected icon; any other value
                    // goes through changeRssi's bands.
                    if (rssi == -1) {
                        mIVRssi.setImageDrawable(getResources().getDrawable(R.mipmap.bluetooth_disconnect));
                    } else {
                        changeRssi(rssi);
                    }
                }
            });
        }

        @Override
        public void robotReturnFlag(String flag) {
        }

        @Override
        public void downloadActionProgress(int percent) {

        }

        @Override
        public void downloadActionSuccess() {

        }

        @Override
        public void downloadActionFail() {

        }

        @Override
        public void downloadActionTimout() {

        }
    }
}
