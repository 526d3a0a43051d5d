/*
 * Base for pull-to-refresh ListView screens. initUI wires up the subclass's view, adapter and
 * mode. The two pull callbacks set the shared page counter before they call requestData.
 */
package com.ixrelia.www.nativeapp.activity.base;

import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 *  PullToRefreshListView 的基类
 */

public abstract  class BaseRefeshActivity extends BaseActivity implements  PullToRefreshBase.OnRefreshListener2{
  public  int page=1;
    public PullToRefreshListView pullToRefreshView;

    public BaseAdapter mAdapter;

    @Override
    public void initUI() {
        pullToRefreshView = getRefreshView();
        mAdapter = getAdapter();
        pullToRefreshView.setMode(getRefreshMode());
        pullToRefreshView.setOnRefreshListener(this);
        pullToRefreshView.setAdapter(mAdapter);
    }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    //上拉加载下一页
    page += 1;
    requestData();
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    // A pull-down restarts from page 1, and the subclass decides whether the result replaces the
    // adapter's data.
    page=1;
    requestData();
  }


    protected abstract PullToRefreshListView getRefreshView() ;

    protected abstract BaseAdapter getAdapter();

    protected abstract void requestData();

    protected abstract PullToRefreshBase.Mode getRefreshMode();

}
