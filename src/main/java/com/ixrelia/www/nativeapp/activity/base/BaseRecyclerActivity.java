/*
 * Generic paged RecyclerView screen. A pull-down refresh resets page to 1 and reruns initData,
 * while the adapter's load-more increments page and calls requestList. Subclasses report every
 * response through onComplete, which replaces, appends, ends or rolls back paging depending on the
 * list and page. The empty view from getErrorViewId must contain m_empty_error and m_pb_loadmore.
 */
package com.ixrelia.www.nativeapp.activity.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CustomLoadMoreFooter;

import java.util.List;

public abstract class BaseRecyclerActivity<T> extends BaseActivity
    implements PullToRefreshBase.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

  public int page = 1;
  public BaseQuickAdapter<T, BaseViewHolder> mAdapter;
  public PullToRefreshRecycleView mRcycler;

  @Override
  public void initUI() {
    mAdapter = getAdapter();
    mRcycler = getRecycleView();
    mRcycler.getRefreshableView().setLayoutManager(getLayoutManager());
    mRcycler.setOnRefreshListener(this);
    // The refresh widget handles only the top pull; paging at the bottom comes from the adapter's
    // load-more view.
    mRcycler.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    mAdapter.setEnableLoadMore(true);
    View header    =getHeadView();
    // getHeadView may return null, in which case no header is added.
    if(header!=null)
      mAdapter.addHeaderView(header);
    mAdapter.setOnLoadMoreListener(this, mRcycler.getRefreshableView());
    mAdapter.setLoadMoreView(new CustomLoadMoreFooter());
    mAdapter.setEmptyView(getErrorViewId());
    mRcycler.getRefreshableView().setAdapter(mAdapter);
  }

  @Override
  public void onRefresh(PullToRefreshBase refreshView) {
    page = 1;
    initData();
  }

  @Override
  public void onLoadMoreRequested() {
    //上拉  加载更多
    page++;
    requestList();
  }

  protected void onComplete(List<T> list) {
    //刷新或加载完成
    mRcycler.onRefreshComplete();
    View emptyView = mAdapter.getEmptyView();
    View errorView = emptyView.findViewById(R.id.m_empty_error);
    // Once any response arrives, the empty view's spinner is replaced by the error view, so an
    // empty adapter shows the error state.
    if(!errorView.isShown()){
      emptyView.findViewById(R.id.m_pb_loadmore).setVisibility(View.GONE);
      errorView.setVisibility(View.VISIBLE);
    }
    if (list == null) {
      //请求失败
      page--;
      mAdapter.loadMoreFail();
    } else {
      // An empty first page is not treated as the end; it clears the list through setNewData and
      // completes loading normally.
      if (list.size() == 0 && page > 1) {
        //加载完毕
        mAdapter.loadMoreEnd();
      } else {
        //成功获取数据
        if (page == 1) {
          mAdapter.setNewData(list);
        } else {
          mAdapter.addData(list);
        }
        mAdapter.loadMoreComplete();
      }
    }
  };

  protected abstract void requestList();

  protected abstract BaseQuickAdapter<T, BaseViewHolder> getAdapter();

  protected abstract PullToRefreshRecycleView getRecycleView();

  protected abstract RecyclerView.LayoutManager getLayoutManager();

  protected abstract View getHeadView();

  protected abstract int getErrorViewId();
}
