/*
 * Adds nothing to DeviceListAdapter, so it shows its list exactly as the base class does, under
 * the same setup rule.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;

/**
 * The favourite robot row of ManageRobotActivity, shown like the other robot rows.
 * setDeviceInfoList must be called before the adapter is attached.
 */
public class DeviceListTopAdapter extends DeviceListAdapter {

    public DeviceListTopAdapter(Context context) {
        super(context);
    }
}
