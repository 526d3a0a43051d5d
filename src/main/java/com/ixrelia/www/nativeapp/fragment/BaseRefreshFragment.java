/*
 * Base class for ListView fragments that page their data with pull-down refresh and load-more.
 * initUI takes the subclass's LoadMoreListView, mode and adapter, and registers this class as both
 * listeners. Each gesture adjusts the shared page counter and then calls requestData, which reads
 * page to choose what to fetch.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

/**
 * 允许下拉刷新的fragment基类
 */
public abstract class BaseRefreshFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    int page = 1;
    LoadMoreListView pullToRefreshView;
    BaseAdapter mAdapter;


    @Override
    public void initUI(View view) {
        pullToRefreshView = getRefreshView();
        pullToRefreshView.setMode(getRefreshMode());
        //set listener
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setOnLoadMoreListener(this);
        //创建adapter对象
        mAdapter = getAdapter();
        pullToRefreshView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshBase) {
        // Page 1 is the signal subclasses use to clear their list before adding the new results.
        page = 1;
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the request, so requestData already sees the next page
        // number.
        page ++;
        requestData();
    }

    protected abstract LoadMoreListView getRefreshView();

    protected abstract PullToRefreshBase.Mode getRefreshMode();

    protected abstract void requestData();

    protected abstract BaseAdapter getAdapter();

}
