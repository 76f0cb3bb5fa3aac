/*
 * Wires the CustomActionActivity layout to the activity's fields for ButterKnife: bind() looks up
 * each view by resource id in the given source, casts it to the field's declared type and stores
 * it on the target, and hooks click listeners onto six of those views. unbind() clears the same
 * sixteen fields afterwards. Both methods work on one target instance, and bind must run before
 * any of those fields or click handlers are used.
 */
package com.jalbelor.aelos.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

/**
 * Generic over subclasses of CustomActionActivity, so a subclass can reuse this binder for the
 * inherited fields.
 */
public class CustomActionActivity$$ViewBinder<T extends CustomActionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, so each listener must be attached right after its
    // own lookup and before the next one overwrites it.
    View view;
    // findRequiredView throws if the id is absent from the source, and castView throws if the view
    // has a different class; the quoted text names the field and method in that error message.
    view = finder.findRequiredView(source, R.id.iv_new_action, "field 'mIvNewAction' and method 'onClick'");
    target.mIvNewAction = (ImageView) finder.castView(view, R.id.iv_new_action, "field 'mIvNewAction'");
    // The debouncing listener drops a click that arrives while another debounced click is still
    // being handled, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Text labels such as this one are bound as fields only and get no click handler.
    view = finder.findRequiredView(source, R.id.tv_new_action, "field 'mTvNewAction'");
    target.mTvNewAction = (CustomFontTextView) finder.castView(view, R.id.tv_new_action, "field 'mTvNewAction'");
    view = finder.findRequiredView(source, R.id.iv_new_help, "field 'mIvNewHelp' and method 'onClick'");
    target.mIvNewHelp = (ImageView) finder.castView(view, R.id.iv_new_help, "field 'mIvNewHelp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_new_help, "field 'mTvNewHelp'");
    target.mTvNewHelp = (CustomFontTextView) finder.castView(view, R.id.tv_new_help, "field 'mTvNewHelp'");
    view = finder.findRequiredView(source, R.id.ib_add_action, "field 'mIbAddAction' and method 'onClick'");
    target.mIbAddAction = (ImageButton) finder.castView(view, R.id.ib_add_action, "field 'mIbAddAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_add_action1, "field 'mIbAddAction1' and method 'onClick'");
    target.mIbAddAction1 = (ImageButton) finder.castView(view, R.id.ib_add_action1, "field 'mIbAddAction1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'onClick'");
    target.mIvLeft = (ImageButton) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'onClick'");
    target.mIvRight = (ImageButton) finder.castView(view, R.id.iv_right, "field 'mIvRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other five buttons, this one calls the no-argument onClick, so it never
        // receives the clicked view.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (CustomFontTextView) finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    // This and the content container are separate layouts, one for an empty list and one for a
    // populated list; both are bound unconditionally.
    view = finder.findRequiredView(source, R.id.container_not_content, "field 'mContainerNotContent'");
    target.mContainerNotContent = (RelativeLayout) finder.castView(view, R.id.container_not_content, "field 'mContainerNotContent'");
    view = finder.findRequiredView(source, R.id.lv_listview, "field 'mLvListview'");
    // Stored as the swipe-menu list type, so the layout must declare that exact widget class.
    target.mLvListview = (SwipeMenuListView) finder.castView(view, R.id.lv_listview, "field 'mLvListview'");
    view = finder.findRequiredView(source, R.id.container_have_content, "field 'mContainerHaveContent'");
    target.mContainerHaveContent = (LinearLayout) finder.castView(view, R.id.container_have_content, "field 'mContainerHaveContent'");
    view = finder.findRequiredView(source, R.id.fl_action, "field 'mFlAction'");
    target.mFlAction = (FrameLayout) finder.castView(view, R.id.fl_action, "field 'mFlAction'");
    view = finder.findRequiredView(source, R.id.fl_add_action, "field 'mFlAddAction'");
    target.mFlAddAction = (FrameLayout) finder.castView(view, R.id.fl_add_action, "field 'mFlAddAction'");
    view = finder.findRequiredView(source, R.id.fl_help, "field 'mFlHelp'");
    target.mFlHelp = (FrameLayout) finder.castView(view, R.id.fl_help, "field 'mFlHelp'");
    view = finder.findRequiredView(source, R.id.help_listview, "field 'mHelpListview'");
    target.mHelpListview = (ListView) finder.castView(view, R.id.help_listview, "field 'mHelpListview'");
  }

  @Override
  public void unbind(T target) {
    target.mIvNewAction = null;
    target.mTvNewAction = null;
    target.mIvNewHelp = null;
    target.mTvNewHelp = null;
    target.mIbAddAction = null;
    target.mIbAddAction1 = null;
    target.mIvLeft = null;
    target.mIvRight = null;
    target.mTvTitle = null;
    target.mContainerNotContent = null;
    target.mLvListview = null;
    target.mContainerHaveContent = null;
    target.mFlAction = null;
    target.mFlAddAction = null;
    target.mFlHelp = null;
    target.mHelpListview = null;
  }
}
