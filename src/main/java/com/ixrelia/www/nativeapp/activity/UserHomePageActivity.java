/*
 * Shows another user's home page: a header with their profile and follow button, then a
 * three-column grid of their pictures loaded one page at a time. Profile and first page are
 * requested in parallel from initData, and Retrofit callbacks fill the header fields found in
 * getHeadView and the shared mList that HomePageAdapter draws. Pulling up at the list end raises
 * page and fetches more. Follow clicks update visitInfo and the button at once, then send the
 * request, and a failed request flips the state back. Scrolling fades in a title bar and switches
 * the back icon once the header passes the name block.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.HomePageInfo;
import com.ixrelia.www.nativeapp.beans.HomePagePicBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.extraslib.kprogresshud.KProgressHUD;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.http.action.FollowAction;
import com.ixrelia.www.nativeapp.http.action.IAction;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserHomePageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<RecyclerView>, ParallaxRecyclerAdapter.OnParallaxScroll, View.OnClickListener {

    ImageView mIvHomepageGoback;
    TextView mTvUsernameTitle;
    View mBgTitle;
    PullToRefreshRecycleView mRvHomepage;

    private ImageView mIvUIFrame;

    /**
     * Profile from the last successful info response; stays null until then, and onClick ignores
     * every header click while it is null.
     */
    private HomePageInfo.ResponseBean.InfoBean visitInfo;
    CircleImageView mivUsercenterUsericon;
    MTypefaceTextView mTvUsername;
    ImageView mivUsersex;
    TextView mTvLocation;
    ImageView mIvLocation;
    RelativeLayout mRlLocationGroup;
    MTypefaceTextView mtvUsersign;
    RelativeLayout mrlNameGenGroup;
    MTypefaceTextView mTvFansCount;
    RelativeLayout mLlFansGroup;
    MTypefaceTextView mTvFollowCount;
    RelativeLayout mLlFollowGroup;
    ImageView mIvHomepageFollow;
    MTypefaceTextView mTvUserpicCount;
    private HomePageAdapter mAdapter;
    /**
     * Shared by the adapter, the paging callbacks and the parallax handler; responses only append
     * to it, so items from earlier pages stay.
     */
    private List<HomePagePicBean.ResponseBean.ImgsBean> mList; //图片列表

    /**
     * One-based page of pictures; raised before each load-more request and lowered again when that
     * request brings nothing back.
     */
    private int page = 1;
    private String userId;
    private KProgressHUD mHud;
    RelativeLayout mRlEmptyView;

    /**
     * Scroll threshold in pixels, measured lazily on the first parallax event that can see the
     * header; 0 means not measured yet.
     */
    private int unTextY = 0;
    /**
     * Whether the title bar is in its scrolled-past-name state, so icon and title visibility
     * change only on crossings, not on every scroll event.
     */
    private boolean scrollOverUname = false;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_user_home_page, null);
    }

    @Override
    public void initData() {
        mHud = KProgressHUD.create(this);
        mHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setDimAmount(0.5f).show();
        // The id of the user whose page is shown comes from the launching intent under "post_uid";
        // both requests below send it.
        userId = getIntent().getStringExtra("post_uid");
        requestUserData();
        requestPicData();
    }

    /* 个人主页图片请求接口3608*/
    private void requestPicData() {
        // The plain parameter string is sent twice: Base64 without line breaks, and as a signature
        // built from the same plain text by HttpUtil.doEncrypt.
        String params = UrlsHolder.getInstance().getParams3608(mContext, userId, page);
        String pUrl = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String pSign = HttpUtil.doEncrypt(params);

        MServerRetrofitManager.getInstance(mContext).getClientApi().getHomePagePic(pUrl, pSign).enqueue(new Callback<HomePagePicBean>() {
            @Override
            public void onResponse(Call<HomePagePicBean> call, Response<HomePagePicBean> response) {
                // Stops the pull-to-refresh spinner whether or not the body holds pictures.
                mRvHomepage.onRefreshComplete();
                if (response.body() != null) {
                    if (response.body().get_Response() != null && response.body().get_Response().getImgs() != null) {
                        //正常获到到数据
                        handleData(response.body().get_Response().getImgs());
                        onComplete();
                        return;
                    }
                }
                // No picture list came back, so the page counter is rolled back and the next pull
                // asks for the same page again; page 1 is never lowered.
                if (page > 1) {
                    page -= 1;
                }
            }

            @Override
            public void onFailure(Call<HomePagePicBean> call, Throwable t) {
                if (page > 1) {
                    page -= 1;
                }
                onComplete();
            }
        });

    }

    /**
     * Ends the refresh and sets the empty view, which sits in the header. It shows only for page 1
     * with no pictures, and hides once any picture is listed. A later page that adds nothing
     * leaves it unchanged.
     */
    private void onComplete() {
        mRvHomepage.onRefreshComplete();
        // 没有数据时显示空布局
        if (page == 1 && mList.size() == 0) {
            mRlEmptyView.setVisibility(View.VISIBLE);
        } else if (mList.size() > 0) {
            mRlEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 处理数据
     *
     * @param imgs 请求拿到的数据
     */
    private void handleData(List<HomePagePicBean.ResponseBean.ImgsBean> imgs) {
        // Relies on initUI having created mList and mAdapter before any response arrives.
        mList.addAll(imgs);
        mAdapter.notifyDataSetChanged();
        //列表轻微回滚10px
        mRvHomepage.getRefreshableView().smoothScrollBy(0, -10);
    }

    /**
     * 设置个人信息
     *
     * @param info 数据
     */
    private void setUserInfo(HomePageInfo.ResponseBean.InfoBean info) {
        // Only utype 1 shows the frame image; no branch hides it again.
        if (info.getUtype() == 1) {
            mIvUIFrame.setVisibility(View.VISIBLE);
        }
        visitInfo = info;
        // The follow button stays unclickable from initUI until a profile has been received.
        mIvHomepageFollow.setClickable(true);
        mivUsercenterUsericon.setBorderColor(Color.WHITE);//设置边框颜色  白色
        mivUsercenterUsericon.setBorderWidth(5);//设置边框宽
        GlideUtils.getInstance().setUserIcon(mContext, info.getAvatar(), mivUsercenterUsericon);
        String uname = info.getUname();
        // Names longer than eight characters are cut: a ten-character name shows its first eight
        // characters followed by "...".
        if (!TextUtils.isEmpty(uname) && uname.length() > 8) {
            uname = info.getUname().substring(0, 8) + "...";
        }
        mTvUsername.setText(uname);
        mTvUsernameTitle.setText(uname);
        mtvUsersign.setText(info.getSign());
        String proEsCity;
        // Both parts present gives "province•city". Otherwise whichever part is non-null is shown
        // alone, and a missing part becomes an empty string instead of "null".
        if ((!TextUtils.isEmpty(info.getProvince())) && (!TextUtils.isEmpty(info.getCity()))) {
            proEsCity = info.getProvince() + "•" + info.getCity();
        } else {
            proEsCity = (info.getProvince() == null ? "" : info.getProvince()) + (info.getCity() == null ? "" : info.getCity());
        }
        // With neither part, the whole location row is hidden. Nothing shows it again.
        if (TextUtils.isEmpty(proEsCity)) {
            mRlLocationGroup.setVisibility(View.GONE);
        }
        mTvLocation.setText(proEsCity);
        mTvFansCount.setText(info.getFansCount() + "");
        mTvFollowCount.setText(info.getFollowCount() + "");
        setFollowBtnState(info);
        // Only sex 1 gets the boy icon; any other value shows the girl icon.
        if (info.getSex() == 1) {
            mivUsersex.setImageResource(R.mipmap.sex_boy);
        } else {
            mivUsersex.setImageResource(R.mipmap.sex_girl);
        }
        mTvUserpicCount.setText(info.getPostCount() + "张图片");
    }

    /**
     * 设置关注按钮状态
     *
     * @param info 用户信息
     */
    private void setFollowBtnState(HomePageInfo.ResponseBean.InfoBean info) {
        // Maps isFollow to the button image and width. States 0 and 3 both offer "follow". State 1
        // offers "cancel". State 2, mutual, uses a wider image. Any other value keeps the current
        // image and width.
        ViewGroup.LayoutParams layoutParams = mIvHomepageFollow.getLayoutParams();
        switch (info.getIsFollow()) {
            case 0://未关注
                layoutParams.width = (int) getResources().getDimension(R.dimen.x100);
                mIvHomepageFollow.setImageResource(R.mipmap.follow_white);
                break;
            case 1://已关注
                layoutParams.width = (int) getResources().getDimension(R.dimen.x100);
                mIvHomepageFollow.setImageResource(R.mipmap.cancel_follow_white);
                break;
            case 2:
                //相互关注
                layoutParams.width = (int) getResources().getDimension(R.dimen.x150);
                mIvHomepageFollow.setImageResource(R.mipmap.mutual_follow_white);
                break;
            case 3:
                //该用户被关注
                layoutParams.width = (int) getResources().getDimension(R.dimen.x100);
                mIvHomepageFollow.setImageResource(R.mipmap.follow_white);
                break;
        }
        mIvHomepageFollow.setLayoutParams(layoutParams);
    }

    /* 个人信息请求接口*/
    private void requestUserData() {
        String params = UrlsHolder.getInstance().getParams3607(mContext, userId);
        String s = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String signParams = HttpUtil.doEncrypt(params);

        MServerRetrofitManager.getInstance(mContext).getClientApi().getHomePageInfo(s, signParams).enqueue(new Callback<HomePageInfo>() {
            @Override
            public void onResponse(Call<HomePageInfo> call, Response<HomePageInfo> response) {
                // The progress HUD is tied to this profile request only; the picture request does
                // not dismiss it.
                mHud.dismiss();
                if (response.body() != null) {
                    if (response.body().get_Response() != null && response.body().get_Response().getInfo() != null) {
                        //正常获到到数据
                        HomePageInfo.ResponseBean.InfoBean info = response.body().get_Response().getInfo();
                        setUserInfo(info);
                    }
                }
            }

            @Override
            public void onFailure(Call<HomePageInfo> call, Throwable t) {
                mHud.dismiss();
                ToastUtil.showNetError(mContext);
            }
        });
    }

    @Override
    public void initUI() {
        // The list and adapter share one list instance, so appending to mList and notifying is
        // enough to show new pictures.
        mList = new ArrayList<>();
        mAdapter = new HomePageAdapter(mList);
        //设置滑动视差效果
        mAdapter.setOnParallaxScroll(this);
        mRvHomepage.getRefreshableView().setAdapter(mAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRvHomepage.getRefreshableView().setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is the parallax header and takes all three columns; each
                // picture takes one column.
                return position == 0 ? 3 : 1;
            }
        });

        // Pulling only from the end triggers onRefresh, which loads the next page.
        mRvHomepage.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter.setParallaxHeader(getHeadView(), mRvHomepage.getRefreshableView());
        mIvHomepageFollow.setClickable(false);
        mRvHomepage.setOnRefreshListener(this);
    }

    /**
     * 获取headView
     */
    private View getHeadView() {
        // Inflates the header and caches its views in fields for setUserInfo, setFollowBtnState
        // and onParallaxScroll. It must run before either response is handled.
        View headView = View.inflate(mContext, R.layout.homepage_headview, null);
        mivUsercenterUsericon = (CircleImageView) headView.findViewById(R.id.miv_usercenter_usericon);
        mivUsercenterUsericon.setOnClickListener(this);
        mTvUsername = (MTypefaceTextView) headView.findViewById(R.id.m_tv_username);
        mivUsersex = (ImageView) headView.findViewById(R.id.miv_usersex);
        mrlNameGenGroup = (RelativeLayout) headView.findViewById(R.id.mrl_name_gen_group);
        mTvLocation = (TextView) headView.findViewById(R.id.m_tv_location);
        mIvLocation = (ImageView) headView.findViewById(R.id.m_iv_location);
        mRlLocationGroup = (RelativeLayout) headView.findViewById(R.id.m_rl_location_group);
        mtvUsersign = (MTypefaceTextView) headView.findViewById(R.id.mtv_usersign);
        mTvFansCount = (MTypefaceTextView) headView.findViewById(R.id.m_tv_fans_count);
        mLlFansGroup = (RelativeLayout) headView.findViewById(R.id.m_ll_fans_group);
        mLlFansGroup.setOnClickListener(this);
        mTvFollowCount = (MTypefaceTextView) headView.findViewById(R.id.m_tv_follow_count);
        mLlFollowGroup = (RelativeLayout) headView.findViewById(R.id.m_ll_follow_group);
        mLlFollowGroup.setOnClickListener(this);
        mIvHomepageFollow = (ImageView) headView.findViewById(R.id.m_iv_homepage_follow);
        mIvHomepageFollow.setOnClickListener(this);
        mTvUserpicCount = (MTypefaceTextView) headView.findViewById(R.id.m_tv_userpic_count);
        mIvUIFrame = (ImageView) headView.findViewById(R.id.m_iv_uiframe);
        mRlEmptyView = (RelativeLayout) headView.findViewById(R.id.m_rl_empty_group);
        return headView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Bound to the back button by the generated view binding, which calls this no-argument
     * overload.
     */
    public void onClick() {
        finish();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onParallaxScroll(float percentage, float offset, View parallax) {
        //仅在Recycleview滑动到最顶部时处理
        if (mList.isEmpty())
            return;

        // Only reacts while the header is the first visible item; deeper in the grid, the offset
        // no longer tracks the header.
        if (mRvHomepage.getRefreshableView().getLayoutManager() != null
                && ((GridLayoutManager) mRvHomepage.getRefreshableView().getLayoutManager())
                .findFirstVisibleItemPosition() != 0)
            return;

        if (unTextY == 0) {
            //用户名所在父布局的高度加200作为阈值
            if (mTvUsername != null) {
                // Threshold is the height of the name label's grandparent plus 200. If that height
                // is 300, unTextY becomes 500 and the switch happens at offset 300.
                unTextY = ((RelativeLayout) (mTvUsername.getParent().getParent())).getHeight() + 200;
            }
        }

        // Below the switch point, the bar alpha is offset / unTextY: with unTextY 500, offset 150
        // gives 0.3. The alpha is left as it was once the offset passes the switch point.
        if (offset < unTextY - 200) {
            if (scrollOverUname) {
                scrollOverUname = false;
                mIvHomepageGoback.setImageResource(R.mipmap.menu_goback_white);
                mTvUsernameTitle.setVisibility(View.GONE);
            }
            mBgTitle.setAlpha(offset / unTextY);
        } else {
            if (!scrollOverUname) {
                scrollOverUname = true;
                mIvHomepageGoback.setImageResource(R.mipmap.menu_goback_black);
                mTvUsernameTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The page is raised before the request; requestPicData lowers it again if the page fails
        // or returns nothing.
        page += 1;
        requestPicData();
    }

    @Override
    public void onClick(View v) {
        //用户信息还未成功获取就点击
        if (visitInfo == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.m_iv_homepage_follow://关注
                followOnClick(v);
                break;
            case R.id.m_ll_fans_group://粉丝
                // Opens the user list for this same user; userlist_type "1" is sent for the fans
                // group and "0" for the follow group below.
                ToNextUtil.toAty(mContext, PostUserListActivity.class, new String[]{"post_uid", userId}, new String[]{"userlist_type", "1"});
                break;
            case R.id.m_ll_follow_group://关注
                ToNextUtil.toAty(mContext, PostUserListActivity.class, new String[]{"post_uid", userId}, new String[]{"userlist_type", "0"});
                break;
            case R.id.miv_usercenter_usericon://头像
                ArrayList<String> strings = new ArrayList<String>();
                strings.add(visitInfo.getAvatar());
                startPhotoGalleryActivity(mContext, 0, strings);
                break;
        }
    }

    /**
     * Opens the photo viewer at index pos over the given URLs. A context that is not an Activity
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void startPhotoGalleryActivity(Context context, int pos, ArrayList<String> urls) {
        Intent intent = new Intent(context, PhotoDetailsActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("pos", pos);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 关注点击事件
     */
    private void followOnClick(View v) {
        // Runs only when LoginUtils.cheacklog passes, called with true and LoginActivity.FROMPOST.
        if (LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST) && visitInfo != null) {
            List<Integer> followId = new ArrayList<>();
            followId.add(Integer.valueOf(visitInfo.getUid()));
            // The state is changed before the request is sent. Not followed (0) becomes 1, and
            // followed-by-them (3) becomes mutual (2), each with action 1. States 1 and 2 first
            // ask for confirmation, so they are unchanged here.
            switch (visitInfo.getIsFollow()) {
                case 0://现状态(点击前):未关注 点击后: 直接关注
                    visitInfo.setIsFollow(1);
                    followUsers(followId, 1);
                    break;
                case 1://现状态(点击前):已关注 点击后: 显示"确定不再关注此人"的浮层
                case 2:
                    showCancelFollowAlert(followId, v);
                    break;
                case 3://现状态(点击前):该用户被关注 点击后: 直接关注
                    visitInfo.setIsFollow(2);
                    followUsers(followId, 1);
                    break;
            }
            // Redraws at once from the updated state; for states 1 and 2, it redraws the unchanged
            // state.
            setFollowBtnState(visitInfo);
        }
    }

    private void showCancelFollowAlert(final List<Integer> followId, View v) {
        CancelFollowDialog cancelFollowDialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
        cancelFollowDialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
            @Override
            public void doCancelFollow() {
                // Unfollowing turns one-way (1) into none (0) and mutual (2) into followed-by-them
                // (3), then sends action 2.
                if (visitInfo.getIsFollow() == 1) { //已关注(单项关注)
                    visitInfo.setIsFollow(0);
                } else {//相互关注
                    visitInfo.setIsFollow(3);
                }

                //改变该按钮
                setFollowBtnState(visitInfo);
                //请求接口
                followUsers(followId, 2);
            }
        });
        cancelFollowDialog.show();
    }

    /**
     * 关注
     *
     * @param actionCode 1代表关注 2代表取消关注
     */
    private void followUsers(List<Integer> stars, int actionCode) {
        FollowAction action = new FollowAction(mContext);
        // A success keeps the state that was already applied.
        action.doAction(new IAction.onActionResult() {
            @Override
            public void onSuccess(int actionCode, int actionStatus) {

            }

            @Override
            public void onError(int action, int errCode) {
                //请求失败, 恢复之前的状态: 0与1互换, 2与3互换
                visitInfo.setIsFollow(visitInfo.getIsFollow() ^ 1);
                setFollowBtnState(visitInfo);
                ToastUtil.showNetError(mContext);
            }
        }, new String[]{actionCode + ""}, stars, 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolderImpl makes each item view a plain
            // ImageView.
            this.img = (ImageView) itemView;
        }
    }

    //在Recyclerview中添加数据
    class HomePageAdapter extends ParallaxRecyclerAdapter<HomePagePicBean.ResponseBean.ImgsBean> {

        /**
         * @param data 图片列表
         */
        public HomePageAdapter(List<HomePagePicBean.ResponseBean.ImgsBean> data) {
            super(data);
        }

        @Override
        public void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<HomePagePicBean.ResponseBean.ImgsBean> adapter, int i) {
            // The click listener reads the item captured here, so each picture opens its own page
            // in CommunityWebActivity with its URL, share image, share link, description and id.
            final HomePagePicBean.ResponseBean.ImgsBean data = mList.get(i);
            Glide.with(getApplicationContext()).load(mList.get(i).getImg()).placeholder(R.color.img_placeholder).crossFade().into(((ViewHolder) viewHolder).img);
            ((ViewHolder) viewHolder).img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToNextUtil.toAty(mContext, CommunityWebActivity.class,
                            new String[]{"url", data.getUrl()},
                            new String[]{"shareimg", data.getImg()},
                            new String[]{"shareurl", data.getShare()},
                            new String[]{"sharecontent", data.getDesc()},
                            new String[]{"id", data.getId() + ""},
                            new String[]{"type", "community"});
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<HomePagePicBean.ResponseBean.ImgsBean> adapter, int i) {
            ImageView imageView = new ImageView(mContext);
            // Each cell is a fixed square sized from the x248 dimension.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams((int) getResources().getDimension(R.dimen.x248), (int) getResources().getDimension(R.dimen.x248));
            imageView.setLayoutParams(layoutParams);
            return new ViewHolder(imageView);
        }

        @Override
        public int getItemCountImpl(ParallaxRecyclerAdapter<HomePagePicBean.ResponseBean.ImgsBean> adapter) {
            return mList.size();
        }
    }
}
