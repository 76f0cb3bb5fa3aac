/*
 * Binds the four view fields of SendEmailActivity to their layout views by id, and clears them
 * again on unbind. findRequiredView passes the field name text for its error when a view is
 * absent, and castView converts each view to the field's declared type.
 */
package com.jalbelor.aelos.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;

public class SendEmailActivity$$ViewBinder<T extends SendEmailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'mTvEmail'");
    target.mTvEmail = finder.castView(view, R.id.tv_email, "field 'mTvEmail'");
    view = finder.findRequiredView(source, R.id.bt_verification_email, "field 'mBnVerificationEmail'");
    target.mBnVerificationEmail = finder.castView(view, R.id.bt_verification_email, "field 'mBnVerificationEmail'");
  }

  /**
   * Nulling the fields releases the views; the activity must not touch them after this.
   */
  @Override public void unbind(T target) {
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mTvEmail = null;
    target.mBnVerificationEmail = null;
  }
}
