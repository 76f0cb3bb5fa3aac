/*
 * Builds list items that each hold one configuration button. init inflates the layout, creates a
 * holder and stores it on the view's tag under the layout id. bindData later sets the button's
 * title, text size and background from a SettingTypeData.
 */
package com.jalbelor.aelos.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.bean.SettingTypeData;
import com.jalbelor.aelos.util.StringUtils;

public class ConfigurationHolder {

    private Button configurationBtn;
    private Context mContext;

    public static View init(Context context, int resourceId, ViewGroup parent) {
        ConfigurationHolder configurationHolder = new ConfigurationHolder();
        configurationHolder.mContext = context;
        View convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
        configurationHolder.configurationBtn = (Button) convertView.findViewById(R.id.configuration_btn);
        convertView.setTag(resourceId, configurationHolder);
        return convertView;
    }

    public void bindData(SettingTypeData data) {
        if (data != null) {
            configurationBtn.setText(data.title);
            // Titles whose StringUtils.countSum exceeds 4 get 12sp text: a count of 5 gives 12 and
            // a count of 4 gives 14.
            if (StringUtils.countSum(data.title) > 4) {
                configurationBtn.setTextSize(12);
            } else {
                configurationBtn.setTextSize(14);
            }
            // An isFlag other than 0, 1 or 2 leaves whatever background the view already had.
            if(data.isFlag==0){
                configurationBtn.setBackgroundResource(R.mipmap.deploy_grey);
            }else if(data.isFlag==1){
                configurationBtn.setBackgroundResource(R.mipmap.deploy_white);
            }else if(data.isFlag==2){
                configurationBtn.setBackgroundResource(R.mipmap.deploy_blue);
            }
        }
    }

}
