/*
 * Shows a list of suggested users, each with three image slots for their posts, and lets the
 * signed-in user follow or unfollow them one by one or all at once through a header toggle. initUI
 * builds the id lists, header and adapter, then initData fetches the users, and handleData fills
 * mList, allFollowIds and allIds and sets the toggle. Follow changes are optimistic: rows and id
 * lists change at once, followUsers posts the change, and followError reverts every id the server
 * did not apply. Each such change ends with notifyDataSetChanged so the rows redraw from the
 * edited data.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.FirstAdapter;
import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.extraslib.kprogresshud.KProgressHUD;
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

public class IntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the "from" intent extra: FROMMSG picks the first title in initUI, FROMUSER swaps
     * the header hint text, and any other value keeps the defaults.
     */
    public static final String FROMMSG = "frommsg";
    public static final String FROMUSER = "fromuser";
    public static final String FROM = "from";
    /**
     * These three views are filled by IntroduceActivity_ViewBinding.
     */
    MTypefaceTextView mtvTitleCenter;
    MTypefaceTextView mtvTitleRight;
    ListView mLvIntroduceList;
    /**
     * 请求需要数据list
     */
    private List<IntroduceFollowBean.ResponseBean.ListBean> mList;
    /**
     * 适配器
     */
    private IntroduceAdapter mAdapter;
    /**
     * 全部关注按钮
     */
    private ImageView mIvAllFollow;

    /**
     * Follow and UnFollow are the state codes sent to the server by followUsers and tested in
     * followError; IsFollow and IsntFollow are the values of a row's isFollow field.
     */
    private static final int Follow = 1;
    private static final int UnFollow = 2;
    private static final int IsFollow = 1;
    private static final int IsntFollow = 0;
    /**
     * 全部关注idlist
     */
    private List<Integer> allFollowIds;
    /**
     * 所有用户idlist
     */
    private List<Integer> allIds;
    /**
     * 视图数据提示性语句
     */
    private TextView mTvIntroduceHeadHint;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_introduce, null);
    }

    /**
     * 加载Loading
     */
    private KProgressHUD mHud;

    @Override
    public void initData() {

        (mHud = KProgressHUD.create(this)).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();

        // The loading indicator stays up until either callback of requestIntroduceUsers dismisses
        // it.
        requestIntroduceUsers();
    }

    /**
     * 请求请求关注列表数据
     */
    private void requestIntroduceUsers() {

        //获取参数
        String param = UrlsHolder.getInstance().getParams3603(mContext);
        //编码param
        String encodeParams = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
        //加密密钥
        String secrekey = HttpUtil.doEncrypt(param);
        //获取网络请求
        MServerRetrofitManager.getInstance(mContext).getClientApi()
                .getIntroduceUsers(encodeParams, secrekey).enqueue(new Callback<IntroduceFollowBean>() {
            @Override
            public void onResponse(Call<IntroduceFollowBean> call, Response<IntroduceFollowBean> response) {
                mHud.dismiss();
                // Retrofit gives a null body for an unsuccessful HTTP status; that, a null
                // response or a null list leaves the data untouched.
                if (response.body() != null) {
                    IntroduceFollowBean.ResponseBean requestResponse = response.body().get_Response();
                    if (requestResponse != null) {
                        List<IntroduceFollowBean.ResponseBean.ListBean> requestResponseList = requestResponse.getList();
                        if (requestResponseList != null) {
                            handleData(requestResponseList);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IntroduceFollowBean> call, Throwable t) {
                // A network failure only hides the indicator; nothing is retried.
                mHud.dismiss();
            }
        });
    }

    /**
     * 处理请求数据
     *
     * @param requestResponseList
     */
    private void handleData(List<IntroduceFollowBean.ResponseBean.ListBean> requestResponseList) {
        // Rows are appended, not replaced.
        mList.addAll(requestResponseList);
        // Example: rows uid 4 (isFollow 1) and uid 6 (isFollow 0) give allFollowIds [6] and allIds
        // [4, 6]; ifAllFollow then returns false, so the header toggle stays unselected.
        for (IntroduceFollowBean.ResponseBean.ListBean data :
                requestResponseList) {
            if (data.getIsFollow() == IsntFollow) {//是否关注
                allFollowIds.add(data.getUid());//把不关注的id添加到list
            }
            allIds.add(data.getUid());
        }
        if (ifAllFollow(requestResponseList)) {//如果已所有关注
            mIvAllFollow.setSelected(true);
        } else {
            mIvAllFollow.setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 是否全部关注
     *
     * @param requestResponseList
     * @return
     */
    private boolean ifAllFollow(List<IntroduceFollowBean.ResponseBean.ListBean> requestResponseList) {
        // An empty list yields true, so with no users the header toggle starts selected.
        boolean isAll = true;
        for (int i = 0; i < requestResponseList.size(); i++) {
            if (requestResponseList.get(i).getIsFollow() == IsntFollow) {
                isAll = false;
                break;
            }
        }
        return isAll;
    }

    @Override
    public void initUI() {
        if (FROMMSG.equals(getIntent().getStringExtra(FROM))) {
            mtvTitleCenter.setText("好友动态");
        } else {
            mtvTitleCenter.setText("好友列表");
        }
        mtvTitleRight.setVisibility(View.INVISIBLE);
        // The lists must exist before the request callback reaches handleData.
        mList = new ArrayList<>();
        allFollowIds = new ArrayList<>();
        allIds = new ArrayList<>();
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        mLvIntroduceList.addHeaderView(getHeadView());
        mLvIntroduceList.setEmptyView(View.inflate(mContext, R.layout.community_empty_view, null));
        mAdapter = new IntroduceAdapter(mList, mContext);
        mLvIntroduceList.setAdapter(mAdapter);
    }

    /**
     * 设置头布局
     *
     * @return
     */
    private View getHeadView() {
        View temp = View.inflate(mContext, R.layout.headview_introduce, null);
        // A selected mIvAllFollow means every loaded user is followed; its taps go to
        // onClick(View).
        mIvAllFollow = (ImageView) temp.findViewById(R.id.m_iv_all_follow);
        mTvIntroduceHeadHint = (TextView) temp.findViewById(R.id.m_tv_introduce_head_text);
        if (FROMUSER.equals(getIntent().getStringExtra(FROM))) {
            mTvIntroduceHeadHint.setText("还没有好友，先添加好友吧");
        }
        mIvAllFollow.setOnClickListener(this);
        return temp;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Back-arrow handler wired by IntroduceActivity_ViewBinding; separate from the
     * View.OnClickListener overload below.
     */
    public void onClick() {
        this.finish();
    }

    @Override
    public void onClick(final View v) {
        // If cheacklog returns false the user is not logged in, and no local state is changed.
        if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
            return;
        }
        // When selected, everyone is followed, so a tap offers to unfollow all after a
        // confirmation; otherwise it follows the rest.
        if (v.isSelected()) {
            cancelAllFollow(v);
        } else {
            boolean canreturn = followAll();//关注所有
            // followAll returns true when no uid is left to follow, and the toggle is then left as
            // it is.
            if (canreturn) return;//关注人数为0
            v.setSelected(true);
        }
    }

    /**
     * 取消所有关注
     *
     * @param v
     */
    private void cancelAllFollow(final View v) {
        CancelFollowDialog dialog = new CancelFollowDialog(mContext, "确定全部不再关注?");
        dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
            @Override
            public void doCancelFollow() {
                // A copy of allIds is sent because followUsers' callback may call removeAll on the
                // list it gets, which must not change allIds.
                followUsers(new ArrayList<>(allIds), UnFollow);//取消关注
                // Every uid becomes not-followed locally before the server answers; followError
                // puts back rows the server did not apply.
                allFollowIds.addAll(allIds);
                changeAllFollowState(false);
                v.setSelected(false);
            }
        });
        dialog.show();
    }

    /**
     * 关注所有
     */
    private boolean followAll() {
        if (allFollowIds.size() == 0) {
            return true;
        }
        // A copy is sent because allFollowIds is cleared right after and the callback later edits
        // the list it holds. Example: allFollowIds [6, 9] sends [6, 9], leaves allFollowIds empty
        // and marks every row followed.
        List<Integer> tempIds = new ArrayList<>();
        tempIds.addAll(allFollowIds);
        followUsers(tempIds, Follow);//去关注
        allFollowIds.clear();
        changeAllFollowState(true);
        return false;
    }

    /**
     * 更改所有数据的关注状态
     *
     * @param isFollow
     */
    private void changeAllFollowState(boolean isFollow) {
        // Sets every loaded row, including those already in the target state, then redraws.
        for (IntroduceFollowBean.ResponseBean.ListBean data :
                mList) {
            if (isFollow)
                data.setIsFollow(IsFollow);
            else
                data.setIsFollow(IsntFollow);
        }
        mAdapter.notifyDataSetChanged();
    }


    /**
     * 关注或者取消关注user or users
     *
     * @param ids
     * @param state
     */
    private void followUsers(final List<Integer> ids, final int state) {
        // The ids go out as a JSON array with state 1 to follow or 2 to unfollow; the parameter
        // string is Base64 encoded without line breaks and sent with a value HttpUtil.doEncrypt
        // derives from the same string.
        JSONArray ids_Json = new JSONArray(ids);
        String param = UrlsHolder.getInstance().getParams3609(mContext, ids_Json, String.valueOf(state));
        final String encodeParams = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
        String secrekey = HttpUtil.doEncrypt(param);
        MServerRetrofitManager.getInstance(mContext).getClientApi()
                .followUser(encodeParams, secrekey).enqueue(new Callback<FollowUserResult>() {
            @Override
            public void onResponse(Call<FollowUserResult> call, Response<FollowUserResult> response) {
                // With no body, or no status below, nothing is reverted and the optimistic state
                // stays.
                if (response.body() == null) {
                    return;
                }
                FollowUserResult.StatusBean info = response.body().get_Status();
                if (info != null) {
                    String code = info.get_Code();
                    // On code 2000, userIds lists the ids the server applied. The ids left over
                    // are rolled back. Any other code rolls back every id.
                    if ("2000".equals(code)) {
                        FollowUserResult.ResponseBean responseData = response.body().get_Response();
                        List<Integer> userIds = responseData.getUserIds();
                        // Example: ids [5, 7, 9] and userIds [5, 9] leave ids [7], so only uid 7
                        // is reverted; ids is edited in place, so callers pass a list of their
                        // own.
                        ids.removeAll(userIds);
                        followError(ids, state);
                    } else {
                        followError(ids, state);
                    }
                }
            }

            @Override
            public void onFailure(Call<FollowUserResult> call, Throwable t) {
                // A transport failure reverts every id in the request.
                followError(ids, state);
            }
        });
    }

    /**
     * 关注或取消关注出错 状态修改
     *
     * @param followids
     * @param state
     */
    private void followError(List<Integer> followids, int state) {
        // For each uid matched in mList, a failed follow sets the row back to not-followed and
        // re-adds the uid to allFollowIds, while a failed unfollow sets it back to followed and
        // drops the given uids from allFollowIds; uids not in mList are skipped.
        for (int i = 0; i < followids.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getUid() == followids.get(i)) {
                    if (state == Follow) {
                        mList.get(j).setIsFollow(IsntFollow);
                        allFollowIds.add(followids.get(i));
                    } else {
                        mList.get(j).setIsFollow(IsFollow);
                        allFollowIds.removeAll(followids);
                    }
                }
            }
        }
        // The header toggle is then recomputed from whether any not-followed uid remains.
        if (allFollowIds.size() == 0) {
            mIvAllFollow.setSelected(true);
        } else {
            mIvAllFollow.setSelected(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rows show avatar, badge, name, sign, follow button and three post images; the follow
     * handlers edit the activity's id lists and call followUsers.
     */
    public class IntroduceAdapter extends FirstAdapter<IntroduceFollowBean.ResponseBean.ListBean> {


        public IntroduceAdapter(List<IntroduceFollowBean.ResponseBean.ListBean> list, Context context) {
            super(list, context);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            final IntroduceFollowBean.ResponseBean.ListBean data = mList.get(position);
            // A row is inflated once and then reused, with its holder kept in the view tag; every
            // bind resets texts, images and listeners so nothing carries over from the row's
            // previous user.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_introduce_follow, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setData(data, holder);
            setImg(holder, data);
            setClicks(holder, data);
            return convertView;
        }

        /**
         * 点击事件
         *
         * @param holder
         * @param data
         */
        private void setClicks(ViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean data) {
            // Login is checked on each tap before any state changes.
            holder.mIvIntorduceFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                        return;
                    }
                    followSingleUser(data);
                }
            });
            holder.mIvIntroduceUserhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user's home page, passing the uid as the string extra post_uid.
                    ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", data.getUid() + ""});
                }
            });
        }

        private void followSingleUser(IntroduceFollowBean.ResponseBean.ListBean data) {
            if (data.getIsFollow() == IsntFollow) {
                // Integer.valueOf makes this remove(Object), which removes by value; a plain int
                // would remove by index.
                allFollowIds.remove(Integer.valueOf(data.getUid()));
                List<Integer> singleFollowList = new ArrayList<>();
                singleFollowList.add(data.getUid());
                followUsers(singleFollowList, Follow);
                data.setIsFollow(IsFollow);
                // Following the last not-followed user selects the header toggle; in this branch
                // the list can only shrink, so there is no case where it must be cleared.
                if (allFollowIds.size() == 0) {
                    mIvAllFollow.setSelected(true);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                // Unfollowing goes through a confirmation dialog first.
                showCancelFollowAlert(data);
            }

        }

        /**
         * 显示取消关注默认提示
         */
        private void showCancelFollowAlert(final IntroduceFollowBean.ResponseBean.ListBean data) {
            CancelFollowDialog dialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
            dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
                @Override
                public void doCancelFollow() {
                    // On confirm the uid rejoins the not-followed list, the row is marked
                    // not-followed before the server answers, and the header toggle is cleared
                    // since not everyone is followed now.
                    allFollowIds.add(data.getUid());
                    List<Integer> singleFollowList = new ArrayList<>();
                    singleFollowList.add(data.getUid());
                    followUsers(singleFollowList, UnFollow);
                    data.setIsFollow(IsntFollow);
                    mAdapter.notifyDataSetChanged();
                    if (mIvAllFollow.isSelected()) {
                        mIvAllFollow.setSelected(false);
                    }
                }
            });
            dialog.show();
        }

        /**
         * 设置数据
         *
         * @param data   data
         * @param holder holder
         */
        private void setData(final IntroduceFollowBean.ResponseBean.ListBean data, ViewHolder holder) {
            Picasso.with(mContext).load(data.getAvatar()).placeholder(R.mipmap.usericon_placeholder).into(holder.mIvIntroduceUserhead);
            if (data.getUtype() == 0) {
                //非认证用户 如果是认证用户后面需要显示图标
                holder.mIvIntroduceUserheadLogo.setVisibility(View.GONE);
            } else {
                holder.mIvIntroduceUserheadLogo.setVisibility(View.VISIBLE);
            }
            String uname = data.getUname();
            // Names longer than 12 characters are cut to the first 12 plus "...", so a
            // 15-character name shows 12 characters then the dots; null or empty names are set as
            // they are.
            if (!TextUtils.isEmpty(uname) && uname.length() > 12) {
                uname = uname.substring(0, 12) + "...";
            }
            holder.mTvIntroduceUsername.setText(uname);
            holder.mTvIntorduceSign.setText(data.getSign());
            // The follow button is hidden on the signed-in user's own row.
            if (data.getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                holder.mIvIntorduceFollow.setVisibility(View.GONE);
            } else {
                holder.mIvIntorduceFollow.setVisibility(View.VISIBLE);
            }
            if (data.getIsFollow() == IsntFollow) {
                holder.mIvIntorduceFollow.setSelected(false);
            } else {
                holder.mIvIntorduceFollow.setSelected(true);
            }
        }

        /**
         * 设置图片数据
         *
         * @param holder holder
         * @param data   data
         */
        private void setImg(ViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean data) {
            // Fills the three slots made by getViewHolder in order: slot i shows post i when it
            // exists, otherwise the placeholder colour, so a user with one post shows one image
            // and two placeholders; Glide cancels any earlier load into a reused ImageView.
            for (int i = 0; i < holder.mLlIntroduceImg.getChildCount(); i++) {
                final ImageView iv = (ImageView) holder.mLlIntroduceImg.getChildAt(i);
                iv.setBackgroundColor(Color.parseColor("#aaaaaa"));
                if (i < data.getPosts().size()) {
                    Glide.with(mContext).load(data.getPosts().get(i).getImg()).placeholder(R.color.img_placeholder).into(iv);
                } else {
                    iv.setImageResource(R.color.img_placeholder);
                }
                final int finalI = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty slots also get a listener, but a tap opens the community web page
                        // only when post finalI exists, passing its url, text, image, share url
                        // and id.
                        if (finalI < data.getPosts().size()) {
                            ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[]{"url", data.getPosts().get(finalI).getUrl()}, new String[]{"sharecontent", data.getPosts().get(finalI).getDesc()},
                                    new String[]{"shareimg", data.getPosts().get(finalI).getImg()}, new String[]{"shareurl", data.getPosts().get(finalI).getShare()},
                                    new String[]{"id", data.getPosts().get(finalI).getId() + ""}, new String[]{"type", "community"});
                        }
                    }
                });
            }
        }


        /**
         * 创建holder并添加三个图片控件
         *
         * @param convertView convertView
         * @return ViewHolder
         */
        private ViewHolder getViewHolder(View convertView) {
            ViewHolder holder = new ViewHolder(convertView);
            // Exactly three image views are added once per inflated row, the second and third with
            // a left padding as a gap; setImg casts every child to ImageView.
            for (int i = 0; i < 3; i++) {
                ImageView iv = new ImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.x250), (int) getResources().getDimension(R.dimen.x249)));
                if (i == 0) {
                    iv.setPadding(0, 0, 0, 0);
                } else {
                    iv.setPadding((int) getResources().getDimension(R.dimen.x1), 0, 0, 0);
                }
                holder.mLlIntroduceImg.addView(iv);
            }
            return holder;
        }

        /**
         * The fields are filled by ButterKnife.bind through
         * IntroduceActivity$IntroduceAdapter$ViewHolder_ViewBinding, which throws if any of the
         * six views is missing from the row layout.
         */
        class ViewHolder {
            ImageView mIvIntroduceUserheadLogo;
            CircleImageView mIvIntroduceUserhead;
            MTypefaceTextView mTvIntroduceUsername;
            MTypefaceTextView mTvIntorduceSign;
            LinearLayout mLlIntroduceImg;
            ImageView mIvIntorduceFollow;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
