/*
 * Base for pagers whose page object is the page's own view. Subclasses supply getCount and
 * instantiateItem, which must add the view to the container and return that same view.
 */
package com.jalbelor.aelos.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a list whose pages are single views added in instantiateItem.
 */
public abstract class BasePageAdapter<T> extends PagerAdapter {

    protected Context mContext;
    protected List<T> mDataSource;

    public BasePageAdapter(Context context, List<T> dataSource) {
        mContext = context;
        mDataSource = dataSource;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity match, which is why instantiateItem must return the view itself.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is cast to View, so a page object of any other type fails here.
        container.removeView((View) object);
    }
}
