/*
 * Implements ButterKnife view binding for CollectPicFragment. The constructor finds the list view
 * by id inside the source view, and unbind nulls that field and the target reference, so any
 * repeated unbind throws.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

public class CollectPicFragment_ViewBinding implements Unbinder {
  private CollectPicFragment target;

  @UiThread
  public CollectPicFragment_ViewBinding(CollectPicFragment target, View source) {
    this.target = target;

    // Throws when the id is absent from the source view or the view found is not a
    // LoadMoreListView.
    target.mLvCollectList = Utils.findRequiredViewAsType(source, R.id.m_lv_collect_list, "field 'mLvCollectList'", LoadMoreListView.class);
  }

  @Override
  public void unbind() {
    CollectPicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvCollectList = null;
  }
}
