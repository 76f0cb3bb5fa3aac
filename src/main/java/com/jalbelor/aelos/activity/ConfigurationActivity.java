/*
 * Lets the user choose up to six robot actions of one category to bind to keys, downloading
 * actions the robot lacks and sending the full key table to the robot over Bluetooth. onCreate
 * reads the intent (robot directory text and current key settings), builds the views, loads the
 * stored key lists and starts a background query that marks each action as absent (0), present (1)
 * or bound (2). onResume binds BlueService and registers BlueCallBack, whose results drive the
 * progress dialog and the flags downloadActionClickStatus and isSaving. A successful settings
 * download calls saveKeySetting, which rewrites the key table in the database and finishes the
 * activity.
 */
package com.jalbelor.aelos.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.ConfigurationAdapter;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.base.IBlejuBleCallback;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.bean.KeySetting;
import com.jalbelor.aelos.bean.SettingTypeData;
import com.jalbelor.aelos.db.DbHelper;
import com.jalbelor.aelos.factory.ThreadPoolProxyFactory;
import com.jalbelor.aelos.manager.RobotKeySettingConstants;
import com.jalbelor.aelos.service.BlueService;
import com.jalbelor.aelos.util.AppUtils;
import com.jalbelor.aelos.util.ListUtil;
import com.jalbelor.aelos.util.ToastUtils;
import com.jalbelor.aelos.util.UIUtils;
import com.jalbelor.aelos.view.CustomFontTextView;
import com.jalbelor.aelos.view.DAlertDialog;
import com.jalbelor.aelos.view.DNumProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * mSpUtils, mToastor, showProgress, closeProgress, skipActivity and skipScanUI are not declared
 * here and come from BaseActivity.
 */
public class ConfigurationActivity extends BaseActivity {

    /**
     * Values for downloadType: downloadActionSuccess marks one action present only for
     * DOWNLOAD_TYPE_ACTION and treats any other value as a saved key setting.
     */
    private static final String DOWNLOAD_TYPE_ACTION = "download_type_action";
    private static final String DOWNLOAD_TYPE_SETTING = "download_type_setting";


    /**
     * Intent extra keys: ACTION_TYPE selects the category index 0–5 (default 0), and KEY_SETTION
     * carries the KeySetting list already bound on the robot.
     */
    public static final String ACTION_TYPE = "ActionType";//传的值
    public static final String KEY_SETTION = "KeySetting";//传的值

    @Bind(R.id.iv_left)
    ImageButton mIvLeft;//返回
    @Bind(R.id.tv_title)
    CustomFontTextView tvTitle;//标题
    @Bind(R.id.ib_custom)
    ImageButton ibCustom;//自定义
    @Bind(R.id.ib_setting)
    ImageButton ibSetting;//设置
    @Bind(R.id.ib_right_text)
    CustomFontTextView ibRightText;    //右上角

    @Bind(R.id.leje_rssi)
    ImageView mIVRssi;//信号显示控件
    /**
     * Binder from BlueService, assigned in onServiceConnected; it is null until the first
     * connection completes.
     */
    private IBluetooth mIBluetooth;
    private LejuBluetoothServiceConnection mLejuBluetoothServiceConnection;
    private String bleFlag;
    private BlueCallBack blueCallBack;
    /**
     * Instruction tables for categories 0 to 5, assigned from ACTION_INSTRUCTION_DATA2 to DATA7 in
     * initView; the i-th bound action of a category gets entry i.
     */
    String[] actionInstruction1;
    String[] actionInstruction2;
    String[] actionInstruction3;
    String[] actionInstruction4;
    String[] actionInstruction5;
    String[] actionInstruction6;
    @Bind(R.id.grid_list)
    GridView mGridList;
    private ConfigurationAdapter configurationAdapter;
    private DbHelper mDbHelper;
    private List<SettingTypeData> settingTypeDataList;
    private List<SettingTypeData> actionTypeDataList;
    /**
     * Records cut out of the intent's directory text by synchronizeDir, each prefixed "0A"; only
     * its size is used, to seed syncDirCount.
     */
    private List<String> mRobotReturnDirData;
    /**
     * 64-character slices of the last settings payload, rebuilt by setSettingData.
     */
    private List<String> mTempData;
    /**
     * Title streams stored under keys c1 to c6, filled by initKeyList and re-sent and re-saved on
     * every save.
     */
    private List<String> mkey1;
    private List<String> mkey2;
    private List<String> mkey3;
    private List<String> mkey4;
    private List<String> mkey5;
    private List<String> mkey6;
    private SettingTypeData settingTypeData;
    private Intent mIntent;
    private String downloadType = "";

