/*
 * Creates quick-control grid items that pair an image with a caption. init inflates the item and
 * stores the holder on its tag under the layout id, and bindData sets both views for one item.
 */
package com.jalbelor.aelos.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbelor.aelos.R;

public class RapidControlHolder {

    private ImageView rapidClick;
    private Context mContext;
    private TextView itemRapidText;

    public static View init(Context context, int resourceId, ViewGroup viewGroup) {
        RapidControlHolder rapidControlHolder = new RapidControlHolder();
        rapidControlHolder.mContext = context;
        // attachToRoot is false, so the view takes the parent's layout parameters but is left for
        // the adapter to add.
        View convertView = LayoutInflater.from(context).inflate(resourceId, viewGroup, false);
        rapidControlHolder.rapidClick = (ImageView) convertView.findViewById(R.id.rapid_click);
        rapidControlHolder.itemRapidText = (TextView) convertView.findViewById(R.id.item_rapid_text);
        convertView.setTag(resourceId, rapidControlHolder);
        return convertView;
    }

    /**
     * imageResId is a drawable resource id that is passed to setImageResource.
     */
    public void bindData(int imageResId, String title) {
        rapidClick.setImageResource(imageResId);
        itemRapidText.setText(title);
    }
}
