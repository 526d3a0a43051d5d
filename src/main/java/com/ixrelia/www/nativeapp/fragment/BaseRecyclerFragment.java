/*
 * Drives a paged, pull-to-refresh RecyclerView list through a BaseQuickAdapter, while subclasses
 * supply the view, the adapter, an optional header and the network request. initUI wires the
 * pull-down gesture to onRefresh and the adapter's end-of-list trigger to onLoadMoreRequested.
 * Both of these change the shared page counter before data is asked for. A subclass's request is
 * expected to finish by calling onComplete with the fetched list, or null on failure, which keeps
 * the counter and the adapter's load-more state in step.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CustomLoadMoreFooter;

import java.util.List;

public abstract class BaseRecyclerFragment<T> extends BaseFragment implements PullToRefreshBase.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * One-based number of the page being requested: reset to 1 on refresh, raised before each
     * load-more, and lowered again by handleListSize when a load fails.
     */
    int page = 1;
    PullToRefreshRecycleView mRcycler;
    BaseQuickAdapter<T, BaseViewHolder> mAdapter;


    @Override
    public void initUI(View view) {
        mAdapter = getAdapter();
        mRcycler = getRecycleView();
        // The layout manager goes on the inner RecyclerView, and the adapter is attached to that
        // same view only at the end of initUI.
        mRcycler.getRefreshableView().setLayoutManager(new LinearLayoutManager(mContext));
        //set listener
        mRcycler.setOnRefreshListener(this);
        mRcycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAdapter.setEnableLoadMore(true);
        View headView = getHeadView();
        if(headView != null) {
            mAdapter.addHeaderView(headView);
        }
        // Load-more is bound to the inner RecyclerView rather than the pull-to-refresh wrapper,
        // since the adapter watches that list's scrolling.
        mAdapter.setOnLoadMoreListener(this, mRcycler.getRefreshableView());
        mAdapter.setLoadMoreView(new CustomLoadMoreFooter());
        mAdapter.setEmptyView(R.layout.community_empty_view);
        mRcycler.getRefreshableView().setAdapter(mAdapter);
    }

    protected void onComplete(List<T> list) {
        mRcycler.onRefreshComplete();
        View emptyView = mAdapter.getEmptyView();
        View view = emptyView.findViewById(R.id.m_empty_error);
        // After any finished request, the empty view swaps its progress bar for the error view;
        // resetEmptyView puts the progress bar back before a new load.
        if(!view.isShown()) {
            emptyView.findViewById(R.id.m_pb_loadmore).setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
        handleListSize(list);// 处理返回list的大小数据
    }

    /**
     * Example: if page 3 returns null, page drops to 2 and load-more is marked failed, so the next
     * trigger asks for page 3 again. An empty list on page 1 falls through to the last branch and
     * replaces the data with nothing, which leaves the empty view showing.
     */
    private void handleListSize(List<T> list) {
        if(list == null) {
            page--;
            mAdapter.loadMoreFail();
        } else if(list.size() == 0 && page > 1) {
            //there is no more data
            mAdapter.loadMoreEnd();
        } else {
            if(page == 1) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            mAdapter.loadMoreComplete();
        }
    }

    protected void resetEmptyView() {
        View emptyView = mAdapter.getEmptyView();
        View viewById = emptyView.findViewById(R.id.m_empty_error);
        viewById.setVisibility(View.GONE);
        emptyView.findViewById(R.id.m_pb_loadmore).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshBase) {
        // Restarting at page 1 makes handleListSize replace the adapter data instead of appending
        // to it.
        page = 1;
        initData();
    }

    @Override
    public void onLoadMoreRequested() {
        page ++;
        requestData();
    }

    protected abstract PullToRefreshRecycleView getRecycleView();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

    protected abstract View getHeadView();

    protected abstract void requestData();

}
