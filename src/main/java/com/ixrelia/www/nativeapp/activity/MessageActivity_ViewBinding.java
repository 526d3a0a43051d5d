package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View view2131231375;

  private View view2131231326;

  private View view2131231367;

  private View view2131231377;

  private View view2131231371;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    target.msgCommentCount = Utils.findRequiredViewAsType(source, R.id.msg_comment_count, "field 'msgCommentCount'", TextView.class);
    target.msgWodeText = Utils.findRequiredViewAsType(source, R.id.msg_wode_text, "field 'msgWodeText'", MTypefaceTextView.class);
    target.msgWodeCount = Utils.findRequiredViewAsType(source, R.id.msg_wode_count, "field 'msgWodeCount'", TextView.class);
    target.msgLikeCount = Utils.findRequiredViewAsType(source, R.id.msg_like_count, "field 'msgLikeCount'", TextView.class);
    target.mCivMsgUi = Utils.findRequiredViewAsType(source, R.id.m_civ_msg_ui, "field 'mCivMsgUi'", CircleImageView.class);
    target.mTvMsgUn = Utils.findRequiredViewAsType(source, R.id.m_tv_msg_un, "field 'mTvMsgUn'", MTypefaceTextView.class);
    target.mTvMsgTime = Utils.findRequiredViewAsType(source, R.id.m_tv_msg_time, "field 'mTvMsgTime'", MTypefaceTextView.class);
    target.msgSystemCount = Utils.findRequiredViewAsType(source, R.id.msg_system_count, "field 'msgSystemCount'", TextView.class);
    target.mTvMsgContent = Utils.findRequiredViewAsType(source, R.id.m_tv_msg_content, "field 'mTvMsgContent'", MTypefaceTextView.class);
    view = Utils.findRequiredView(source, R.id.msg_system_group, "field 'msgSystemGroup' and method 'onClick'");
    target.msgSystemGroup = Utils.castView(view, R.id.msg_system_group, "field 'msgSystemGroup'", RelativeLayout.class);
    view2131231375 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_comment_group, "method 'onClick'");
    view2131231367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_wode_group, "method 'onClick'");
    view2131231377 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.msg_like_group, "method 'onClick'");
    view2131231371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;
    target.msgCommentCount = null;
    target.msgWodeText = null;
    target.msgWodeCount = null;
    target.msgLikeCount = null;
    target.mCivMsgUi = null;
    target.mTvMsgUn = null;
    target.mTvMsgTime = null;
    target.msgSystemCount = null;
    target.mTvMsgContent = null;
    target.msgSystemGroup = null;

    view2131231375.setOnClickListener(null);
    view2131231375 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
    view2131231367.setOnClickListener(null);
    view2131231367 = null;
    view2131231377.setOnClickListener(null);
    view2131231377 = null;
    view2131231371.setOnClickListener(null);
    view2131231371 = null;
  }
}
