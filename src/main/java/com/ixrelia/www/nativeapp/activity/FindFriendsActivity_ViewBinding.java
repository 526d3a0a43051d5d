/*
 * Binds FindFriendsActivity's title views, its list and its right icon to fields. It sets
 * debounced click listeners on the right icon and the back arrow, and both forward to
 * target.onClick. unbind, allowed once, clears the fields and detaches the two listeners stored
 * here.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class FindFriendsActivity_ViewBinding implements Unbinder {
  private FindFriendsActivity target;

  private View view2131231156;

  private View view2131231326;

  public FindFriendsActivity_ViewBinding(FindFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindFriendsActivity_ViewBinding(final FindFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    // The right title and the list are looked up only as fields, and no listener is set on them.
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    target.mLvFrendship = Utils.findRequiredViewAsType(source, R.id.m_lv_frendship, "field 'mLvFrendship'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.m_iv_right_icon, "field 'mIvRightIcon' and method 'onClick'");
    target.mIvRightIcon = Utils.castView(view, R.id.m_iv_right_icon, "field 'mIvRightIcon'", ImageView.class);
    view2131231156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow gets a click listener but no field.
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindFriendsActivity target = this.target;
    // A second unbind throws rather than silently returning.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;
    target.mLvFrendship = null;
    target.mIvRightIcon = null;

    // Detaching each listener drops the anonymous class's reference to the activity.
    view2131231156.setOnClickListener(null);
    view2131231156 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
  }
}
