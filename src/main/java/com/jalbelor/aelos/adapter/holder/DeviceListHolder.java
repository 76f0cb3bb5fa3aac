/*
 * Creates device list rows. init inflates the row, finds its name and time text views and tags the
 * row with the holder under the layout id. bindData then copies a DeviceInfo's name and current
 * time into them.
 */
package com.jalbelor.aelos.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.bean.DeviceInfo;

public class DeviceListHolder {

    private TextView mDevName;
    private TextView mDevTime;
    private Context  mContext;

    public static View init(Context context, int resourceId, ViewGroup parent){
        DeviceListHolder deviceListHolder = new DeviceListHolder();
        deviceListHolder.mContext = context;
        View convertView = LayoutInflater.from(context).inflate(resourceId,parent,false);
        deviceListHolder.mDevName = (TextView) convertView.findViewById(R.id.item_dev_name);
        deviceListHolder.mDevTime = (TextView) convertView.findViewById(R.id.item_dev_time);
        convertView.setTag(resourceId,deviceListHolder);
        return convertView;
    }

    /**
     * deviceInfo must not be null, since its getters are called without a check.
     */
    public void bindData(DeviceInfo deviceInfo){
        mDevName.setText(deviceInfo.getDeviceName());
        mDevTime.setText(deviceInfo.getDeviceCurrentTime());
    }

}
