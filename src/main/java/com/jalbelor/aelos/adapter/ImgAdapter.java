/*
 * Supplies nine help pages, one per position, each inflated from a fixed layout. getCount and
 * getItem read the mDatas array of layout ids, while getView picks the layout through its own
 * switch on position, so the two must stay in the same order when pages are added or moved. Two of
 * the pages also swap their pictures depending on whether AppUtils.isCN() is true.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.util.AppUtils;

public class ImgAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Layout ids in page order, and its length of nine is the page count. Index 2 is custom_help4
     * while custom_help3 sits at index 5, matching the switch in getView.
     */
    private int[] mDatas = new int[]{R.layout.custom_help1,
            R.layout.custom_help2,
            R.layout.custom_help4,
            R.layout.custom_help5,
            R.layout.custom_img1,
            R.layout.custom_help3,
            R.layout.custom_help6,
            R.layout.custom_help7,
            R.layout.custom_img2,};

    public ImgAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.length;
    }

    @Override
    public Object getItem(int position) {
        return mDatas[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call without looking at convertView. A position outside
        // 0 to 8 matches no case and returns whatever convertView was passed in, which may be
        // null.
        switch (position) {
            case 0:
                convertView = View.inflate(mContext, R.layout.custom_help1, null);
                break;
            case 1:
                convertView = View.inflate(mContext, R.layout.custom_help2, null);
                break;
            case 2:
                convertView = View.inflate(mContext, R.layout.custom_help4, null);
                break;
            case 3:
                convertView = View.inflate(mContext, R.layout.custom_help5, null);
                break;
            case 4:
                convertView = View.inflate(mContext, R.layout.custom_img1, null);
                ImageView customAction1_1 = (ImageView) convertView.findViewById(R.id.custom_action1_1);
                ImageView customAction1_2 = (ImageView) convertView.findViewById(R.id.custom_action1_2);

                // Page 4 shows one pair of images when AppUtils.isCN() is true and another pair
                // otherwise. Both ImageViews must exist in custom_img1, since findViewById gives
                // null for a missing id.
                if (AppUtils.isCN()) {
                    customAction1_1.setImageResource(R.drawable.custom_action_help3);
                    customAction1_2.setImageResource(R.drawable.custom_action_help3_right);
                } else {
                    customAction1_1.setImageResource(R.drawable.custom_action_help2);
                    customAction1_2.setImageResource(R.drawable.custom_action_help1_right);
                }


                break;
            case 5:
                convertView = View.inflate(mContext, R.layout.custom_help3, null);
                break;
            case 6:
                convertView = View.inflate(mContext, R.layout.custom_help6, null);

                break;
            case 7:
                convertView = View.inflate(mContext, R.layout.custom_help7, null);
                break;
            case 8:
                convertView = View.inflate(mContext, R.layout.custom_img2, null);
                ImageView customAction2_1 = (ImageView) convertView.findViewById(R.id.custom_action2_1);
                ImageView customAction2_2 = (ImageView) convertView.findViewById(R.id.custom_action2_2);

                // Same choice for page 8, using the custom_action2 views in custom_img2.
                if (AppUtils.isCN()) {
                    customAction2_1.setImageResource(R.drawable.custom_action_help4);
                    customAction2_2.setImageResource(R.drawable.custom_action_help4_right);
                } else {
                    customAction2_1.setImageResource(R.drawable.custom_action_help1);
                    customAction2_2.setImageResource(R.drawable.custom_action_help2_right);
                }

                break;
        }
        return convertView;
    }
}
