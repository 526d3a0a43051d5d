/*
 * Runs a user search for a tag and shows, in one container, either a user fragment or a
 * recommendation fragment. initData creates both children, adds only the first and sends the
 * query. Each reply calls switchFragment, which hides the current child and shows or adds the
 * other, tracking the visible one in index. When users are found it posts event code 14 with the
 * tag under "searchUserTag". Event code 13 restarts the search with a new tag.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.View;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.SearchUserBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchResultFragment extends BaseFragment {
    private List<Fragment> list;
    private int index = 0;
    int page = 1;
    private String tag;

    public SearchResultFragment(String tag) {
        this.tag = tag;
    }
    @Override
    public void initUI(View view) {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_base_search, null);
    }

    @Override
    public void initData() {
        // The list order sets the indexes switchFragment uses: 0 is the user fragment and 1 the
        // recommendation fragment. index starts at 0 to match the child added here.
        list = new ArrayList<>();
        list.add(new UserFragment(tag));
        list.add(new RecommendFragment(true));

        // The activity's fragment manager is used, not this fragment's child manager, so the
        // children go into the activity's container with this id.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.m_fl_base_search_fragment_container, list.get(0));
        transaction.show(list.get(0));
        transaction.commit();

        getData();
    }

    public void getData() {
        String params3704 = UrlsHolder.getInstance().getParams3704(mContext, tag, page);
        String base3704 = Base64.encodeToString(params3704.getBytes(), Base64.NO_WRAP);
        String enc3704 = HttpUtil.doEncrypt(params3704);
        MServerRetrofitManager.getInstance(mContext).getClientApi().searchUser(base3704,enc3704)
                .enqueue(new Callback<SearchUserBean>() {
                    @Override
                    public void onResponse(Call<SearchUserBean> call, Response<SearchUserBean> response) {
                        // A missing or empty reply falls back to recommendations only on page 1;
                        // on later pages the current child stays.
                        if (response == null  || response.body() == null  || response.body().get_Response() ==null  || response.body().get_Response().getList() ==null || response.body().get_Response().getList().size() == 0) {
                            if (page == 1) {
                                switchFragment(1);
                            }
                        } else {
                            // When users are found, this returns to child 0, or does nothing if it
                            // is already shown, before broadcasting the tag.
                            switchFragment(0);
                            Bundle bundle = new Bundle();
                            bundle.putString("searchUserTag", tag);
                            EventBusC eventBusC = EventBusC.getInstance(14, bundle);
                            EventBus.getDefault().post(eventBusC);
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchUserBean> call, Throwable t) {
                        // A failed request on page 1 is handled like an empty one.
                        if (page == 1) {
                            switchFragment(1);
                        }

                    }
                });

    }

    private void switchFragment(int to) {
        // Switching to the fragment already shown does nothing, nor does a reply that comes after
        // the screen was left.
        if (to == index || getActivity() == null) {
            return;
        }
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Besides the hide and show in the transaction, the outgoing child's onStop is called
        // directly. An already added incoming child also gets onStart directly.
        list.get(index).onStop();
        transaction.hide(list.get(index));
        if (list.get(to).isAdded()) {
            list.get(to).onStart();
            transaction.show(list.get(to));
        } else {
            transaction.add(R.id.m_fl_base_search_fragment_container, list.get(to));
            transaction.show(list.get(to));
        }
        // index changes before the commit, so a second switch right after compares against the new
        // child.
        index = to;
        // commitAllowingStateLoss lets the switch go through after the activity has saved its
        // state, where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(EventBusC eventBusC) {
        if (eventBusC.getFrom() == 13) {
            tag = eventBusC.getBundle().getString("searchTag");
            // The page resets to 1, and the visible child stays until the new reply decides.
            page= 1;
            getData();
        }
    }
}
