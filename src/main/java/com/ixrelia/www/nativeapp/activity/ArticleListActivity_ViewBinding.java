/*
 * Binds ArticleListActivity's view fields and its back-button click through ButterKnife. The
 * constructor looks up each required view in the given root (the decor view by default) and wires
 * a debounced listener that calls onClick. unbind clears all of these.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.smarttablayout.SmartTabLayout;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class ArticleListActivity_ViewBinding implements Unbinder {
  private ArticleListActivity target;

  /**
   * Holds the back button so that unbind can remove its listener.
   */
  private View view2131231326;

  @UiThread
  public ArticleListActivity_ViewBinding(ArticleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleListActivity_ViewBinding(final ArticleListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from the layout or has another type, so
    // layout changes must keep these ids.
    target.mTabChannel = Utils.findRequiredViewAsType(source, R.id.m_tab_channel, "field 'mTabChannel'", SmartTabLayout.class);
    target.mVpChannel = Utils.findRequiredViewAsType(source, R.id.m_vp_channel, "field 'mVpChannel'", ViewPager.class);
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ArticleListActivity target = this.target;
    // A second unbind fails at once, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabChannel = null;
    target.mVpChannel = null;
    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;

    view2131231326.setOnClickListener(null);
    view2131231326 = null;
  }
}
