/*
 * Connects MyPicActivity's three @BindView fields and its back-button @OnClick to views found by
 * id, and clears them again in unbind.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class MyPicActivity_ViewBinding implements Unbinder {
  private MyPicActivity target;

  private View mivTitleGobackView;

  @UiThread
  public MyPicActivity_ViewBinding(MyPicActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyPicActivity_ViewBinding(
      final MyPicActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    target.mGvMypic = Utils.findRequiredViewAsType(source, R.id.m_gv_mypic, "field 'mGvMypic'", PullToRefreshRecycleView.class);
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    mivTitleGobackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPicActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;
    target.mGvMypic = null;

    // The listener is removed before the reference is dropped, so the back view no longer calls
    // into the activity.
    mivTitleGobackView.setOnClickListener(null);
    mivTitleGobackView = null;
  }
}
