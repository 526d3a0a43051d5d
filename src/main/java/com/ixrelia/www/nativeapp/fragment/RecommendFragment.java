/*
 * Shows a pull-to-refresh list of recommended users, with a header button that follows or
 * unfollows everyone. Each row has an avatar, name, signature, up to three post images and a
 * follow toggle. A Base64-encoded, signed request loads the users. handleData copies them into
 * mList, which the rows read, and rebuilds allIds and allFollowIds, the ids not yet followed. A
 * follow change updates row flags and the header at once, then sends a request, and followError
 * reverts every id the server did not confirm.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.adapter.FirstAdapter;
import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener {

    /**
     * Values of a row's follow flag, as read from and written to the list items.
     */
    private static final int IsFollow = 1;
    private static final int IsntFollow = 0;
    /**
     * Type codes sent with a follow request; Follow has the same value as IsFollow, and
     * followError tests the type against 1 directly.
     */
    private static final int Follow = 1;
    private static final int UnFollow = 2;

    @BindView(R.id.m_lv_recommend_list)
    PullToRefreshListView mLvIntroduceList;
    private ImageView mIvAllFollow;

    private IntroduceAdapter mAdapter;
    private List<IntroduceFollowBean.ResponseBean.ListBean> mList;
    /**
     * Uids whose follow flag is IsntFollow, that is, the users the header button would still
     * follow; when it is empty the header is shown as selected.
     */
    private List<Integer> allFollowIds;
    /**
     * Uids of every row in the current list, used when unfollowing everyone.
     */
    private List<Integer> allIds;
    /**
     * Chooses which empty-state text the header shows.
     */
    private boolean ifFromSearch = false;

    /**
     * 构造方法
     * @param fromSearch 是否是从搜索界面跳转过来的
     */
    public RecommendFragment(boolean fromSearch) {
        ifFromSearch = fromSearch;
    }

    /**
     * 获取推荐用户，数据列表
     */
    private void requestIntroduceUsers() {
        // The same parameter string is sent twice: once Base64-encoded without line wrapping as
        // the payload, and once through HttpUtil.doEncrypt as the signature.
        String params = UrlsHolder.getInstance().getParamsV380(mContext, "3804", 0);
        String encodeParams = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String encodeSign = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getIntroduceUsers(encodeParams, encodeSign).enqueue(new Callback<IntroduceFollowBean>() {
            @Override
            public void onResponse(Call<IntroduceFollowBean> call, Response<IntroduceFollowBean> response) {
                // Ends the refresh indicator before the body checks, so it stops even when the
                // list is missing.
                mLvIntroduceList.onRefreshComplete();
                // If any level is missing, the previous list stays on screen unchanged.
                if (response.body() == null || response.body().get_Response() == null || response.body().get_Response().getList() == null) {
                    return;
                }
                handleData(response.body().get_Response().getList());
            }

            @Override
            public void onFailure(Call<IntroduceFollowBean> call, Throwable t) {
                mLvIntroduceList.onRefreshComplete();
            }
        });
    }

    private View getHeadView() {
        View view = View.inflate(mContext, R.layout.headview_recommend, null);
        // Both branches hide the empty image; from search the search text shows, otherwise the
        // community text shows.
        if (ifFromSearch) {
            view.findViewById(R.id.m_iv_community_empty).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.mtv_search_empty).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mtv_community_empty).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.m_iv_community_empty).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.mtv_search_empty).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.mtv_community_empty).setVisibility(View.VISIBLE);
        }
        // Kept in a field because handleData, followError and the row handlers all change its
        // selected state.
        mIvAllFollow = (ImageView) view.findViewById(R.id.m_iv_all_follow);
        mIvAllFollow.setOnClickListener(this);
        return view;
    }

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_recommend, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        //请求推荐用户数据
        requestIntroduceUsers();
    }

    @Override
    public void initUI(View view) {
        // These lists must exist before the first response arrives, because handleData clears and
        // fills them.
        mList = new ArrayList<>();
        allFollowIds = new ArrayList<>();
        allIds = new ArrayList<>();
        //设置模式
        mLvIntroduceList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //设置刷新监听
        mLvIntroduceList.setOnRefreshListener(this);
        //添加头布局
        mLvIntroduceList.getRefreshableView().addHeaderView(getHeadView());
        //设置适配器
        mAdapter = new IntroduceAdapter(mList, mContext);
        mLvIntroduceList.setAdapter(mAdapter);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * 处理数据
     */
    private void handleData(List<IntroduceFollowBean.ResponseBean.ListBean> listBean) {
        mList.clear();
        mList.addAll(listBean);
        allFollowIds.clear();
        allIds.clear();
        // Example: uids 5, 7 and 9 with flags 1, 0 and 0 give allFollowIds [7, 9] and allIds [5,
        // 7, 9], and the header button stays unselected.
        for (IntroduceFollowBean.ResponseBean.ListBean bean : listBean) {
            if (bean.getIsFollow() == IsntFollow) {
                allFollowIds.add(bean.getUid());
            }
            allIds.add(bean.getUid());
        }
        if (ifAllFollow(listBean)) {
            mIvAllFollow.setSelected(true);
        } else {
            mIvAllFollow.setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list, so a list with no users shows the header as selected.
     */
    private boolean ifAllFollow(List<IntroduceFollowBean.ResponseBean.ListBean> listBean) {
        for (int i = 0; i < listBean.size(); i++) {
            if (listBean.get(i).getIsFollow() == IsntFollow) {
                return false;
            }
        }
        return true;
    }

    /**
     * 点击关注全部，或不再关注全部
     */
    @Override
    public void onClick(View v) {
        // A false result stops here and changes nothing.
        if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
            return;
        }
        // The header's selected state picks the action: when selected it asks to unfollow
        // everyone, otherwise it follows the rest.
        if (v.isSelected()) {
            cancelAllFollow(v);
        } else {
            // followAll returns true when nobody is left to follow, and in that case the button is
            // left unselected.
            if (followAll()) return;
            //改状态
            v.setSelected(true);
        }
    }

    /**
     * 不再关注全部
     */
    private void cancelAllFollow(View v) {
        // Nothing changes until the dialog is confirmed.
        CancelFollowDialog cancelFollowDialog = new CancelFollowDialog(mContext, "确定全部不再关注?");
        cancelFollowDialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
            @Override
            public void doCancelFollow() {
                //请求数据
                // A copy, as in followAll: the request callback removes confirmed ids from it.
                followUsers(new ArrayList<>(allIds), UnFollow);
                //allFollowIds重置
                allFollowIds.addAll(allIds);
                //mList修改，改状态，刷新，
                changeAllFollowState(false);

                // Deselected at once, before the request answers; followError selects it again if
                // allFollowIds ends up empty.
                v.setSelected(false);
            }
        });
        cancelFollowDialog.show();
    }

    /**
     * 关注全部
     */
    private boolean followAll() {
        // Returning true tells onClick to leave the button unselected.
        if (allFollowIds.size() == 0) return true;
        // A separate copy is sent because the callback in followUsers removes confirmed ids from
        // the list it receives, and allFollowIds is cleared just below.
        List<Integer> list = new ArrayList<>();
        list.addAll(allFollowIds);
        //请求数据
        followUsers(list, Follow);
        //allFollowIds重置
        allFollowIds.clear();
        //mList修改，改状态，刷新，
        changeAllFollowState(true);
        return false;
    }

    /**
     * 改变是否关注，
     */
    private void changeAllFollowState(boolean isFollow) {
        // Sets every row's flag locally before the server answers; followError reverts the ones
        // that fail.
        for (IntroduceFollowBean.ResponseBean.ListBean bean : mList) {
            if (isFollow) {
                bean.setIsFollow(IsFollow);
            } else {
                bean.setIsFollow(IsntFollow);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 关注或取消关注
     */
    private void followUsers(final List<Integer> followIds, final int type) {
        // The uids go into the parameters as a JSON array, with the type as a string: Follow (1)
        // or UnFollow (2).
        JSONArray jsonArray = new JSONArray(followIds);
        String params = UrlsHolder.getInstance().getParams3609(mContext, jsonArray, String.valueOf(type));
        String props = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(params);

        MServerRetrofitManager.getInstance(mContext).getClientApi().followUser(props, sign).enqueue(new Callback<FollowUserResult>() {
            @Override
            public void onResponse(Call<FollowUserResult> call, Response<FollowUserResult> response) {
                // Any status other than "2000" treats every requested id as failed.
                if (response.body() == null || response.body().get_Status() == null || !"2000".equals(response.body().get_Status().get_Code())) {
                    followError(followIds, type);
                    return;
                }
                // Leaves in followIds only the ids the server did not report, and followError
                // reverts just those; if every id is confirmed, it only refreshes the header and
                // the list. Example: sending [7, 9] with only 7 confirmed reverts 9.
                followIds.removeAll(response.body().get_Response().getUserIds());
                followError(followIds, type);
            }

            @Override
            public void onFailure(Call<FollowUserResult> call, Throwable t) {
                // A network failure reverts every id in the request.
                followError(followIds, type);
            }
        });
    }

    /**
     * 关注失败
     */
    private void followError(List<Integer> followIds, int type) {
        // Matches each unconfirmed id against the rows by uid, checking every row for every id.
        for (int i = 0; i < followIds.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getUid() == followIds.get(i)) {
                    // A failed follow puts the row back to not followed and returns the id to
                    // allFollowIds. A failed unfollow puts the row back to followed and takes the
                    // ids out of allFollowIds.
                    if (type == 1) {
                        mList.get(j).setIsFollow(IsntFollow);
                        allFollowIds.add(followIds.get(i));
                    } else {
                        mList.get(j).setIsFollow(IsFollow);
                        allFollowIds.removeAll(followIds);
                    }
                }
            }
        }
        // The header state is worked out from allFollowIds, not from the row flags.
        if (allFollowIds.size() == 0) {
            mIvAllFollow.setSelected(true);
        } else {
            mIvAllFollow.setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pulling down reloads the whole list, and handleData replaces it.
        requestIntroduceUsers();
    }

    class IntroduceAdapter extends FirstAdapter<IntroduceFollowBean.ResponseBean.ListBean> {
        public IntroduceAdapter(List<IntroduceFollowBean.ResponseBean.ListBean> listBeen, Context context) {
            super(listBeen, context);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            // Reads the fragment's mList, the same list that was handed to the adapter.
            final IntroduceFollowBean.ResponseBean.ListBean listBean = mList.get(position);
            // Rows are recycled: inflation and holder setup, including the three image slots,
            // happen only for a new row, and later calls reuse the tagged holder.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_introduce_follow, null);
                convertView.setTag(getViewHolder(convertView));
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            // Every bound value and listener is reset on each call, because a reused row still
            // carries the previous user's state.
            setData(listBean, holder);
            setImg(holder, listBean);
            setClicks(holder, listBean);
            return convertView;
        }

        private void setClicks(ViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean listBean) {
            //关注事件
            holder.mIvIntorduceFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                        return;
                    }
                    followSingleUser(listBean);
                }
            });
            //往个人中心跳
            holder.mIvIntroduceUserhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the uid as a string extra named post_uid.
                    ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[][]{{"post_uid", listBean.getUid() + ""}});
                }
            });
        }

        /**
         * 单个用户 关注或取消关注
         */
        private void followSingleUser(IntroduceFollowBean.ResponseBean.ListBean listBean) {
            // 0 is IsntFollow: a follow happens at once, while an unfollow waits for the dialog.
            if (listBean.getIsFollow() == 0) {
                //关注，图标变色，
                allFollowIds.remove((Integer) listBean.getUid());
                List<Integer> list = new ArrayList<>();
                list.add(listBean.getUid());
                followUsers(list, Follow);
                listBean.setIsFollow(IsFollow);
                // Following the last unfollowed user selects the header; this path never deselects
                // it.
                if (allFollowIds.size() == 0) {
                    mIvAllFollow.setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                //取消关注，弹框，不变色
                showCancelFollowAlert(listBean);
            }
        }

        /**
         * 取消关注时弹出提示框
         */
        private void showCancelFollowAlert(final IntroduceFollowBean.ResponseBean.ListBean listBean) {
            CancelFollowDialog cancelFollowDialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
            cancelFollowDialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
                @Override
                public void doCancelFollow() {
                    //请求数据
                    allFollowIds.add(listBean.getUid());
                    List<Integer> list = new ArrayList<>();
                    list.add(listBean.getUid());
                    followUsers(list, UnFollow);
                    // The row shows as unfollowed at once; followError turns it back if the
                    // request fails.
                    listBean.setIsFollow(IsntFollow);
                    //刷新
                    mAdapter.notifyDataSetChanged();
                    // An unfollow always leaves at least this uid in allFollowIds, so the header
                    // cannot stay selected.
                    if (mIvAllFollow.isSelected()) {
                        mIvAllFollow.setSelected(false);
                    }
                }
            });
            cancelFollowDialog.show();
        }

        /**
         * 设置昵称，签名，头像，是否关注
         */
        private void setData(IntroduceFollowBean.ResponseBean.ListBean listBean, ViewHolder holder) {
            //头像
            Picasso.with(mContext).load(listBean.getAvatar()).placeholder(R.mipmap.usericon_placeholder).into(holder.mIvIntroduceUserhead);
            // A utype of 0 hides the badge over the avatar; any other value shows it.
            if (listBean.getUtype() == 0) {
                holder.mIvIntroduceUserheadLogo.setVisibility(View.GONE);
            } else {
                holder.mIvIntroduceUserheadLogo.setVisibility(View.VISIBLE);
            }
            //用户名
            String uname = listBean.getUname();
            // Names longer than 12 characters are cut to 12 plus "...", so a 15-character name
            // shows as its first 12 characters and three dots.
            if (!TextUtils.isEmpty(uname) && uname.length() > 12) {
                uname = uname.substring(0, 12) + "...";
            }
            holder.mTvIntroduceUsername.setText(uname);
            //签名
            holder.mTvIntorduceSign.setText(listBean.getSign());
            //关注
            if (listBean.getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                holder.mIvIntorduceFollow.setVisibility(View.GONE);
            } else {
                holder.mIvIntorduceFollow.setVisibility(View.VISIBLE);
            }

            // A selected icon means the user is followed.
            if (listBean.getIsFollow() == 0) {
                holder.mIvIntorduceFollow.setSelected(false);
            } else {
                holder.mIvIntorduceFollow.setSelected(true);
            }
        }

        /**
         * 帖子图片及点击事件
         */
        private void setImg(ViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean listBean) {
            // Loops over the image slots, of which getViewHolder adds three, not over the posts.
            // Example: with two posts, slots 0 and 1 load, and slot 2 is cleared so a recycled row
            // shows no old picture.
            for (int i = 0; i < holder.mLlIntroduceImg.getChildCount(); i++) {
                ImageView img = (ImageView) holder.mLlIntroduceImg.getChildAt(i);
                if (i < listBean.getPosts().size()) {
                    Glide.with(mContext).load(listBean.getPosts().get(i).getImg()).placeholder(R.color.img_placeholder).into(img);
                } else img.setImageDrawable(null);
                final int finalI = i;
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checked again at click time, so a slot with no post does nothing.
                        if (finalI < listBean.getPosts().size()) {
                            // The six key pairs become extras for the web page: post url, share
                            // text, share image, share link, post id, and the type "community".
                            String[][] values = new String[6][];
                            values[0] = new String[]{"url", listBean.getPosts().get(finalI).getUrl()};
                            values[1] = new String[]{"sharecontent", listBean.getPosts().get(finalI).getDesc()};
                            values[2] = new String[]{"shareimg", listBean.getPosts().get(finalI).getImg()};
                            values[3] = new String[]{"shareurl", listBean.getPosts().get(finalI).getShare()};
                            values[4] = new String[]{"id", listBean.getPosts().get(finalI).getId() + ""};
                            values[5] = new String[]{"type", "community"};
                            ToNextUtil.toAty(mContext, CommunityWebActivity.class, values);
                        }
                    }
                });
            }
        }

        private ViewHolder getViewHolder(View convertView) {
            ViewHolder viewHolder = new ViewHolder(convertView);

            // Three fixed image slots are added once per new row; setImg fills or clears them.
            for (int i = 0; i < 3; i++) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.x250), (int) getResources().getDimension(R.dimen.x249)));
                // Only the first slot has no left padding; the other two are spaced by the x3
                // dimension.
                if (i == 0) {
                    img.setPadding(0, 0, 0, 0);
                } else img.setPadding((int) getResources().getDimension(R.dimen.x3), 0, 0, 0);

                viewHolder.mLlIntroduceImg.addView(img);
            }

            return viewHolder;
        }

        /**
         * ViewHolder
         */
        class ViewHolder {
            /**
             * Filled by ButterKnife.bind in the constructor and read by setData, setImg and
             * setClicks.
             */
            @BindView(R.id.m_iv_introduce_userhead)
            CircleImageView mIvIntroduceUserhead;//用户头像
            @BindView(R.id.m_iv_introduce_userhead_logo)
            ImageView mIvIntroduceUserheadLogo;//用户类型标识
            @BindView(R.id.m_tv_introduce_username)
            MTypefaceTextView mTvIntroduceUsername;//用户名称
            @BindView(R.id.m_tv_intorduce_sign)
            MTypefaceTextView mTvIntorduceSign;//用户签名
            @BindView(R.id.m_ll_introduce_img)
            LinearLayout mLlIntroduceImg;
            @BindView(R.id.m_iv_introduce_follow)
            ImageView mIvIntorduceFollow;//关注图标

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
