/*
 * Connects SearchArticleFragment's list and empty-state fields to views found by id in the
 * inflated layout, and clears them again on unbind.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

public class SearchArticleFragment_ViewBinding implements Unbinder {
  private SearchArticleFragment target;

  public SearchArticleFragment_ViewBinding(SearchArticleFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mLvSearchArticlesList = Utils.findRequiredViewAsType(source, R.id.m_lv_search_list, "field 'mLvSearchArticlesList'", LoadMoreListView.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchArticleFragment target = this.target;
    // Because target is nulled on the first call, any second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvSearchArticlesList = null;
    target.rlEmpty = null;
  }
}
