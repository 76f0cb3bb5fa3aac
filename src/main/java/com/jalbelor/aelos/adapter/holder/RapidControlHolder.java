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
        View converView = LayoutInflater.from(context).inflate(resourceId, viewGroup, false);
        rapidControlHolder.rapidClick = (ImageView) converView.findViewById(R.id.rapid_click);
        rapidControlHolder.itemRapidText = (TextView) converView.findViewById(R.id.item_rapid_text);
        // The holder is keyed by the layout id, so callers fetch it with getTag(resourceId) when
        // reusing the view.
        converView.setTag(resourceId, rapidControlHolder);
        return converView;
    }

    /**
     * Despite its name, url is a drawable resource id that is passed to setImageResource.
     */
    public void bindData(int url, String title) {
        rapidClick.setImageResource(url);
        itemRapidText.setText(title);
    }
}
