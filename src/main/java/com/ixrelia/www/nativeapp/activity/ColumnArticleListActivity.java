/*
 * Pages through the articles of one column tag, identified by the tid from the intent, in a
 * pull-to-refresh list that also loads more at the bottom. BaseRefeshActivity provides page,
 * mAdapter and the refresh handling; this class supplies the adapter, the list view and
 * requestData. onLoadMore increments page and requests again. A response for page 1 replaces the
 * list, later pages are appended after the overlap check, and a failed request rolls page back.
 * Scroll events are forwarded to ArticleListAdapter.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseRefeshActivity;
import com.ixrelia.www.nativeapp.adapter.ArticleListAdapter;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.ActivityUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 专栏的文章列表
 */
public class ColumnArticleListActivity extends BaseRefeshActivity implements AbsListView.OnScrollListener, LoadMoreListView.OnLoadMoreListener {
    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * TAGID carries the tag id as a string; TAGNAME carries the title shown in the header.
     */
    public static final String TAGID = "tid";
    public static final String TAGNAME = "tagname";
    MTypefaceTextView mtvTitleCenter;
    MTypefaceTextView mtvTitleRight;
    LoadMoreListView mLvColumnArticles;
    private String tid = "";
    private List<Articles> mList;

    @Override
    protected BaseAdapter getAdapter() {
        // mList is created here, so getAdapter must run before requestData or handleArticles use
        // it. The adapter and the activity share this one list.
        mList = new ArrayList<>();
        return new ArticleListAdapter(mList, mContext);
    }

    @Override
    protected PullToRefreshListView getRefreshView() {
        return mLvColumnArticles;
    }

    @Override
    protected void requestData() {
        // uid and sjs are concatenated with "" so that whatever PhoneInfo returns becomes a string
        // for the URL builder.
        String uid = (PhoneInfo.getInstance().getUid(mContext)+"");
        String sjs = (PhoneInfo.getInstance().getSjs(mContext)+"");
        String url = UrlsHolder.getInstance()
                .getHOMEFOCUS2004(page, "", tid, uid , PhoneInfo.getInstance()
                        .gettoken(mContext),sjs);
        BaseEngine mBaseEngine = new BaseEngine(mContext);
        mBaseEngine.getSourth(url, new BaseEngine.CallbackBean() {
                    @Override
                    public void finish(BaseBean bean) {
                        // A reply without data or articles ends the refresh with true, the same
                        // flag handleArticles passes for an empty page.
                        if (bean.getData() != null && bean.getData().getArticles() != null) {
                            handleArticles(bean);
                        } else
                            mLvColumnArticles.onRefreshComplete(true);
                    }
                }, (new BaseEngine.CallbackError() {
                    @Override
                    public void finish(String string) {
                        // Undoes onLoadMore's increment so the next load retries the same page,
                        // and page never drops below 1. For example, if page 3 fails, page goes
                        // back to 2 and the next load more asks for 3 again.
                        if (page > 1)
                            --page;
                        mLvColumnArticles.onRefreshComplete(false);
                        ToastUtil.showToast(mContext, "网络错误!");
                    }
                })
        );
    }

    private void handleArticles(BaseBean bean) {
        // Page 1 replaces the contents; later pages append.
        if (page == 1)
            mList.clear();
        List<Articles> beans = bean.getData()
                .getArticles();
        // cheakOverlab receives the current list and the new page before they are merged.
        ActivityUtils.getInstance()
                .cheakOverlab(mList, beans);
        mList.addAll(beans);
        mAdapter.notifyDataSetChanged();
        // Passes true when the page came back empty.
        mLvColumnArticles.onRefreshComplete(beans.isEmpty());
    }

    @Override
    public void initUI() {
        super.initUI();
        mtvTitleCenter.setText(getIntent().getStringExtra(TAGNAME));
        // The activity itself receives scroll events and load-more requests.
        mLvColumnArticles.setScrollListener(this);
        mLvColumnArticles.setOnLoadMoreListener(this);
    }


    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_column_article_list, null);
    }

    @Override
    public void initData() {
        // tid is read before the first request, which is sent right away; setRefresh then puts the
        // list into its refreshing state.
        tid = getIntent().getStringExtra(TAGID);
        requestData();
        mLvColumnArticles.setRefresh();
    }


    public void onClick() {
        finish();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the adapter is told through onIdle.
        if (scrollState == SCROLL_STATE_IDLE) {
            ((ArticleListAdapter) mAdapter).onIdle();
        }
    }

    /**
     * The first visible position is passed shifted by one, so a firstVisibleItem of 5 reaches the
     * adapter as 4.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ((ArticleListAdapter) mAdapter).onScroll(firstVisibleItem - 1, visibleItemCount, totalItemCount);
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request; the error callback decrements it again if the
        // request fails.
        ++page;
        requestData();
    }
}
