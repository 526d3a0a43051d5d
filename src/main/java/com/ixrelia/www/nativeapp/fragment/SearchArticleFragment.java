/*
 * Shows article search results for a tag in a pull-to-refresh list that fills page by page from
 * the server. The overridden hooks give the refresh mode, list view and adapter. requestData
 * builds parameters from the current tag and the inherited page counter and sends them.
 * handleSearchResult merges the reply into the list the adapter reads. An event with code 12 swaps
 * the tag, empties the list and reloads from page 1.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.util.Base64;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.adapter.SearchResultAdapter;
import com.ixrelia.www.nativeapp.beans.SearchResultBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchArticleFragment extends BaseRefreshFragment {
    LoadMoreListView mLvSearchArticlesList;
    RelativeLayout rlEmpty;
    private String tag;
    private List<SearchResultBean.ResponseBean.DataBean> data;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // This list is created here and shared with the adapter; handleSearchResult and onEvent
        // change it in place and then notify, so giving the field a new list would cut the adapter
        // off from later results.
        data = new ArrayList<>();

        return new SearchResultAdapter(data, mContext);
    }

    @Override
    protected LoadMoreListView getRefreshView() {
        return mLvSearchArticlesList;
    }

    public SearchArticleFragment(String tag) {
        this.tag = tag;
    }

    @Override
    protected void onFirstVisible() {

    }


    @Override
    protected void requestData() {
        // The same parameter string is sent twice: once as plain Base64 of its bytes and once as
        // the output of HttpUtil.doEncrypt.
        String params = UrlsHolder.getInstance().getParams3402(mContext, tag,page + "");
        String params10 = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String params11 = HttpUtil.doEncrypt(params);

       MServerRetrofitManager.getInstance(mContext).getClientApi().getSearchData(params10,params11)
                .enqueue(new Callback<SearchResultBean>() {
                    @Override
                    public void onResponse(Call<SearchResultBean> call, Response<SearchResultBean> response) {


                        // A missing level anywhere in the reply, or an empty list, ends the
                        // refresh with true; the reply and failure paths below pass false.
                        if (response ==null || response.body() ==null || response.body().get_Response() ==null || response.body().get_Response().getData() ==null || response.body().get_Response().getData().size() ==0) {
                            mLvSearchArticlesList.onRefreshComplete(true);
                        } else {
                            handleSearchResult(response.body().get_Response().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResultBean> call, Throwable t) {
                        mLvSearchArticlesList.onRefreshComplete(false);
                    }
                });

    }

    private void handleSearchResult(List<SearchResultBean.ResponseBean.DataBean> results) {
        // Page 1 replaces what is shown and later pages append; for example, 10 results on page 2
        // after 20 on page 1 give 30 rows.
        if (page == 1) {
            data.clear();
        }
        data.addAll(results);
        mAdapter.notifyDataSetChanged();
        mLvSearchArticlesList.onRefreshComplete(false);
    }

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_search, null);
    }

    @Override
    public void initData() {
        requestData();
        // The request is sent before the refresh indicator is set, and the two run independently.
        pullToRefreshView.setRefresh();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(EventBusC eventBusC) {
        if (eventBusC.getFrom() == 12) {
            // The new tag is read from the bundle key "searchTag". The list is emptied and redrawn
            // first, so old results vanish before the page-1 reply arrives.
            tag = eventBusC.getBundle().getString("searchTag");
            page= 1;
            data.clear();
            mAdapter.notifyDataSetChanged();
            requestData();
        }
    }
}
