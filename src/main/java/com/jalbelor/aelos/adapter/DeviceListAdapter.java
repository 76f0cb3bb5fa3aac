/*
 * Feeds a ListView from a list of DeviceInfo, with one DeviceListHolder per row view. Recycled
 * views are reused and rebound to the item at their position.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.holder.DeviceListHolder;
import com.jalbelor.aelos.bean.DeviceInfo;

import java.util.List;

/**
 * Rows of robots, name over a second line: the connected robots of ManageRobotActivity and
 * the robots ScanBleActivity finds.
 * setDeviceInfoList must be called before the adapter is attached.
 */
public class DeviceListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list itself, not a copy: changes show after notifyDataSetChanged, and getCount
     * fails while the list is unset.
     */
    private List<DeviceInfo> deviceInfoList;

    public DeviceListAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return deviceInfoList.size();
    }

    @Override
    public DeviceInfo getItem(int i) {
        return deviceInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so rows have no stable id.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // DeviceListHolder.init builds the row, and the holder is then read back under the
            // R.layout.item_device_list tag key, so both must use the same key.
            convertView = DeviceListHolder.init(mContext, R.layout.item_device_list, viewGroup);
        }
        DeviceListHolder deviceListHolder = (DeviceListHolder) convertView.getTag(R.layout.item_device_list);
        deviceListHolder.bindData(getItem(i));
        return convertView;
    }

    public void setDeviceInfoList(List<DeviceInfo> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }
}
