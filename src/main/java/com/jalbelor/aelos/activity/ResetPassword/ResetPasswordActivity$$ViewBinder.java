/*
 * Binds the reset-password screen's views to fields of a ResetPasswordActivity and clears them
 * again. bind looks up each required view by its ID in the source and stores it in the target's
 * matching field. unbind sets all six fields back to null, so the activity must not touch them
 * afterward.
 */
package com.jalbelor.aelos.activity.ResetPassword;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

public class ResetPasswordActivity$$ViewBinder<T extends ResetPasswordActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout missing any of these six IDs fails here rather than
   * leaving a null field. The quoted field name labels that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.register_back, "field 'registerBack'");
    target.registerBack = finder.castView(view, R.id.register_back, "field 'registerBack'");
    view = finder.findRequiredView(source, R.id.main_title, "field 'mainTitle'");
    target.mainTitle = finder.castView(view, R.id.main_title, "field 'mainTitle'");
    view = finder.findRequiredView(source, R.id.register_phone_text, "field 'registerPhoneText'");
    target.registerPhoneText = finder.castView(view, R.id.register_phone_text, "field 'registerPhoneText'");
    view = finder.findRequiredView(source, R.id.register_email_text, "field 'registerEmailText'");
    target.registerEmailText = finder.castView(view, R.id.register_email_text, "field 'registerEmailText'");
    // The two underline views are stored as plain View, so they need no cast step.
    view = finder.findRequiredView(source, R.id.register_view_line1, "field 'registerPhoneViewLine'");
    target.registerPhoneViewLine = view;
    view = finder.findRequiredView(source, R.id.register_view_line2, "field 'registerEmailViewLine'");
    target.registerEmailViewLine = view;
  }

  @Override public void unbind(T target) {
    target.registerBack = null;
    target.mainTitle = null;
    target.registerPhoneText = null;
    target.registerEmailText = null;
    target.registerPhoneViewLine = null;
    target.registerEmailViewLine = null;
  }
}
