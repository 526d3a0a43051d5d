/*
 * Shows a pull-to-refresh ranked list of users, each with an avatar, a name, a signature, a rank
 * badge, up to three post thumbnails and a follow toggle. initUI must run before initData, because
 * it creates the shared row list and the adapter that the network callbacks fill. initData then
 * requests page 1 and shows the refresh spinner. List loads and follow requests both send one
 * parameter string twice: Base64-encoded as params, and passed through HttpUtil.doEncrypt as sign.
 * A follow tap changes its row at once and then sends the request. followError later reverts any
 * ids that failed and redraws the adapter.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.FirstAdapter;
import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.beans.MasterRangeBean;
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

public class MasterRangeActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener {
    /**
     * The pull-to-refresh list, assigned by MasterRangeActivity_ViewBinding. initUI and initData
     * both use it, so the binding must run first.
     */
    PullToRefreshListView mlvMaster;

    /**
     * These are the row follow flags as the server list reports them. setData draws any value
     * other than IsntFollow as followed.
     */
    private static final int IsFollow = 1;
    private static final int IsntFollow = 0;

    /**
     * Action codes sent as the type of a follow request. followError also reads them to decide
     * which way to revert a row.
     */
    private static final int Follow = 1;
    private static final int UnFollow = 2;

    /**
     * The page number sent with the list request. handleData clears the old rows only when it is
     * 1, so a refresh replaces the list instead of appending to it.
     */
    private int page=1;
    /**
     * The rows the adapter draws. The same list object is handed to MasterAdapter, so it is only
     * cleared and refilled, never replaced.
     */
    private List<MasterRangeBean.ResponseEntity.ListEntity> mList;
    private MasterAdapter mAdapter;
    /**
     * Unfollowing a row adds its uid here and following removes it. followError undoes either
     * change when the request fails.
     */
    private List<Integer> allFollowIds;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_master_range, null);
    }

    /**
     * The view binding wires this to the back button; it closes the screen.
     */
    public void onClick() {
        this.finish();
    }

    @Override
    public void initData() {
        // Every callback path in getMasterList calls onRefreshComplete, which hides the spinner
        // again.
        getMasterList();
        mlvMaster.setRefreshing(true);
    }

    private void getMasterList() {
        // params and sign must come from this identical string, built with the current page.
        String signParams = UrlsHolder.getInstance().getParamsV380(mContext,"3803",page);
        String params = Base64.encodeToString(signParams.getBytes(), Base64.NO_WRAP);
        String sign= HttpUtil.doEncrypt(signParams);

        MServerRetrofitManager.getInstance(mContext).getClientApi().getMasterRangeList(params,sign).enqueue(new Callback<MasterRangeBean>() {
            @Override public void onResponse(Call<MasterRangeBean> call, Response<MasterRangeBean> response) {
                // If any level of the reply is missing, from the body down to the list, the
                // spinner stops and the current rows stay as they are.
                if (response==null||response.body()==null||response.body().get_Response()==null||response.body().get_Response().getList()==null){
                    mlvMaster.onRefreshComplete();
                }else {
                    handleData(response.body().get_Response().getList());
                }
            }

            // A network failure likewise keeps the old rows and only stops the spinner.
            @Override public void onFailure(Call<MasterRangeBean> call, Throwable t) {
                mlvMaster.onRefreshComplete();
            }
        });

    }

    @Override
    public void initUI() {
        mList = new ArrayList<>();
        allFollowIds = new ArrayList<>();

        // Only pull-down from the top is enabled, so there is no load-more path and the list
        // always shows page 1.
        mlvMaster.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mlvMaster.setOnRefreshListener(this);
        // The adapter shares mList, so handleData only needs to change mList and call
        // notifyDataSetChanged.
        mAdapter = new MasterAdapter(mList,mContext);
        mlvMaster.setAdapter(mAdapter);
    }

    /**
     * 处理数据
     */
    private void handleData(List<MasterRangeBean.ResponseEntity.ListEntity> list) {
        // On page 1 the old rows are dropped first, so an empty reply list leaves an empty screen.
        if (page == 1) {
            mList.clear();
        }
        mlvMaster.onRefreshComplete();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 关注用户
     */
    private void followUsers(final List<Integer> followIds,final int type){
        // The ids go out as a JSON array, for example [42] for a single tap. type is sent as its
        // decimal string: "1" to follow, "2" to unfollow.
        JSONArray jsonArray = new JSONArray(followIds);
        String signParams = UrlsHolder.getInstance().getParams3609(mContext,jsonArray,String.valueOf(type));
        String params = Base64.encodeToString(signParams.getBytes(), Base64.NO_WRAP);
        String sign= HttpUtil.doEncrypt(signParams);

        MServerRetrofitManager.getInstance(mContext).getClientApi().followUser(params,sign).enqueue(new Callback<FollowUserResult>() {
            @Override public void onResponse(Call<FollowUserResult> call, Response<FollowUserResult> response) {
                // A reply without code "2000" treats every requested id as failed.
                if (response.body()==null||response.body().get_Status()==null||!"2000".equals(response.body().get_Status().get_Code())){
                    followError(followIds, type);
                    return;
                }
                // The reply lists the uids the server accepted. They are removed from followIds,
                // which is changed in place, and the rest count as failed. For example, sending
                // [42, 57] and getting back [42] leaves [57] to revert. If every id succeeds the
                // list ends up empty, and followError only redraws.
                followIds.removeAll(response.body().get_Response().getUserIds());
                followError(followIds,type);
            }

            @Override public void onFailure(Call<FollowUserResult> call, Throwable t) {
                followError(followIds, type);
            }
        });

    }

    /**
     * 关注出错
     */
    private void followError(List<Integer> errorList,int type) {

        // A failed follow marks the row not followed, and a failed unfollow marks it
        // followed again. Every row with a matching uid is changed.
        for (int i = 0; i < errorList.size(); i++) {
            // Each failed id is compared with every row, so duplicate rows for one user are all
            // reverted.
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).getUid() == errorList.get(i)) {
                    // For example, a failed follow of uid 57 sets that row back to IsntFollow, and
                    // setData then draws its button unselected.
                    if (type==Follow){
                        mList.get(j).setIsFollow(IsntFollow);
                        allFollowIds.addAll(errorList);
                    }else {
                        mList.get(j).setIsFollow(IsFollow);
                        allFollowIds.removeAll(errorList);
                    }
                }
            }
        }
        // Redraws even when nothing changed, such as after a fully successful request.
        mAdapter.notifyDataSetChanged();
    }

    @Override public void onRefresh(PullToRefreshBase refreshView) {
        // Resetting to page 1 makes handleData replace the rows rather than append to them.
        page=1;
        getMasterList();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * An inner class, so it reads the activity's mList, allFollowIds and mAdapter directly.
     */
    class MasterAdapter extends FirstAdapter<MasterRangeBean.ResponseEntity.ListEntity> {

        public MasterAdapter(List<MasterRangeBean.ResponseEntity.ListEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View createView(int position, View view, ViewGroup viewGroup) {

            // Reads the activity's mList, which is the same object the adapter was built with.
            final MasterRangeBean.ResponseEntity.ListEntity data = mList.get(position);

            ViewHolder holder;
            // Rows are recycled. A row is inflated and its holder built only when the list offers
            // no old view; otherwise the holder stored in the tag is reused. That is why every
            // setting below is applied on each call, in both branches.
            if (view == null) {
                view = View.inflate(mContext, R.layout.item_master, null);
                holder = getViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            setData(data, holder, position);
            setImg(holder, data);
            setClicks(holder, data);

            return view;
        }

        private void setClicks(ViewHolder holder, final MasterRangeBean.ResponseEntity.ListEntity data) {

            holder.mIvMasterFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the login check fails, the tap is dropped and no follow state changes.
                    if (!LoginUtils.cheacklog(mContext, true,LoginActivity.FROMPOST)) {
                        return;
                    }

                    followSingleUser(data);
                }
            });

            holder.mIvMasterUserhead.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                    // Tapping your own avatar opens your user center. Any other avatar opens that
                    // user's home page, with the uid passed as the string extra post_uid.
                    if (data.getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                        ToNextUtil.toAty(mContext, UserCenterActivity.class);
                    } else {
                        ToNextUtil.toAty(mContext,
                                UserHomePageActivity.class, new String[][]{{"post_uid", data.getUid() + ""}});
                    }
                }
            });

        }

        /**
         * 关注单个作者
         */
        private void followSingleUser(final MasterRangeBean.ResponseEntity.ListEntity data) {

            // Following is optimistic: the flag is set and the row redrawn before the server
            // answers, and followError reverts it on failure. A row already followed asks for
            // confirmation first.
            if (data.getIsFollow() == IsntFollow) {
                allFollowIds.remove(Integer.valueOf(data.getUid()));
                List<Integer> list = new ArrayList<>();
                // A fresh one-element list is passed because followUsers removes the accepted ids
                // from the list it is given.
                list.add(data.getUid());
                followUsers(list, Follow);
                data.setIsFollow(IsFollow);
                mAdapter.notifyDataSetChanged();
            }else {
                showCancelFollowAlert(data);
            }

        }

        /**
         * 取消关注弹窗
         */
        private void showCancelFollowAlert(final MasterRangeBean.ResponseEntity.ListEntity data) {
            // The unfollow happens only when the dialog's confirm callback runs. Dismissing the
            // dialog leaves the row unchanged.
            CancelFollowDialog dialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
            dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
                @Override public void doCancelFollow() {
                    allFollowIds.add(Integer.valueOf(data.getUid()));
                    List<Integer> list = new ArrayList<>();
                    list.add(data.getUid());
                    followUsers(list, UnFollow);
                    data.setIsFollow(IsntFollow);
                    mAdapter.notifyDataSetChanged();
                }
            });

            dialog.show();
        }

        private void setData(MasterRangeBean.ResponseEntity.ListEntity data, ViewHolder holder, int position) {
            //设置头像
            Picasso.with(mContext)
                    .load(data.getAvatar())
                    .placeholder(R.mipmap.usericon_placeholder)
                    .into(holder.mIvMasterUserhead);

            //设置是否认证图标
            if (data.getUtype() == 0) {
                holder.mUserheadLogo.setVisibility(View.GONE);
            } else {
                holder.mUserheadLogo.setVisibility(View.VISIBLE);
            }

            //设置用户名
            String uname = data.getUname();
            // Names longer than 12 characters are cut. A 16-letter name "abcdefghijklmnop" becomes
            // "abcdefghijkl...". Null or empty names pass through unchanged.
            if (!TextUtils.isEmpty(uname)) {
                if (uname.length() > 12) {
                    uname = uname.substring(0, 12) + "...";
                }
            }
            holder.mTvMasterUsername.setText(uname);

            //设置签名
            holder.mTvMasterSign.setText(data.getSign());

            //判断是否为自己
            if (data.getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                holder.mIvMasterFollow.setVisibility(View.GONE);
            }else {
                holder.mIvMasterFollow.setVisibility(View.VISIBLE);
            }

            //设置是否关注
            if (data.getIsFollow() == IsntFollow) {
                holder.mIvMasterFollow.setSelected(false);
            } else {
                holder.mIvMasterFollow.setSelected(true);
            }

            // Ranks 1 to 3 get distinct coloured badges. Any other value gets a gray badge showing
            // the number, so rank 7 shows "7" on gray.
            if(data.getTop() == 1){
                holder.tvRange.setBackgroundResource(R.drawable.shape_round_yellow);
                holder.tvRange.setText("1");
            }else if(data.getTop() == 2){
                holder.tvRange.setBackgroundResource(R.drawable.shape_round_green);
                holder.tvRange.setText("2");
            }else if(data.getTop() == 3) {
                holder.tvRange.setBackgroundResource(R.drawable.shape_round_violet);
                holder.tvRange.setText("3");
            }else {
                holder.tvRange.setBackgroundResource(R.drawable.shape_round_gray);
                holder.tvRange.setText("" + data.getTop());
            }
            // Fake bold is applied to the badge's paint each time a row is bound.
            holder.tvRange.getPaint().setFlags(holder.tvRange.getPaint().getFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            holder.tvRange.getPaint().setFakeBoldText(true);
        }

        private void setImg(ViewHolder holder, final MasterRangeBean.ResponseEntity.ListEntity data) {
            //设置图片
            for (int i = 0; i < holder.mLlMasterImg.getChildCount(); i++) {
                ImageView imageView = (ImageView) holder.mLlMasterImg.getChildAt(i);
                if (i < data.getPosts().size()) {
                    Glide.with(mContext)
                            .load(data.getPosts().get(i).getImg())
                            .placeholder(R.color.img_placeholder)
                            .into(imageView);
                } else {
                    imageView.setImageResource(R.color.img_placeholder);
                }
                // The click handler checks the index against the post count again at tap time, so
                // tapping a blank slot does nothing. Each bind replaces the listener for the row's
                // current user.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        if (finalI<data.getPosts().size()){
                            // Opens the post in CommunityWebActivity, passing its url, share text,
                            // image, share url and id as string extras, with type "community".
                            ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[][]{
                                    {"url",data.getPosts().get(finalI).getUrl()},
                                    {"sharecontent",data.getPosts().get(finalI).getDesc()},
                                    {"shareimg",data.getPosts().get(finalI).getImg()},
                                    {"shareurl",data.getPosts().get(finalI).getShare()},
                                    {"id",data.getPosts().get(finalI).getId()+""},
                                    {"type","community"}
                            });
                        }
                    }
                });
            }

        }

        /**
         * 获取viewHolder
         */
        private ViewHolder getViewHolder(View view) {
            ViewHolder holder = new ViewHolder(view);

            // Exactly three thumbnail slots are created once per inflated row, and setImg relies
            // on this fixed set. Each slot is sized from x250 by x249. Every slot but the first
            // gets a left padding of x3 as a gap.
            for (int i = 0; i < 3; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams params =
                        new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.x250),
                                (int) getResources().getDimension(R.dimen.x249));
                imageView.setLayoutParams(params);
                if (i == 0) {
                    imageView.setPadding(0, 0, 0, 0);
                } else {
                    imageView.setPadding((int) getResources().getDimension(R.dimen.x3), 0, 0, 0);
                }
                holder.mLlMasterImg.addView(imageView);
            }

            return holder;
        }

        /**
         * ButterKnife.bind fills these fields through
         * MasterRangeActivity$MasterAdapter$ViewHolder_ViewBinding, which assigns them directly.
         * That binding class reads the fields by name, so renaming one needs a matching change
         * there.
         */
        class ViewHolder {

            CircleImageView mIvMasterUserhead;
            ImageView mUserheadLogo;
            MTypefaceTextView mTvMasterUsername;
            MTypefaceTextView mTvMasterSign;
            LinearLayout mLlMasterImg;
            TextView tvRange;
            ImageView mIvMasterFollow;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
