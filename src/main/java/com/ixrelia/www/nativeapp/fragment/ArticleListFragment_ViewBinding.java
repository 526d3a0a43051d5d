/*
 * Sets ArticleListFragment's list view field from the root view passed in, and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

public class ArticleListFragment_ViewBinding implements Unbinder {
  private ArticleListFragment target;

  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type, and names the field in the
    // message.
    target.mLvChannelList = Utils.findRequiredViewAsType(source, R.id.m_lv_channel_list, "field 'mLvChannelList'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    ArticleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvChannelList = null;
  }
}
