/*
 * Binds TagHomepageActivity's list, title, back button, title background and post icon to its
 * fields, and sends back-button clicks to the activity's no-argument onClick. Lookups run under
 * the given source view, or under the activity's decor view for the one-argument constructor.
 * unbind clears those fields and the back button's listener, and throws if called a second time.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;

public class TagHomepageActivity_ViewBinding implements Unbinder {
  private TagHomepageActivity target;

  private View view2131231160;

  public TagHomepageActivity_ViewBinding(TagHomepageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TagHomepageActivity_ViewBinding(final TagHomepageActivity target, View source) {
    this.target = target;

    View view;
    target.mRvTagHomepage = Utils.findRequiredViewAsType(source, R.id.m_rv_tag_homepage, "field 'mRvTagHomepage'", PullToRefreshRecycleView.class);
    target.mTvUsernameTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_tag_title, "field 'mTvUsernameTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_iv_tag_homepage_goback, "field 'mIvHomepageGoback' and method 'onClick'");
    target.mIvHomepageGoback = Utils.castView(view, R.id.m_iv_tag_homepage_goback, "field 'mIvHomepageGoback'", ImageView.class);
    view2131231160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on, since this onClick takes no arguments.
        target.onClick();
      }
    });
    // The title background is bound as a plain View, with no cast.
    target.mBgTitle = Utils.findRequiredView(source, R.id.m_bg_title, "field 'mBgTitle'");
    target.ivPost = Utils.findRequiredViewAsType(source, R.id.iv_post, "field 'ivPost'", ImageView.class);
  }

  @Override
  public void unbind() {
    TagHomepageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvTagHomepage = null;
    target.mTvUsernameTitle = null;
    target.mIvHomepageGoback = null;
    target.mBgTitle = null;
    target.ivPost = null;

    view2131231160.setOnClickListener(null);
    view2131231160 = null;
  }
}
