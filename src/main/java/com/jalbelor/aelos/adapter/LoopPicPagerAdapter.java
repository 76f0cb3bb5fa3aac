/*
 * Drives a looping picture carousel in which each page shows the image at a LoopPicData's picurl,
 * loaded through Glide, and a tap opens a screen chosen by the item's type. The page count is made
 * very large so the pager can keep scrolling, and instantiateItem folds any page position back
 * into the data list with a modulo. mContext and mDataSource come from BasePageAdapter.
 */
package com.jalbelor.aelos.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalbelor.aelos.R;
import com.jalbelor.aelos.activity.ActionIdDetailActivity;
import com.jalbelor.aelos.activity.ActionSpecialActivity;
import com.jalbelor.aelos.base.BasePageAdapter;
import com.jalbelor.aelos.bean.LoopPicData;

import java.util.List;

/**
 * 轮播图选中的适配器
 */

public class LoopPicPagerAdapter extends BasePageAdapter<LoopPicData> {

    public LoopPicPagerAdapter(Context context, List<LoopPicData>dataSource) {
        super(context,dataSource);
    }

    @Override
    public int getCount() {
        // Reports Integer.MAX_VALUE pages for a non-empty list so swiping never reaches an end,
        // and 0 for a null or empty list. The 0 also keeps the modulo in instantiateItem from
        // dividing by zero. For example, with 3 pictures, page 7 shows item 7 % 3 = 1.
        return null != mDataSource && !mDataSource.isEmpty()?Integer.MAX_VALUE:0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //1 获取position
        int tarPosition = position%mDataSource.size();
        //2 拿到图片
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        //3 通过Position获取对应位置的图片
        final LoopPicData loopPicData = mDataSource.get(tarPosition);
        // The app logo shows while loading and on failure; DiskCacheStrategy.ALL caches both the
        // source and the resized image on disk.
        Glide.with(mContext).load(loopPicData.picurl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.applogo)
                .error(R.mipmap.applogo).into(imageView);

        //4 添加到ViewGroup中
        container.addView(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    // Type 2 passes the whole item to ActionSpecialActivity, type 1 passes only
                    // its ids to ActionIdDetailActivity, type 3 opens its url with ACTION_VIEW,
                    // and any other type does nothing. An exception here, such as a null type or
                    // no app to handle the url, is caught, so the tap has no effect.
                    if(loopPicData.type.equals("2")){
                        Intent intent = new Intent(mContext, ActionSpecialActivity.class);
                        intent.putExtra("extra_data", loopPicData);
                        mContext.startActivity(intent);
                    }else if (loopPicData.type.equals("1")){
                        Intent intent = new Intent(mContext, ActionIdDetailActivity.class);
                        intent.putExtra("extra_data", loopPicData.ids);
                        mContext.startActivity(intent);
                    }else if (loopPicData.type.equals("3")){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(loopPicData.url);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }

                }catch (Exception e){

                }

            }
        });

        return imageView;
    }
}
