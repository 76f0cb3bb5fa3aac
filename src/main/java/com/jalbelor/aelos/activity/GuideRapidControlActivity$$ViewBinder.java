/*
 * Binds the views of GuideRapidControlActivity by id. bind finds each required view in the source,
 * casts it to the field's type and assigns it to the target. unbind sets both fields to null so
 * the target no longer holds the views.
 */
package com.jalbelor.aelos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;

public class GuideRapidControlActivity$$ViewBinder<T extends GuideRapidControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rapid_remote_main, "field 'rapidRemoteMain'");
    target.rapidRemoteMain = finder.castView(view, R.id.rapid_remote_main, "field 'rapidRemoteMain'");
    // If q_class_selection is absent from the source, findRequiredView fails and names this field
    // in its message.
    view = finder.findRequiredView(source, R.id.q_class_selection, "field 'mQClassSelection'");
    target.mQClassSelection = finder.castView(view, R.id.q_class_selection, "field 'mQClassSelection'");
  }

  @Override
  public void unbind(T target) {
    target.rapidRemoteMain = null;
    target.mQClassSelection = null;
  }
}
