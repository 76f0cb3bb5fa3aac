/*
 * Feeds a list of SettingTypeData items into a list view for the remote control's action settings,
 * one item_configuration row each. The list arrives only through setActionTypeDataList, which must
 * run before the view asks for a count. getView reuses a recycled row when one is passed in and
 * hands the item to a ConfigurationHolder for display.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.holder.ConfigurationHolder;
import com.jalbelor.aelos.bean.SettingTypeData;

import java.util.List;

/**
 * 关联<br></>
 * <p/>
 * * ConfigurationHolder<br></>
 * * item_configuration<br></>
 * 遥控器设置动作的Adapter
 */
public class ConfigurationAdapter extends BaseAdapter {
    private Context mContext;

    public ConfigurationAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return getActionTypeDataList().size();
    }

    @Override
    public SettingTypeData getItem(int i) {
        // Gives null for an empty list; otherwise i must be below the list size.
        return getActionTypeDataList().size() > 0 ? getActionTypeDataList().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = ConfigurationHolder.init(mContext, R.layout.item_configuration, viewGroup);
        }
        // The holder is read from the tag keyed by the layout id, so ConfigurationHolder.init must
        // have stored it under that same key or this cast gets null.
        ConfigurationHolder configurationHolder = (ConfigurationHolder) convertView.getTag(R.layout.item_configuration);
        configurationHolder.bindData(getItem(i));

        return convertView;
    }

    public List<SettingTypeData> getActionTypeDataList() {
        return actionTypeDataList;
    }

    public void setActionTypeDataList(List<SettingTypeData> actionTypeDataList) {
        this.actionTypeDataList = actionTypeDataList;
    }

    private List<SettingTypeData> actionTypeDataList;
}
