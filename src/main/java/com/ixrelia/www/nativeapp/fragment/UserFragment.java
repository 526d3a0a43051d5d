/*
 * Shows users matching a search tag, one server page at a time, in a pull-to-refresh list. Each
 * request sends the Base64 of the parameter text plus a signed digest of that same text, and the
 * reply's rows are added to a list that the adapter also holds. Page 1 replaces the rows and later
 * pages append. An event with code 14 swaps in a new tag and reloads from page 1.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.util.Base64;
import android.view.View;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.adapter.SearchUserAdapter;
import com.ixrelia.www.nativeapp.beans.SearchUserBean;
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

/**
 * Lists the users found for the current search tag, page by page. SearchResultFragment shows it
 * when the first page finds users and passes the tag again through event code 14.
 */
public class UserFragment extends BaseRefreshFragment {
    private String tag;
    private List<SearchUserBean.ResponseEntity.ListEntity> data;

    public UserFragment(String tag) {
        this.tag = tag;
    }

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_search, null);
    }

    @Override
    protected LoadMoreListView getRefreshView() {
        return (LoadMoreListView) view.findViewById(R.id.m_lv_search_list);
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    protected BaseAdapter getAdapter() {
        // The adapter gets this same list object, so addAll followed by notifyDataSetChanged in
        // the callback is enough to update the rows; the list must exist before any reply arrives.
        data = new ArrayList<>();
        return new SearchUserAdapter(data, mContext);
    }

    @Override
    protected void requestData() {
        String params3704 = UrlsHolder.getInstance().getParams3704(mContext, tag, page);
        // Encoded and signed from the one params3704 string, since the digest has to match the
        // exact text whose Base64 is sent.
        String base3704 = Base64.encodeToString(params3704.getBytes(), Base64.NO_WRAP);
        String enc3704 = HttpUtil.doEncrypt(params3704);
        MServerRetrofitManager.getInstance(mContext).getClientApi().searchUser(base3704, enc3704)
                .enqueue(new Callback<SearchUserBean>() {
                    @Override
                    public void onResponse(Call<SearchUserBean> call, Response<SearchUserBean> response) {
                        // An empty page is the end of the list; page 1 replaces the rows shown.
                        if (response.body() == null || response.body().get_Response() == null
                                || response.body().get_Response().getList() == null
                                || response.body().get_Response().getList().size() == 0) {
                            pullToRefreshView.onRefreshComplete(true);
                            return;
                        }
                        // A refresh or a new tag starts again at page 1, so the old rows are
                        // dropped before adding; for page 2 onward the rows are appended.
                        if (page == 1) {
                            data.clear();
                        }
                        data.addAll(response.body().get_Response().getList());
                        mAdapter.notifyDataSetChanged();
                        pullToRefreshView.onRefreshComplete(false);
                    }

                    @Override
                    public void onFailure(Call<SearchUserBean> call, Throwable t) {
                        // Passes false like a successful page, so a network error is not taken as
                        // the end of the list.
                        pullToRefreshView.onRefreshComplete(false);
                    }
                });
    }

    @Override
    public void initData() {
        requestData();
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(EventBusC eventBusC) {
        if (eventBusC.getFrom() == 14) {
            tag = eventBusC.getBundle().getString("searchUserTag");
            // Resetting the page first makes the callback clear the previous tag's rows instead of
            // appending to them.
            page = 1;
            requestData();
        }
    }
}
