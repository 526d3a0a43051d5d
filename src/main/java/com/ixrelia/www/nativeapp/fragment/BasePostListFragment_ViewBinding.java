/*
 * Fills the four view fields of a BasePostListFragment from a root view, and clears them again
 * later. The constructor looks up each view by id and type through Butterknife's Utils, which
 * requires every one of them to exist. unbind sets the fields to null, and a second unbind throws
 * IllegalStateException because the target has already been dropped.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.floatActionbar.FloatingActionButton;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.XhsEmoticonsKeyBoard;

public class BasePostListFragment_ViewBinding implements Unbinder {
  private BasePostListFragment target;

  public BasePostListFragment_ViewBinding(BasePostListFragment target, View source) {
    this.target = target;

    // Each lookup names its field, and that name appears in the error when a view is missing or
    // has the wrong type.
    target.mlvCommunity = Utils.findRequiredViewAsType(source, R.id.mlv_community, "field 'mlvCommunity'", PullToRefreshRecycleView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    target.mEmojiKeyboard = Utils.findRequiredViewAsType(source, R.id.m_emoji_keyboard, "field 'mEmojiKeyboard'", XhsEmoticonsKeyBoard.class);
    target.mIvCommunityReport = Utils.findRequiredViewAsType(source, R.id.m_iv_community_report, "field 'mIvCommunityReport'", ImageView.class);
  }

  @Override
  public void unbind() {
    BasePostListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvCommunity = null;
    target.fab = null;
    target.mEmojiKeyboard = null;
    target.mIvCommunityReport = null;
  }
}
