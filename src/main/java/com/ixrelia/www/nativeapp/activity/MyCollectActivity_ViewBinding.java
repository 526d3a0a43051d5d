package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;

public class MyCollectActivity_ViewBinding implements Unbinder {
  private MyCollectActivity target;

  private View view2131231194;

  private View view2131231195;

  private View view2131231326;

  public MyCollectActivity_ViewBinding(MyCollectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCollectActivity_ViewBinding(final MyCollectActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.m_rl_collect_articles, "field 'mRlCollectArticles' and method 'onClick'");
    target.mRlCollectArticles = Utils.castView(view, R.id.m_rl_collect_articles, "field 'mRlCollectArticles'", RelativeLayout.class);
    view2131231194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_rl_collect_pic, "field 'mRlCollectPic' and method 'onClick'");
    target.mRlCollectPic = Utils.castView(view, R.id.m_rl_collect_pic, "field 'mRlCollectPic'", RelativeLayout.class);
    view2131231195 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCollectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlCollectArticles = null;
    target.mRlCollectPic = null;

    view2131231194.setOnClickListener(null);
    view2131231194 = null;
    view2131231195.setOnClickListener(null);
    view2131231195 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
  }
}
