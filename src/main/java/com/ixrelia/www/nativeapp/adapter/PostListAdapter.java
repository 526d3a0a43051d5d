/*
 * Binds a mixed community feed into a RecyclerView through BaseMultiItemQuickAdapter. Rows with
 * view type 0 are user posts and rows with view type 2 are advertisements, and each type uses its
 * own layout. For a post, convertPost writes the content into the views (setPostData), then sets
 * visibility and selected states (updateUI, which also rebuilds the liker avatars), then registers
 * child clicks so the hosting screen can handle likes, shares, follows, comments and send retries.
 * Ad rows show an image, optional text and a source label, and fire tracking requests once per
 * item. BaseViewHolder.setGone shows a view when its flag is true and hides it (GONE) when false,
 * and every visibility step here relies on that.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.play.FensterVideoStateListener;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterLoadingView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;
import com.ixrelia.www.nativeapp.utils.AdapterController;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.CommentListView;
import com.ixrelia.www.nativeapp.widget.PostImgGroup;
import com.ixrelia.www.nativeapp.widget.PostListTags;

import java.util.List;

/**
 * 帖子列表
 */

public class PostListAdapter extends BaseMultiItemQuickAdapter<CommunityListBean.ResponseEntity.IndexEntity, BaseViewHolder> {


    /**
     * When false, the follow button is hidden on every post; when true, it still stays hidden on
     * the user's own posts.
     */
    private boolean mIfShowFollow = false;

    /**
     * Only item types 0 and 2 are registered below, and convert handles exactly those two view
     * types.
     */
    public PostListAdapter(Context mContext, List data, boolean mIfShowFollow) {
        super(data);
        this.mContext = mContext;
        this.mIfShowFollow = mIfShowFollow;
        // 0: post, 2: advertisement
        addItemType(0, R.layout.community_list_item);
        addItemType(2, R.layout.item_post_list_ad);

    }


