/*
 * Shows the horizontal strip at the top of the remote control, one item_rapid_control row per
 * drawable id. A RapidControlHolder gives each row its picture and a matching label. The drawables
 * and labels arrive through setters and must both be set before the list asks for its count.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.holder.RapidControlHolder;

/**
 *
 * 关联<br></>
 * <p/>
    * RapidControlHolder<br></>
    * item_rapid_control<br></>

 *
 * 遥控器上方水平显示的adapter
 */
public class RapidControlAdapter extends BaseAdapter {
    private Context mContext;

    public RapidControlAdapter(Context context) {
        this.mContext = context;

    }

    @Override
    public int getCount() {
        return getDrawables().length;
    }

    @Override
    public Integer getItem(int i) {
        return getDrawables()[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView==null){
            convertView = RapidControlHolder.init(mContext,R.layout.item_rapid_control,viewGroup);
        }
        RapidControlHolder rapidControlHolder = (RapidControlHolder) convertView.getTag(R.layout.item_rapid_control);
        // Labels are looked up by the same position as drawables, so stringData needs at least as
        // many entries as drawables or this index throws.
        rapidControlHolder.bindData(this.getItem(i),getStringData()[i]);
        return convertView;
    }

    public int[] getDrawables() {
        return drawables;
    }

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    private int[] drawables;

    public String[] getStringData() {
        return stringData;
    }

    public void setStringData(String[] stringData) {
        this.stringData = stringData;
    }

    private String[] stringData;
}
