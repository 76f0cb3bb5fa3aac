/*
 * Binds the six views of the rapid-remote guide screen into fields of a GuideRapidRemoteActivity
 * and later clears them. In bind, each view is looked up by its resource id in source and then
 * cast to the type of its field. The quoted field names only label each lookup, so that a failed
 * find or cast can name the field. unbind sets the same six fields back to null, so the activity
 * no longer holds references to the views.
 */
package com.jalbelor.aelos.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;

/**
 * Generic over T so it can bind a GuideRapidRemoteActivity or any subclass of it, since the fields
 * are reached through target.
 */
public class GuideRapidRemoteActivity$$ViewBinder<T extends GuideRapidRemoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines reuses the local view: it finds the view as required, then casts it to the
   * field's declared type, either RelativeLayout or ImageView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rapid_remote_main, "field 'rapidRemoteMain'");
    target.rapidRemoteMain = finder.castView(view, R.id.rapid_remote_main, "field 'rapidRemoteMain'");
    view = finder.findRequiredView(source, R.id.q_function, "field 'mQFunction'");
    target.mQFunction = finder.castView(view, R.id.q_function, "field 'mQFunction'");
    view = finder.findRequiredView(source, R.id.rapid_remote_actionkey, "field 'rapidRemoteActionkey'");
    target.rapidRemoteActionkey = finder.castView(view, R.id.rapid_remote_actionkey, "field 'rapidRemoteActionkey'");
    view = finder.findRequiredView(source, R.id.rapid_remote_basickey, "field 'rapidRemoteBasickey'");
    target.rapidRemoteBasickey = finder.castView(view, R.id.rapid_remote_basickey, "field 'rapidRemoteBasickey'");
    view = finder.findRequiredView(source, R.id.rapid_remote_configuration, "field 'rapidRemoteConfiguration'");
    target.rapidRemoteConfiguration = finder.castView(view, R.id.rapid_remote_configuration, "field 'rapidRemoteConfiguration'");
    view = finder.findRequiredView(source, R.id.rapid_remote_return, "field 'rapidRemoteReturn'");
    target.rapidRemoteReturn = finder.castView(view, R.id.rapid_remote_return, "field 'rapidRemoteReturn'");
  }

  /**
   * This must null exactly the fields that bind set, or the activity keeps views alive after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.rapidRemoteMain = null;
    target.mQFunction = null;
    target.rapidRemoteActionkey = null;
    target.rapidRemoteBasickey = null;
    target.rapidRemoteConfiguration = null;
    target.rapidRemoteReturn = null;
  }
}
