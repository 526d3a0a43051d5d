/*
 * Binds the channel list screen's views onto its activity's fields, wires the title-bar back
 * button, and undoes both on unbind. The constructor looks up each view by id in the given source
 * view and stores it on the target. unbind clears the same fields and the click listener, and may
 * run only once.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.SmartTabLayout;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class ChannelListActivity_ViewBinding<T extends ChannelListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener, because the target has no field for this view.
   */
  private View goBackView;

  @UiThread
  public ChannelListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTabChannel = Utils.findRequiredViewAsType(source, R.id.m_tab_channel, "field 'mTabChannel'", SmartTabLayout.class);
    target.mVpChannel = Utils.findRequiredViewAsType(source, R.id.m_vp_channel, "field 'mVpChannel'", ViewPager.class);
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    goBackView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabChannel = null;
    target.mVpChannel = null;
    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;

    goBackView.setOnClickListener(null);
    goBackView = null;

    this.target = null;
  }
}
