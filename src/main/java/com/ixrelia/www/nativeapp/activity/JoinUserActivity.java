/*
 * Shows a paged, pull-to-refresh list of users tied to the tag id passed in the launching intent,
 * and lets the viewer follow or unfollow each of them. initData shows a spinner and asks for the
 * current page. The network callback hands a non-null list to handleData, which replaces the rows
 * on page 1 and appends them on later pages. The shared page counter is moved by the pull gestures
 * and stepped back when a later page fails. A row's follow button changes its isFollow flag at
 * once and sends the change through followUsers, which reverts the flag on error; unfollowing
 * first needs confirmation in a dialog.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.FirstAdapter;
import com.ixrelia.www.nativeapp.beans.TagPartakeUserBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.extraslib.kprogresshud.KProgressHUD;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.http.action.FollowAction;
import com.ixrelia.www.nativeapp.http.action.IAction;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinUserActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Action codes sent to FollowAction as a string; they also choose which flag value a failed
     * request restores.
     */
    private static final int Follow = 1;
    private static final int UnFollow = 2;

    PullToRefreshListView mlvJoinUser;
    private JoinUserAdapter mAdapter;
    private List<TagPartakeUserBean.ResponseEntity.ListEntity> mList;
    /**
     * One-based page number, shared by the request, the pull handlers and handleData.
     */
    private int page = 1;
    private String tagId = "";
    /**
     * A user id is removed from this list on follow and added on unfollow.
     */
    private List<Integer> allFollowIds;
    private KProgressHUD mHud;
    /**
     * Values of a row's isFollow flag; setData treats any value other than IsntFollow as followed.
     */
    private static final int IsFollow = 1;
    private static final int IsntFollow = 0;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_join_user, null);
    }

    /**
     * The view binding calls this from the back button, so the button closes the screen.
     */
    public void onClick() {
        finish();
    }

    @Override
    public void initData() {
        mHud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .show();
        // The tag id comes from the "tagid" intent extra.
        tagId = this.getIntent().getStringExtra("tagid");
        getJoinUserList();
    }

    @Override
    public void initUI() {
        mList = new ArrayList<>();
        allFollowIds = new ArrayList<>();
        mlvJoinUser.setMode(PullToRefreshBase.Mode.BOTH);
        mlvJoinUser.setOnRefreshListener(this);
        mAdapter = new JoinUserAdapter(mList, mContext);
        mlvJoinUser.setAdapter(mAdapter);
    }

    public void getJoinUserList() {
        // The request is built from the current page and tagId at call time, so the pull handlers
        // must set page before calling.
        String params3707 = UrlsHolder.getInstance().getParams3707(this, page, tagId);
        // The same parameter string is sent twice: as Base64 with NO_WRAP, which adds no line
        // breaks, and in the form returned by HttpUtil.doEncrypt.
        String encode1 = Base64.encodeToString(params3707.getBytes(), Base64.NO_WRAP);
        String encode2 = HttpUtil.doEncrypt(params3707);
        MServerRetrofitManager.getInstance(mContext).getClientApi().tagPartakeUser(encode1, encode2).enqueue(new Callback<TagPartakeUserBean>() {
            @Override
            public void onResponse(Call<TagPartakeUserBean> call, Response<TagPartakeUserBean> response) {
                // Refreshing is ended and the spinner dismissed before any check, so both stop
                // even when the reply holds no data.
                mlvJoinUser.onRefreshComplete();
                mHud.dismiss();
                // Any missing level of the reply counts as failure. For example, if page 3 comes
                // back empty, page returns to 2 and the next pull-up asks for 3 again; on page 1
                // the rows already shown stay.
                if (response == null || response.body() == null || response.body().get_Response() == null || response.body().get_Response().getList() == null) {
                    if (page > 1) {
                        page -= 1;
                    }
                    return;
                }
                List<TagPartakeUserBean.ResponseEntity.ListEntity> list = response.body().get_Response().getList();
                handleData(list);
            }

            @Override
            public void onFailure(Call<TagPartakeUserBean> call, Throwable t) {
                mHud.dismiss();
                mlvJoinUser.onRefreshComplete();
                if (page > 1) {
                    page -= 1;
                }
            }
        });
    }

    private void handleData(List<TagPartakeUserBean.ResponseEntity.ListEntity> list) {
        // Only the first page replaces the rows; a pull-down sets page to 1 first, so refreshing
        // shows no duplicates.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 关注用户
     */
    private void followUsers(List<Integer> ufids, final int followType, final TagPartakeUserBean.ResponseEntity.ListEntity data) {
        // Callers change the row's follow state right after this call, without waiting for a
        // result. A failure puts it back.
        FollowAction followAction = new FollowAction(mContext);
        // The last argument, 0, is passed to the action as it stands.
        followAction.doAction(new IAction.onActionResult() {

            // Nothing to do on success, since the row already shows the new state.
            @Override
            public void onSuccess(int initiator, int code) {

            }

            @Override
            public void onError(int code, int initiator) {
                // Restores the flag to its value before the change: a failed Follow sets
                // IsntFollow, and a failed UnFollow sets IsFollow.
                data.setIsFollow(followType == Follow ? IsntFollow : IsFollow);
                mAdapter.notifyDataSetChanged();
            }
        }, new String[]{String.valueOf(followType)}, ufids, 0);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Back to the first page, so handleData clears the old rows when the reply arrives.
        page = 1;
        getJoinUserList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Moves to the next page; a failed or empty reply steps page back.
        page += 1;
        getJoinUserList();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Reads rows from the activity's mList, the same list handed to the base adapter, so
     * handleData's changes show after notifyDataSetChanged.
     */
    class JoinUserAdapter extends FirstAdapter<TagPartakeUserBean.ResponseEntity.ListEntity> {

        public JoinUserAdapter(List<TagPartakeUserBean.ResponseEntity.ListEntity> list, Context context) {
            super(list, context);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            final TagPartakeUserBean.ResponseEntity.ListEntity data = mList.get(position);
            ViewHolder holder = null;
            // Only a new row view is inflated and given a holder with its three image views; a
            // recycled view reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_join_user, null);
                holder = getViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            //三张图片

            setData(data, holder);
            setImg(holder, data);
            setClicks(holder, data);
            return convertView;
        }

        private void setClicks(ViewHolder holder, final TagPartakeUserBean.ResponseEntity.ListEntity data) {
            holder.mIvJoinFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the login check fails, the tap does nothing.
                    if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                        return;
                    }
                    followSingleUser(data);
                }
            });

            holder.mIvJoinUserhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the user's home page, passing the uid as the string extra "post_uid".
                    ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", data.getUid() + ""});
                }
            });
        }

        private void followSingleUser(TagPartakeUserBean.ResponseEntity.ListEntity data) {
            // Only a flag of IsntFollow follows at once; any other value asks for confirmation
            // before unfollowing.
            if (data.getIsFollow() == IsntFollow) {
                allFollowIds.remove((Integer) data.getUid());
                List<Integer> follows = new ArrayList<>();
                follows.add(data.getUid());
                followUsers(follows, Follow, data);
                // The flag changes after the request is started, and the list is redrawn so the
                // button shows as selected.
                data.setIsFollow(IsFollow);
                mAdapter.notifyDataSetChanged();
            } else {
                showCancelFollowAlert(data);
            }
        }

        private void showCancelFollowAlert(final TagPartakeUserBean.ResponseEntity.ListEntity data) {
            CancelFollowDialog dialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
            dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
                @Override
                public void doCancelFollow() {
                    // Runs only when the dialog's cancel-follow action is chosen; closing the
                    // dialog any other way changes nothing.
                    allFollowIds.add(data.getUid());
                    List<Integer> follows = new ArrayList<>();
                    follows.add(data.getUid());
                    followUsers(follows, UnFollow, data);
                    data.setIsFollow(IsntFollow);
                    mAdapter.notifyDataSetChanged();
                }
            });
            dialog.show();
        }

        private void setData(TagPartakeUserBean.ResponseEntity.ListEntity data, ViewHolder holder) {
            //头像
            Picasso.with(mContext).load(data.getAvatar()).placeholder(R.mipmap.usericon_placeholder).into(holder.mIvJoinUserhead);
            //头像角标
            if (data.getUtype() == 0) {
                // A utype of 0 hides the avatar badge; any other value shows it.
                holder.mUserheadLogo.setVisibility(View.GONE);
            } else {
                holder.mUserheadLogo.setVisibility(View.VISIBLE);
            }
            //用户名
            String username = data.getUname();
            // Names longer than 12 characters are cut: a 15-character name shows its first 12
            // followed by "...". Null or empty names are set as they are.
            if (!TextUtils.isEmpty(username) && username.length() > 12) {
                username = username.substring(0, 12) + "...";
            }
            holder.mTvJoinUsername.setText(username);
            //签名
            holder.mTvJoinSign.setText(data.getSign());

            // The follow button is hidden on the viewer's own row, so nobody can follow
            // themselves.
            if (data.getUid() == PhoneInfo.getInstance().getUid(mContext)) {
                holder.mIvJoinFollow.setVisibility(View.GONE);
            } else {
                holder.mIvJoinFollow.setVisibility(View.VISIBLE);
            }
            //是否关注
            if (data.getIsFollow() == IsntFollow) {
                // The follow button's selected state follows the row's flag.
                holder.mIvJoinFollow.setSelected(false);
            } else {
                holder.mIvJoinFollow.setSelected(true);
            }
        }

        private void setImg(ViewHolder holder, TagPartakeUserBean.ResponseEntity.ListEntity data) {
            // The row holds three images from getViewHolder. With two posts, images 0 and 1 load
            // post images and image 2 gets the placeholder.
            for (int i = 0; i < holder.mLlJoinImg.getChildCount(); i++) {
                ImageView img = (ImageView) holder.mLlJoinImg.getChildAt(i);
                if (i < data.getPosts().size()) {
                    Glide.with(mContext).load(data.getPosts().get(i).getImg()).placeholder(R.color.img_placeholder).into(img);
                } else {
                    // Resetting the image matters on recycled rows, which could still show another
                    // user's post.
                    img.setImageResource(R.color.img_placeholder);
                }
            }
        }

        private ViewHolder getViewHolder(View v) {
            ViewHolder holder = new ViewHolder(v);
            // Adds three fixed-size, center-cropped images to the row's image strip.
            for (int i = 0; i < 3; i++) {
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.x250), (int) getResources().getDimension(R.dimen.x249));
                img.setLayoutParams(lp);
                // Only images after the first get left padding, so the gap appears between images
                // and not at the strip's start.
                if (i == 0) {
                    img.setPadding(0, 0, 0, 0);
                } else {
                    img.setPadding((int) getResources().getDimension(R.dimen.x3), 0, 0, 0);
                }
                holder.mLlJoinImg.addView(img);
            }
            return holder;
        }

        /**
         * ButterKnife.bind fills these fields from the row view through the matching binding
         * class.
         */
        class ViewHolder {

            CircleImageView mIvJoinUserhead;
            ImageView mUserheadLogo;
            MTypefaceTextView mTvJoinUsername;
            MTypefaceTextView mTvJoinSign;
            LinearLayout mLlJoinImg;
            ImageView mIvJoinFollow;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