    @Override
    protected void convert(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {
        // Dispatches on the view type registered in the constructor; any other type matches no
        // case and the row is left unbound.
        switch (holder.getItemViewType()) {
            case 2:
                convertAd(holder, item);
                break;
            case 0:
                convertPost(holder, item);
                break;
        }
    }

    private void convertVideoAd(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {
        holder.addOnClickListener(R.id.videogroup);

        holder.setText(R.id.tv_ad_source_video, String.format("%s|", item.getAdSource()));
        final FensterVideoView itemVideoView = holder.getView(R.id.VideoView);


        // Playback is wired only on Wi-Fi. With no active network, or any other network type, the
        // method returns right after setting the source label, and the video view gets no source
        // or listeners.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
            return;

        }

        // Playback is muted, and the completion and prepared listeners both call start, so the
        // clip begins as soon as it is ready and plays again each time it ends.
        itemVideoView.setVideo("http://www.w3school.com.cn/example/html5/mov_bbb.mp4");
        itemVideoView.setSilence(true);

        itemVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                itemVideoView.start();
            }
        });
        itemVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                itemVideoView.start();
            }
        });

        // The cover is shown again when the surface is destroyed and on an external error; onPlay
        // hides it, and onPlay and onBuffer hide or show the loading view.
        itemVideoView.setOnSurfaceViewDetoryLinstener(new FensterVideoView.OnSurfaceViewDetoryLinstener() {
            @Override
            public void onSurfaceDetory() {
                holder.setGone(R.id.video_cover,true);
            }
        });

        itemVideoView.setOnPlayStateListener(new FensterVideoStateListener() {
            @Override
            public void onFirstVideoFrameRendered() {

            }

            @Override
            public void onPlay() {
                holder.setGone(R.id.video_cover, false);
                FensterLoadingView progressBar = holder.getView(R.id.progressBar);
                progressBar.hide();
            }

            @Override
            public void onBuffer() {
                FensterLoadingView progressBar = holder.getView(R.id.progressBar);
                progressBar.show();
            }

            @Override
            public boolean onStopWithExternalError(int i) {
                holder.setGone(R.id.video_cover, true);
                return false;
            }
        });


    }

    private void convertPost(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {

        // Order matters here: setPostData stores isSelf on the item, and updateUI then reads it to
        // decide whether the follow button is shown.
        setPostData(holder, item);
        updateUI(holder, item);

        //add click listener
        addClicks(holder, item);
    }

    private void addClicks(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {

        holder
                .addOnClickListener(R.id.miv_community_like)
                .addOnClickListener(R.id.miv_community_share)
                .addOnClickListener(R.id.miv_community_more)
                .addOnClickListener(R.id.m_ll_community_body)
                .addOnClickListener(R.id.m_iv_resend)
                .addOnClickListener(R.id.m_iv_send_cancel)
                .addOnClickListener(R.id.miv_community_usericon)
                .addOnClickListener(R.id.mll_community_like_group)
                .addOnClickListener(R.id.m_iv_community_follow)
                .addOnClickListener(R.id.miv_community_comment)
                .addOnClickListener(R.id.mll_community_comment_group);

    }

    private void convertAd(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {

        // The tip row is shown only when the item's type is 3, and the text view is shown only
        // when the content is non-empty.
        holder.addOnClickListener(R.id.m_iv_post_ad)
                .addOnClickListener(R.id.textneirong)
                .setGone(R.id.ll_tip_parent, item.getType() == 3);

        if (TextUtils.isEmpty(item.getContent())) {
            holder.setGone(R.id.textneirong, false);
        } else {
            holder.setGone(R.id.textneirong, true);
            holder.setText(R.id.textneirong, item.getContent());
        }

        // A non-empty source gets a trailing separator, so "X" shows as "X|". An empty source
        // clears the text so a reused row does not keep an old label.
        if (!TextUtils.isEmpty(item.getAdSource())){
            holder.setText(R.id.tv_ad_source, item.getAdSource() + "|");

        } else {
            holder.setText(R.id.tv_ad_source, "");
        }
        // With no images, the drawable is cleared so a reused view does not keep the previous ad's
        // picture. Otherwise only the first image is loaded, with a colour placeholder shown while
        // it loads.
        if (item.getImg().size() == 0) {
            ((ImageView) holder.getView(R.id.m_iv_post_ad)).setImageDrawable(null);
        } else {
            Glide.with(mContext).load(item.getImg().get(0).getUrl()).placeholder(R.color.img_placeholder).into((ImageView) holder.getView(R.id.m_iv_post_ad));
        }

        // The tracked flag lives on the item, so its track URLs are requested once per item object
        // even though the row is rebound each time it scrolls back into view.
        if (!item.isTracked()){
            HttpUtil.reqTrackUrls(item.getTrackUrl(),String.valueOf(item.getType()),item.getReferer());
            item.setTracked(true);
        }

    }


    private void setPostData(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {

        //更新 UI部分
        item.setSelf(PhoneInfo.getInstance().getUid(mContext) == item.getUid());


        // The username is cut with MyTextUtils.subString at 12. The like count is the like list
        // size, with a null list counted as 0, so three likes show "3赞".
        holder
                .setText(R.id.mtv_community_username, MyTextUtils.subString(item.getUname(), 12))
                .setText(R.id.mtv_community_text, item.getContent())
                .setText(R.id.mtv_community_like_count, (item.getLikeList() == null ? 0 : item.getLikeList().size()) + "赞");

        AdapterController.getInstance().setCommunityTime((TextView) holder.getView(R.id.mtv_community_time), item.getPtime());

        ((PostListTags) holder.getView(R.id.mll_community_tags)).setCommunityTags(item.getTags());

        ((CommentListView) holder.getView(R.id.mll_community_comment_group)).setCommentData(item.getCommentList(), item.getIsHidden() == 1, item.getCommentCount());
        ((PostImgGroup) holder.getView(R.id.miv_post_image)).setPostImgs(item.getImg(), item.getType() == 1);
        (( ProgressBar) holder.getView(R.id.m_pb_sendding)).setProgress(item.getPrograss());
        //用户头像 设置
        GlideUtils.getInstance().setUserIcon(mContext, item.getAvatar(), (ImageView) holder.getView(R.id.miv_community_usericon));
    }

    /**
     * Every visibility state is set on each bind, whether true or false, because holders are
     * reused and would otherwise keep the previous post's state. Item state 1 shows the sending
     * group with its progress bar, and state 2 shows the send-error group. The divider line
     * appears when there is at least one comment or one like.
     */
    private void updateUI(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {
        //更新列表数据 部分
        holder
                .setGone(R.id.m_iv_uiframe, item.getUtype() == 1)
                .setGone(R.id.mtv_community_text, !TextUtils.isEmpty(item.getContent()))
                .setGone(R.id.m_iv_community_follow, !item.isSelf() && mIfShowFollow)
                .setGone(R.id.community_item_line, (item.getCommentList() != null && item.getCommentList().size() > 0) || (item.getLikeList() != null && item.getLikeList().size() > 0))
                .setGone(R.id.m_rl_send_error_group, item.getState() == 2)
                .setGone(R.id.m_rl_sendding_group, item.getState() == 1)
                .setGone(R.id.mll_community_comment_group, item.getCommentList() != null && item.getCommentList().size() > 0)
                .setGone(R.id.mll_community_like_group, item.getLikeList() != null && item.getLikeList().size() > 0)
                .setGone(R.id.mrl_community_taggroup, item.getTags() != null && item.getTags().size() > 0);

        // The follow and like icons mark followed or liked through the selected state, and only
        // the value 1 sets it.
        holder.getView(R.id.m_iv_community_follow).setSelected(item.getIsFollow() == 1);
        holder.getView(R.id.miv_community_like).setSelected(item.getIsLike() == 1);
        // The report group's layout params are replaced with wrap-content params on every bind.
        holder.getView(R.id.m_fl_report_group).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) holder.getView(R.id.mtv_community_text)).setTextSize(item.getType() == 0 ? 16 : 19);

        addLikeIcons(holder, item);
    }

    private void addLikeIcons(BaseViewHolder holder, CommunityListBean.ResponseEntity.IndexEntity item) {
        //添加 点赞列表
        (( LinearLayout) holder.getView(R.id.mll_community_like_user_group)).removeAllViews();
        // Old avatars are removed before the null check, so a post with no like list ends up with
        // an empty strip rather than a reused row's icons.
        if (item.getLikeList() == null) return;

        // At most six avatars are added: a like list of 10 adds 6 icons, and a list of 4 adds 4.
        int size = item.getLikeList().size() > 6 ? 6 : item.getLikeList().size();
        CommunityListBean.ResponseEntity.IndexEntity.LikeListEntity entity;
        for (int index = 0; index < size; index++) {
            entity = item.getLikeList().get(index);
            CircleImageView iv = new CircleImageView(mContext);
            GlideUtils.getInstance().setUserIcon(mContext, entity.getAvatar(), iv);
            // The sizes come from dimension resources and are truncated to whole pixels by the int
            // cast. The x16 value is applied as right padding inside each x66-by-x50 icon.
            int height = (int) mContext.getResources().getDimension(R.dimen.x50);
            int width = (int) mContext.getResources().getDimension(R.dimen.x66);
            int leftmargin = (int) mContext.getResources().getDimension(R.dimen.x16);
            iv.setPadding(0, 0, leftmargin, 0);
            (( LinearLayout) holder.getView(R.id.mll_community_like_user_group)).addView(iv, new LinearLayout.LayoutParams(width, height));
        }
    }



}
