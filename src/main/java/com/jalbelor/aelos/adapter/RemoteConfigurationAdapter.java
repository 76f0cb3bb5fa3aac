/*
 * Binds a list of KeySetting items to item_remote_configuration rows through
 * RemoteConfigurationHolder, together with one isClick flag for the whole adapter. setListData
 * must be called before the list asks for a count, and getView reuses recycled rows.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.holder.RemoteConfigurationHolder;
import com.jalbelor.aelos.bean.KeySetting;

import java.util.List;

public class RemoteConfigurationAdapter extends BaseAdapter {
    /**
     * One flag shared by all rows rather than kept per item. A change made through setClick
     * applies to each row from its next getView on.
     */
    private boolean isClick = false;
    private Context mContext;

    public RemoteConfigurationAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return getListData().size();
    }

    @Override
    public KeySetting getItem(int i) {
        // Null for an empty list; otherwise i must be a valid index.
        return getListData().size() > 0 ? getListData().get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = RemoteConfigurationHolder.init(mContext, R.layout.item_remote_configuration, viewGroup);
        }
        RemoteConfigurationHolder remoteConfigurationHolder = (RemoteConfigurationHolder) convertView.getTag(R.layout.item_remote_configuration);


        remoteConfigurationHolder.bindData(getItem(i),isClick());
        return convertView;
    }


    private List<KeySetting> listData;

    public List<KeySetting> getListData() {
        return listData;
    }

    public void setListData(List<KeySetting> listData) {
        this.listData = listData;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
