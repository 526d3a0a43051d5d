/*
 * Connects FindFragment to its inflated view. The constructor fills mRvFind and ivAddUser,
 * throwing if either id is missing, and sends search-bar clicks through a debouncing listener to
 * the no-argument onClick. unbind nulls those fields and removes the listener.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Kept so unbind can detach the search-bar listener.
   */
  private View rlSearchView;

  public FindFragment_ViewBinding(final FindFragment target, View source) {
    this.target = target;

    View view;
    target.mRvFind = Utils.findRequiredViewAsType(source, R.id.m_rv_find, "field 'mRvFind'", PullToRefreshRecycleView.class);
    target.ivAddUser = Utils.findRequiredViewAsType(source, R.id.iv_adduser, "field 'ivAddUser'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onClick'");
    rlSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvFind = null;
    target.ivAddUser = null;

    rlSearchView.setOnClickListener(null);
    rlSearchView = null;
  }
}
