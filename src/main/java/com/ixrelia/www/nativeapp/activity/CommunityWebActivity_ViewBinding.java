/*
 * Attaches a CommunityWebActivity to its view tree. The constructor looks up the web container,
 * empty view, spinner, two title views and emoji keyboard by id and stores each in the activity's
 * fields. It also puts debounced click listeners on the empty view and the go-back view, and both
 * forward the clicked view to the activity's onClick. unbind nulls every field, removes both
 * listeners and can run only once.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.XhsEmoticonsKeyBoard;

public class CommunityWebActivity_ViewBinding implements Unbinder {
  private CommunityWebActivity target;

  /**
   * Kept, like mivTitleGobackView, only so that unbind can detach its click listener.
   */
  private View emptyViewGroupView;

  private View mivTitleGobackView;

  public CommunityWebActivity_ViewBinding(CommunityWebActivity target) {
    // With no source given, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CommunityWebActivity_ViewBinding(final CommunityWebActivity target, View source) {
    this.target = target;

    View view;
    target.mFlWebGroup = Utils.findRequiredViewAsType(source, R.id.m_fl_web_group, "field 'mFlWebGroup'", FrameLayout.class);
    // The empty view is both a field and a click target, so it is looked up once and then cast to
    // RelativeLayout for the field.
    view = Utils.findRequiredView(source, R.id.m_rl_emptyView_group, "field 'mRlEmptyViewGroup' and method 'onClick'");
    target.mRlEmptyViewGroup = Utils.castView(view, R.id.m_rl_emptyView_group, "field 'mRlEmptyViewGroup'", RelativeLayout.class);
    emptyViewGroupView = view;
    // Debounced so that quick repeated taps on the empty view do not start several reloads at
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mAviLoadingAnim = Utils.findRequiredViewAsType(source, R.id.m_avi_loading_anim, "field 'mAviLoadingAnim'", SpinKitView.class);
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    target.mKeyboardEmoji = Utils.findRequiredViewAsType(source, R.id.mkeyboard_emoji, "field 'mKeyboardEmoji'", XhsEmoticonsKeyBoard.class);
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    mivTitleGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommunityWebActivity target = this.target;
    // A second unbind call fails here instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlWebGroup = null;
    target.mRlEmptyViewGroup = null;
    target.mAviLoadingAnim = null;
    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;
    target.mKeyboardEmoji = null;

    emptyViewGroupView.setOnClickListener(null);
    emptyViewGroupView = null;
    mivTitleGobackView.setOnClickListener(null);
    mivTitleGobackView = null;
  }
}
