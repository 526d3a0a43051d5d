/*
 * Shows the user's saved articles page by page on the LoadMoreListView kept by the base class.
 * requestData sends the user id, token, sjs value and page number through BaseEngine. A successful
 * reply's articles are merged into mList, which backs the adapter created in getAdapter, and each
 * callback ends the list's current refresh or load-more. initData starts the first request and
 * then calls setRefresh on the list.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.adapter.CollectArticlesAdapter;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class CollectArticlesFragment extends BaseRefreshFragment {

    @BindView(R.id.m_lv_collect_list)
    LoadMoreListView mLvCollectList;
    /**
     * Filled in place by handleArticles, with notifyDataSetChanged called afterwards on the
     * adapter built around it in getAdapter.
     */
    private List<Articles> mList;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected BaseAdapter getAdapter() {
        mList = new ArrayList<Articles>();
        return new CollectArticlesAdapter(mContext, mList);
    }

    @Override
    protected LoadMoreListView getRefreshView() {
        return mLvCollectList;
    }

    @Override
    protected void requestData() {
        RequestParams params = getRequestParams();
        // The same page value goes both into the URL built by UrlsHolder and into the ie form
        // parameter.
        new BaseEngine(getActivity().getApplicationContext()).getSourthPost(
                UrlsHolder.getInstance().getHOMEFOCUS2107(PhoneInfo.getInstance().getUid(mContext),PhoneInfo.getInstance().gettoken(getActivity()),PhoneInfo.getInstance().getSjs(mContext),
                        page), new BaseEngine.CallbackBean() {
            @Override
            public void finish(BaseBean data) {
                // A reply with no data or no article list ends the load with true, the same flag
                // handleArticles passes when a later page comes back empty.
                if (data.getData() == null || data.getData().getArticles() == null) {
                    pullToRefreshView.onRefreshComplete(true);
                } else {
                    handleArticles(data.getData().getArticles());
                }
            }
        }, new BaseEngine.CallbackError() {
            @Override
            public void finish(String result) {
                // When the request fails, the list ends its load with false.
                pullToRefreshView.onRefreshComplete(false);
            }
        }, params);
    }

    /**
     * Page 1 clears mList so that a refresh replaces the list, while later pages append to it.
     * Example: page 2 with zero articles leaves mList unchanged and passes true, and page 1 with
     * zero articles empties it and passes false.
     */
    private void handleArticles(List<Articles> list) {
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        pullToRefreshView.onRefreshComplete(list.size() == 0 && page > 1);
    }

    private RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.put("ud", PhoneInfo.getInstance().getUid(mContext));
        params.put("un", PhoneInfo.getInstance().gettoken(getActivity()));
        params.put("sjs", PhoneInfo.getInstance().getSjs(mContext));
        // The page is sent as a decimal string, for example "2".
        params.put("ie", page + "");
        return params;
    }

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_collect_articles_pic, null);
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void initData() {
        requestData();
        pullToRefreshView.setRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife fills mLvCollectList from the view returned by super, so that field stays
        // null until this line runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
