/*
 * Lists one item_rapid_left_control row per drawable id. Each row's RapidLeftControlHolder
 * receives the drawable, the row position and the current IBluetooth. The drawables array must be
 * set before the list asks for a count, and recycled rows are reused when passed in.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.adapter.holder.RapidLeftControlHolder;
import com.jalbelor.aelos.base.IBluetooth;

public class RapidLeftControlAdapter extends BaseAdapter {
    private IBluetooth iBluetooth;
    private Context mContext;

    public RapidLeftControlAdapter(Context context) {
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
            convertView = RapidLeftControlHolder.init(mContext,R.layout.item_rapid_left_control,viewGroup);
        }
        RapidLeftControlHolder rapidControlHolder = (RapidLeftControlHolder) convertView.getTag(R.layout.item_rapid_left_control);
        // The holder gets whatever IBluetooth was last set, or null if setiBluetooth was never
        // called. Setting it later reaches only rows that are bound afterward.
        rapidControlHolder.bindData(this.getItem(i),i,getiBluetooth());
        return convertView;
    }

    public int[] getDrawables() {
        return drawables;
    }

    public void setDrawables(int[] drawables) {
        this.drawables = drawables;
    }

    private int[] drawables;



    public IBluetooth getiBluetooth() {
        return iBluetooth;
    }

    public void setiBluetooth(IBluetooth iBluetooth) {
        this.iBluetooth = iBluetooth;
    }
}
