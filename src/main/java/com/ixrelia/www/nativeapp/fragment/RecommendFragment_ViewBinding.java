/*
 * Binds the fragment's pull-to-refresh list field to the view with id m_lv_recommend_list,
 * throwing if that view is missing or of another class. unbind nulls the field and throws if it is
 * called a second time.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;

public class RecommendFragment_ViewBinding implements Unbinder {
  private RecommendFragment target;

  @UiThread
  public RecommendFragment_ViewBinding(RecommendFragment target, View source) {
    this.target = target;

    target.mLvIntroduceList = Utils.findRequiredViewAsType(source, R.id.m_lv_recommend_list, "field 'mLvIntroduceList'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    RecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind fails the check above.
    this.target = null;

    target.mLvIntroduceList = null;
  }
}
