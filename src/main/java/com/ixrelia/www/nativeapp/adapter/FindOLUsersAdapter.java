/*
 * Shows a sectioned list of people found through the phone's contacts or through Weibo, so the
 * user can follow people who have already joined or invite those who have not. Each item's view
 * type picks its row: followable user rows (0), section headers (1 and 3) and invite rows (2).
 * Follow and unfollow change the item's isFollow at once and redraw, then put the old value back
 * only if the request reports an error. A confirmation dialog runs before any unfollow.
 * Address-book invites go through the app's own server. The label prefix on each row depends on
 * which activity hosts the adapter.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.AdressFriendshipActivity;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.activity.WeiboFriendActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.RequestMethods;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Binds rows by view type and keeps follow state in the list items themselves, so every change
 * ends in notifyDataSetChanged.
 */
public class FindOLUsersAdapter extends LoadMoreMultiItemAdapter<IntroduceFollowBean.ResponseBean.ListBean, BaseViewHolder> {

    private static final String inviteUrl = "https://api.weibo.com/2/statuses/share.json";
    /**
     * IsntFollow and IsFollow are values of an item's isFollow field, while Follow and UnFollow
     * are action codes passed to followUsers; IsFollow and Follow share the value 1 but are not
     * interchangeable.
     */
    public static final int IsntFollow = 0;
    public static final int IsFollow = 1;
    public static final int Follow = 1;
    public static final int UnFollow = 2;

    /**
     * Prefix put before each row's secondary name, set once in the constructor from the type of
     * the hosting context.
     */
    private String thirdName = "";

