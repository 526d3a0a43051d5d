/*
 * Pull-to-refresh list that starts loading the next page when scrolled near its end, with a footer
 * and an empty view that show load state. The scroll listener set in init forwards each event to
 * an optional outside listener. It calls loadMore only when no refresh or load is running and more
 * pages remain. Callers must set an OnLoadMoreListener before a load can start. Each refresh or
 * load must end with onRefreshComplete(boolean), which clears the busy flag and records whether
 * the last page was reached.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.utils.LogUtils;

public class LoadMoreListView extends PullToRefreshListView {

    private View loadEnd, loadingView;


    private OnLoadMoreListener loadMoreListener;
    private AbsListView.OnScrollListener listener;

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        this.listener = listener;
    }


    public LoadMoreListView(Context context) {
        super(context);
        init();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private View emptyError;
    private View emptyLoadding;


    public LoadMoreListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Busy flag for a load in progress or a refresh begun with setRefresh; it blocks new loads
     * until onRefreshComplete.
     */
    private boolean refreshing = false;

    private void init() {
        View inflate = View.inflate(getContext(), R.layout.foot_loadmore, null);
        loadingView = inflate.findViewById(R.id.m_rl_loadmore);
        loadEnd = inflate.findViewById(R.id.m_tv_loadmore_end);
        // The footer counts toward the list's item total, so the near-end test below includes it.
        getRefreshableView().addFooterView(inflate);
        View emptyView = View.inflate(getContext(), R.layout.community_empty_view, null);
        emptyLoadding = emptyView.findViewById(R.id.m_pb_loadmore);
        // The empty view starts as a spinner. It turns into the error view at the first
        // onRefreshComplete that runs while the spinner is on screen.
        emptyLoadding.setVisibility(View.VISIBLE);
        emptyError = emptyView.findViewById(R.id.m_empty_error);
        emptyError.setVisibility(View.GONE);
        setEmptyView(emptyView);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (listener != null)
                    listener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount == 0)
                    return;
                if (listener != null)
                    listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Loads once the end of the visible range passes total minus 4. For example, 20
                // items with first 14 and 3 visible gives 17 > 16, so loading starts before the
                // last rows appear.
                if (!isRefreshing() && !refreshing && ((firstVisibleItem + visibleItemCount) > (totalItemCount - 4))) {
                    if (!isLast) {
                        LogUtils.Log("toto=" + totalItemCount);
                        loadMore();
                    }

                }
            }
        });
    }

    private void loadMore() {
        refreshing = true;
        loadingView.setVisibility(View.VISIBLE);
        loadEnd.setVisibility(View.GONE);
        // loadMoreListener is called without a null check, so it must be set before scrolling.
        loadMoreListener.onLoadMore();
    }


    private void loadMoreComplete(boolean isLast) {
        this.isLast = isLast;
        refreshing = false;
        // While more pages remain, the loading row stays visible. Only the last page swaps it for
        // the end text.
        if (isLast) {
            loadingView.setVisibility(View.GONE);
            loadEnd.setVisibility(View.VISIBLE);
        }
    }


    private boolean isLast;

    public void onRefreshComplete(boolean isLast) {
        if (emptyLoadding.isShown()) {
            emptyLoadding.setVisibility(View.GONE);
            emptyError.setVisibility(View.VISIBLE);
        }
        loadMoreComplete(isLast);
        super.onRefreshComplete();
    }

    public void setRefresh() {
        this.refreshing = true;
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }
}
