/*
 * Binds ColumnActivity's two title texts and its RecyclerView from the given root, failing if any
 * view is missing or has the wrong type. Back-button clicks go to onClick through a debouncing
 * listener. unbind clears those fields and the listener, and throws if called twice.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class ColumnActivity_ViewBinding implements Unbinder {
  private ColumnActivity target;

  private View titleGobackView;

  public ColumnActivity_ViewBinding(ColumnActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ColumnActivity_ViewBinding(final ColumnActivity target, View source) {
    this.target = target;

    View view;
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    target.mRvColumn = Utils.findRequiredViewAsType(source, R.id.m_rv_column, "field 'mRvColumn'", RecyclerView.class);
    // Only the back button gets a listener, and the target method takes no view argument.
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    titleGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ColumnActivity target = this.target;
    // target is nulled just below, so a second unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;
    target.mRvColumn = null;

    titleGobackView.setOnClickListener(null);
    titleGobackView = null;
  }
}
