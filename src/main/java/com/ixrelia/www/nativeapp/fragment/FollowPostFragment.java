/*
 * Lists posts from followed users, with a header row of recommended users above the list. initData
 * loads the recommended users and then the page of posts given by the inherited page field. When
 * the first page of posts is empty, it posts EventBus code 18 so FollowFragment switches back to
 * recommendations. Each recommended user becomes a column with an avatar and a follow button.
 * Following updates the entry and the button before the request finishes, and puts them back if
 * FollowAction reports an error. Unfollowing goes through a confirmation dialog first. onSend puts
 * a newly sent comment into the post it belongs to and refreshes the adapter.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.FindFriendsActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.activity.MainActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.adapter.PostListAdapter;
import com.ixrelia.www.nativeapp.beans.CommunityCommentResult;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.beans.FindRecommendUserBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.http.action.FollowAction;
import com.ixrelia.www.nativeapp.http.action.IAction;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowPostFragment extends BasePostListFragment {

    /**
     * Set only in getHeadView; setRecommendUserData writes into it, so the header must already be
     * built when the recommended users arrive.
     */
    private LinearLayout mLlUserImgGroup;
    private RelativeLayout rlGoMore;

    @Override
    public View createView() {
        View view = View.inflate(mContext, R.layout.fragment_followpost, null);

        return view;
    }

    @Override
    public void initData() {
        requestFollowUser();
        requestData();
    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected View getHeadView() {
        View headView = View.inflate(mContext, R.layout.headview_follow, null);
        mLlUserImgGroup = (LinearLayout) headView.findViewById(R.id.m_ll_user_img);
        rlGoMore = (RelativeLayout) headView.findViewById(R.id.rl_go_more);
        // The "more" row opens FindFriendsActivity only after LoginUtils.cheacklog passes with
        // LoginActivity.FROMPOST.
        rlGoMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                    return;
                }
                ToNextUtil.toAty(mContext, FindFriendsActivity.class);
            }
        });
        return headView;
    }

    @Override
    protected void requestData() {
        // page comes from the base class and chooses which page of posts the request fetches.
        String params3902 = UrlsHolder.getInstance().getParams3902(mContext, page);
        String encrypt3902 = Base64.encodeToString(params3902.getBytes(), Base64.NO_WRAP);
        String signature3902 = HttpUtil.doEncrypt(params3902);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getCommunityList(encrypt3902, signature3902).enqueue(new Callback<CommunityListBean>() {
            @Override
            public void onResponse(Call<CommunityListBean> call, Response<CommunityListBean> response) {
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getIndex() != null) {
                    // An empty first page does not reach onComplete: it notifies the parent and
                    // just ends the refresh. An empty later page still goes to onComplete.
                    if (response.body().get_Response().getIndex().size() == 0 && page == 1) {
                        EventBus.getDefault().post(EventBusC.getInstance(18, null));
                        mRcycler.onRefreshComplete();
                        return;
                    }
                    onComplete(response.body().get_Response().getIndex());
                } else {
                    // A missing body or a null index is handled like a failure, with
                    // onComplete(null).
                    onComplete(null);
                }
            }

            @Override
            public void onFailure(Call<CommunityListBean> call, Throwable t) {
                onComplete(null);
                ToastUtil.showToast(mContext, "网络不给力，请稍后重试!");
            }
        });
    }

    private void requestFollowUser() {
        // The empty view is reset only when loading the first page.
        if (page == 1) {
            resetEmptyView();
        }
        String params3802 = UrlsHolder.getInstance().getParamsV380(mContext, "3802", 0);
        String encrypt3802 = Base64.encodeToString(params3802.getBytes(), Base64.NO_WRAP);
        String signature3802 = HttpUtil.doEncrypt(params3802);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getFindRecommendUser(encrypt3802, signature3802).enqueue(new Callback<FindRecommendUserBean>() {
            @Override
            public void onResponse(Call<FindRecommendUserBean> call, Response<FindRecommendUserBean> response) {
                if (response != null && response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null) {
                    // The header is rebuilt only when a list arrives; a failure leaves the
                    // previous columns in place.
                    setRecommendUserData(response.body().get_Response().getList());
                }
            }

            @Override
            public void onFailure(Call<FindRecommendUserBean> call, Throwable t) {

            }
        });
    }

    private void setRecommendUserData(final List<FindRecommendUserBean.ResponseEntity.ListEntity> list) {
        int size = list.size();
        // Removing the old columns first means repeated replies rebuild the row instead of adding
        // to it.
        mLlUserImgGroup.removeAllViews();
        for (int i = 0; i < size; i++) {
            View columnView = View.inflate(mContext, R.layout.item_user_column, null);
            MTypefaceTextView tvName = (MTypefaceTextView) columnView.findViewById(R.id.mtv_name);
            ImageView ivUserHeadLogo = (ImageView) columnView.findViewById(R.id.m_iv_userhead_logo);
            ImageView civIcon = (ImageView) columnView.findViewById(R.id.civ_icon);
            final ImageView ivFollow = (ImageView) columnView.findViewById(R.id.iv_follow);

            tvName.setSingleLine();
            // The user name is cut by MyTextUtils.subString with a limit of 5 and kept on one
            // line.
            tvName.setText(MyTextUtils.subString(list.get(i).getUname(), 5));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.x248), (int) getResources().getDimension(R.dimen.x286));
            // The first column has no left margin and every later column gets x3, so gaps appear
            // only between columns.
            if (i == 0) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins((int) getResources().getDimension(R.dimen.x3), 0, 0, 0);
            }

            Picasso.with(mContext).load(list.get(i).getAvatar())
                    .placeholder(R.mipmap.usericon_placeholder)
                    .into(civIcon);
            // isFollow 0 leaves the button unselected; any other value selects it.
            if (list.get(i).getIsFollow() == 0) {
                ivFollow.setSelected(false);
            } else {
                ivFollow.setSelected(true);
            }

            // The badge logo is hidden only when utype is 0.
            if (list.get(i).getUtype() == 0) {
                ivUserHeadLogo.setVisibility(View.GONE);
            } else {
                ivUserHeadLogo.setVisibility(View.VISIBLE);
            }
            mLlUserImgGroup.addView(columnView, params);
            // The loop index is copied into a final local so the click listeners can read the
            // right entry from the captured list. Those listeners change the entries in that list
            // in place.
            final int position = i;
            civIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping your own avatar opens UserCenterActivity. Any other user opens
                    // UserHomePageActivity with their uid as the string extra post_uid.
                    if (list.get(position).getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                        ToNextUtil.toAty(mContext, UserCenterActivity.class);
                    } else {
                        ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[][]{{"post_uid", list.get(position).getUid() + ""}});
                    }
                }
            });
            ivFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the local cheacklog, which sends the user to LoginActivity with
                    // from 2, not LoginUtils.
                    if (!cheacklog()) {
                        return;
                    }
                    List<Integer> followId = new ArrayList<>();
                    followId.add(list.get(position).getUid());
                    // Following is applied at once: isFollow becomes 1 and the button is selected
                    // before the type 1 request returns. An already followed user goes to the
                    // confirmation dialog instead.
                    if (list.get(position).getIsFollow() == 0) {
                        list.get(position).setIsFollow(1);
                        followUsers(followId, 1, list.get(position), ivFollow);
                        ivFollow.setSelected(true);
                        return;
                    }
                    showCancelFollowAlert(followId, list.get(position), ivFollow);
                }
            });
        }
    }

    private void showCancelFollowAlert(final List<Integer> followId, final FindRecommendUserBean.ResponseEntity.ListEntity indexBean, final ImageView ivFollow) {
        CancelFollowDialog cancelFollowDialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
        cancelFollowDialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
            @Override
            public void doCancelFollow() {
                // Only after the user confirms are isFollow set to 0 and the button deselected,
                // and then the type 2 request is sent.
                indexBean.setIsFollow(0);
                ivFollow.setSelected(false);
                followUsers(followId, 2, indexBean, ivFollow);
            }
        });
        cancelFollowDialog.show();
    }

    /**
     * FollowAction gets the type as a one-element string array plus the uid list. onSuccess does
     * nothing because the state was already changed before the call.
     */
    private void followUsers(List<Integer> followId, final int type, final FindRecommendUserBean.ResponseEntity.ListEntity entity, final ImageView ivFollow) {
        FollowAction followAction = new FollowAction(mContext);
        followAction.doAction(new IAction.onActionResult() {
            @Override
            public void onSuccess(int viewType, int position) {

            }

            @Override
            public void onError(int viewType, int position) {
                // The entry is restored first, and the button is then set from the restored value.
                // For example, a failed follow (type 1) sets isFollow back to 0, so the button is
                // unselected.
                followError(type, entity);
                ivFollow.setSelected(entity.getIsFollow() == 1);
            }
        }, new String[]{String.valueOf(type)}, followId, 0);//1是关注
    }

    private void followError(int type, FindRecommendUserBean.ResponseEntity.ListEntity entity) {
        if (type == 1) {//关注失败  恢复原状态
            entity.setIsFollow(0);
            ToastUtil.showToast(mContext, "关注失败");
        } else {
            entity.setIsFollow(1);
            ToastUtil.showToast(mContext, "取消关注失败");
        }
    }

    /**
     * 检测登录
     *
     * @return 是否登录成功
     */
    private boolean cheacklog() {
        int uid = PhoneInfo.getInstance().getUid(mContext);
        String token = PhoneInfo.getInstance().gettoken(mContext);
        String sjs = PhoneInfo.getInstance().getSjs(mContext);
        // A user counts as logged in only with a nonzero uid and a non-empty token and sjs.
        if (uid == 0 || TextUtils.isEmpty(token) || TextUtils.isEmpty(sjs)) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra("from", 2));
            return false;
        }
        return true;
    }

    @Override
    protected PostListAdapter getAdapter() {
        // The adapter starts with an empty list that later pages fill.
        return new PostListAdapter(mContext, new ArrayList<CommunityListBean.ResponseEntity.IndexEntity>(), false);
    }

    @Override
    protected void distributeClickEvent(View view, int position) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // FollowFragment calls this on every show, even when this page was never added, so it
        // returns before touching anything.
        if (!isAdded()) {
            return;
        }
        resetEmptyView();
        if (!hidden) {
            // Becoming visible restarts from page 1, reloads the posts, and registers this
            // fragment as a touch listener; the cast assumes the host is MainActivity.
            page = 1;
            requestData();
            ((MainActivity) getActivity()).registerMyTouchListener(this);
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSend(CommunityCommentResult.ResponseBean.InfoBean bean, CommunityListBean.ResponseEntity.IndexEntity postBean) {
        // Only the content and the user name from the server result are copied into the new local
        // comment entry.
        CommunityListBean.ResponseEntity.IndexEntity.CommentListEntity commentListEntity = new CommunityListBean.ResponseEntity.IndexEntity.CommentListEntity();
        commentListEntity.setContent(bean.getContent());
        commentListEntity.setUname(bean.getUname());
        // Inserting at index 0 puts the new comment first, and the count goes up by one to match.
        postBean.getCommentList().add(0, commentListEntity);
        postBean.setCommentCount(postBean.getCommentCount() + 1);
        // A nonzero isHidden is reset to 0 once the post has the new comment.
        if (postBean.getIsHidden() != 0) {
            postBean.setIsHidden(0);
        }
        // The whole list is refreshed before the emoji keyboard is hidden.
        mAdapter.notifyDataSetChanged();
        mEmojiKeyboard.hide();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

}
