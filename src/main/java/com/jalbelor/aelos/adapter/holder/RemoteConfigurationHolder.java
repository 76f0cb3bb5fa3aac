/*
 * Creates remote key configuration buttons. init inflates the item and tags the view with the
 * holder under the layout id. bindData shows a KeySetting's title with a background chosen by
 * isClick.
 */
package com.jalbelor.aelos.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.bean.KeySetting;

public class RemoteConfigurationHolder {


    private Button remoteConfigurationBtn;
    private Context mContext;

    public static View init(Context context, int resourceId, ViewGroup parent) {
        RemoteConfigurationHolder remoteConfigurationHolder = new RemoteConfigurationHolder();
        remoteConfigurationHolder.mContext = context;
        View convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        remoteConfigurationHolder.remoteConfigurationBtn = (Button) convertView.findViewById(R.id.remote_configuration_btn);
        convertView.setTag(resourceId, remoteConfigurationHolder);
        return convertView;
    }

    public void bindData(KeySetting keySetting,boolean isClick) {
        // A null keySetting returns without changes, so a recycled view keeps its previous text
        // and background.
        if (keySetting != null) {
            // isClick true uses the download_action_secletor drawable, and false uses the grey
            // button image.
            if(isClick){
                remoteConfigurationBtn.setBackground(mContext.getResources().getDrawable(R.drawable.download_action_secletor));
            }else{
                remoteConfigurationBtn.setBackground(mContext.getResources().getDrawable(R.mipmap.button_grey));
            }
            remoteConfigurationBtn.setText(keySetting.title);
        }
    }

}
