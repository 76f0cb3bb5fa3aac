/*
 * Fills the connection help list with six title and text pairs taken from fixed string resources.
 * A private holder caches the two text views on each row. getCount follows the title array and
 * getItem always returns null, so callers get row content only through getView.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

/**
 * 连机帮助页面的Adapter
 */

public class WifiHelpAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Runs parallel to mTextDatas: entry n of each array forms row n, so both arrays must keep the
     * same length and order.
     */
    private int[] mTitleDatas = new int[]{R.string.basecontrol,
            R.string.dialog, R.string.art,
            R.string.english, R.string.knowledge, R.string.life};
    private int[] mTextDatas = new int[]{R.string.basecontrol_text,
            R.string.dialog_text, R.string.art_text,
            R.string.english_text, R.string.knowledge_text, R.string.life_text};


    public WifiHelpAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTitleDatas.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            ViewHodler viewHolder = new ViewHodler();
            convertView = View.inflate(mContext, R.layout.item_help, null);
            viewHolder.mTvitemTitle = (CustomFontTextView) convertView.findViewById(R.id.tv_item_title);
            viewHolder.mTvitemText = (CustomFontTextView) convertView.findViewById(R.id.tv_item_text);
            // The untagged holder set here is read back below, so a recycled row reuses its cached
            // text views instead of searching for them again.
            convertView.setTag(viewHolder);
        }
        ViewHodler viewHolder = (ViewHodler) convertView.getTag();
        viewHolder.mTvitemTitle.setText(mTitleDatas[position]);
        viewHolder.mTvitemText.setText(mTextDatas[position]);

        return convertView;
    }

    private class ViewHodler {
        private CustomFontTextView mTvitemTitle, mTvitemText;
    }
}
