/*
 * Binds PhoneVerifyActivity1's six view fields to the views of its layout and clears them again;
 * bind searches the source for each id, so it must run after the layout has been set.
 */
package com.jalbelor.aelos.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontButton;
import com.jalbelor.aelos.view.CustomFontTextView;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class PhoneVerifyActivity1$$ViewBinder<T extends PhoneVerifyActivity1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each field is looked up by id and then cast to the field's declared type; findRequiredView
    // fails with the quoted field description when an id is missing, so all six views must exist
    // in the layout.
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
    target.mIvLeft = (ImageView) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (CustomFontTextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = (View) finder.findRequiredView(source, R.id.bn_code, "field 'mBnCode'");
    target.mBnCode = (HtmlTextView) finder.castView(view, R.id.bn_code, "field 'mBnCode'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'");
    target.mTvPhoneNumber = (CustomFontTextView) finder.castView(view, R.id.tv_phone_number, "field 'mTvPhoneNumber'");
    view = (View) finder.findRequiredView(source, R.id.bt_login, "field 'mBnLogin'");
    target.mBnLogin = (CustomFontButton) finder.castView(view, R.id.bt_login, "field 'mBnLogin'");
    view = (View) finder.findRequiredView(source, R.id.ed_verification, "field 'mEtCode'");
    target.mEtCode = (EditText) finder.castView(view, R.id.ed_verification, "field 'mEtCode'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field assigned in bind, so the target holds no view references after unbinding.
    target.mIvLeft = null;
    target.mTvTitle = null;
    target.mBnCode = null;
    target.mTvPhoneNumber = null;
    target.mBnLogin = null;
    target.mEtCode = null;
  }
}
