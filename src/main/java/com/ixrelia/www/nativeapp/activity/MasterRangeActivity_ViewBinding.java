/*
 * Connects MasterRangeActivity to its layout. It finds the pull-to-refresh list, wires the back
 * button to the activity's onClick, and undoes both in unbind. The one-argument constructor
 * searches the window's decor view, so the content view must already be set.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;

public class MasterRangeActivity_ViewBinding implements Unbinder {
  private MasterRangeActivity target;

  /**
   * The back button is kept here so unbind can remove its listener.
   */
  private View view2131231027;

  public MasterRangeActivity_ViewBinding(MasterRangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MasterRangeActivity_ViewBinding(final MasterRangeActivity target, View source) {
    this.target = target;

    View view;
    target.mlvMaster = Utils.findRequiredViewAsType(source, R.id.mlv_master, "field 'mlvMaster'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.join_goback, "method 'onClick'");
    view2131231027 = view;
    // Clicks go through Butter Knife's debouncing listener to target.onClick, which finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    MasterRangeActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvMaster = null;

    view2131231027.setOnClickListener(null);
    view2131231027 = null;
  }
}
