/*
 * Fills rows of a suggested-user list with avatar, name, signature, a follow toggle and up to
 * three post thumbnails, and routes taps to the user's home page, a post page or a follow request.
 * createView inflates a row once and builds its holder with three image slots. setData, setImg and
 * setClicks then rebind the reused row for the current position. Follow and unfollow change the
 * item's flag at once and call notifyDataSetChanged, a failed request puts the previous flag back,
 * and unfollowing first goes through a confirmation dialog.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.beans.IntroduceFollowBean;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.RequestMethods;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class IntroduceAdapter extends FirstAdapter<IntroduceFollowBean.ResponseBean.ListBean> {
    /**
     * IsntFollow and IsFollow are values of an item's follow flag, while Follow and UnFollow are
     * action codes sent with followUsers, so IsFollow and Follow share the value 1 but are used in
     * different places.
     */
    public static final int IsntFollow = 0;
    public static final int IsFollow = 1;
    public static final int Follow = 1;
    public static final int UnFollow = 2;

    public IntroduceAdapter(List<IntroduceFollowBean.ResponseBean.ListBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        final IntroduceFollowBean.ResponseBean.ListBean data = datas.get(position);
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_introduce_follow, null);
            // The holder is made only for a freshly inflated row, so the three thumbnail slots are
            // added once and a recycled row keeps its own holder in the tag.
            convertView.setTag(getViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        setData(data, holder);
        setImg(holder, data);
        // Listeners are set again on every bind because a recycled row would otherwise keep
        // closures over the item it showed before.
        setClicks(holder,data);
        return convertView;
    }

    private void setClicks(ViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean data) {
        holder.mIvIntorduceFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from the login check ends the tap without sending any request.
                if (!LoginUtils.cheacklog(context, true, LoginActivity.FROMPOST)) {
                    return;
                }
                followSingleUser(data);
            }
        });
        holder.mIvIntroduceUserhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.toAty(context, UserHomePageActivity.class, new String[]{"post_uid", data.getUid() + ""});
            }
        });
    }

    private void followSingleUser(final IntroduceFollowBean.ResponseBean.ListBean data) {
        // A one-element uid list is sent with the Follow code, and the flag is set to IsFollow
        // right after the request is issued, so the button turns selected without waiting for the
        // reply; onError returns the flag to IsntFollow and refreshes the list.
        if (data.getIsFollow() == IsntFollow) {//关注
            List<Integer> uids = new ArrayList<>();
            uids.add(data.getUid());
            RequestMethods.getInstance().followUsers(context, uids, Follow, new RequestMethods.ResponseCallBack<FollowUserResult>() {
                @Override
                public void onResponse(Response<FollowUserResult> response) {

                }

                @Override
                public void onError(Object obj) {
                    data.setIsFollow(IsntFollow);
                    notifyDataSetChanged();
                }
            });
            data.setIsFollow(IsFollow);
            notifyDataSetChanged();
        } else {
            showCancelFollowAlert(data);
        }
    }

    private void showCancelFollowAlert(final IntroduceFollowBean.ResponseBean.ListBean data) {
        // Only the dialog's doCancelFollow callback sends the UnFollow request; it sets the flag
        // to IsntFollow at once, and onError sets it back to IsFollow.
        CancelFollowDialog dialog = new CancelFollowDialog(context, "确定不再关注此人?");
        dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
            @Override
            public void doCancelFollow() {
                List<Integer> uids = new ArrayList<>();
                uids.add(data.getUid());
                RequestMethods.getInstance().followUsers(context, uids, UnFollow, new RequestMethods.ResponseCallBack<FollowUserResult>() {
                    @Override
                    public void onResponse(Response<FollowUserResult> response) {

                    }

                    @Override
                    public void onError(Object obj) {
                        data.setIsFollow(IsFollow);
                        notifyDataSetChanged();
                    }
                });
                data.setIsFollow(IsntFollow);
                notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    private void setData(IntroduceFollowBean.ResponseBean.ListBean data, ViewHolder holder) {
        GlideUtils.getInstance().setUserIcon(context, data.getAvatar(), holder.mIvIntroduceUserhead);
        holder.mTvIntroduceUsername.setText(MyTextUtils.subString(data.getUname(), 12));
        holder.mTvIntorduceSign.setText(data.getSign());
        // The follow button is hidden on the row showing the signed-in user, matched by uid, and
        // its selected state mirrors whether the flag equals IsFollow.
        if (data.getUid() == PhoneInfo.getInstance().getUid(context)) {
            holder.mIvIntorduceFollow.setVisibility(View.GONE);
        } else {
            holder.mIvIntorduceFollow.setVisibility(View.VISIBLE);
        }
        holder.mIvIntorduceFollow.setSelected(data.getIsFollow() == IsFollow);
    }

    private void setImg(ViewHolder holder, final IntroduceFollowBean.ResponseBean.ListBean data) {
        for (int i = 0; i < holder.mLlIntroduceImg.getChildCount(); i++) {
            ImageView img = (ImageView) holder.mLlIntroduceImg.getChildAt(i);
            final int index = i;
            // A slot with a matching post loads that post's image over a placeholder color, and
            // slots past the end of the post list show only the placeholder; with two posts, slots
            // 0 and 1 load images and slot 2 stays blank.
            if (i < data.getPosts().size()) {
                Glide.with(context)
                        .load(data.getPosts().get(index).getImg())
                        .placeholder(R.color.img_placeholder)
                        .into(img);

            } else {
                img.setImageResource(R.color.img_placeholder);
            }
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This guard makes a tap on an empty slot do nothing: for slot 2 with two
                    // posts, index 2 >= size 2 returns early.
                    if (index >= data.getPosts().size()) {
                        return;
                    }
                    // Opens the post page with its url, share text, image, share link and id,
                    // tagged with type community.
                    ToNextUtil.toAty(context, CommunityWebActivity.class, new String[]{
                            "url", data.getPosts().get(index).getUrl()},
                            new String[]{"sharecontent", data.getPosts().get(index).getDesc()},
                            new String[]{"shareimg", data.getPosts().get(index).getImg()},
                            new String[]{"shareurl", data.getPosts().get(index).getShare()},
                            new String[]{"id", data.getPosts().get(index).getId() + ""},
                            new String[]{"type", "community"});
                }
            });
        }
    }

    private ViewHolder getViewHolder(View convertView) {
        ViewHolder holder = new ViewHolder(convertView);
        // Three thumbnails are added: the first is flush left and the other two get a small left
        // padding as a gap, with width and height taken from dimension resources.
        for (int i = 0; i < 3; i++) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(new ViewGroup.LayoutParams((int) context.getResources().getDimension(R.dimen.x250), (int) context.getResources().getDimension(R.dimen.x249)));
            if (i == 0) {
                img.setPadding(0, 0, 0, 0);
            } else {
                img.setPadding((int) context.getResources().getDimension(R.dimen.x2), 0, 0, 0);
            }
            holder.mLlIntroduceImg.addView(img);
        }
        return holder;
    }

    /**
     * The generated binding fills these fields when ButterKnife.bind runs in the constructor.
     */
    class ViewHolder {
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
