/*
 * Binds chat-room messages into two row layouts, one for item type 0 (system) and one for type 1
 * (user). convert sets the time or a failure label and loads the avatar. It then fills the row
 * through setImg for content type 1 or through setText otherwise, and registers the child click
 * ids that the host handles through the adapter's child-click listener. Rows are recycled, so
 * setText hides the image view, and setImg hides the text view when it has a URL.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.beans.ChatBean;
import com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary.AutoLinkMode;
import com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary.AutoLinkOnClickListener;
import com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary.AutoLinkTextView;
import com.ixrelia.www.nativeapp.utils.AdapterController;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.GlideRoundTransform;

import java.util.List;

/**
 * 话题聊天室的 列表 数据
 */

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatBean.ResponseBean.ListBean, BaseViewHolder> {

  private static final int SystemSender = 0;
  private static final int UserSender = 1;

  public ChatAdapter(List<ChatBean.ResponseBean.ListBean> list) {
    super(list);
    addItemType(SystemSender, R.layout.item_chat_system);
    addItemType(UserSender, R.layout.item_chat_user);
  }

  @Override
  protected void convert(BaseViewHolder holder, ChatBean.ResponseBean.ListBean item) {
    if(item.isError()){
      // A failed message shows this label in place of its timestamp.
      holder.setText(R.id.m_tv_chat_time, "发送失败");
    }else{
      AdapterController.getInstance().setCommunityTime((TextView) holder.getView(R.id.m_tv_chat_time), item.getTime() + "");
    }

    //加载头像
        CircleImageView imageView = holder.getView(R.id.m_civ_chat_uhead);
        GlideUtils.getInstance().setUserIcon(mContext, item.getAvatar(),
                imageView);

    //1为图片  其他为文本
    if(item.getContentType() == 1){
      setImg(holder, item);
    } else {
      setText(holder, item);
    }
    //设置各头像点击进入个人中心
    holder.addOnClickListener(R.id.m_civ_chat_uhead);
    //如果是  自己发送
    if (holder.getItemViewType() == UserSender) {
      // A user's own row shows the error icon only when sending failed, and makes that icon
      // clickable.
      holder.setGone(R.id.m_iv_error_chat,item.isError()).addOnClickListener(R.id.m_iv_error_chat);
    }
  }

  private void setImg(BaseViewHolder holder, ChatBean.ResponseBean.ListBean item){
    // Without a URL the row keeps its current view visibility and no image is loaded.
    if (TextUtils.isEmpty(item.getImgUrl())) {
      return;
    }
    ImageView ivImg = holder.getView(R.id.m_iv_chat_img);
    //隐藏文本 ， 显示图片
    holder.setGone(R.id.m_tv_chat_text, false).addOnClickListener(R.id.m_iv_chat_img);
    ivImg.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivImg.getLayoutParams();
    //设置限制宽高
    int maxW = (int) mContext.getResources().getDimension(R.dimen.x480);
    // Images wider than the x480 dimension are scaled down to that width, keeping the aspect ratio
    // with integer arithmetic; narrower images keep their own size. For example, with maxW 480 a
    // 960×640 image becomes 480×320, while a 300×200 image stays 300×200. A width of 0 never
    // exceeds maxW, so the division is not reached.
    lp.width = item.getImgW() > maxW ? maxW : item.getImgW();
    lp.height = item.getImgW() > maxW ? maxW * item.getImgH() / item.getImgW() : item.getImgH();
    ivImg.setLayoutParams(lp);
    Glide.with(mContext)
        .load(item.getImgUrl())
        .placeholder(R.color.img_placeholder)
        .bitmapTransform(new GlideRoundTransform(mContext, 5))
        .into(ivImg);
  }
  private void setText(BaseViewHolder holder, ChatBean.ResponseBean.ListBean item){
    AutoLinkTextView tvText = holder.getView(R.id.m_tv_chat_text);
    tvText.addAutoLinkMode(AutoLinkMode.MODE_URL);
    tvText.setAutoLinkText(item.getContent());
    tvText.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
      @Override
      public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
        // The id is everything after the first "&id=". If that marker is missing, the id is empty.
        int idIndex = matchedText.indexOf("&id=");
        // For example, a link ending in "&id=42" yields the id 42.
        String commId = idIndex < 0 ? "" : matchedText.substring(idIndex + 4, matchedText.length());
        // Opens CommunityWebActivity with the full URL, the type community and the extracted id as
        // named pairs.
        ToNextUtil.toAty(mContext, CommunityWebActivity.class,
            new String[]{"url", matchedText}, new String[]{"type", "community"}, new String[]{"id", commId});
      }
    });

    // Shows the text and hides the image, undoing what setImg may have done to this recycled row.
    holder.setGone(R.id.m_tv_chat_text,true).setGone(R.id.m_iv_chat_img,false);
  }
}