    private int mActionType = 0;
    private String mActionTypeString = "";
    private String mRobotDirectory = "";
    ArrayList<KeySetting> keySettingArrayList = null;
    /**
     * Action count on the robot: the directory records minus one at start, plus one after each
     * successful download; compared with actionDownloadCount before a new action download.
     */
    private int syncDirCount = 0;
    private int actionDownloadCount = 89;
    /**
     * Set by any bind or unbind tap; while false, the save button only closes the screen.
     */
    boolean isChange = false;
    /**
     * Blocks a second save while one runs; every download outcome callback clears it.
     */
    private boolean isSaving = false;
    /**
     * -1 when idle and 0 while an action download runs, so repeated taps start only one download.
     */
    private int downloadActionClickStatus = -1;


    /**
     * initIntent must run before initData, whose background query reads mRobotDirectory and
     * keySettingArrayList, and initView before initKeyList, because it creates mDbHelper and the
     * mkey lists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuration);
        ButterKnife.bind(this);
        initIntent();
        initView();
        initListener();
        initKeyList();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound on every resume and unbound in onPause, so the callback is registered again each
        // time the screen returns; startService keeps the service alive beyond the binding.
        initService();
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏  
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the connection makes onResume build a new one and keeps a second onPause from
        // unbinding twice.
        if (mLejuBluetoothServiceConnection != null) {
            unbindService(mLejuBluetoothServiceConnection);
            mLejuBluetoothServiceConnection = null;
        }
    }

    private void initIntent() {
        mRobotReturnDirData = new ArrayList<>();
        mIntent = getIntent();
        mActionType = mIntent.getIntExtra(ACTION_TYPE, 0);
        mRobotDirectory = mIntent.getStringExtra(RapidRemoteControlActivity.EXTRA_DATA);
        keySettingArrayList = mIntent.getParcelableArrayListExtra(KEY_SETTION);
        // Must run before the size is read below; with a null or unparsable string the list stays
        // empty and syncDirCount becomes -1.
        synchronizeDir(mRobotDirectory);
        syncDirCount = mRobotReturnDirData.size();
        syncDirCount = syncDirCount - 1;
    }

    /**
     * Cuts the text into evenly spaced records: the first runs from the first "31" to the first
     * "2e", and each later one is shifted by that width plus 10 characters. For example, start 4
     * and end 20 give width 16 and step 26, producing substrings 4–20, 30–46, 56–72 and so on
     * while the end index stays within the length. Nothing is added when "31" is missing or at
     * index 0, or when "2e" does not come after it.
     */
    private void synchronizeDir(String dirStr) {

        if (dirStr != null && dirStr != "") {
            closeProgress();
            int start = dirStr.indexOf("31");
            final int end = dirStr.indexOf("2e");
            final int middle = end - start;
            if (start > 0 && end > start) {
                for (int i = end; i <= dirStr.length(); i += middle + 10) {
                    mRobotReturnDirData.add("0A" + dirStr.substring(start, i));
                    start += middle + 10;
                }

            }
        }
    }

    private void initService() {
        final Intent service = new Intent(this, BlueService.class);
        startService(service);
        if (mLejuBluetoothServiceConnection == null) {
            mLejuBluetoothServiceConnection = new LejuBluetoothServiceConnection();
        }
        bindService(service, mLejuBluetoothServiceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Creates the database helper and empty key lists, assigns the instruction tables, turns the
     * title bar into a save text button with a signal icon, and handles first-run hints.
     */
    private void initView() {
        mDbHelper = new DbHelper(this);
        mTempData = new ArrayList<>();
        mkey1 = new ArrayList<>();
        mkey2 = new ArrayList<>();
        mkey3 = new ArrayList<>();
        mkey4 = new ArrayList<>();
        mkey5 = new ArrayList<>();
        mkey6 = new ArrayList<>();
        actionInstructionKey = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA1;
        actionInstruction1 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA2;
        actionInstruction2 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA3;
        actionInstruction3 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA4;
        actionInstruction4 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA5;
        actionInstruction5 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA6;
        actionInstruction6 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA7;
        // 隐藏自定义图标
        ibCustom.setVisibility(View.GONE);
        // 隐藏, 设置图标
        ibSetting.setVisibility(View.GONE);
        ibRightText.setVisibility(View.VISIBLE);
        ibRightText.setText(getString(R.string.save));
        tvTitle.setText(getString(R.string.configuration_text));
        mIVRssi.setVisibility(View.VISIBLE);
        // The tip shows once, since the preference flag is cleared right after the first display.
        boolean is_first_toast = mSpUtils.getBoolean("is_first_game_config", true);
        if (is_first_toast) {
            mToastor.getSingleLongToast(getResources().getString(R.string.show_game_config_tip_text)).show();
            mSpUtils.putBoolean("is_first_game_config", false);
        }
        // The guide screen opens while this flag is still true and AppUtils.isCN() holds; this
        // screen reads the flag but does not clear it.
        boolean is_first = mSpUtils.getBoolean("is_first_rapid_control_action_list", true);
        boolean iscn = AppUtils.isCN();
        if (is_first && iscn) {
            skipActivity(GuideConfigurationActivity.class);
        }
    }

    /**
     * 监听事件
     * 先判断机器人是否有本地动作，如有，则无需多次进行下载操作了！
     */
    private void initListener() {

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigurationActivity.this.finish();
            }
        });
        // Refilled on each grid tap with the actions already bound (isFlag 2), to enforce the
        // six-item limit.
        settingTypeDatas = new ArrayList<>();
        mGridList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                settingTypeDatas.clear();
                actionTypeDataList = configurationAdapter.getActionTypeDataList();
                for (int j = 0; j < actionTypeDataList.size(); j++) {//遍历是否有选择动作
                    if (actionTypeDataList.get(j).isFlag == 2) {
                        settingTypeDatas.add(actionTypeDataList.get(j));
                    }
                }

