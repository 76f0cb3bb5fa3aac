/*
 * Runs the rapid remote control screen, which drives a robot through a bound BlueService over the
 * IBluetooth interface, using key settings stored in the database. The controls start locked.
 * Pressing start sends the action files the robot does not yet hold, then a generated config file,
 * one entry at a time; each BlueCallBack reply starts the next entry through downloadIndex. The
 * controls unlock when every entry succeeds, or at once when there is nothing to send. Once
 * unlocked, direction buttons send a command on press and a wait command on release, grid items
 * trigger stored actions with music, and the bottom buttons switch tumbler and quick modes.
 */
package com.jalbelor.aelos.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.RemoteConfigurationAdapter;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.base.IBlejuBleCallback;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.bean.KeySetting;
import com.jalbelor.aelos.bean.SettingTypeData;
import com.jalbelor.aelos.db.DbHelper;
import com.jalbelor.aelos.factory.ThreadPoolProxyFactory;
import com.jalbelor.aelos.manager.InstructionMode;
import com.jalbelor.aelos.manager.RobotKeySettingConstants;
import com.jalbelor.aelos.service.BlueService;
import com.jalbelor.aelos.util.AppUtils;
import com.jalbelor.aelos.util.MusicPlayerUtils;
import com.jalbelor.aelos.util.SPUtils;
import com.jalbelor.aelos.util.StringUtils;
import com.jalbelor.aelos.util.ToastUtils;
import com.jalbelor.aelos.util.UIUtils;
import com.jalbelor.aelos.view.CustomFontTextView;
import com.jalbelor.aelos.view.DAlertDialog;
import com.jalbelor.aelos.view.DNumProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速遥控页面
 */
public class RapidRemoteControlActivity extends BaseActivity implements View.OnTouchListener {

