/*
 * Binds the join-user screen's list view to its field and wires the back button to the activity's
 * onClick. The single-argument constructor uses the window's decor view as the root for both
 * lookups. unbind clears the field and the button's listener, and a second call throws
 * IllegalStateException.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;

public class JoinUserActivity_ViewBinding implements Unbinder {
  private JoinUserActivity target;

  /**
   * Keeps the back button so unbind can remove its click listener.
   */
  private View view2131231027;

  public JoinUserActivity_ViewBinding(JoinUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public JoinUserActivity_ViewBinding(final JoinUserActivity target, View source) {
    this.target = target;

    View view;
    target.mlvJoinUser = Utils.findRequiredViewAsType(source, R.id.mlv_join, "field 'mlvJoinUser'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.join_goback, "method 'onClick'");
    view2131231027 = view;
    // The debouncing listener ignores repeat clicks that come right after one another, so a quick
    // double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    JoinUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvJoinUser = null;

    // Removing the listener lets go of the listener that refers to the activity.
    view2131231027.setOnClickListener(null);
    view2131231027 = null;
  }
}
