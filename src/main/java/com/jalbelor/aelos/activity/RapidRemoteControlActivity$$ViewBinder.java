/*
 * Copies the views of the rapid remote control layout into the matching fields of a
 * RapidRemoteControlActivity, and clears those fields again. bind looks up each id under the given
 * source with findRequiredView and then casts it with castView to the type of the field it is
 * stored in. unbind sets the same twenty fields back to null, so the activity must not use them
 * after unbind until bind runs again.
 */
package com.jalbelor.aelos.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

/**
 * The type parameter lets this binder fill the activity or a subclass of it. It assigns the
 * target's fields directly, so those fields must stay non-private and in this package.
 */
public class RapidRemoteControlActivity$$ViewBinder<T extends RapidRemoteControlActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how an id is looked up inside source. The quoted field description is the
   * text ButterKnife uses in its error message when an id is missing or a view cannot be cast. The
   * single local view is reused for every pair, and each lookup is followed at once by its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The grid that lists the configured keys.
    view = finder.findRequiredView(source, R.id.right_control_view, "field 'rightControlView'");
    target.rightControlView = finder.castView(view, R.id.right_control_view, "field 'rightControlView'");
    // The six direction buttons follow one after another. The activity attaches its own touch
    // listener to them after the download.
    view = finder.findRequiredView(source, R.id.rapid_btn_click1, "field 'rapidBtnClick1'");
    target.rapidBtnClick1 = finder.castView(view, R.id.rapid_btn_click1, "field 'rapidBtnClick1'");
    view = finder.findRequiredView(source, R.id.rapid_btn_click2, "field 'rapidBtnClick2'");
    target.rapidBtnClick2 = finder.castView(view, R.id.rapid_btn_click2, "field 'rapidBtnClick2'");
    view = finder.findRequiredView(source, R.id.rapid_btn_click3, "field 'rapidBtnClick3'");
    target.rapidBtnClick3 = finder.castView(view, R.id.rapid_btn_click3, "field 'rapidBtnClick3'");
    view = finder.findRequiredView(source, R.id.rapid_btn_click4, "field 'rapidBtnClick4'");
    target.rapidBtnClick4 = finder.castView(view, R.id.rapid_btn_click4, "field 'rapidBtnClick4'");
    view = finder.findRequiredView(source, R.id.rapid_btn_click5, "field 'rapidBtnClick5'");
    target.rapidBtnClick5 = finder.castView(view, R.id.rapid_btn_click5, "field 'rapidBtnClick5'");
    view = finder.findRequiredView(source, R.id.rapid_btn_click6, "field 'rapidBtnClick6'");
    target.rapidBtnClick6 = finder.castView(view, R.id.rapid_btn_click6, "field 'rapidBtnClick6'");
    // Views of the title bar: back arrow, signal icon, title and two image buttons.
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.leje_rssi, "field 'mIVRssi'");
    target.mIVRssi = finder.castView(view, R.id.leje_rssi, "field 'mIVRssi'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ib_custom, "field 'ibCustom'");
    target.ibCustom = finder.castView(view, R.id.ib_custom, "field 'ibCustom'");
    view = finder.findRequiredView(source, R.id.ib_setting, "field 'ibSetting'");
    target.ibSetting = finder.castView(view, R.id.ib_setting, "field 'ibSetting'");
    // The four bottom-bar buttons. After each one comes the label that the activity recolours when
    // that button is pressed.
    view = finder.findRequiredView(source, R.id.tumbler_btn, "field 'tumblerBtn'");
    target.tumblerBtn = finder.castView(view, R.id.tumbler_btn, "field 'tumblerBtn'");
    view = finder.findRequiredView(source, R.id.start_btn, "field 'startBtn'");
    target.startBtn = finder.castView(view, R.id.start_btn, "field 'startBtn'");
    view = finder.findRequiredView(source, R.id.stop_btn, "field 'stopBtn'");
    target.stopBtn = finder.castView(view, R.id.stop_btn, "field 'stopBtn'");
    view = finder.findRequiredView(source, R.id.hurry_btn, "field 'hurryBtn'");
    target.hurryBtn = finder.castView(view, R.id.hurry_btn, "field 'hurryBtn'");
    // castView takes its result type from the field it is assigned to. mTvStop is a plain TextView
    // while the other three labels are CustomFontTextView, and the same call serves both.
    view = finder.findRequiredView(source, R.id.tv_tumber, "field 'mTvTumber'");
    target.mTvTumber = finder.castView(view, R.id.tv_tumber, "field 'mTvTumber'");
    view = finder.findRequiredView(source, R.id.tv_start, "field 'mTvStart'");
    target.mTvStart = finder.castView(view, R.id.tv_start, "field 'mTvStart'");
    view = finder.findRequiredView(source, R.id.tv_stop, "field 'mTvStop'");
    target.mTvStop = finder.castView(view, R.id.tv_stop, "field 'mTvStop'");
    view = finder.findRequiredView(source, R.id.tv_hurry, "field 'mTvHurry'");
    target.mTvHurry = finder.castView(view, R.id.tv_hurry, "field 'mTvHurry'");
  }

  /**
   * Releases every reference that bind set, in the same set of twenty fields, so the views can be
   * collected once the activity lets go of them.
   */
  @Override public void unbind(final T target) {
    target.rightControlView = null;
    target.rapidBtnClick1 = null;
    target.rapidBtnClick2 = null;
    target.rapidBtnClick3 = null;
    target.rapidBtnClick4 = null;
    target.rapidBtnClick5 = null;
    target.rapidBtnClick6 = null;
    target.mIvLeft = null;
    target.mIVRssi = null;
    target.tvTitle = null;
    target.ibCustom = null;
    target.ibSetting = null;
    target.tumblerBtn = null;
    target.startBtn = null;
    target.stopBtn = null;
    target.hurryBtn = null;
    target.mTvTumber = null;
    target.mTvStart = null;
    target.mTvStop = null;
    target.mTvHurry = null;
  }
}
