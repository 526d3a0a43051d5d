/*
 * Base adapter for multi-type RecyclerView lists that adds a loading footer, an empty view and
 * scroll-triggered paging to BaseMultiItemQuickAdapter. setUp must run before onRefreshComplete,
 * because init creates the footer and empty-view children that later calls touch. The refreshing
 * flag starts true, so no page is requested until the first onRefreshComplete. After that,
 * scrolling near the end calls loadMore, which sets the flag and asks the OnLoadMoreListener for
 * data; the caller's next onRefreshComplete clears the flag and records whether the last page was
 * reached.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;

import java.util.List;

public abstract class LoadMoreMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {
    private boolean isLast;
    private boolean refreshing;
    private PullToRefreshRecycleView mRecycleView;
    private View loadingView;
    private View loadEnd;
    private OnLoadMoreListener loadMoreListener;
    private View emptyLoadding;
    private View emptyError;

    public LoadMoreMultiItemAdapter(Context mContext, List list) {
        super(list);
        this.mContext = mContext;
        refreshing = true;
    }

    /**
     * The empty view starts with its progress indicator shown and its error view hidden, and the
     * scroll listener is added only when setUp received a refresh view.
     */
    private void init() {
        View view = View.inflate(mContext, R.layout.foot_loadmore, null);
        loadingView = view.findViewById(R.id.m_rl_loadmore);
        loadEnd = view.findViewById(R.id.m_tv_loadmore_end);
        View emptyView = View.inflate(mContext, R.layout.community_empty_view, null);
        emptyLoadding = emptyView.findViewById(R.id.m_pb_loadmore);
        emptyLoadding.setVisibility(View.VISIBLE);
        emptyError = emptyView.findViewById(R.id.m_empty_error);
        emptyError.setVisibility(View.GONE);
        setEmptyView(emptyView);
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
                // Paging fires once the last visible position passes size − 4. For example, with
                // 20 items it fires from position 17. The refreshing flag blocks repeats until
                // loadMoreComplete.
                if (!mRecycleView.isRefreshing() && !refreshing && lastPosition > getData().size() - 4 && !isLast) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // refreshing is set before the listener runs so that later scroll events cannot request
        // the same page again; the listener must be set before paging can fire.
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
        if (isLast) {
            loadingView.setVisibility(View.GONE);
            loadEnd.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadEnd.setVisibility(View.GONE);
        }
    }

    public void onRefreshComplete(boolean isLast) {
        // Only a completion that arrives while the spinner is still visible swaps it for the error
        // view, so if the list is still empty afterwards, the empty view shows the error state
        // instead of loading.
        if (emptyLoadding.isShown()) {
            emptyLoadding.setVisibility(View.GONE);
            emptyError.setVisibility(View.VISIBLE);
        }
        loadMoreComplete(isLast);
        mRecycleView.onRefreshComplete();
    }

    /**
     * Called when a pull-to-refresh starts, so scroll paging stays off until onRefreshComplete.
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
