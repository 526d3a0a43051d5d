/*
 * Shows one of two child pages in a single container: a RecommendFragment built with false at
 * position 0, and a FollowPostFragment at position 1. When its data is set up, and each time it is
 * shown again, it asks the server for message counts. It shows page 1 only when the fourth entry
 * of that reply has a nonzero haveDynamic value. Missing data, a short list or a failed request
 * all fall back to page 0. An EventBus message with code 18 also forces page 0. The field index
 * records which child is on screen, so switchFragment can hide the old one and skip a switch to
 * the page already shown.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.view.View;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.MsgCountBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowFragment extends BaseFragment {

    private List<Fragment> list ;
    private List<MsgCountBean.ResponseBean.ListBean> msgList;
    /**
     * -1 means no child has been shown yet, so the first switchFragment has nothing to hide.
     */
    private int index = -1;

    @Override
    public View createView() {
        View view = View.inflate(mContext, R.layout.fragment_follow, null);
        return view;
    }

    @Override
    public void initUI(View view) {

    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        msgList = new ArrayList<>();
        // The order of these two adds fixes the positions that switchFragment and onHiddenChanged
        // use: 0 is recommendations, 1 is followed posts.
        list.add(new RecommendFragment(false));
        list.add(new FollowPostFragment());
        requestMsgCount();
    }

    private void requestMsgCount() {
        String params3601 = UrlsHolder.getInstance().getParamstByUid360(mContext, "3601", 0);
        // The same parameter string is sent twice: once Base64-encoded with NO_WRAP so it has no
        // line breaks, and once signed by HttpUtil.doEncrypt over the raw string.
        String encrypt3601 = Base64.encodeToString(params3601.getBytes(), Base64.NO_WRAP);
        String signature3601 = HttpUtil.doEncrypt(params3601);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getMsgCount(encrypt3601, signature3601).enqueue(new Callback<MsgCountBean>() {
            @Override
            public void onResponse(Call<MsgCountBean> call, Response<MsgCountBean> response) {
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null) {
                    // Clearing first makes each reply replace the previous list instead of adding
                    // to it.
                    msgList.clear();
                    msgList.addAll(response.body().get_Response().getList());
                    // the fourth entry carries the flag deciding which page is shown
                    MsgCountBean.ResponseBean.ListBean bean;
                    // When the reply has fewer than four entries, get(3) throws, and the catch
                    // shows page 0.
                    try {
                        bean = msgList.get(3);
                    } catch (Exception e) {
                        switchFragment(0);
                        return;
                    }

                    // For example, haveDynamic 0 shows recommendations, and any other value, such
                    // as 2, shows followed posts.
                    if (bean.getHaveDynamic() == 0) {
                        switchFragment(0);
                    } else {
                        switchFragment(1);
                    }

                } else {
                    switchFragment(0);
                }
            }

            @Override
            public void onFailure(Call<MsgCountBean> call, Throwable t) {
                ToastUtil.showNetError(mContext);
                switchFragment(0);
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            requestMsgCount();
            // This forwards visibility to the follow-post page even before it has been added; that
            // page returns at once when it is not added.
            list.get(1).onHiddenChanged(false);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onFirstVisible() {
    }

    private void switchFragment(int type) {
        // Returning on an unchanged type avoids hiding and re-showing the same child. The null
        // check covers a network callback that arrives after this fragment has left its activity.
        if (type == index || getActivity() == null) {
            return;
        }

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (index != -1) {
            // The children's onStop and onStart are called by hand, in addition to the hide and
            // show in the transaction.
            list.get(index).onStop();
            transaction.hide(list.get(index));
        }
        if (list.get(type).isAdded()) {
            list.get(type).onStart();
            transaction.show(list.get(type));
        } else {
            // A page is added to the container only the first time it is chosen. Later switches
            // just hide and show it, so the child keeps its state.
            transaction.add(R.id.m_fl_base_follow_fragment_container, list.get(type));
            transaction.show(list.get(type));
        }
        index = type;
        // commitAllowingStateLoss lets a switch triggered by a late network callback commit even
        // after the activity has saved its state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(EventBusC msg) {
        // Code 18 is posted by FollowPostFragment when the first page of followed posts comes back
        // empty.
        if (msg.getFrom() == 18) {
            switchFragment(0);
        }
    }

}
