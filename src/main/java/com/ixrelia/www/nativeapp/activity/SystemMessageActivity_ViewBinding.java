/*
 * Wires SystemMessageActivity's views into its fields and routes clicks on the send button, back
 * button and image picker button to its onClick. The two-argument constructor looks up each
 * required view under a source view; the one-argument form uses the activity's decor view. The
 * three click views are kept in fields so unbind can remove their listeners. unbind also nulls the
 * activity's view fields and may run only once.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class SystemMessageActivity_ViewBinding implements Unbinder {
  private SystemMessageActivity target;

  private View view2131231113;

  private View view2131231326;

  private View view2131231131;

  public SystemMessageActivity_ViewBinding(SystemMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemMessageActivity_ViewBinding(final SystemMessageActivity target, View source) {
    this.target = target;

    View view;
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mRvChat = Utils.findRequiredViewAsType(source, R.id.m_rv_chat, "field 'mRvChat'", RecyclerView.class);
    target.mSrlChat = Utils.findRequiredViewAsType(source, R.id.m_srl_chat, "field 'mSrlChat'", SwipeRefreshLayout.class);
    target.mEtWebComment = Utils.findRequiredViewAsType(source, R.id.m_et_web_comment, "field 'mEtWebComment'", EditText.class);
    // This view is looked up once, then both cast into the field and given a click listener.
    view = Utils.findRequiredView(source, R.id.m_iv_comment_send, "field 'mIvCommentSend' and method 'onClick'");
    target.mIvCommentSend = Utils.castView(view, R.id.m_iv_comment_send, "field 'mIvCommentSend'", MTypefaceTextView.class);
    view2131231113 = view;
    // Butter Knife's debouncing listener passes the clicked view to target.onClick, which switches
    // on its id.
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
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_img_selector, "method 'onClick'");
    view2131231131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemMessageActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mRvChat = null;
    target.mSrlChat = null;
    target.mEtWebComment = null;
    target.mIvCommentSend = null;

    view2131231113.setOnClickListener(null);
    view2131231113 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
    view2131231131.setOnClickListener(null);
    view2131231131 = null;
  }
}
