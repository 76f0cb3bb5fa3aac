/*
 * Finds seven views by id in a source, casts each to its field type in ConfigurationActivity, and
 * clears all seven fields again in unbind. ButterKnife.bind(this) in the activity's onCreate
 * depends on bind completing before any field is read.
 */
package com.jalbelor.aelos.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

public class ConfigurationActivity$$ViewBinder<T extends ConfigurationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, naming the quoted field, when its id is missing, so a layout
   * without one of these ids stops binding at that view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ib_custom, "field 'ibCustom'");
    target.ibCustom = finder.castView(view, R.id.ib_custom, "field 'ibCustom'");
    view = finder.findRequiredView(source, R.id.ib_setting, "field 'ibSetting'");
    target.ibSetting = finder.castView(view, R.id.ib_setting, "field 'ibSetting'");
    view = finder.findRequiredView(source, R.id.leje_rssi, "field 'mIVRssi'");
    target.mIVRssi = finder.castView(view, R.id.leje_rssi, "field 'mIVRssi'");
    view = finder.findRequiredView(source, R.id.grid_list, "field 'mGridList'");
    target.mGridList = finder.castView(view, R.id.grid_list, "field 'mGridList'");
    view = finder.findRequiredView(source, R.id.ib_right_text, "field 'ibRightText'");
    target.ibRightText = finder.castView(view, R.id.ib_right_text, "field 'ibRightText'");
  }

  /**
   * Nulls the same seven fields that bind set, so the activity holds no view references
   * afterwards.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.tvTitle = null;
    target.ibCustom = null;
    target.ibSetting = null;
    target.mIVRssi = null;
    target.mGridList = null;
    target.ibRightText = null;
  }
}
