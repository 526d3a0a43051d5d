/*
 * Binds FriendShipActivity's views: the constructor looks up the required title text, list and
 * back button by id in source, assigns the fields and sends debounced back-button clicks to
 * onClick. unbind reverses all of this.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class FriendShipActivity_ViewBinding implements Unbinder {
  private FriendShipActivity target;

  private View viewTitleGoback;

  public FriendShipActivity_ViewBinding(FriendShipActivity target) {
    // Uses the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public FriendShipActivity_ViewBinding(final FriendShipActivity target, View source) {
    this.target = target;

    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mRvWeiboFriend = Utils.findRequiredViewAsType(source, R.id.m_rv_weibo_friend, "field 'mRvWeiboFriend'", PullToRefreshRecycleView.class);
    // Kept in a field so unbind can detach the listener.
    viewTitleGoback = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    viewTitleGoback.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    FriendShipActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mRvWeiboFriend = null;

    viewTitleGoback.setOnClickListener(null);
    viewTitleGoback = null;
  }
}
