/*
 * Community feed screen: a header banner of focus items that rotates, a paged post list, and new
 * posts shown in the list while they are still being sent. The banner items, the list pages and
 * new posts each come from one request whose params string is sent Base64-encoded together with a
 * signature from HttpUtil.doEncrypt. Page 1 of the list is saved to settings, and that copy is
 * shown when the fragment first becomes visible. A new post goes in at the top of the list at
 * once, its images upload through UploadPicTask, and then it is posted. While that runs, sendQuene
 * and the handler timer fake its progress until the reply swaps in the server's post or marks the
 * row failed. EventBus events start new posts, scroll to the top and refresh, or delete posts.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.adapter.LocalCommunityFcousHolderView;
import com.ixrelia.www.nativeapp.adapter.PostListAdapter;
import com.ixrelia.www.nativeapp.beans.CommunityFocusBean;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.beans.PostResultBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.task.UploadPicTask;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.PostUtil;
import com.ixrelia.www.nativeapp.utils.ShareSDKUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 社区主页面
 */

public class PostListFragment extends BasePostListFragment {
    /**
     * Runs the progress timer; onDestroy sets it to null so a tick already in progress stops
     * rescheduling itself.
     */
    private Handler handler = new Handler();
    private ConvenientBanner banner;
    private List<CommunityFocusBean.ResponseEntity.ListEntity> focuses;
    /**
     * Posts that are still sending; the timer advances only these, and entries leave the queue on
     * success (when the row is still found) or on error.
     */
    private List<CommunityListBean.ResponseEntity.IndexEntity> sendQuene;

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_community, null);
    }

    @Override
    public void initData() {
        loadFocus();
        sendQuene = new ArrayList<>();
        requestData();
    }

    private void loadFocus() {
        String params = UrlsHolder.getInstance().getParamsV380(mContext, "3801", 0);
        String requestParams = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String signParams = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getCommunityFocus(requestParams, signParams).enqueue(new Callback<CommunityFocusBean>() {
            @Override
            public void onResponse(Call<CommunityFocusBean> call, Response<CommunityFocusBean> response) {
                // Every level of the response must be present, or the banner is hidden; an empty
                // but present list still leaves the banner visible.
                if (response != null && response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null) {
                    banner.setVisibility(View.VISIBLE);
                    focuses = response.body().get_Response().getList();
                    handleFocus();
                } else
                    banner.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<CommunityFocusBean> call, Throwable t) {
                banner.setVisibility(View.GONE);
            }
        });
    }

    private void initViewPager(final List<CommunityFocusBean.ResponseEntity.ListEntity> bean) {
        banner.setPages(new CBViewHolderCreator<LocalCommunityFcousHolderView>() {

            @Override
            public LocalCommunityFcousHolderView createHolder() {
                return new LocalCommunityFcousHolderView();
            }
        }, bean)
                .setPageIndicator(new int[]{R.mipmap.home_point, R.mipmap.home_point_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes the same list given to setPages. An ad item is reported through
                // its track URL only the first time it is shown, because the tracked flag lives on
                // the entity and is checked on every later swipe.
                CommunityFocusBean.ResponseEntity.ListEntity ad = bean.get(position);
                if ("ad".equals(ad.getType())) {
                    if (!ad.isTracked()) {
                        HttpUtil.reqTrackUrls(ad.getTrackUrl(), String.valueOf(2), ad.getReferer());
                        ad.setTracked(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void handleFocus() {
        initViewPager(focuses);
    }

    @Override
    protected View getHeadView() {
        // Also grabs the banner, which the focus callbacks and onResume/onPause dereference, so
        // this header must be built before they run.
        View view = View.inflate(mContext, R.layout.community_viewpage_view, null);
        banner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        return view;
    }

    private void getCacheData() {
        // Reads the JSON that cacheData stored for page 1; a parse error is only logged and the
        // adapter keeps its current data.
        String firstData = SpUtil.getSettings(mContext, "first_post_data");
        if (!TextUtils.isEmpty(firstData)) {
            Gson gson = new Gson();
            try {
                List<CommunityListBean.ResponseEntity.IndexEntity> list = gson.fromJson(firstData, new TypeToken<List<CommunityListBean.ResponseEntity.IndexEntity>>() {
                }.getType());
                if (list != null)
                    mAdapter.setNewData(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void requestData() {
        // Page 1 means a fresh load, so the send queue is emptied; the timer then finds it empty
        // and stops rescheduling.
        if (page == 1 && sendQuene != null)
            sendQuene.clear();
        String params = UrlsHolder.getInstance().getParams3901(mContext, page);
        String requestParams = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String signParams = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getCommunityList(requestParams, signParams).enqueue(new Callback<CommunityListBean>() {
            @Override
            public void onResponse(Call<CommunityListBean> call, Response<CommunityListBean> response) {
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getIndex() != null) {
                    // Only the first page is cached, which is what getCacheData later shows.
                    if (page == 1)
                        cacheData(response.body());
                    // On failure or a missing index list, onComplete gets null.
                    onComplete(response.body().get_Response().getIndex());
                } else
                    onComplete(null);
            }

            @Override
            public void onFailure(Call<CommunityListBean> call, Throwable t) {
                onComplete(null);
            }
        });
    }

    private void cacheData(CommunityListBean response) {
        Gson gson = new Gson();
        // Works on a copy, so the removals below leave alone the list that onComplete gets next.
        // An empty page returns early and keeps the existing cache.
        List<CommunityListBean.ResponseEntity.IndexEntity> list = new ArrayList<>(response.get_Response().getIndex());
        if (list.size() == 0)
            return;
        for (int i = 0; i < list.size(); i++) {
            // Items of type 2 or 3 are not cached; i-- re-checks the element that shifted into the
            // slot. Example: types [1,2,3,1] → remove at i=1, the 3 shifts into index 1 and is
            // removed too → [1,1].
            if (list.get(i).getType() == 2 || list.get(i).getType() == 3)
                list.remove(i--);
        }
        try {
            String dataString = gson.toJson(list);
            SpUtil.saveSettings(mContext, "first_post_data", dataString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void distributeClickEvent(View view, final int position) {
        switch (view.getId()) {
            // Resend reuses the same entity that is already in the list, so no new row appears.
            case R.id.m_iv_resend://重发
                reSendPost(mAdapter.getData().get(position));
                break;
            case R.id.m_iv_send_cancel://取消发送
                cancelSendPost(position);
                break;
        }
    }

    /**
     * Drops only the adapter row; sendQuene is left as it is.
     */
    private void cancelSendPost(int position) {
        mAdapter.getData().remove(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 只在第一次显示的时候加载本地缓存数据
     */
    @Override
    protected void onFirstVisible() {
        getCacheData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-rotation every 5000 ms while resumed, stopped again in onPause.
        banner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    protected PostListAdapter getAdapter() {
        return new PostListAdapter(mContext, new ArrayList<CommunityListBean.ResponseEntity.IndexEntity>(), true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-registers with the host activity each time the fragment is shown; the cast requires
        // the host to be MainActivity.
        if (!hidden)
             ((MainActivity) getActivity()).registerMyTouchListener(this);
        super.onHiddenChanged(hidden);
    }

    @Override
    @Subscribe
    public void onEvent(EventBusC messageEvent) {
        super.onEvent(messageEvent);
        switch (messageEvent.getFrom()) {
            case 3://发新帖
                // Posts made from a topic page are not added to this feed.
                if (!messageEvent.getBundle().getBoolean("iffromtag"))//不是从话题发帖
                    sendNewPost((CommunityListBean.ResponseEntity.IndexEntity) messageEvent.getBundle().getSerializable("savedata"));
                break;
            case 16://回到顶部并刷新
                // Scrolls to the top, then starts a pull-to-refresh.
                mRcycler.getRefreshableView().getLayoutManager().scrollToPosition(0);
                mlvCommunity.setRefreshing(true);
                break;
            case 19://删除帖子
                delPost(messageEvent.getBundle().getString("post_id"));
                break;
        }
    }

    private void sendNewPost(CommunityListBean.ResponseEntity.IndexEntity sendData) {
        // The entity goes at index 0 first; sendPost then sets it to sending and notifies the
        // adapter.
        mAdapter.getData().add(0, sendData);
        sendPost(sendData);
    }

    private void reSendPost(CommunityListBean.ResponseEntity.IndexEntity sendData) {
        sendPost(sendData);
    }

    private void sendPost(final CommunityListBean.ResponseEntity.IndexEntity sendData) {
        // Progress restarts at 0 and state 1 marks the row as sending; sendPostError later sets
        // state 2.
        sendData.setPrograss(0);
        sendData.setState(1);
        mAdapter.notifyDataSetChanged();
        // The timer starts only when the queue was empty, so one tick chain serves all entries;
        // removeCallbacks clears any pending tick before a new one is posted.
        if (sendQuene.size() == 0) {
            handler.removeCallbacks(timer);
            handler.postDelayed(timer, 500);
        }
        sendQuene.add(sendData);
        // Images upload first; only when they succeed is the post itself sent with the returned
        // image info.
        UploadPicTask uploadPicTask = new UploadPicTask(mContext, sendData.getImgPath(), new UploadPicTask.uploadPicListener() {
            @Override
            public void onComplete(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgs) {
                sendPost2Net(imgs, sendData);
            }

            @Override
            public void onError() {
                sendPostError(sendData);
            }
        });
        uploadPicTask.execute((Void) null);
    }

    private void sendPost2Net(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgs, final CommunityListBean.ResponseEntity.IndexEntity sendData) {
        String params = UrlsHolder.getInstance().getParams3503(mContext, PhoneInfo.getInstance().getUname(mContext),
                sendData.getContent(), imgs, PostUtil.getTagIdList(sendData.getTags()));
        String requestParams = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String signParams = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(mContext).getClientApi().postData(requestParams, signParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Success is judged by _Response holding an object (its text contains "{").
                    // Otherwise the server's _Status._Msg is shown. A null body or missing field
                    // throws and lands in the catch as an error.
                    if (response.body() != null && response.body().get("_Response").toString().contains("{")) {
                        showResult("发布成功，请等待审核。");
                        handlePostData(sendData, response.body().get("_Response").getAsJsonObject().toString());
                    } else {
                        showResult(response.body().get("_Status").getAsJsonObject().get("_Msg").getAsString());
                        sendPostError(sendData);
                    }

                } catch (Exception e) {
                    sendPostError(sendData);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                sendPostError(sendData);
            }
        });
    }

    private void handlePostData(CommunityListBean.ResponseEntity.IndexEntity sendData, String jsonString) {
        Gson gson = new Gson();
        try {
            // getInfo gives the server's version of the post, which replaces the local
            // placeholder.
            PostResultBean.ResponseEntity result = gson.fromJson(jsonString, PostResultBean.ResponseEntity.class);
            sendPostSuccess(sendData, result.getInfo());
        } catch (Exception e) {
            sendPostError(sendData);
        }
    }

    private void showResult(String text) {
        ToastUtil.showToast(mContext, text);
    }

    private void sendPostSuccess(CommunityListBean.ResponseEntity.IndexEntity inQuene, CommunityListBean.ResponseEntity.IndexEntity newPost) {
        // The placeholder is found by indexOf. If the row was cancelled, nothing is replaced and
        // the entity stays in sendQuene.
        int position = mAdapter.getData().indexOf(inQuene);
        if (position >= 0) {
            mAdapter.getData().remove(position);
            mAdapter.getData().add(position, newPost);
            mAdapter.notifyDataSetChanged();
            sendQuene.remove(inQuene);
        }
        if (!TextUtils.isEmpty(inQuene.getShareName())) {
            // For Wechat, WechatMoments or SinaWeibo, the post's share_img_url is used when it is
            // present; in every other case the post's first image is used.
            boolean isWechat = "WechatMoments".equals(inQuene.getShareName()) || "Wechat".equals(inQuene.getShareName());
            boolean isWeibo = "SinaWeibo".equals(inQuene.getShareName());
            String img_url;
            if ((isWechat || isWeibo) && !TextUtils.isEmpty(newPost.getShare_img_url()))
                img_url = newPost.getShare_img_url();
            else
                img_url = firstImgUrl(newPost);
            String share_url = newPost.getShare();
            String title = mContext.getString(R.string.community_share_tilte);
            // An empty description falls back to the default share text.
            String text = TextUtils.isEmpty(newPost.getDesc()) ? mContext.getString(R.string.community_share_des) : newPost.getDesc();
            ShareSDKUtils.getInstance().showShare(mContext, inQuene.getShareName(), title, share_url, img_url, text, isWechat, null);
        }
    }

    private void sendPostError(CommunityListBean.ResponseEntity.IndexEntity sendData) {
        // State 2 shows the row as failed, and leaving the queue stops its progress; resend puts
        // it back at 0.
        sendData.setState(2);
        mAdapter.notifyDataSetChanged();
        sendQuene.remove(sendData);
    }

    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each 500 ms tick adds 5 to every queued post up to 90, e.g. from 0 it takes
                    // 18 ticks (9 s) to reach 90 and then holds there until the reply. The != 90
                    // check works only because steps of 5 from 0 land exactly on 90.
                    if (handler != null && sendQuene.size() != 0) {
                        for (CommunityListBean.ResponseEntity.IndexEntity entity : sendQuene)
                            if (entity.getPrograss() != 90)
                                entity.setPrograss(entity.getPrograss() + 5);
                        mAdapter.notifyDataSetChanged();
                        // Reschedules only while posts are queued and the handler is alive, so the
                        // chain ends by itself.
                        handler.postDelayed(timer, 500);
                    }
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        // Removes pending ticks and then sets the handler to null, so a tick already on its way
        // fails the null check and stops.
        handler.removeCallbacks(timer);
        handler = null;
        super.onDestroy();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
