/*
 * Binds six views of the robot management screen into fields of a ManageRobotActivity and clears
 * them again. bind finds each view by its resource id in source, casts it to the field's type
 * (ImageButton, CustomFontTextView or SwipeMenuListView), and assigns it. The quoted field names
 * are labels for errors only. unbind nulls those same six fields.
 */
package com.jalbelor.aelos.activity;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

/**
 * Generic over T so it works for ManageRobotActivity and any subclass that keeps these fields.
 */
public class ManageRobotActivity$$ViewBinder<T extends ManageRobotActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required and comes before its cast. Both list views, dev_list and dev_list_top,
   * are bound here, so the activity can use them as soon as binding returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ib_setting, "field 'mSetting'");
    target.mSetting = finder.castView(view, R.id.ib_setting, "field 'mSetting'");
    view = finder.findRequiredView(source, R.id.ib_custom, "field 'mCustom'");
    target.mCustom = finder.castView(view, R.id.ib_custom, "field 'mCustom'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.dev_list_top, "field 'mDevListTop'");
    target.mDevListTop = finder.castView(view, R.id.dev_list_top, "field 'mDevListTop'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mLeft'");
    target.mLeft = finder.castView(view, R.id.iv_left, "field 'mLeft'");
    view = finder.findRequiredView(source, R.id.dev_list, "field 'mDevList'");
    target.mDevList = finder.castView(view, R.id.dev_list, "field 'mDevList'");
  }

  /**
   * Drops the references to the views, and must stay in step with the fields assigned in bind.
   */
  @Override public void unbind(T target) {
    target.mSetting = null;
    target.mCustom = null;
    target.mTitle = null;
    target.mDevListTop = null;
    target.mLeft = null;
    target.mDevList = null;
  }
}
