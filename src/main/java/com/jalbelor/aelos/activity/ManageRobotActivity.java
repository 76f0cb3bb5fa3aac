/*
 * Robot management screen with two swipe lists. The top list holds at most one preferred device,
 * rebuilt from three keys in the inherited mSpUtils. The lower list shows the devices stored
 * through EnjoyDeviceDao. The activity starts and binds BlueService, and once connected gets an
 * IBluetooth that it uses to disconnect or close the link when the preferred device changes or is
 * removed. Tapping a stored device opens a dialog that either deletes it or makes it the preferred
 * device. Swiping either list deletes an entry. After each change, initEnjoyDevice and
 * initConnectedDevice reload the lists from storage.
 */
package com.jalbelor.aelos.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.DeviceListAdapter;
import com.jalbelor.aelos.adapter.DeviceListTopAdapter;
import com.jalbelor.aelos.base.BaseActivity;
import com.jalbelor.aelos.base.IBlejuBleCallback;
import com.jalbelor.aelos.base.IBluetooth;
import com.jalbelor.aelos.bean.DeviceInfo;
import com.jalbelor.aelos.dao.EnjoyDeviceDao;
import com.jalbelor.aelos.service.BlueService;
import com.jalbelor.aelos.view.CustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public class ManageRobotActivity extends BaseActivity {


	@Bind(R.id.ib_setting)
	ImageButton mSetting;
	@Bind(R.id.ib_custom)
	ImageButton mCustom;
	@Bind(R.id.tv_title)
	CustomFontTextView mTitle;
	@Bind(R.id.iv_left)
	ImageButton mLeft;
	@Bind(R.id.dev_list)
	SwipeMenuListView mDevList;
	@Bind(R.id.dev_list_top)
	SwipeMenuListView mDevListTop;

	/**
	 * Stays null until initConnectedDevice finds at least one stored device. showEditModifyName
	 * and setEnjoyDevice read items through it by position.
	 */
	DeviceListAdapter deviceListAdapter = null;
	DeviceListTopAdapter deviceListTopAdapter = null;
	/**
	 * Created in initView and holds at most one entry, the preferred device.
	 */
	private List<DeviceInfo> deviceInfoTopList = null;

	private EnjoyDeviceDao dao;
	private List<DeviceInfo> deviceInfos;
	/**
	 * Set only in onServiceConnected, so it is null until the bind to BlueService completes.
	 */
	private IBluetooth mIBluetooth;
	private LejuBluetoothServiceConnection mLejuBluetoothServiceConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_robot);
		ButterKnife.bind(this);

		// initView must run before initEnjoyDevice and initConnectedDevice, because it creates
		// dao and deviceInfoTopList.
		initIntent();
		// The service is started as well as bound, so it keeps running after onDestroy unbinds it.
		initService();
		initView();
		initSwipeMenu();
		initEnjoyDevice();
		initConnectedDevice();
		initMenuListener();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the binding made in initService, using the same connection object.
		unbindService(mLejuBluetoothServiceConnection);
	}

	private void initListener() {
		mDevList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//弹出对话框，选择删除该设备或将其设为常用设备
				showMoreDialog(position);
			}
		});
	}

	private void showMoreDialog(final int position){
		// The array's order fixes the choices: item 0 deletes the device and item 1 makes it
		// preferred.
		String [] dialogList = getResources().getStringArray(R.array.device_list_dialog);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(dialogList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Any other index does nothing.
				switch (which){
					case 0:
						deleteConnectedDevice(position);
						break;
					case 1:
						setEnjoyDevice(position);
						break;
				}
			}
		}).show();
	}

	/**
	 * Fills the editor with the current name and puts the cursor at its end. On OK the trimmed
	 * text goes to modifyDeviceName, even when it is empty.
	 */
	private void showEditModifyName(final int position){    //弹出编辑对话框
		final DeviceInfo editDevice = deviceListAdapter.getItem(position);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.modify_device_name_text);
		final EditText editText = new EditText(this);
		editText.setText(editDevice.getDeviceName());
		editText.setSelection(editText.length());
		builder.setView(editText).setPositiveButton(getResources().getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String newDeviceName = editText.getText().toString().trim();
				modifyDeviceName(editDevice,newDeviceName);
			}
		}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}


	private void modifyDeviceName(DeviceInfo editDevice,String newDeviceName){    //修改已连接设备名称
		dao.updateDevice(editDevice,newDeviceName);
		editDevice.setDeviceName(newDeviceName);
		boolean isSelf = isSetEnjoySelf(editDevice);
		if(isSelf){    //如果是设置的常用设备，则把名称一起改了
			mSpUtils.putString("enjoy_device_name",newDeviceName);
		}
		// Both lists are rebuilt from storage, so the renamed entry shows its new name.
		initEnjoyDevice();
		initConnectedDevice();
	}

	/**
	 * This does nothing when the device is already preferred. Otherwise it stores the device's
	 * address, name and time, drops the current connection, and rebuilds both lists.
	 */
	private void setEnjoyDevice(int position){    //设置已连接设备为长用设备
		DeviceInfo enjoyDevice = deviceListAdapter.getItem(position);
		boolean isSelf = isSetEnjoySelf(enjoyDevice);
		if(!isSelf){
			mSpUtils.putString("enjoy_device_address",enjoyDevice.getDeviceAddress());
			mSpUtils.putString("enjoy_device_name",enjoyDevice.getDeviceName());
			// This key, spelled as it stands, must match the one that initEnjoyDevice and
			// deleteEnjoyDevice use.
			mSpUtils.putString("ENJOY_DEVOCE_CURRENTTIME",enjoyDevice.getDeviceCurrentTime());
			//断开蓝牙
			mIBluetooth.callDisconnect();
			initEnjoyDevice();
			initConnectedDevice();
		}
	}

	/**
	 * A device counts as preferred only if both its address and its name equal the stored values.
	 * For example, a matching address with a different name returns false.
	 */
	private boolean isSetEnjoySelf(DeviceInfo enjoyDevice){   //判断是否是设置的常用设备 true：是 false:不是
		String deviceAddress = mSpUtils.getString("enjoy_device_address", "");
		String deviceName = mSpUtils.getString("enjoy_device_name", "");
		if(!enjoyDevice.getDeviceAddress().equals(deviceAddress))
			return false;
		else {
			if(!enjoyDevice.getDeviceName().equals(deviceName))
				return false;
		}
		return true;
	}

	private void initMenuListener() {    //list中菜单的点击事件
		mDevListTop.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Removing the preferred device always ends on ScanBleActivity. The only
				// difference between the branches is that an open connection is closed first.
				deleteEnjoyDevice();
				if (mIBluetooth.callIsConnected()) {
					mIBluetooth.callClose();
					skipActivityF(ScanBleActivity.class);
				} else {
					skipActivityF(ScanBleActivity.class);
				}
				return false;
			}
		});

		mDevList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The position here indexes deviceInfos, the same list the lower adapter was
				// given.
				deleteConnectedDevice(position);
				return false;
			}
		});
	}

	private void deleteConnectedDevice(int position){    //删除一个连接设备
		// The row is deleted from the DAO by address and removed from the in-memory list by
		// position.
		DeviceInfo deviceInfo = deviceInfos.get(position);
		dao.deleteDevice(deviceInfo.getDeviceAddress());
		deviceInfos.remove(position);
		initConnectedDevice();
		// When the re-query returns no rows, initConnectedDevice keeps the current adapter, and
		// this call redraws it.
		deviceListAdapter.notifyDataSetChanged();
	}

	private void deleteEnjoyDevice() {
		// Blank values are how "no preferred device" is stored, since initEnjoyDevice skips the
		// top list whenever any of the three keys is empty.
		mSpUtils.putString("enjoy_device_address", "");
		mSpUtils.putString("enjoy_device_name", "");
		mSpUtils.putString("ENJOY_DEVOCE_CURRENTTIME", "");
		initEnjoyDevice();
		deviceListTopAdapter.notifyDataSetChanged();
	}

	private void initConnectedDevice() {
		// deviceInfos is replaced on every call. A new adapter is installed only when at least one
		// row comes back.
		deviceInfos = dao.queryDeviceAll();
		if (deviceInfos.size() > 0) {
			deviceListAdapter = new DeviceListAdapter(this);
			deviceListAdapter.setDeviceInfoList(deviceInfos);
			mDevList.setAdapter(deviceListAdapter);
		}
	}

	private void initEnjoyDevice() {
		DeviceInfo deviceInfo = new DeviceInfo();
		String deviceName = mSpUtils.getString("enjoy_device_name", "");
		String deviceAddress = mSpUtils.getString("enjoy_device_address", "");
		String connectedTime = mSpUtils.getString("ENJOY_DEVOCE_CURRENTTIME", "");
		// All three values must be non-empty. For example, with a name and an address stored but a
		// blank time, the top list is left unchanged.
		if (!deviceName.isEmpty() && !deviceAddress.isEmpty() && !connectedTime.isEmpty()) {
			deviceInfo.setDeviceName(deviceName);
			deviceInfo.setDeviceAddress(deviceAddress);
			deviceInfo.setDeviceCurrentTime(connectedTime);
			deviceListTopAdapter = new DeviceListTopAdapter(this);
			// The list is cleared before the add, so the top list never holds more than one entry.
			deviceInfoTopList.clear();
			deviceInfoTopList.add(deviceInfo);
			deviceListTopAdapter.setDeviceInfoList(deviceInfoTopList);
			mDevListTop.setAdapter(deviceListTopAdapter);
		}
	}

	//侧滑菜单的创建
	private void initSwipeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// Both lists share this single delete item, drawn on a red background, 90 dp wide
				// and converted to pixels.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.mipmap.trash);
				menu.addMenuItem(deleteItem);
			}
		};
		mDevList.setMenuCreator(creator);
		mDevListTop.setMenuCreator(creator);
	}

	public void initIntent() {
	}

	// Activity与service进行绑定
	private void initService() {
		Intent bindIntent = new Intent(this, BlueService.class);
		startService(bindIntent);
		// The connection object is reused if it already exists, so onDestroy unbinds the same
		// instance.
		if (mLejuBluetoothServiceConnection == null)
			mLejuBluetoothServiceConnection = new LejuBluetoothServiceConnection();
		bindService(bindIntent, mLejuBluetoothServiceConnection,
				Context.BIND_AUTO_CREATE);
	}


	public void initView() {
		dao = new EnjoyDeviceDao(this);
		mSetting.setVisibility(View.GONE);
		mCustom.setVisibility(View.GONE);
		mTitle.setText(getResources().getString(R.string.manage_robot));
		// The left button only closes this screen.
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		deviceInfoTopList = new ArrayList<>();
	}


	/**
	 * Converts dp to pixels using the display density. For example, at density 2.0, 90 dp gives
	 * 180 px, and any fraction is dropped by the int cast.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * 蓝牙连接之后的操作
	 */
	private class BlueCallBack implements IBlejuBleCallback {

		/**
		 * Every callback in this listener is empty, so robot events that arrive here cause no
		 * action on this screen.
		 */
		@Override
		public void scanBleResult(BluetoothDevice device) {

		}

		@Override
		public void robotReturnStatus(int status) {
		}

		@Override
		public void robotReturnData(String data) {

		}

		@Override
		public void robotReturnRssi(int rssi) {
		}

		@Override
		public void robotReturnFlag(String flag) {
		}

		@Override
		public void downloadActionSuccess() {
		}

		@Override
		public void downloadActionFail() {
		}

		@Override
		public void downloadActionProgress(int download_progress) {
		}

		@Override
		public void downloadActionTimout() {
		}

		@Override
		public void robotReturnSyncDir(String syncdir) {
		}

		@Override
		public void robotReturnCommandTimeout() {

		}

		@Override
		public void robotReturnAddStatusTimeout() {
		}

	}

	/**
	 * Created on the first service connection and reused on later ones.
	 */
	private BlueCallBack blueCallBack;

	private class LejuBluetoothServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast relies on BlueService returning a binder that implements IBluetooth. Any
			// other binder would throw ClassCastException here.
			mIBluetooth = (IBluetooth) service;
			if (mIBluetooth != null) {
				if (blueCallBack == null)
					blueCallBack = new BlueCallBack();
				mIBluetooth.setBleListener(blueCallBack);
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

}