    // region 参数设定
    public static final String EXTRA_TYPE = "type";
    /**
     * Key under which robotReturnSyncDir hands the robot's directory reply to
     * ConfigurationActivity.
     */
    public static final String EXTRA_DATA = "extra_data";
    //快速遥控数据
    @Bind(R.id.rapid_btn_click1)
    Button rapidBtnClick1;    //第一个动作
    @Bind(R.id.rapid_btn_click2)
    Button rapidBtnClick2;     //第2个动作
    @Bind(R.id.rapid_btn_click3)
    Button rapidBtnClick3;     //第3个动作
    @Bind(R.id.rapid_btn_click4)
    Button rapidBtnClick4;      //第4个动作
    @Bind(R.id.rapid_btn_click5)
    Button rapidBtnClick5;     //第5个动作
    @Bind(R.id.rapid_btn_click6)
    Button rapidBtnClick6;    //第6个动作
    /**
     * Back arrow; its listener sends a wait command and finishes the screen.
     */
    @Bind(R.id.iv_left)
    ImageButton mIvLeft;
    /**
     * Signal icon, updated by robotReturnRssi through changeRssi, or set to the disconnected
     * image.
     */
    @Bind(R.id.leje_rssi)
    ImageView mIVRssi;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ib_custom)
    ImageButton ibCustom;
    @Bind(R.id.ib_setting)
    ImageButton ibSetting;
    /**
     * Grid backed by remoteConfigurationAdapter, which holds mKeySettingData; items become
     * clickable only after initAfterUI.
     */
    @Bind(R.id.right_control_view)
    GridView rightControlView;
    @Bind(R.id.tumbler_btn)
    ImageButton tumblerBtn;
    @Bind(R.id.start_btn)
    ImageButton startBtn;
    @Bind(R.id.stop_btn)
    ImageButton stopBtn;
    @Bind(R.id.hurry_btn)
    ImageButton hurryBtn;
    @Bind(R.id.tv_tumber)
    CustomFontTextView mTvTumber;
    @Bind(R.id.tv_start)
    CustomFontTextView mTvStart;
    @Bind(R.id.tv_stop)
    TextView mTvStop;
    @Bind(R.id.tv_hurry)
    CustomFontTextView mTvHurry;
    /**
     * Read from EXTRA_TYPE and used here only to build the title text.
     */
    private String mType;
    /**
     * Created by initService when null and set back to null in onPause after unbinding, so each
     * resume binds with a fresh connection.
     */
    private LejuBluetoothServiceConnection mLejuBluetoothServiceConnection;
    /**
     * Picks between the NORMAL and FAST forward/back commands in onTouch; set to 2 only by the
     * confirmed quick-mode dialog and back to 1 by setNormalMode.
     */
    private int mGameType = 1;//1  :： 普通模式，2 快速模式
    /**
     * Assigned only in onServiceConnected, so it is null until the first bind completes.
     */
    private IBluetooth mIBluetooth;
    private RemoteConfigurationAdapter remoteConfigurationAdapter;
    /**
     * Rebuilt by initData for the current category and passed as a parcelable list to
     * ConfigurationActivity.
     */
    public ArrayList<KeySetting> mKeySettingData = new ArrayList<>(); //数据库查询的数据
    /**
     * Titlestreams for keys c1 to c6, filled once by initKeyList; createConfigStr pairs list n
     * with ACTION_INSTRUCTION_DATA1[n-1].
     */
    private List<String> mkey1;
    private List<String> mkey2;
    private List<String> mkey3;
    private List<String> mkey4;
    private List<String> mkey5;
    private List<String> mkey6;
    /**
     * Replaced on every getSumFileConfigList call with all database entries of the current
     * category.
     */
    List<SettingTypeData> typeDataList = null;
    /**
     * Category index from the intent, 0 to 5; it selects the label in initType and the key array
     * in initData.
     */
    private int mActionType = 0;
    /**
     * Category label passed as the type to findSettingTypeDataByType; stays empty if mActionType
     * is outside 0 to 5.
     */
    private String mActionTypeString = "";
    private DbHelper mDbHelper;
    private MusicPlayerUtils mPlayerUtils;
    private DNumProgressDialog mNumProgressDialog;
    int toConfig = 0; // 1 开始下载配置 2 读取机器人配置
    /**
     * Download queue: the missing action files, with the config file appended as the last entry by
     * initAction; callbacks walk it by downloadIndex.
     */
    private List<SettingTypeData> settingTypeDataList;
    /**
     * Progress maximum measured in 64-character units of the strings to send.
     */
    private int progressMax = 0;
    /**
     * Running sum written by getTotalLength; the start handler zeroes it before each call so
     * earlier runs are not added in.
     */
    private int totalLength = 0;
    /**
     * Created once and registered again on every reconnection, so the callbacks keep using this
     * activity's counters.
     */
    private BlueCallBack blueCallBack;
    /**
     * Index of the next queue entry to send; each start of a download moves it forward by one.
     */
    private int downloadIndex = 0;
    /**
     * Entries already on the robot, parsed by synchronizeDir as "0A" plus a slice of the directory
     * string; getSumFileConfigList skips files whose titlestream is in here.
     */
    private List<String> mRobotReturnDirData;
    /**
     * Answers to the current download; allAnswered compares all of them together with
     * settingTypeDataList.size(), and successCount alone decides whether the controls unlock.
     */
    private int timeoutCount = 0;
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Read by openTumblerMode: false opens the enable dialog, true turns the mode off. Callers set
     * it to true first when they want to force the mode off.
     */
    private boolean isOpenTumblerMode = false;

    // endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rapid_remote_control);
        ButterKnife.bind(this);
        mPlayerUtils = MusicPlayerUtils.getInstance();
        // Order matters: ButterKnife.bind must run before initIntent writes tvTitle, initView
        // creates mDbHelper and the mkey lists before initKeyList fills them, and initIntent sets
        // mActionType before init uses it.
        initIntent();//读取上个页面同步的目录数据
        initView();
        initKeyList();
        init();
    }

    /**
     * Builds the config string. It appends one "BBBB<key>CCCC<titlestream>DDDD01" record per c1–c6
     * entry, then one per database setting whose key is in ACTION_INSTRUCTION_DATA2 to 7, grouped
     * by category in database order. A non-empty result is cut into 988-character chunks, each
     * with a header, and zero-padded to a multiple of 1024. An empty result is returned as is.
     */
    @NonNull
    private StringBuffer createConfigStr() {
        // Only indices 0 to 5 of ACTION_INSTRUCTION_DATA1 are read, and only when the matching
        // mkey list is non-empty.
        String[] ACTION_INSTRUCTION_DATA1 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA1;
        String[] ACTION_INSTRUCTION_DATA2 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA2;
        String[] ACTION_INSTRUCTION_DATA3 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA3;
        String[] ACTION_INSTRUCTION_DATA4 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA4;
        String[] ACTION_INSTRUCTION_DATA5 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA5;
        String[] ACTION_INSTRUCTION_DATA6 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA6;
        String[] ACTION_INSTRUCTION_DATA7 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA7;
        //生成config文件的地方
        StringBuffer download = new StringBuffer();

        //拼生成设置文件的字符串
        for (String titlestream : mkey1) {
            download.append(String.format("BBBB%sCCCC%sDDDD01"
                    , ACTION_INSTRUCTION_DATA1[0], titlestream));
        }

        //拼生成设置文件的字符串
        for (String titlestream : mkey2) {
            download.append(String.format("BBBB%sCCCC%sDDDD01"
                    , ACTION_INSTRUCTION_DATA1[1], titlestream));
        }

        //拼生成设置文件的字符串
        for (String titlestream : mkey3) {
            download.append(String.format("BBBB%sCCCC%sDDDD01"
                    , ACTION_INSTRUCTION_DATA1[2], titlestream));
        }

        //拼生成设置文件的字符串
        for (String titlestream : mkey4) {
            download.append(String.format("BBBB%sCCCC%sDDDD01"
                    , ACTION_INSTRUCTION_DATA1[3], titlestream));
        }

        //拼生成设置文件的字符串
        for (String titlestream : mkey5) {
            download.append(String.format("BBBB%sCCCC%sDDDD01"
                    , ACTION_INSTRUCTION_DATA1[4], titlestream));
        }

        //拼生成设置文件的字符串
        for (String titlestream : mkey6) {
            download.append(String.format("BBBB%sCCCC%sDDDD01"
                    , ACTION_INSTRUCTION_DATA1[5], titlestream));
        }
        // Reads all settings again; each category loop below walks the full list, so a key listed
        // twice in an array yields two records.
        List<KeySetting> keySettingList = mDbHelper.findTitleStreamByKeySetting();        //已设置的动作，列表是所有的全部动作
        for (KeySetting keySetting : keySettingList) {
            for (String key : ACTION_INSTRUCTION_DATA2) {
                if (keySetting.key.equals(key)) {
                    download.append(String.format("BBBB%sCCCC%sDDDD01"
                            , key, keySetting.titlestream));
                }
            }
        }
        for (KeySetting keySetting : keySettingList) {
            for (String key : ACTION_INSTRUCTION_DATA3) {
                if (keySetting.key.equals(key)) {
                    download.append(String.format("BBBB%sCCCC%sDDDD01"
                            , key, keySetting.titlestream));
                }
            }
        }
        for (KeySetting keySetting : keySettingList) {
            for (String key : ACTION_INSTRUCTION_DATA4) {
                if (keySetting.key.equals(key)) {
                    download.append(String.format("BBBB%sCCCC%sDDDD01"
                            , key, keySetting.titlestream));
                }
            }
        }
        for (KeySetting keySetting : keySettingList) {
            for (String key : ACTION_INSTRUCTION_DATA5) {
                if (keySetting.key.equals(key)) {
                    download.append(String.format("BBBB%sCCCC%sDDDD01"
                            , key, keySetting.titlestream));
                }
            }
        }
        for (KeySetting keySetting : keySettingList) {
            for (String key : ACTION_INSTRUCTION_DATA6) {
                if (keySetting.key.equals(key)) {
                    download.append(String.format("BBBB%sCCCC%sDDDD01"
                            , key, keySetting.titlestream));
                }
            }
        }
        for (KeySetting keySetting : keySettingList) {
            for (String key : ACTION_INSTRUCTION_DATA7) {
                if (keySetting.key.equals(key)) {
                    download.append(String.format("BBBB%sCCCC%sDDDD01"
                            , key, keySetting.titlestream));
                }
            }
        }
        if (download.length() != 0) {
            StringBuffer keydownload = new StringBuffer();
            int reallen = download.length();
            Log.d("carlos", "debug loop count is 1 and reallen is:" + reallen);
            // A length from 800 to 1023 is zero-filled up to 1088. For example, 900 gets 188
            // zeros, and 1088 > 988 then forces two chunks.
            if (reallen >= 800 && reallen < 1024) {
                int addlen = 1088 - reallen;
                for (int i = 0; i < addlen; i++) {
                    download.append("0");
                }
            }
            int i = 0;
            String tempStr;
            // Number of 988-character chunks, rounded up. For example, 2000 characters gives
            // ceil(2.02) = 3.
            int loopcount = (int) Math.ceil(download.length() / 988.0);
            for (i = 1; i < loopcount + 1; i++) {
                Log.d("carlos", "download length = " + download.length());
                // The last chunk carries "0001" where the others carry "0000", and a computed
                // length field instead of the fixed one.
                if (i == loopcount) {
                    // Half the character count modulo 494, where zero means a full chunk, plus 10.
                    // For example, 1088 characters gives 544 % 494 = 50, plus 10 is 60, and
                    // getLength(60) = "003c0000"; 1976 characters gives 0, then 494 + 10 = 504.
                    int templen = download.length() / 2 % 494;
                    if (templen == 0) {
                        templen = 494;
                    }
                    templen += 10;
                    String head = "700";

                    tempStr = head + i + "0001" + getLength(templen) + "AAAA076b65792e646174" + download.substring((i - 1) * 988, download.length());
                } else {
                    tempStr = "700" + i + "000001F80000AAAA076b65792e646174" + download.substring((i - 1) * 988, i * 988);
                }
                keydownload.append(tempStr);
            }
            // Pads the framed string with zeros so its length ends on a multiple of 1024
            // characters.
            int curlength = keydownload.length() % 1024;
            StringBuffer padding = new StringBuffer();
            for (i = 0; i < 1024 - curlength; i++) {
                padding.append("0");
            }
            keydownload.append(padding);
            download = keydownload;
        }
        return download;
    }

    /**
     * Writes length as lower-case hex, left-padded to four digits, followed by "0000". For
     * example, 60 becomes "3c" and then "003c0000". In createConfigStr the value is at most 504,
     * so three digits is the widest case used; four or more hex digits give an empty string.
     */
    public String getLength(int length) {
        String datalength = "";
        String hexStr = Integer.toHexString(length);
        if (hexStr.length() == 1) {
            datalength = "000" + hexStr + "0000";
        } else if (hexStr.length() == 2) {
            datalength = "00" + hexStr + "0000";
        } else if (hexStr.length() == 3) {
            datalength = "0" + hexStr + "0000";
        }
        return datalength;
    }

    /**
     * Sorts the saved titlestreams for keys c1 to c6 into mkey1 to mkey6 and ignores other keys.
     * It runs once from onCreate, so later edits reach createConfigStr only through its own
     * database read.
     */
    private void initKeyList() {
        List<KeySetting> keySettings = mDbHelper.findTitleStreamByKeySetting();        //已设置的动作，列表是所有的全部动作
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
     * 显示滑动进度条
     */
    private void showNumProcess() {
        // Each call builds a new dialog. When called on the UI thread, runOnUiThread runs the
        // block at once, so the caller sees mNumProgressDialog set on return.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mNumProgressDialog = new DNumProgressDialog(RapidRemoteControlActivity.this);
                if (!mNumProgressDialog.isShowing()) {
                    mNumProgressDialog.showDialog();
                }
            }
        });
    }

    /**
     * 关闭滑动进度条
     */
    private void closeNumProcess() {
        // Clearing the field makes later downloadActionProgress updates, which check for null, do
        // nothing.
        runOnUiThread(new Runnable() {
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
     * 初始化
     */
    private void init() {
        // The adapter must exist before initData, which hands it the list.
        remoteConfigurationAdapter = new RemoteConfigurationAdapter(this);
        initData();
        rightControlView.setAdapter(remoteConfigurationAdapter);
        ibSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a stored action is still playing, isPlaying shows a toast and nothing is
                // sent. Otherwise the robot goes online and, 200 ms later on this thread, is asked
                // for its directory; the reply arrives in robotReturnSyncDir.
                boolean playing = isPlaying();
                if (!playing) {
                    toConfig = 2;
                    showProgress();  //show一个自定义的progressbar
                    mIBluetooth.callWrite(InstructionMode.GO_ONLINE_INSTRUCTION);
                    SystemClock.sleep(200);
                    mIBluetooth.callWrite(InstructionMode.SYNCHRONIZE_DIRS);        //read config
                }

            }
        });
        // Stops the music, sends a wait command to the robot, then closes the screen.
        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerUtils.clear();
                mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
                finish();
            }
        });


        // Locks the controls and sets the category label before the start listener can run.
        initBeforeUI();
        initType();
        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Three outcomes. An empty grid unlocks at once. A total under one 64-character
                // unit also unlocks. Otherwise the progress dialog opens and the chain starts. A
                // non-empty config is padded to at least 1024 characters, which is 16 units, so
                // the second case needs an empty config and every missing file under 64
                // characters.
                int listSize = remoteConfigurationAdapter.getListData().size();
                if (listSize > 0) {
                    totalLength = 0;
                    toConfig = 1;
                    List<SettingTypeData> sumFileConfigList = getSumFileConfigList();
                    progressMax = getTotalLength(sumFileConfigList);
                    if (progressMax <= 0) {
                        mIBluetooth.callWrite(InstructionMode.OFFLINE_MODE_INSTRUCTION);
                        SystemClock.sleep(200);
                        initAfterUI();
                        initListener();
                    } else {
                        showNumProcess();
                        // On the UI thread showNumProcess has already created the dialog, so this
                        // sets its maximum.
                        if (mNumProgressDialog != null) {
                            mNumProgressDialog.setMaxProgress(progressMax);
                        }
                        // Resetting here makes initAction start the chain at entry 0 and the
                        // completion checks count this download alone.
                        downloadIndex = 0;
                        successCount = 0;
                        failCount = 0;
                        timeoutCount = 0;
                        mIBluetooth.setInitProgress(0);
                        initAction();
                    }
                } else {
                    initAfterUI();
                    if (mIBluetooth != null) {
                        mIBluetooth.callWrite(InstructionMode.OFFLINE_MODE_INSTRUCTION);
                    }
                    initListener();
                    ibSetting.setVisibility(View.VISIBLE);
                }
            }
        });

        // Returning false lets the click listener above still run after the press images change.
        startBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startBtn.setImageResource(R.mipmap.start_press);
                    mTvStart.setTextColor(getResources().getColor(R.color.white));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    startBtn.setImageResource(R.mipmap.start_normal);
                    mTvStart.setTextColor(getResources().getColor(R.color.wifi_normal));
                }
                return false;
            }
        });
    }

    /**
     * 初始化快速遥控
     */
    private void initAction() {
        // Rebuilds the queue, then appends the config string as the final entry, so action files
        // are sent before the config. Only the first entry is started here; each callback starts
        // the next.
        settingTypeDataList = getSumFileConfigList();
        //生成config文件的地方
        StringBuffer settingFile = createConfigStr();
        SettingTypeData settingTypeData = new SettingTypeData();
        settingTypeData.filestream = settingFile.toString();
        settingTypeData.title = "";
        settingTypeData.titlestream = "";
        settingTypeData.id = "";
        settingTypeData.isFlag = 0;
        settingTypeData.type = "";
        if (settingFile.toString() != null) {
            settingTypeDataList.add(settingTypeData);
        }
        if (settingTypeDataList != null) {
            if (settingTypeDataList.size() <= 0) {
                mIBluetooth.callWrite(InstructionMode.OFFLINE_MODE_INSTRUCTION);
                initAfterUI();
                initListener();
                ibSetting.setVisibility(View.VISIBLE);
            } else if (settingTypeDataList.size() == 1) {
                // With only the config to send, the maximum is recomputed from the config length
                // alone.
                progressMax = createConfigStr().length() / 64;
                mNumProgressDialog.setMaxProgress(progressMax);
                mIBluetooth.startDownload(settingTypeDataList.get(downloadIndex++).filestream);
            } else {
                mIBluetooth.startDownload(settingTypeDataList.get(downloadIndex++).filestream);
            }
        }
    }

    /**
     * 过滤出尚未存在于机器人的动作
     * 已设置的动作列表 减 已经存在于机器人的动作列表
     */
    private List<SettingTypeData> getSumFileConfigList() {

        // For each configured key, adds every database file of this category with the same
        // titlestream that is not in mRobotReturnDirData. Two keys with the same titlestream add
        // that file twice. The result also replaces the settingTypeDataList field.
        settingTypeDataList = new ArrayList<>();
        typeDataList = mDbHelper.findSettingTypeDataByType(mActionTypeString);//所有的全部动作
        List<KeySetting> keySettingList = remoteConfigurationAdapter.getListData();//已设置的动作
        for (KeySetting keySetting : keySettingList) {
            for (SettingTypeData settingTypeData : typeDataList) {
                if (settingTypeData.titlestream.equals(keySetting.titlestream) && !mRobotReturnDirData.contains(settingTypeData.titlestream)) {
                    settingTypeDataList.add(settingTypeData);
                }
            }
        }
        return settingTypeDataList;
    }

    /**
     * 取每个动作的文件长度
     */
    private int getTotalLength(List<SettingTypeData> settingTypeDataList) {
        // Integer division per file, so 130 characters counts as 2 units. The sum goes into the
        // totalLength field, which callers reset first. The config string is built again just to
        // measure it.
        for (SettingTypeData settingTypeData : settingTypeDataList) {
            totalLength += settingTypeData.filestream.length() / 64;
        }
        return totalLength + createConfigStr().length() / 64;
    }

    /**
     * Unlocks the controls: direction buttons on, start disabled and greyed, bottom buttons and
     * grid clickable. Every caller also runs initListener, which attaches the handlers.
     */
    private void initAfterUI() {
        rapidBtnClick1.setEnabled(true);
        rapidBtnClick2.setEnabled(true);
        rapidBtnClick3.setEnabled(true);
        rapidBtnClick4.setEnabled(true);
        rapidBtnClick5.setEnabled(true);
        rapidBtnClick6.setEnabled(true);

        startBtn.setEnabled(false);
        mTvStart.setText(R.string.start_text);
        mTvStart.setTextColor(Color.GRAY);
        startBtn.setImageDrawable(getResources().getDrawable(R.mipmap.start_normal_grey));

        tumblerBtn.setClickable(true);
        mTvTumber.setTextColor(getResources().getColor(R.color.text_color_selector));
        tumblerBtn.setImageDrawable(getResources().getDrawable(R.drawable.bottom_btn_1));//tumbler_normal

        stopBtn.setClickable(true);
        mTvStop.setTextColor(getResources().getColor(R.color.text_color_selector));
        stopBtn.setImageDrawable(getResources().getDrawable(R.drawable.bottom_btn_3));

        hurryBtn.setClickable(true);
        mTvHurry.setTextColor(getResources().getColor(R.color.text_color_selector));
        hurryBtn.setImageDrawable(getResources().getDrawable(R.drawable.bottom_btn_4));

        rightControlView.setClickable(true);
        remoteConfigurationAdapter.setClick(true);
        remoteConfigurationAdapter.notifyDataSetChanged();
    }

    /**
     * Locks the controls; start stays enabled so a download can be started.
     */
    private void initBeforeUI() {
        rapidBtnClick1.setEnabled(false);
        rapidBtnClick2.setEnabled(false);
        rapidBtnClick3.setEnabled(false);
        rapidBtnClick4.setEnabled(false);
        rapidBtnClick5.setEnabled(false);
        rapidBtnClick6.setEnabled(false);

        tumblerBtn.setClickable(false);
        mTvTumber.setTextColor(Color.GRAY);
        tumblerBtn.setImageDrawable(getResources().getDrawable(R.mipmap.tumbler_normal_grey));

        stopBtn.setClickable(false);
        mTvStop.setTextColor(Color.GRAY);
        stopBtn.setImageDrawable(getResources().getDrawable(R.mipmap.stop_normal_grey));

        hurryBtn.setClickable(false);
        mTvHurry.setTextColor(Color.GRAY);
        hurryBtn.setImageDrawable(getResources().getDrawable(R.mipmap.quickly_normal_grey));

        remoteConfigurationAdapter.setClick(false);
        remoteConfigurationAdapter.notifyDataSetChanged();
    }

    /**
     * Maps the category index to the label used as the database type; an index outside 0 to 5
     * leaves the label empty.
     */
    private void initType() {
        switch (mActionType) {
            case 0:
                mActionTypeString = "基础动作";
                break;
            case 1:
                mActionTypeString = "音乐舞蹈";
                break;
            case 2:
                mActionTypeString = "寓言故事";
                break;
            case 3:
                mActionTypeString = "足球";
                break;
            case 4:
                mActionTypeString = "拳击";
                break;
            case 5:
                mActionTypeString = "自定义";
                break;
            default:
                break;
        }
    }

    /**
     * 启动并绑定蓝牙服务
     */
    private void initService() {
        // startService keeps the service running past unbinding; the bind is then repeated on each
        // resume.
        Intent service = new Intent(this, BlueService.class);
        startService(service);
        if (mLejuBluetoothServiceConnection == null) {
            mLejuBluetoothServiceConnection = new LejuBluetoothServiceConnection();
        }
        bindService(service, mLejuBluetoothServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * mRobotReturnDirData must exist before synchronizeDir adds to it.
     */
    private void initIntent() {
        mType = getIntent().getStringExtra(EXTRA_TYPE);
        tvTitle.setText(StringUtils.getChineseTypeText(mType));
        mRobotReturnDirData = new ArrayList<>();
        Intent intent = getIntent();
        mActionType = intent.getIntExtra(ConfigurationActivity.ACTION_TYPE, 0);//上个页面传过来的
        String syncdir = intent.getStringExtra(RapidControlActivity.SYNCHRONIZE_DIR_DATA);//上个页面传过来的调用mIbluetooth传过去的
        synchronizeDir(syncdir);
    }

    /**
     * 同步目录，返回机器人已有的文件
     */
    private void synchronizeDir(String syncdir) {
        // Takes the first "31" and the first "2e" in the reply. A match at index 0 is rejected.
        // The distance between them sets a fixed record length, and the slice steps forward by
        // that distance plus 10 while its end stays within the string. For example, pStart 4 and
        // pEnd 20 give slices [4,20), [30,46), [56,72) and so on.
        int pStart;
        int pEnd;
        int pIndex;
        if (syncdir != null && syncdir != "") {
            closeProgress();
            pStart = syncdir.indexOf("31");
            pEnd = syncdir.indexOf("2e");
            pIndex = pEnd - pStart;
            if (pStart > 0 && pEnd > pStart) {
                while (pEnd <= syncdir.length()) {
                    mRobotReturnDirData.add("0A" + syncdir.substring(pStart, pEnd));
                    pStart += pIndex + 10;
                    pEnd = pEnd + pIndex + 10;
                }
            }
        }
    }

    /**
     * The setting button stays hidden until the controls unlock.
     */
    private void initView() {
        mDbHelper = new DbHelper(this);
        mkey1 = new ArrayList<>();
        mkey2 = new ArrayList<>();
        mkey3 = new ArrayList<>();
        mkey4 = new ArrayList<>();
        mkey5 = new ArrayList<>();
        mkey6 = new ArrayList<>();
        ibCustom.setVisibility(View.GONE);
        ibSetting.setVisibility(View.GONE);
        mIvLeft.setImageResource(R.mipmap.goback_arrow);
        mIVRssi.setVisibility(View.VISIBLE);
        mSpUtils = new SPUtils(this);
        // The guide opens only when the preference is unset or true and AppUtils.isCN() returns
        // true.
        boolean isFirstRemotectrl = mSpUtils.getBoolean("is_first_rapid_control", true);
        boolean isCN = AppUtils.isCN();
        if (isFirstRemotectrl && isCN) {
            skipActivity(GuideRapidRemoteActivity.class);
        }
    }

    /**
     * Runs after each unlock and replaces any earlier listeners on these views; the direction
     * buttons use this activity's onTouch.
     */
    private void initListener() {

        rapidBtnClick1.setOnTouchListener(this);
        rapidBtnClick2.setOnTouchListener(this);
        rapidBtnClick3.setOnTouchListener(this);
        rapidBtnClick4.setOnTouchListener(this);
        rapidBtnClick5.setOnTouchListener(this);
        rapidBtnClick6.setOnTouchListener(this);

        tumblerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerUtils.clear();
                mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
                openTumblerMode();
            }
        });

        // A wait command is sent on every touch event, not only on press. Any event other than a
        // press restores the normal image, and returning false still lets the click toggle the
        // mode.
        tumblerBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPlayerUtils.clear();
                mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    tumblerBtn.setImageResource(R.mipmap.tumbler_press);
                    mTvTumber.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tumblerBtn.setImageResource(R.drawable.bottom_btn_1);//tumbler_normal
                    mTvTumber.setTextColor(getResources().getColor(R.color.wifi_normal));

                }
                return false;
            }
        });

        // setNormalMode and the next two lines each force the off branch of openTumblerMode, so a
        // stop leaves tumbler mode off and normal speed, sending a wait command each time.
        stopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerUtils.clear();
                mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
                SystemClock.sleep(200);
                setNormalMode();
                isOpenTumblerMode = true;
                openTumblerMode();
            }
        });

        stopBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPlayerUtils.clear();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    stopBtn.setImageResource(R.mipmap.stop_press);
                    mTvStop.setTextColor(getResources().getColor(R.color.white));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopBtn.setImageResource(R.drawable.bottom_btn_3);
                    mTvStop.setTextColor(getResources().getColor(R.color.wifi_normal));
                }
                return false;
            }
        });

        hurryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerUtils.clear();
                mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
                //设置快速模式
                if (mGameType == 1) {
                    setQuickMode();
                } else {
                    setNormalMode();
                }
            }
        });

        hurryBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPlayerUtils.clear();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hurryBtn.setImageResource(R.mipmap.quickly_press);
                    mTvHurry.setTextColor(getResources().getColor(R.color.white));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    hurryBtn.setImageResource(R.drawable.bottom_btn_4);
                    mTvHurry.setTextColor(getResources().getColor(R.color.wifi_normal));
                }
                return false;
            }
        });

        // The 200 ms pause runs on the UI thread. The lookup, the command and the music run on a
        // pool thread. A key whose title equals the "not set" string sends nothing.
        rightControlView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int i, long id) {
                boolean playing = isPlaying();
                if (!playing) {
                    mPlayerUtils.clear();
                    mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
                    SystemClock.sleep(200);
                    ThreadPoolProxyFactory.createNormalThreadPoolProxy().execute(new Runnable() {
                        @Override
                        public void run() {
                            KeySetting keySetting = remoteConfigurationAdapter.getItem(i);
                            String key = keySetting.key;
                            String titles = mDbHelper.findTitleStrByKey(key);
                            String notSetting = UIUtils.getString(R.string.not_setting);
                            if (titles.equals(notSetting)) {
                                return;
                            }
                            List<String> musics = mDbHelper.findKeySettingMusic(key);
                            mIBluetooth.callWrite(key);
                            mPlayerUtils.setMusics(musics);
                            mPlayerUtils.play();
                        }
                    });
                }

            }
        });
    }


    /**
     * Cancelling changes nothing. Confirming forces tumbler mode off, shows the quick button as
     * pressed, and sets mGameType to 2 so onTouch sends the fast forward/back commands.
     */
    private void setQuickMode() {
        new DAlertDialog(RapidRemoteControlActivity.this)
                .builder()
                .setCancelable(false)
                .setTitle(UIUtils.getString(R.string.tip))
                .setMsg(UIUtils.getString(R.string.tip_quick_mode))
                .setNegativeButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isOpenTumblerMode = true;
                        openTumblerMode();
                        hurryBtn.setImageResource(R.mipmap.quickly_press);
                        mTvHurry.setTextColor(getResources().getColor(R.color.white));
                        mGameType = 2;
                    }
                }).show();
    }

    /**
     * Forces tumbler mode off (through the true flag) and restores the quick button's normal look.
     */
    private void setNormalMode() {
        mGameType = 1;
        isOpenTumblerMode = true;
        openTumblerMode();
        hurryBtn.setImageResource(R.drawable.bottom_btn_4);
        mTvHurry.setTextColor(getResources().getColor(R.color.wifi_normal));
    }

    /**
     * When the flag is false, a dialog asks first: confirming sends TUMBLER_MODE_COMMAND and sets
     * the flag, declining leaves it false. When the flag is true, the mode is turned off and a
     * wait command is sent.
     */
    private void openTumblerMode() {
        if (!isOpenTumblerMode) {
            new DAlertDialog(RapidRemoteControlActivity.this)
                    .builder()
                    .setCancelable(false)
                    .setTitle(UIUtils.getString(R.string.tip))
                    .setMsg(UIUtils.getString(R.string.tip_open_tumbler))
                    .setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tumblerBtn.setImageResource(R.mipmap.tumbler_press);
                            mTvTumber.setTextColor(getResources().getColor(R.color.white));
                            isOpenTumblerMode = true;
                            mIBluetooth.callWrite(InstructionMode.TUMBLER_MODE_COMMAND);
                        }
                    })
                    .setNegativeButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isOpenTumblerMode = false;
                        }
                    })
                    .show();
        } else {
            tumblerBtn.setImageResource(R.drawable.bottom_btn_1);
            mTvTumber.setTextColor(getResources().getColor(R.color.wifi_normal));
            isOpenTumblerMode = false;
            mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
        }
    }

    /**
     * Refills mKeySettingData with the database settings whose key is in the array for mActionType
     * (0 uses DATA2, up to 5 using DATA7), in database order. Any other index leaves the list
     * empty.
     */
    private void initData() {
        String[] ACTION_INSTRUCTION_DATA2 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA2;//基础动作的热词数组
        String[] ACTION_INSTRUCTION_DATA3 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA3;//歌舞动作的热词数组
        String[] ACTION_INSTRUCTION_DATA4 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA4;//寓言故事的热词数组
        String[] ACTION_INSTRUCTION_DATA5 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA5;//踢球动作的热词数组
        String[] ACTION_INSTRUCTION_DATA6 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA6;//格斗动作的热词数组
        String[] ACTION_INSTRUCTION_DATA7 = RobotKeySettingConstants.ACTION_INSTRUCTION_DATA7;//自定义动作的热词数组
        mKeySettingData.clear();
        List<KeySetting> keySettings = mDbHelper.findTitleStreamByKeySetting();        //已设置的动作，列表是所有的全部动作
        switch (mActionType) {        //从0开始
            case 0:
                for (int i = 0; i < keySettings.size(); i++) {
                    for (int j = 0; j < ACTION_INSTRUCTION_DATA2.length; j++) {
                        if (keySettings.get(i).key.equals(ACTION_INSTRUCTION_DATA2[j])) {//判断已存在的热词（keySettings）与字库的热词(ACTION_INSTRUCTION_DATA)能匹配起来
                            mKeySettingData.add(keySettings.get(i));//得到数据库中已经设置好的动作
                        }
                    }
                }
                break;
            case 1:
                for (int i = 0; i < keySettings.size(); i++) {
                    for (int j = 0; j < ACTION_INSTRUCTION_DATA3.length; j++) {
                        if (keySettings.get(i).key.equals(ACTION_INSTRUCTION_DATA3[j])) {//判断已存在的热词（keySettings）与字库的热词(ACTION_INSTRUCTION_DATA)能匹配起来
                            mKeySettingData.add(keySettings.get(i));//得到数据库中已经设置好的动作
                        }
                    }
                }
                break;
            case 2:
                for (int i = 0; i < keySettings.size(); i++) {
                    for (int j = 0; j < ACTION_INSTRUCTION_DATA4.length; j++) {
                        if (keySettings.get(i).key.equals(ACTION_INSTRUCTION_DATA4[j])) {//判断已存在的热词（keySettings）与字库的热词(ACTION_INSTRUCTION_DATA)能匹配起来
                            mKeySettingData.add(keySettings.get(i));//得到数据库中已经设置好的动作
                        }
                    }
                }
                break;
            case 3:
                for (int i = 0; i < keySettings.size(); i++) {
                    for (int j = 0; j < ACTION_INSTRUCTION_DATA5.length; j++) {
                        if (keySettings.get(i).key.equals(ACTION_INSTRUCTION_DATA5[j])) {//判断已存在的热词（keySettings）与字库的热词(ACTION_INSTRUCTION_DATA)能匹配起来
                            mKeySettingData.add(keySettings.get(i));//得到数据库中已经设置好的动作
                        }
                    }
                }
                break;
            case 4:
                for (int i = 0; i < keySettings.size(); i++) {
                    for (int j = 0; j < ACTION_INSTRUCTION_DATA6.length; j++) {
                        if (keySettings.get(i).key.equals(ACTION_INSTRUCTION_DATA6[j])) {//判断已存在的热词（keySettings）与字库的热词(ACTION_INSTRUCTION_DATA)能匹配起来
                            mKeySettingData.add(keySettings.get(i));//得到数据库中已经设置好的动作
                        }
                    }
                }
                break;
            case 5:
                for (int i = 0; i < keySettings.size(); i++) {
                    for (int j = 0; j < ACTION_INSTRUCTION_DATA7.length; j++) {
                        if (keySettings.get(i).key.equals(ACTION_INSTRUCTION_DATA7[j])) {//判断已存在的热词（keySettings）与字库的热词(ACTION_INSTRUCTION_DATA)能匹配起来
                            mKeySettingData.add(keySettings.get(i));//得到数据库中已经设置好的动作
                        }
                    }
                }
                break;
            default:
                break;
        }
        remoteConfigurationAdapter.setListData(mKeySettingData);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The service is bound again here because onPause unbinds it.
        toConfig = 0;
        initService();
        // Forces landscape, requesting it only when another orientation is set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Puts the robot back in offline mode when the screen returns from the background, if a
        // service was bound before.
        if (mIBluetooth != null) {
            mIBluetooth.callWrite(InstructionMode.OFFLINE_MODE_INSTRUCTION);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the bind in onResume. Nulling the field makes initService create a new
        // connection next time.
        if (mLejuBluetoothServiceConnection != null) {
            unbindService(mLejuBluetoothServiceConnection);
            mLejuBluetoothServiceConnection = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any stored action music when the screen is destroyed.
        if (mPlayerUtils != null) {
            mPlayerUtils.stop();
            mPlayerUtils.clear();
        }
    }


    /**
     * Casts the binder to IBluetooth and registers the single BlueCallBack so replies reach this
     * activity.
     */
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

    /**
     * Only direction-button presses choose a command, and buttons 2 and 5 depend on mGameType.
     * Release or cancel sends a wait command and un-presses all six. Returning true consumes every
     * event, so no click follows; other actions do nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.rapid_btn_click1:
                    rapidBtnClick1.setPressed(true);
                    mPlayerUtils.clear();
                    mIBluetooth.callWrite(InstructionMode.LEFT_TURN_INSTRUCTION);
                    break;
                case R.id.rapid_btn_click2:
                    rapidBtnClick2.setPressed(true);
                    mPlayerUtils.clear();
                    if (mGameType == 1) {
                        mIBluetooth.callWrite(InstructionMode.NORMAL_FORWARD_COMMAND);
                    } else {
                        mIBluetooth.callWrite(InstructionMode.FAST_FORWARD_COMMAND);
                    }
                    break;
                case R.id.rapid_btn_click3:
                    rapidBtnClick3.setPressed(true);
                    mPlayerUtils.clear();
                    mIBluetooth.callWrite(InstructionMode.RIGHT_TURN_INSTRUCTION);
                    break;
                case R.id.rapid_btn_click4:
                    rapidBtnClick4.setPressed(true);
                    mPlayerUtils.clear();
                    mIBluetooth.callWrite(InstructionMode.LEFT_COMMAND);
                    break;
                case R.id.rapid_btn_click5:
                    rapidBtnClick5.setPressed(true);
                    mPlayerUtils.clear();
                    if (mGameType == 1) {
                        mIBluetooth.callWrite(InstructionMode.NORMAL_BACK_COMMAND);
                    } else {
                        mIBluetooth.callWrite(InstructionMode.FAST_BACK_COMMAND);
                    }
                    break;
                case R.id.rapid_btn_click6:
                    rapidBtnClick6.setPressed(true);
                    mPlayerUtils.clear();
                    mIBluetooth.callWrite(InstructionMode.RIGHT_COMMAND);
                    break;
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mIBluetooth.callWrite(InstructionMode.WAIT_INSTRUCTION);
            rapidBtnClick1.setPressed(false);
            rapidBtnClick2.setPressed(false);
            rapidBtnClick3.setPressed(false);
            rapidBtnClick4.setPressed(false);
            rapidBtnClick5.setPressed(false);
            rapidBtnClick6.setPressed(false);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK comes from ConfigurationActivity. The request code is not checked.
        // The 300 ms sleep runs on the main thread before the list reloads.
        if (resultCode == RESULT_OK) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(300);
                    // initKeyList is not rerun here, so mkey1 to mkey6 keep their onCreate
                    // contents.
                    initData();
                    remoteConfigurationAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Receives the service's replies. UI work in it is posted with runOnUiThread, and the download
     * callbacks advance the queue.
     */
    private class BlueCallBack implements IBlejuBleCallback {
        @Override
        public void robotReturnData(String data) {
            Log.i("msg", "data" + data);
        }

        @Override
        public void robotReturnFlag(String flag) {
        }

        @Override
        public void robotReturnRssi(final int rssi) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1 shows the disconnected icon; other values are graded by changeRssi.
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
            // 0 表示连接已断开
            if (status == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both dialogs close so neither stays open while the scan screen is shown.
                        closeNumProcess();
                        closeProgress();
                        mIVRssi.setImageDrawable(getResources().getDrawable(R.mipmap.bluetooth_disconnect));
                        skipScanUI();
                    }
                });
            }

        }

        @Override
        public void robotReturnSyncDir(String syncdir) {
            // Reply to the setting button's directory request. An empty reply only closes the
            // progress. Otherwise ConfigurationActivity opens with the reply, the current settings
            // and the category, and its result reloads the list in onActivityResult.
            closeProgress();

            if (!TextUtils.isEmpty(syncdir)) {
                Intent rapidRemoteSettings = new Intent(RapidRemoteControlActivity.this, ConfigurationActivity.class);
                rapidRemoteSettings.putExtra(EXTRA_DATA, syncdir);
                rapidRemoteSettings.putParcelableArrayListExtra(ConfigurationActivity.KEY_SETTION, mKeySettingData);
                rapidRemoteSettings.putExtra(ConfigurationActivity.ACTION_TYPE, mActionType);//动作的类型
                startActivityForResult(rapidRemoteSettings, 1);
            }
        }

        @Override
        public void scanBleResult(BluetoothDevice device) {
        }

        @Override
        public void downloadActionProgress(final int progress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNumProgressDialog != null) {
                        mNumProgressDialog.setProgress(progress);
                    }
                }
            });
        }

        @Override
        public void downloadActionFail() {
            failCount++;
            // Failures move on to the next entry just as successes do. The dialog closes once
            // every entry has answered.
            if (downloadIndex < settingTypeDataList.size()) {
                mIBluetooth.startDownload(settingTypeDataList.get(downloadIndex).filestream);
                downloadIndex++;
            }
            if (allAnswered()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeNumProcess();
                    }
                });
            }
        }

        @Override
        public void downloadActionTimout() {
            timeoutCount++;
            if (downloadIndex < settingTypeDataList.size()) {
                mIBluetooth.startDownload(settingTypeDataList.get(downloadIndex).filestream);
                downloadIndex++;
            }
            // The dialog closes once every entry has answered.
            if (allAnswered()){
                closeNumProcess();
            }
        }

        @Override
        public void robotReturnCommandTimeout() {
            // Closes the download dialog and shows a failure toast; the counters and queue are
            // left as they are.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeNumProcess();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.fail_download);
                        }
                    });
                }
            });
        }

        @Override
        public void robotReturnAddStatusTimeout() {
            // Closes the progress opened by the setting button and reports that synchronisation
            // failed.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeProgress();
                    mToastor.getToast(R.string.fail_synchronization).show();
                }
            });
        }

        @Override
        public void downloadActionSuccess() {
            // For example, with three entries answering success, fail, success, successCount is 2
            // and the total answered is 3: the dialog closes, the controls stay locked, and start
            // stays enabled, so pressing it resets the counters and retries.
            successCount++;
            if (downloadIndex < settingTypeDataList.size()) {
                mIBluetooth.startDownload(settingTypeDataList.get(downloadIndex).filestream);
                downloadIndex++;
            }
            // The controls unlock only when successCount reaches the list size, meaning every
            // entry reported success; after a failure the dialog only closes.
            if (successCount == settingTypeDataList.size()) {
                closeNumProcess();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The robot is switched to offline mode before the controls unlock.
                        mIBluetooth.callWrite(InstructionMode.OFFLINE_MODE_INSTRUCTION);
                        initAfterUI();
                        initListener();
                        ibSetting.setVisibility(View.VISIBLE);
                    }
                });

            } else if (allAnswered()) {
                closeNumProcess();
            }
        }
    }

    /** Whether every entry of the current download has answered, whatever the answer. */
    private boolean allAnswered() {
        return successCount + failCount + timeoutCount == settingTypeDataList.size();
    }

    private void changeRssi(int rssi) {
        // Uses the magnitude: 88–100 shows weak, 70–87 normal, 1–69 strong. For example, -75
        // becomes 75, which shows normal. 0 or anything above 100 leaves the icon unchanged.
        rssi = Math.abs(rssi);
        if (rssi >= 88 && rssi <= 100) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_weak);
        } else if (rssi >= 70 && rssi < 88) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_normal);
        } else if (rssi > 0 && rssi < 70) {
            mIVRssi.setImageResource(R.mipmap.bluetooth_strong);
        }
    }

    /**
     * 判断机器人是否在playing
     */
    private boolean isPlaying() {
        // Shows a toast as a side effect when music is playing, so callers only need to return.
        if (mPlayerUtils.isPlaying()) {
            mToastor.getSingletonToast(R.string.current_playing_action).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a tip dialog with the given text; its positive button has an empty handler.
     */
    private void showDialog(String text) {
        DAlertDialog dAlertDialog = new DAlertDialog(RapidRemoteControlActivity.this);
        dAlertDialog.builder().
                setTitle(UIUtils.getString(R.string.tip))
                .setMsg(text)
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dAlertDialog.show();
    }

}
