/*
 * Points the adapter library's load-more footer at the foot_loadmore layout and names its loading,
 * load-failed and load-ended views.
 */
package com.ixrelia.www.nativeapp.widget;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.ixrelia.www.nativeapp.R;

public class CustomLoadMoreFooter extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.foot_loadmore;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.m_rl_loadmore;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.m_tv_loadmore_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.m_tv_loadmore_end;
    }
}
