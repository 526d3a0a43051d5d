/*
 * Implements ButterKnife view binding for CollectArticlesFragment. The constructor looks up the
 * list view by id inside the source view and stores it in the fragment. unbind clears both the
 * field and its own target reference, so any second call throws.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

public class CollectArticlesFragment_ViewBinding implements Unbinder {
  private CollectArticlesFragment target;

  @UiThread
  public CollectArticlesFragment_ViewBinding(CollectArticlesFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from the source view or the view found is not a
    // LoadMoreListView.
    target.mLvCollectList = Utils.findRequiredViewAsType(source, R.id.m_lv_collect_list, "field 'mLvCollectList'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    CollectArticlesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvCollectList = null;
  }
}
