/*
 * Adds the same scroll paging as the multi-item adapter to single-layout BaseQuickAdapter lists,
 * without an empty view. setUp attaches a footer and, when given a refresh view, a scroll listener
 * that requests the next page near the end of the list. onRefreshComplete records whether the last
 * page arrived, unblocks paging and ends the pull-to-refresh animation. Unlike the multi-item
 * adapter, refreshing starts false, so scroll paging is not held back until a first
 * onRefreshComplete.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;

import java.util.List;

public abstract class LoadMoreRecycleAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private boolean isLast;
    private boolean refreshing;
    private PullToRefreshRecycleView mRecycleView;
    private View loadingView;
    private View loadEnd;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecycleAdapter(Context mContext, int layoutResId, List data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    /**
     * init runs on every setUp call, inflating and adding a new footer each time.
     */
    private void init() {
        View view = View.inflate(mContext, R.layout.foot_loadmore, null);
        loadingView = view.findViewById(R.id.m_rl_loadmore);
        loadEnd = view.findViewById(R.id.m_tv_loadmore_end);
        addFooterView(view);
        if (mRecycleView != null) {
            addScrollListener();
        }
    }

    private void addScrollListener() {
        mRecycleView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of
                // it.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = manager.findLastVisibleItemPosition();
                // This fires when the last visible position exceeds size − 4. For example, with
                // 10 items it fires from position 7. It stays blocked while refreshing or after
                // the last page.
                if (!mRecycleView.isRefreshing() && !refreshing && lastPosition > getData().size() - 4 && !isLast) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // refreshing is set before the listener runs so that the scroll events that follow don't
        // request the same page; loadMoreListener must be set before paging can fire.
        refreshing = true;
        loadMoreListener.onLoadMore();
        loadingView.setVisibility(View.VISIBLE);
    }

    public void setUp(PullToRefreshRecycleView mRecycleView) {
        this.mRecycleView = mRecycleView;
        init();
    }

    private void loadMoreComplete(boolean isLast) {
        this.isLast = isLast;
        refreshing = false;
        // When not on the last page the footer shows the loading view; on the last page it shows
        // the end text.
        if (isLast) {
            loadingView.setVisibility(View.GONE);
            loadEnd.setVisibility(View.VISIBLE);
        } else {
            loadEnd.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Callers report every finished load here, whether first page or next, together with whether
     * it was the last page.
     */
    public void onRefreshComplete(boolean isLast) {
        loadMoreComplete(isLast);
        mRecycleView.onRefreshComplete();
    }

    /**
     * Blocks scroll paging during a pull-to-refresh until the next onRefreshComplete.
     */
    public void setRefresh() {
        refreshing = true;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
