/*
 * Shows collected pictures page by page, using the base class's page counter and refresh flow but
 * fetching through Retrofit. requestData builds the request string for the current page and sends
 * it Base64-encoded together with a signature from HttpUtil. The callback either merges the
 * reply's list into mList or ends the load on the LoadMoreListView. initData starts the first
 * request and then calls setRefresh.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.util.Base64;
import android.view.View;
import android.widget.BaseAdapter;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.adapter.CollectPicAdapter;
import com.ixrelia.www.nativeapp.beans.CollectPicBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectPicFragment extends BaseRefreshFragment {

    @BindView(R.id.m_lv_collect_list)
    LoadMoreListView mLvCollectList;
    private List<CollectPicBean.ResponseBean.ListBean> mList;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected BaseAdapter getAdapter() {
        mList = new ArrayList<>();
        return new CollectPicAdapter(mContext, mList);
    }

    @Override
    protected LoadMoreListView getRefreshView() {
        return mLvCollectList;
    }

    @Override
    protected void requestData() {
        // 图片收藏接口请求为 3512
        String params3512 = UrlsHolder.getInstance().getParams3512(mContext, page);
        // NO_WRAP keeps the Base64 text on one line, and getBytes uses the platform default
        // charset; the signature on the next line is taken over the plain string, not the encoded
        // one.
        String base64 = Base64.encodeToString(params3512.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(params3512);
        //创建发起请求对象
        Call<CollectPicBean> call = MServerRetrofitManager.getInstance(mContext)
                .getClientApi().getCollectPic(base64,sign);
        //发起请求（访问网络）
        call.enqueue(new Callback<CollectPicBean>() {
            // Retrofit on Android delivers enqueue callbacks on the main thread, which lets these
            // handlers touch the list view directly.
            @Override
            public void onResponse(Call<CollectPicBean> call, Response<CollectPicBean> response) {
                // If the body, its response or its list is missing, the load ends with true, the
                // same flag passed when a later page comes back empty.
                if (response.body() == null || response.body().get_Response() == null || response.body().get_Response().getList() == null) {
                    mLvCollectList.onRefreshComplete(true);
                } else {
                    handleCollectPicData(response.body().get_Response().getList());
                }
            }

            @Override
            public void onFailure(Call<CollectPicBean> call, Throwable t) {
                // Network or conversion failures end the load with false.
                mLvCollectList.onRefreshComplete(false);
            }
        });
    }

    /**
     * Page 1 clears mList and later pages append to it. For example, page 3 with no items leaves
     * the list unchanged and passes true.
     */
    private void handleCollectPicData(List<CollectPicBean.ResponseBean.ListBean> list) {
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        mLvCollectList.onRefreshComplete(list.size() == 0 && page > 1);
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
    public boolean useEventBus() {
        return false;
    }
}
