/*
 * Looks up m_ll_tag_group under the given source view and stores it in mLlTagGroup, throwing if
 * the id is missing or not a LinearLayout. unbind nulls the field and throws if the bindings were
 * already cleared.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mLlTagGroup = Utils.findRequiredViewAsType(source, R.id.m_ll_tag_group, "field 'mLlTagGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlTagGroup = null;
  }
}
