/*
 * Attaches the back button, title text, title background and picture list of UserHomePageActivity
 * to its fields, and routes back clicks through a debouncing listener to the no-argument onClick.
 * The views are looked up in the window's decor view. Unbinding nulls the fields and the listener,
 * and a second unbind throws.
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

public class UserHomePageActivity_ViewBinding implements Unbinder {
	private UserHomePageActivity target;

	/**
	 * Kept so unbind can remove the click listener it set.
	 */
	private View mIvHomepageGobackView;

	public UserHomePageActivity_ViewBinding(UserHomePageActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public UserHomePageActivity_ViewBinding(final UserHomePageActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.m_iv_homepage_goback, "field 'mIvHomepageGoback' and method 'onClick'");
		target.mIvHomepageGoback = Utils.castView(view, R.id.m_iv_homepage_goback, "field 'mIvHomepageGoback'", ImageView.class);
		mIvHomepageGobackView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick();
			}
		});
		target.mTvUsernameTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_username_title, "field 'mTvUsernameTitle'", TextView.class);
		target.mBgTitle = Utils.findRequiredView(source, R.id.m_bg_title, "field 'mBgTitle'");
		target.mRvHomepage = Utils.findRequiredViewAsType(source, R.id.m_rv_homepage, "field 'mRvHomepage'", PullToRefreshRecycleView.class);
	}

	@Override
	public void unbind() {
		UserHomePageActivity target = this.target;
		// Blocks a second unbind; after the first, target is null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mIvHomepageGoback = null;
		target.mTvUsernameTitle = null;
		target.mBgTitle = null;
		target.mRvHomepage = null;

		mIvHomepageGobackView.setOnClickListener(null);
		mIvHomepageGobackView = null;
	}
}
