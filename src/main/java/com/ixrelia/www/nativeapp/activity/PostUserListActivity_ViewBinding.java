/*
 * Binds PostUserListActivity's list view and title text to its fields and makes the back button
 * call onViewClicked through a debouncing listener. unbind clears both fields and the listener,
 * and throws if it runs a second time.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class PostUserListActivity_ViewBinding implements Unbinder {
  private PostUserListActivity target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View gobackView;

  public PostUserListActivity_ViewBinding(PostUserListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostUserListActivity_ViewBinding(final PostUserListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if mlv_follow is missing or is not a PullToRefreshRecycleView, rather than leaving a
    // null or wrongly typed field.
    target.mlvFollow = Utils.findRequiredViewAsType(source, R.id.mlv_follow, "field 'mlvFollow'", PullToRefreshRecycleView.class);
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onViewClicked'");
    gobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PostUserListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvFollow = null;
    target.mtvTitleCenter = null;

    gobackView.setOnClickListener(null);
    gobackView = null;
  }
}
