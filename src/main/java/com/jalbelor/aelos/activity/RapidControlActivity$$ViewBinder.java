/*
 * Wires RapidControlActivity's six view fields to the views in its inflated layout, and clears
 * them again. bind looks each one up by resource id, fails if it is absent, and casts it to the
 * field's type. unbind sets the same six fields back to null, so the two methods must stay in step
 * when a field is added or removed.
 */
package com.jalbelor.aelos.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jalbelor.aelos.R;
import com.jalbelor.aelos.view.CustomFontTextView;

public class RapidControlActivity$$ViewBinder<T extends RapidControlActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * The string passed with each lookup names the target field and appears in the error raised
	 * when an id is missing or a cast fails.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.grid_list, "field 'gridList'");
		target.gridList = (GridView) finder.castView(view, R.id.grid_list, "field 'gridList'");
		view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft'");
		target.mIvLeft = (ImageButton) finder.castView(view, R.id.iv_left, "field 'mIvLeft'");
		view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
		target.tvTitle = (CustomFontTextView) finder.castView(view, R.id.tv_title, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.ib_custom, "field 'ibCustom'");
		target.ibCustom = (ImageButton) finder.castView(view, R.id.ib_custom, "field 'ibCustom'");
		view = finder.findRequiredView(source, R.id.ib_setting, "field 'ibSetting'");
		target.ibSetting = (ImageButton) finder.castView(view, R.id.ib_setting, "field 'ibSetting'");
		view = finder.findRequiredView(source, R.id.leje_rssi, "field 'mIVRssi'");
		target.mIVRssi = (ImageView) finder.castView(view, R.id.leje_rssi, "field 'mIVRssi'");
	}

	@Override public void unbind(T target) {
		target.gridList = null;
		target.mIvLeft = null;
		target.tvTitle = null;
		target.ibCustom = null;
		target.ibSetting = null;
		target.mIVRssi = null;
	}
}