    public FindOLUsersAdapter(Context mContext, List<IntroduceFollowBean.ResponseBean.ListBean> list) {
        super(mContext,list);
        this.mContext = mContext;
        // Types 1 and 3 share one header layout; initSection takes its title from the item's data,
        // not from which of the two types it is.
        addItemType(0, R.layout.item_introduce_follow);
        addItemType(1, R.layout.item_text_section);
        addItemType(2, R.layout.fans_item);
        addItemType(3, R.layout.item_text_section);
        // An AdressFriendshipActivity host gets the address-book label and every other host gets
        // the Weibo label, so any new host activity shows the Weibo label.
        if (this.mContext instanceof AdressFriendshipActivity){
            thirdName = "通讯录：";
        }else{
            thirdName = "微博：";
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, IntroduceFollowBean.ResponseBean.ListBean item) {
        switch (holder.getItemViewType()) {
            case 0:
                initOlUser(holder,item);
                break;
            case 1:
                initSection(holder,item);
                break;
            case 2:
                initInviteUser(holder,item);
                break;
            case 3:
                initSection(holder,item);
                break;

        }
    }

    private void initSection(BaseViewHolder holder, IntroduceFollowBean.ResponseBean.ListBean item){
        // Items whose olUserType is 1 get the "already joined" title; any other value, including
        // 0, gets the "invite to join" title.
        holder.setText(R.id.m_tv_section_title, item.getOlUserType() == 1 ? "已加入时尚志" : "邀请加入时尚志");
    }

    private void initInviteUser(BaseViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean listBean) {
        holder.setText(R.id.tv_fansName, listBean.getUname())
                .setText(R.id.tv_fansSign, thirdName + listBean.getUname());
        // INVISIBLE rather than GONE keeps the sign line's space in the layout, so invite rows
        // stay the same height as rows that show it.
        holder.getView(R.id.tv_fansSign).setVisibility(View.INVISIBLE);
        GlideUtils.getInstance().setUserIcon(mContext, listBean.getAvatar(), (ImageView) holder.getView(R.id.iv_fanicon));


        ImageView careView = (ImageView) holder.getView(R.id.im_care);
        careView.setImageResource(R.mipmap.friendship_invite);
        careView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Weibo friends are not invited from here
                if (!(mContext instanceof WeiboFriendActivity)) {
                    inviteAdress(listBean);
                }
            }
        });
    }

    /**
     * Sends an invite for the person's third-party id. The request carries the parameter string
     * twice: once Base64 encoded without line breaks and once passed through HttpUtil.doEncrypt.
     */
    private void inviteAdress(IntroduceFollowBean.ResponseBean.ListBean listBean) {
        String param = UrlsHolder.getInstance().getParams3807(mContext, listBean.getThirdId());
        String p = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
        MServerRetrofitManager
                .getInstance(mContext)
                .getClientApi()
                .getActionResult(p, HttpUtil.doEncrypt(param))
                .enqueue(new Callback<ActionResult>() {
                    @Override
                    public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                        // Success is shown only when the body's status code is exactly "2000"; a
                        // null body or any other code shows nothing, and only a transport failure
                        // shows the failure toast.
                        if (response.body() != null && "2000".equals(response.body().get_Status().get_Code())) {
                            ToastUtil.showToast(mContext,"邀请成功");
                        }
                    }

                    @Override
                    public void onFailure(Call<ActionResult> call, Throwable t) {
                        ToastUtil.showToast(mContext,"邀请失败");
                    }
                });
    }

    private String imageTranslateUri(int resID) {
        Resources resources = mContext.getResources();
        return Uri.parse(
                ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                        resources.getResourcePackageName(resID) + "/" +
                        resources.getResourceTypeName(resID) + "/" +
                        resources.getResourceEntryName(resID)
        ).toString();
    }

    private void inviteWeibo(IntroduceFollowBean.ResponseBean.ListBean listBean) {
        String token = SpUtil.getSettings(mContext, "weiboToken");
        String status = "亲爱的，我在#时尚志#发现了一群好玩又时髦的晒客，快进来跟我一起玩吧，点击下载>>http://a.app.qq.com/o/simple.jsp?pkgname=com.ixrelia.www.nativeapp，@" + listBean.getUname();
        String path = imageTranslateUri(R.mipmap.weibo_invite);

        RequestParams params = new RequestParams();
        params.put("access_token", token);
        params.put("status", status);
        try {
            params.put("pic", new File(path), "image/jpeg","pic.jpg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        BaseEngine engine = new BaseEngine(mContext);
        engine.uploadPic(inviteUrl, params, new BaseEngine.CallbackString() {
            @Override
            public void finish(String result) {
                ToastUtil.showToast(mContext,"邀请成功");
            }

            @Override
            public void error() {
                ToastUtil.showToast(mContext,"邀请失败");
            }
        });
    }

    /**
     * Fills a followable row in three steps: name, avatar and follow state, then the post
     * thumbnails, then the click handlers.
     */
    private void initOlUser(BaseViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean item) {
        setData(item, holder);

        setImg(holder, item);

        setClicks(holder, item);
    }

    /**
     * Not followed: sends a follow request and marks the item followed before any reply arrives.
     * Already followed: opens the confirmation dialog instead of acting at once.
     */
    private void followSingleUser(final IntroduceFollowBean.ResponseBean.ListBean data) {
        if (data.getIsFollow() == IsntFollow) {
            List<Integer> uids = new ArrayList<>();
            uids.add(data.getUid());

            RequestMethods.getInstance().followUsers(mContext, uids, Follow, new RequestMethods.ResponseCallBack<FollowUserResult>() {
                @Override
                public void onResponse(Response<FollowUserResult> response) {
                }

                @Override
                public void onError(Object o) {
                    // Only an error puts the old state back; onResponse is empty, so any reply
                    // that reaches it, whatever its content, leaves the new state in place.
                    data.setIsFollow(IsntFollow);
                    notifyDataSetChanged();
                }
            });
            // Runs right after the request is queued, so the button changes at once; a later
            // onError undoes it.
            data.setIsFollow(IsFollow);
            notifyDataSetChanged();
        } else {
            showCancelFollowAlert(data);
        }
    }

    private void setClicks(BaseViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean data) {
        holder.getView(R.id.m_iv_introduce_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followSingleUser(data);
            }
        });
        holder.getView(R.id.m_iv_introduce_userhead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user id goes to the home page as a string extra under "post_uid".
                ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", data.getUid() + ""});
            }
        });
    }

    /**
     * Unfollows only after the user confirms in the dialog; closing the dialog any other way
     * leaves the state unchanged.
     */
    private void showCancelFollowAlert(final IntroduceFollowBean.ResponseBean.ListBean data) {
        CancelFollowDialog dialog = new CancelFollowDialog(mContext, "确定不再关注此人?");
        dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {


            @Override
            public void doCancelFollow() {
                List<Integer> uids = new ArrayList<>();
                uids.add(data.getUid());
                RequestMethods.getInstance().followUsers(mContext, uids, UnFollow, new RequestMethods.ResponseCallBack<FollowUserResult>() {
                    @Override
                    public void onResponse(Response<FollowUserResult> response) {
                    }

                    @Override
                    public void onError(Object o) {
                        data.setIsFollow(IsFollow);
                        notifyDataSetChanged();
                    }
                });
                // Same pattern as following: the item is marked not followed right away, and
                // onError sets it back to IsFollow.
                data.setIsFollow(IsntFollow);
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    private void setData(IntroduceFollowBean.ResponseBean.ListBean item, BaseViewHolder holder) {

        Picasso.with(mContext).load(item.getAvatar())
                .placeholder(R.mipmap.usericon_placeholder)
                .into((ImageView) holder.getView(R.id.m_iv_introduce_userhead));

        String uname = item.getUname();
        // Names longer than 12 characters are cut to 12 plus "...". A 15-character name shows as
        // its first 12 characters and "...", while null, empty and names of 12 or fewer characters
        // are shown as they are.
        holder.setText(R.id.m_tv_introduce_username, !TextUtils.isEmpty(uname) && uname.length() > 12 ? uname.substring(0, 12) + "..." : uname)
                .setText(R.id.m_tv_intorduce_sign, thirdName + item.getThirdUname());

        // The follow button's selected state follows isFollow, so redrawing after a state change
        // updates the button.
        holder.getView(R.id.m_iv_introduce_follow).setSelected(item.getIsFollow() == IsFollow);
    }

    private void setImg(BaseViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean data) {

        // Whether the thumbnail strip is shown depends on whether the item's post list is empty.
        holder.setGone(R.id.m_ll_introduce_img, !data.getPosts().isEmpty());

        LinearLayout ll_img = (LinearLayout) holder.getView(R.id.m_ll_introduce_img);

        // Recycled holders still hold the previous item's thumbnails, and without this the strip
        // would gain three more views on every bind.
        ll_img.removeAllViews();

        // Always builds three fixed-size slots; with 2 posts, slots 0 and 1 load post images and
        // slot 2 shows only the placeholder color.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) mContext.getResources().getDimension(R.dimen.x250), (int) mContext.getResources().getDimension(R.dimen.x249));
            imageView.setLayoutParams(layoutParams);
            // Only the first slot has no left padding; the others get an x2 left padding, which
            // makes a small gap between thumbnails.
            if (i == 0) {
                imageView.setPadding(0, 0, 0, 0);
            } else {
                imageView.setPadding((int) mContext.getResources().getDimension(R.dimen.x2), 0, 0, 0);
            }
            ll_img.addView(imageView);
            if (i < data.getPosts().size()) {
                Glide.with(mContext).load(data.getPosts().get(i).getImg()).placeholder(R.color.img_placeholder).into(imageView);
            } else {
                imageView.setImageResource(R.color.img_placeholder);
            }
            // Copies the loop index into a final local so each click listener keeps its own slot
            // number.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.getPosts() != null) {
                        // Slots beyond the post count ignore taps; the others open the post page
                        // with its url, share text, image, share url, id and the type "community".
                        if (position < data.getPosts().size()) {
                            ToNextUtil.toAty(mContext, CommunityWebActivity.class,
                                    new String[]{"url", data.getPosts().get(position).getUrl()},
                                    new String[]{"sharecontent", data.getPosts().get(position).getDesc()},
                                    new String[]{"shareimg", data.getPosts().get(position).getImg()},
                                    new String[]{"shareurl", data.getPosts().get(position).getShare()},
                                    new String[]{"id", data.getPosts().get(position).getId() + ""},
                                    new String[]{"type", "community"});
                        }
                    }
                }
            });
        }
    }
}
