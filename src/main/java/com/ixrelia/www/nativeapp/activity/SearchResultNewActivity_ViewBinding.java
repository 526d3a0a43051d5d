/*
 * Connects SearchResultNewActivity to its layout. It finds the two tab rows, stores them in the
 * activity's fields, and routes taps on them and on the clear and cancel views to the activity's
 * onClick(View). Each view is also kept in a field here, so unbind can detach its listener and
 * drop the reference.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;

public class SearchResultNewActivity_ViewBinding implements Unbinder {
  private SearchResultNewActivity target;

  private View view2131165260;

  private View view2131165259;

  private View view2131165240;

  private View view2131165291;

  public SearchResultNewActivity_ViewBinding(SearchResultNewActivity target) {
    // With no root view given, the activity window's decor view is searched, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SearchResultNewActivity_ViewBinding(final SearchResultNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent, and castView fails if the view is not a
    // RelativeLayout.
    view = Utils.findRequiredView(source, R.id.m_rl_search_articles, "field 'mRlSearchArticles' and method 'onClick'");
    target.mRlSearchArticles = Utils.castView(view, R.id.m_rl_search_articles, "field 'mRlSearchArticles'", RelativeLayout.class);
    view2131165260 = view;
    // DebouncingOnClickListener ignores a second tap that follows too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_search_user, "field 'mRlSearchUser' and method 'onClick'");
    target.mRlSearchUser = Utils.castView(view, R.id.m_rl_search_user, "field 'mRlSearchUser'", RelativeLayout.class);
    view2131165259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search_clear, "method 'onClick'");
    view2131165240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'onClick'");
    view2131165291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchResultNewActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlSearchArticles = null;
    target.mRlSearchUser = null;

    // Detaching each listener stops the views from keeping the activity reachable after unbind.
    view2131165260.setOnClickListener(null);
    view2131165260 = null;
    view2131165259.setOnClickListener(null);
    view2131165259 = null;
    view2131165240.setOnClickListener(null);
    view2131165240 = null;
    view2131165291.setOnClickListener(null);
    view2131165291 = null;
  }
}
