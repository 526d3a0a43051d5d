/*
 * Attaches a ColumnArticleListActivity to its view tree. The constructor looks up the article list
 * and the two title text views by id and stores them in the activity's fields. It also puts a
 * debounced click listener on the go-back view that calls the activity's no-argument onClick.
 * unbind reverses this and can run only once.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class ColumnArticleListActivity_ViewBinding implements Unbinder {
  private ColumnArticleListActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the go-back view.
   */
  private View mivTitleGobackView;

  public ColumnArticleListActivity_ViewBinding(ColumnArticleListActivity target) {
    // With no source view given, lookups search the window's decor view, so the activity's content
    // view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public ColumnArticleListActivity_ViewBinding(final ColumnArticleListActivity target, View source) {
    this.target = target;

    View view;
    target.mLvColumnArticles = Utils.findRequiredViewAsType(source, R.id.m_lv_column_articles, "field 'mLvColumnArticles'", LoadMoreListView.class);
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    mivTitleGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    ColumnArticleListActivity target = this.target;
    // A second unbind call fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvColumnArticles = null;
    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;

    mivTitleGobackView.setOnClickListener(null);
    mivTitleGobackView = null;
  }
}
