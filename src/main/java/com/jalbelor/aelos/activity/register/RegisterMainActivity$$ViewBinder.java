/*
 * Binds the five views that RegisterMainActivity uses to that activity's fields by resource id in
 * bind, and sets those same fields back to null in unbind. Each lookup passes a description string
 * that ButterKnife puts in its error when a required view is missing from the layout.
 */
package com.jalbelor.aelos.activity.register;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

public class RegisterMainActivity$$ViewBinder<T extends RegisterMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a missing view
    // stops binding at the first gap.
    view = finder.findRequiredView(source, R.id.register_back, "field 'registerBack'");
    target.registerBack = finder.castView(view, R.id.register_back, "field 'registerBack'");
    view = finder.findRequiredView(source, R.id.register_phone_text, "field 'registerPhoneText'");
    target.registerPhoneText = finder.castView(view, R.id.register_phone_text, "field 'registerPhoneText'");
    view = finder.findRequiredView(source, R.id.register_email_text, "field 'registerEmailText'");
    target.registerEmailText = finder.castView(view, R.id.register_email_text, "field 'registerEmailText'");
    // The two underline views are stored as plain View, so no cast step is needed for them.
    view = finder.findRequiredView(source, R.id.register_view_line1, "field 'registerPhoneViewLine'");
    target.registerPhoneViewLine = view;
    view = finder.findRequiredView(source, R.id.register_view_line2, "field 'registerEmailViewLine'");
    target.registerEmailViewLine = view;
  }

  /**
   * Nulling every bound field lets the activity drop its view references once it no longer needs
   * them.
   */
  @Override public void unbind(T target) {
    target.registerBack = null;
    target.registerPhoneText = null;
    target.registerEmailText = null;
    target.registerPhoneViewLine = null;
    target.registerEmailViewLine = null;
  }
}
