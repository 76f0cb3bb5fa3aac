/*
 * Binds the views of GuideConfigurationActivity by id. bind looks up each required view in the
 * source, casts it and stores it in the matching field of the target. unbind sets both fields back
 * to null.
 */
package com.jalbelor.aelos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;

public class GuideConfigurationActivity$$ViewBinder<T extends GuideConfigurationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field name, when the id is missing from the
    // source, so both ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.rapid_remote_main, "field 'rapidRemoteMain'");
    target.rapidRemoteMain = finder.castView(view, R.id.rapid_remote_main, "field 'rapidRemoteMain'");
    view = finder.findRequiredView(source, R.id.q_list, "field 'mQList'");
    target.mQList = finder.castView(view, R.id.q_list, "field 'mQList'");
  }

  @Override
  public void unbind(T target) {
    target.rapidRemoteMain = null;
    target.mQList = null;
  }
}