                // isFlag 0 means the action is not on the robot, 1 present but unbound, 2 bound to
                // a key; a tap downloads a 0, binds a 1 and unbinds a 2.
                settingTypeData = configurationAdapter.getItem(i);
                if (settingTypeData.isFlag == 0) {
                    // Refuses a new download once syncDirCount reaches actionDownloadCount, 89.
                    if (syncDirCount >= actionDownloadCount) {//超过数量限制
                        showActionListTip();
                        return;
                    }
                    if (TextUtils.isEmpty(settingTypeData.filestream)) {
                        ToastUtils.showToast(R.string.empty_action);
                    } else if (downloadActionClickStatus == -1) {
                        downloadActionClickStatus = 0;
                        if (mIBluetooth.callIsConnected()) {
                            downloadType = DOWNLOAD_TYPE_ACTION;
                            // The dialog maximum counts 64-character blocks plus one, e.g. a
                            // 130-character stream gives 130/64+1 = 3.
                            int progress = (settingTypeData.filestream.length() / 64) + 1;
                            mIBluetooth.setInitProgress(0);
                            mIBluetooth.startDownload(settingTypeData.filestream);
                            showNumProcess(progress);
                        } else {
                            downloadActionClickStatus = -1;
                            showLoginTip();
                        }
                    }

                } else if (settingTypeData.isFlag == 1) {
                    // With six actions bound, a seventh is refused, which keeps the selection
                    // index i used in setSettingData and saveKeySetting below 6.
                    if (settingTypeDatas.size() >= 6) {
                        Toast.makeText(ConfigurationActivity.this, getString(R.string.quantity_selection_operation), Toast.LENGTH_LONG).show();
                        return;
                    }
                    isChange = true;
                    settingTypeData.isFlag = 2;
                    // ListUtil.listSort is applied to the adapter's own list before the grid
                    // redraws, so the item moves according to its new flag.
                    ListUtil.listSort(configurationAdapter.getActionTypeDataList());
                    configurationAdapter.notifyDataSetChanged();
                } else if (settingTypeData.isFlag == 2) {
                    isChange = true;
                    settingTypeData.isFlag = 1;
                    ListUtil.listSort(configurationAdapter.getActionTypeDataList());
                    configurationAdapter.notifyDataSetChanged();
                }

            }
        });

        ibRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isChange) {
                    if (mIBluetooth.callIsConnected()) {
                        if (!isSaving) {
                            isSaving = true;
                            downloadType = DOWNLOAD_TYPE_SETTING;
                            // Builds the payload and, as a side effect, settingTypeDataList, which
                            // saveKeySetting later writes to the database.
                            StringBuffer keydownload = setSettingData();
                            mIBluetooth.setInitProgress(0);
                            mIBluetooth.startDownload(keydownload.toString());
                            // E.g. a 1024-character payload gives 17 progress steps.
                            int progress = (keydownload.length() / 64) + 1;
                            showNumProcess(progress);
                        }
                    } else {
                        showLoginTip();
                    }

                } else {
                    ConfigurationActivity.this.finish();
                }
            }
        });

    }

    /**
     * Maps the category index to the type name that loadData passes to findSettingTypeDataByType;
     * an index outside 0–5 keeps the empty string. The progress shown here is closed once
     * loadData's adapter is set.
     */
    private void initData() {
        showProgress();
        switch (mActionType) {
            case 0://基础动作
                mActionTypeString = "基础动作";
                break;
            case 1://音乐舞蹈
                mActionTypeString = "音乐舞蹈";
                break;
            case 2://寓言故事
                mActionTypeString = "寓言故事";
                break;
            case 3://足球
                mActionTypeString = "足球";
                break;
            case 4://拳击
                mActionTypeString = "拳击";
                break;
            case 5://自定义
                mActionTypeString = "自定义";
                break;

            default:
                break;
        }
        loadData(mActionTypeString);

    }

    ArrayList<SettingTypeData> settingTypeDatas;
    /**
     * Stored key settings grouped by which category's instruction table holds their key;
     * saveKeySetting re-inserts every group except the current category's.
     */
    ArrayList<KeySetting> mKeySettingData1 = new ArrayList<KeySetting>();
    ArrayList<KeySetting> mKeySettingData2 = new ArrayList<KeySetting>();
    ArrayList<KeySetting> mKeySettingData3 = new ArrayList<KeySetting>();
    ArrayList<KeySetting> mKeySettingData4 = new ArrayList<KeySetting>();
    ArrayList<KeySetting> mKeySettingData5 = new ArrayList<KeySetting>();
    ArrayList<KeySetting> mKeySettingData6 = new ArrayList<KeySetting>();

    /**
     * The grouping below runs on the calling thread; a setting whose key appears in several tables
     * is added to each matching group.
     */
    private void loadData(final String actionType) {
        List<KeySetting> keySettings = mDbHelper.findTitleStreamByKeySetting();
        for (int i = 0; i < keySettings.size(); i++) {
            for (int j = 0; j < actionInstruction1.length; j++) {
                if (keySettings.get(i).key.equals(actionInstruction1[j])) {
                    mKeySettingData1.add(keySettings.get(i));
                }
            }

            for (int j = 0; j < actionInstruction2.length; j++) {
                if (keySettings.get(i).key.equals(actionInstruction2[j])) {
                    mKeySettingData2.add(keySettings.get(i));
                }
            }

            for (int j = 0; j < actionInstruction3.length; j++) {
                if (keySettings.get(i).key.equals(actionInstruction3[j])) {
                    mKeySettingData3.add(keySettings.get(i));
                }
            }

            for (int j = 0; j < actionInstruction4.length; j++) {
                if (keySettings.get(i).key.equals(actionInstruction4[j])) {
                    mKeySettingData4.add(keySettings.get(i));
                }
            }

            for (int j = 0; j < actionInstruction5.length; j++) {
                if (keySettings.get(i).key.equals(actionInstruction5[j])) {
                    mKeySettingData5.add(keySettings.get(i));
                }
            }

            for (int j = 0; j < actionInstruction6.length; j++) {
                if (keySettings.get(i).key.equals(actionInstruction6[j])) {
                    mKeySettingData6.add(keySettings.get(i));
                }
            }
        }


        // The category query, flag marking and adapter building run on a pool thread; only
        // setAdapter and closeProgress are posted to the UI thread.
        ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                List<SettingTypeData> actionTypeData = mDbHelper.findSettingTypeDataByType(actionType);
                for (SettingTypeData typeData : actionTypeData) {
                    // An action counts as present when the directory text contains its title
                    // stream minus the first two characters; it is bound (2) when a KeySetting
                    // from the intent has the same full title stream, otherwise 1.
                    String substring = typeData.titlestream.substring(2);
                    if (mRobotDirectory.contains(substring)) {
                        typeData.isFlag = 1;
                        for (KeySetting ks : keySettingArrayList) {
                            if (ks.titlestream.equals(typeData.titlestream)) {
                                typeData.isFlag = 2;
                            }
                        }
                    } else {
                        typeData.isFlag = 0;
                    }
                }
                configurationAdapter = new ConfigurationAdapter(ConfigurationActivity.this);
                configurationAdapter.setActionTypeDataList(actionTypeData);
                ListUtil.listSort(configurationAdapter.getActionTypeDataList());
                configurationAdapter.notifyDataSetChanged();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mGridList.setAdapter(configurationAdapter);
                        closeProgress();
                    }
                });
            }
        });
    }


    /**
     * Receives the BlueService binder; onServiceDisconnected leaves the old mIBluetooth in place.
     */
    private class LejuBluetoothServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // 初始化IBluetooth
            mIBluetooth = (IBluetooth) service;
            if (mIBluetooth != null) {
                // The callback is created once and registered again on each reconnect.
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

    /**
     * View updates in these callbacks go through runOnUiThread; closeNumProcess posts its own
     * work.
     */
    private class BlueCallBack implements IBlejuBleCallback {
        @Override
        public void scanBleResult(BluetoothDevice device) {
        }

        @Override
        public void robotReturnRssi(final int rssi) {
            ConfigurationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1 is treated as no link and shows the disconnected icon; other values go to
                    // changeRssi.
                    if (rssi == -1) {
                        mIVRssi.setImageDrawable(getResources().getDrawable(R.mipmap.bluetooth_disconnect));
                    } else {
                        changeRssi(rssi);
                    }
                }
            });
        }

        @Override
        public void robotReturnStatus(int status) {
            // Status 0 shows the disconnected icon and moves to the scan screen via skipScanUI.
            if (status == 0) {
                ConfigurationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIVRssi.setImageDrawable(getResources().getDrawable(R.mipmap.bluetooth_disconnect));
                        skipScanUI();
                    }
                });
            }
        }

        @Override
        public void downloadActionProgress(final int progress) {
            ConfigurationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mNumProgressDialog.setProgress(progress);
                }
            });
        }

        @Override
        public void downloadActionFail() {
            // Clearing both flags allows taps and saving again after a failure.
            downloadActionClickStatus = -1;
            isSaving = false;
            closeNumProcess();
        }

        @Override
        public void downloadActionTimout() {
            downloadActionClickStatus = -1;
            isSaving = false;
            closeNumProcess();
        }

        @Override
        public void robotReturnCommandTimeout() {
            // Unlike the fail and timeout callbacks, this one also shows a failure toast.
            downloadActionClickStatus = -1;
            ConfigurationActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isSaving = false;
                    closeNumProcess();
                    ToastUtils.showToast(R.string.fail_download);
                }
            });
        }

        @Override
        public void robotReturnAddStatusTimeout() {

        }

        @Override
        public void downloadActionSuccess() {
            downloadActionClickStatus = -1;
            isSaving = false;
            closeNumProcess();
            // Applies after settings downloads as well as action downloads.
            syncDirCount = syncDirCount + 1;
            if (downloadType.equals(DOWNLOAD_TYPE_ACTION)) {
                ConfigurationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // settingTypeData is the item tapped last, which now counts as present but
                        // unbound.
                        settingTypeData.isFlag = 1;
                        ListUtil.listSort(configurationAdapter.getActionTypeDataList());
                        configurationAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // A settings download ends in saveKeySetting, which also finishes the activity.
                saveKeySetting();
            }
        }

        @Override
        public void robotReturnData(final String data) {
        }

        @Override
        public void robotReturnSyncDir(final String data) {

        }

        @Override
        public void robotReturnFlag(String flag) {
            bleFlag = flag;
        }
    }

    /**
     * Maps the absolute signal value to an icon: 88–100 weak, 70–87 normal, 1–69 strong; e.g. -75
     * gives 75 and the normal icon. Zero or values above 100 leave the current icon.
     */
    private void changeRssi(final int rssi) {
        int showRssi = Math.abs(rssi);
        if (showRssi >= 88 && showRssi <= 100) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_weak);
        } else if (showRssi >= 70 && showRssi < 88) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_normal);
        } else if (showRssi > 0 && showRssi < 70) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_strong);
        }
    }

    public DNumProgressDialog mNumProgressDialog;

    /**
     * Creates and shows a new dialog on the UI thread with the block count as its maximum;
     * downloadActionProgress then feeds it progress values.
     */
    private void showNumProcess(final int maxProgress) {
        ConfigurationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNumProgressDialog = new DNumProgressDialog(ConfigurationActivity.this);
                if (!mNumProgressDialog.isShowing()) {
                    mNumProgressDialog.showDialog();
                    if (mNumProgressDialog != null) {
                        mNumProgressDialog.setMaxProgress(maxProgress);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no dialog exists, and drops the reference so later progress goes to the
     * next dialog.
     */
    private void closeNumProcess() {
        ConfigurationActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNumProgressDialog != null) {
                    mNumProgressDialog.dismiss();
                    mNumProgressDialog = null;
                }
            }
        });
    }

    /**
     * Assigned from ACTION_INSTRUCTION_DATA1; entries 0 to 5 are the instructions for the c1 to c6
     * lists.
     */
    String[] actionInstructionKey;

    /**
     * Builds the whole key table as one text: first the c1–c6 lists, then the current category's
     * bound actions keyed by their instruction, then other categories' saved settings from the
     * database. The text is cut into chunks of up to 988 characters, each with a header, and
     * padded with zeros to whole 1024-character blocks. saveKeySetting writes the same three
     * groups to the database in the same order.
     */
    private StringBuffer setSettingData() {

        // 每条数据格式：BBBB<按键指令>CCCC<动作文件名>DDDD01
        StringBuffer download = new StringBuffer();
        // ListUtil.saveListSort also receives the robot directory and database, so its result can
        // differ from the stored list.
        List<String> actionKey1 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey1);
        for (String temp : actionKey1) {
            download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstructionKey[0], temp));
        }

        List<String> actionKey2 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey2);
        for (String temp : actionKey2) {
            download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstructionKey[1], temp));
        }
        List<String> actionKey3 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey3);
        for (String temp : actionKey3) {
            download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstructionKey[2], temp));
        }
        List<String> actionKey4 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey4);
        for (String temp : actionKey4) {
            download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstructionKey[3], temp));
        }
        List<String> actionKey5 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey5);
        for (String temp : actionKey5) {
            download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstructionKey[4], temp));
        }
        List<String> actionKey6 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey6);
        for (String temp : actionKey6) {
            download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstructionKey[5], temp));
        }


        // Collects bound items in adapter order; that order decides which instruction each gets,
        // and saveKeySetting reuses settingTypeDataList.
        List<SettingTypeData> selectActionTypeDataList = getSelectActionTypeDataList();
        settingTypeDataList = new ArrayList<>();
        for (int i = 0; i < selectActionTypeDataList.size(); i++) {//遍历是否有选择动作
            if (selectActionTypeDataList.get(i).isFlag == 2) {
                settingTypeDataList.add(selectActionTypeDataList.get(i));
            }
        }
        for (int i = 0; i < settingTypeDataList.size(); i++) {
            String temp = settingTypeDataList.get(i).titlestream;
            // Index i picks the i-th instruction of the current category's table, e.g. the second
            // bound action uses entry 1.
            switch (mActionType) {
                case 0: {//基础动作
                    download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstruction1[i], temp));
                }
                break;
                case 1: {//音乐舞蹈
                    download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstruction2[i], temp));
                }
                break;
                case 2: {//寓言故事
                    download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstruction3[i], temp));
                }
                break;
                case 3: {//足球
                    download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstruction4[i], temp));
                }
                break;
                case 4: {//拳击
                    download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstruction5[i], temp));
                }
                break;
                case 5: {//自定义
                    download.append(String.format("BBBB%sCCCC%sDDDD01", actionInstruction6[i], temp));
                }
                break;
                default:
                    break;
            }
        }

        // 除自己之外的数据：
        List<KeySetting> keySettingList = mDbHelper.findTitleStreamByKeySetting();
        // Other categories' bindings are copied from the database unchanged, so saving one
        // category keeps the rest on the robot.
        if (mActionType != 0) {
            for (KeySetting keySetting : keySettingList) {
                for (String keyTemp : actionInstruction1) {
                    if (keySetting.key.equals(keyTemp)) {
                        String temp = keySetting.titlestream;
                        download.append(String.format("BBBB%sCCCC%sDDDD01", keyTemp, temp));
                    }
                }
            }
        }

        if (mActionType != 1) {
            for (KeySetting keySetting : keySettingList) {
                for (String keyTemp : actionInstruction2) {
                    if (keySetting.key.equals(keyTemp)) {
                        String temp = keySetting.titlestream;
                        download.append(String.format("BBBB%sCCCC%sDDDD01", keyTemp, temp));
                    }
                }
            }
        }

        if (mActionType != 2) {

            for (KeySetting keySetting : keySettingList) {
                for (String keyTemp : actionInstruction3) {
                    if (keySetting.key.equals(keyTemp)) {
                        String temp = keySetting.titlestream;
                        download.append(String.format("BBBB%sCCCC%sDDDD01", keyTemp, temp));
                    }
                }
            }
        }

        if (mActionType != 3) {
            for (KeySetting keySetting : keySettingList) {
                for (String keyTemp : actionInstruction4) {
                    if (keySetting.key.equals(keyTemp)) {
                        String temp = keySetting.titlestream;
                        download.append(String.format("BBBB%sCCCC%sDDDD01", keyTemp, temp));
                    }
                }
            }
        }

        if (mActionType != 4) {

            for (KeySetting keySetting : keySettingList) {
                for (String keyTemp : actionInstruction5) {
                    if (keySetting.key.equals(keyTemp)) {
                        String temp = keySetting.titlestream;
                        download.append(String.format("BBBB%sCCCC%sDDDD01", keyTemp, temp));
                    }
                }
            }
        }

        if (mActionType != 5) {
            for (KeySetting keySetting : keySettingList) {
                for (String keyTemp : actionInstruction6) {
                    if (keySetting.key.equals(keyTemp)) {
                        String temp = keySetting.titlestream;
                        download.append(String.format("BBBB%sCCCC%sDDDD01", keyTemp, temp));
                    }
                }
            }
        }
        StringBuffer keydownload = new StringBuffer();

        // Each chunk holds up to 988 characters, e.g. 2100 characters give ceil(2100/988) = 3
        // chunks of 988, 988 and 124.
        int loopcount = (int) Math.ceil(download.length() / 988.0);
        for (int i = 1; i < loopcount + 1; i++) {
            String temp;
            Log.d("carlos", "download length = " + download.length());
            if (i == loopcount) {
                // templen is the last chunk's size in character pairs (494 when it fills a whole
                // chunk) plus 10, forced to 504 when templen+8 lies in 400–511. E.g. 124
                // characters give 62 then 72, which is kept; 800 give 400 then 410, which becomes
                // 504; 988 give 504.
                int templen = ((download.length() / 2) % 494);
                if (templen == 0) {
                    templen = 494;
                }
                templen += 10;
                Log.d("carlos", "templen for i:" + i + " length:" + templen);
                if ((templen + 8) >= 400 && (templen + 8) < 512) {
                    templen = 504;
                }
                // getLength(504) yields "01f80000", the same digits as the fixed field of full
                // chunks apart from letter case.
                temp = "700" + i + "0001" + getLength(templen) + "AAAA076b65792e646174" + download.substring((i - 1) * 988, download.length());
            } else {
                temp = "700" + i + "000001F80000AAAA076b65792e646174" + download.substring((i - 1) * 988, (i) * 988);
            }
            keydownload.append(temp);
        }
        // Pads with zeros up to the next multiple of 1024, e.g. 1100 characters get 948 zeros to
        // reach 2048; an empty payload gets one full block of zeros.
        int curlength = keydownload.length() % 1024;
        if (curlength != 0 || keydownload.length() < 1024) {
            StringBuffer bu = new StringBuffer();
            for (int i = 0; i < (1024 - curlength); i++) {
                bu.append("0");
            }
            keydownload.append(bu);
        }

        mTempData.clear();
        // The length is a multiple of 1024 here, so the slices are exact, 16 per block.
        for (int i = 0; i <= (keydownload.length() / 64) - 1; i++) {
            mTempData.add(keydownload.substring(i * 64, (i + 1) * 64));
        }

        return keydownload;
    }


    /**
     * Returns the adapter's live list, so it reflects taps; the adapter from loadData must already
     * exist.
     */
    public List<SettingTypeData> getSelectActionTypeDataList() {
        return configurationAdapter.getActionTypeDataList();
    }

    /**
     * Clears the key table and re-inserts the groups setSettingData sent, on a pool thread.
     * setResult and finish run right away, so the inserts continue after the screen closes.
     */
    private void saveKeySetting() {
        ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(new Runnable() {
            @Override
            public void run() {
                mDbHelper.clearKeySetting();
                // 量化1
                List<String> actionKey1 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey1);
                for (String temp : actionKey1) {
                    String title = mDbHelper.findTitleByTitleStream(temp);
                    mDbHelper.insertKeySetting("c1", temp, title);
                }
                // 量化2
                List<String> actionKey2 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey2);
                for (String temp : actionKey2) {
                    String title = mDbHelper.findTitleByTitleStream(temp);
                    mDbHelper.insertKeySetting("c2", temp, title);
                }
                // 量化3
                List<String> actionKey3 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey3);
                for (String temp : actionKey3) {
                    String title = mDbHelper.findTitleByTitleStream(temp);
                    mDbHelper.insertKeySetting("c3", temp, title);
                }
                // 量化4
                List<String> actionKey4 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey4);
                for (String temp : actionKey4) {
                    String title = mDbHelper.findTitleByTitleStream(temp);
                    mDbHelper.insertKeySetting("c4", temp, title);
                }
                // 量化5
                List<String> actionKey5 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey5);
                for (String temp : actionKey5) {
                    String title = mDbHelper.findTitleByTitleStream(temp);
                    mDbHelper.insertKeySetting("c5", temp, title);
                }

                // 量化6
                List<String> actionKey6 = ListUtil.saveListSort(mRobotDirectory, mDbHelper, mkey6);
                for (String temp : actionKey6) {
                    String title = mDbHelper.findTitleByTitleStream(temp);
                    mDbHelper.insertKeySetting("c6", temp, title);
                }

                // Uses the groups captured by loadData at startup, not a fresh query.
                if (mActionType != 0) {
                    for (int i = 0; i < mKeySettingData1.size(); i++) {
                        String key = mKeySettingData1.get(i).key;
                        String temp = mKeySettingData1.get(i).titlestream;
                        String title = mDbHelper.findTitleByTitleStream(temp);
                        mDbHelper.insertKeySetting(key, temp, title);
                    }
                }

                if (mActionType != 1) {
                    for (int i = 0; i < mKeySettingData2.size(); i++) {
                        String key = mKeySettingData2.get(i).key;
                        String temp = mKeySettingData2.get(i).titlestream;
                        String title = mDbHelper.findTitleByTitleStream(temp);
                        mDbHelper.insertKeySetting(key, temp, title);
                    }
                }

                if (mActionType != 2) {
                    for (int i = 0; i < mKeySettingData3.size(); i++) {
                        String key = mKeySettingData3.get(i).key;
                        String temp = mKeySettingData3.get(i).titlestream;
                        String title = mDbHelper.findTitleByTitleStream(temp);
                        mDbHelper.insertKeySetting(key, temp, title);
                    }
                }

                if (mActionType != 3) {
                    for (int i = 0; i < mKeySettingData4.size(); i++) {
                        String key = mKeySettingData4.get(i).key;
                        String temp = mKeySettingData4.get(i).titlestream;
                        String title = mDbHelper.findTitleByTitleStream(temp);
                        mDbHelper.insertKeySetting(key, temp, title);
                    }
                }

                if (mActionType != 4) {
                    for (int i = 0; i < mKeySettingData5.size(); i++) {
                        String key = mKeySettingData5.get(i).key;
                        String temp = mKeySettingData5.get(i).titlestream;
                        String title = mDbHelper.findTitleByTitleStream(temp);
                        mDbHelper.insertKeySetting(key, temp, title);
                    }
                }

                if (mActionType != 5) {
                    for (int i = 0; i < mKeySettingData6.size(); i++) {
                        String key = mKeySettingData6.get(i).key;
                        String temp = mKeySettingData6.get(i).titlestream;
                        String title = mDbHelper.findTitleByTitleStream(temp);
                        mDbHelper.insertKeySetting(key, temp, title);
                    }
                }

                // 当前类型的按键设置
                for (int i = 0; i < settingTypeDataList.size(); i++) {
                    SettingTypeData sd = settingTypeDataList.get(i);
                    String temp = sd.titlestream;
                    String title = mDbHelper.findTitleByTitleStream(temp);
                    switch (mActionType) {
                        case 0: {//基础动作
                            mDbHelper.insertKeySetting(actionInstruction1[i], temp, title);
                        }
                        break;
                        case 1: {//音乐舞蹈
                            mDbHelper.insertKeySetting(actionInstruction2[i], temp, title);
                        }
                        break;
                        case 2: {//寓言故事
                            mDbHelper.insertKeySetting(actionInstruction3[i], temp, title);
                        }
                        break;
                        case 3: {//足球
                            mDbHelper.insertKeySetting(actionInstruction4[i], temp, title);
                        }
                        break;
                        case 4: {//拳击
                            mDbHelper.insertKeySetting(actionInstruction5[i], temp, title);
                        }
                        break;
                        case 5: {//自定义
                            mDbHelper.insertKeySetting(actionInstruction6[i], temp, title);
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        });
        setResult(Activity.RESULT_OK);
        ConfigurationActivity.this.finish();
    }

    /**
     * Returns the value in lowercase hex, left-padded to four digits, followed by "0000", e.g. 310
     * gives "136" and then "01360000". A value of 4096 or more needs four hex digits, matches no
     * branch and yields an empty string.
     */
    public String getLength(int length) {
        String datalength = "";
        String str = Integer.toHexString(length);
        if (str.length() == 1) {
            datalength = "000" + str + "0000";
        } else if (str.length() == 2) {
            datalength = "00" + str + "0000";
        } else if (str.length() == 3) {
            datalength = "0" + str + "0000";
        }
        return datalength;
    }


    /**
     * Splits stored settings by the keys c1 to c6; settings with other keys are skipped here and
     * grouped by loadData instead.
     */
    private void initKeyList() {
        List<KeySetting> keySettings = mDbHelper.findTitleStreamByKeySetting();
        for (KeySetting keySetting : keySettings) {
            if (keySetting.key.equals("c1")) {
                mkey1.add(keySetting.titlestream);
            } else if (keySetting.key.equals("c2")) {
                mkey2.add(keySetting.titlestream);
            } else if (keySetting.key.equals("c3")) {
                mkey3.add(keySetting.titlestream);
            } else if (keySetting.key.equals("c4")) {
                mkey4.add(keySetting.titlestream);
            } else if (keySetting.key.equals("c5")) {
                mkey5.add(keySetting.titlestream);
            } else if (keySetting.key.equals("c6")) {
                mkey6.add(keySetting.titlestream);
            }
        }
    }

    /**
     * Non-cancelable alert shown when the robot is not connected; its button only closes it.
     */
    @Override
    public void showLoginTip() {//未连接提示
        new DAlertDialog(this).builder().setCancelable(false).setTitle(UIUtils.getString(R.string.tip)).setMsg(UIUtils.getString(R.string.fail_connect_robot1)).
                setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

    /**
     * Shown when syncDirCount has reached actionDownloadCount; like the connection alert, it
     * cannot be cancelled and its button only closes it.
     */
    public void showActionListTip() {//动作数量上限提示
        new DAlertDialog(this).builder().setCancelable(false).setTitle(UIUtils.getString(R.string.tip)).setMsg(UIUtils.getString(R.string.action_list_count_tip)).
                setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
    }

}
