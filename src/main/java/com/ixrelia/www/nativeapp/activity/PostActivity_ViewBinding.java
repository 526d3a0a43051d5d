/*
 * Wires PostActivity's layout to its fields and click handlers with ButterKnife. The constructor
 * looks up each view in the source hierarchy and stores tvSend and mIvPostGuide on the activity.
 * It also attaches debouncing click listeners that call the activity's send, onClick, cancelPost,
 * addLabel and onClick(View) methods. Each view that gets a listener is kept in a field here so
 * unbind can detach it later. unbind may run once, after which the activity no longer holds the
 * two bound views.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class PostActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private PostActivity target;

  private View tvSendView;
  private View mIvPostGuideView;
  private View tvCancelView;
  private View rlLabelView;
  private View shareWechatView;
  private View shareMomentsView;
  private View shareSinaView;
  private View shareQqView;
  private View shareQzoneView;

  /**
   * Uses the window's decor view as the search root, so every id below must be found somewhere in
   * the activity's window.
   */
  public PostActivity_ViewBinding(PostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PostActivity_ViewBinding(final PostActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, so a layout that drops
    // tv_send fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'send'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", MTypefaceTextView.class);
    tvSendView = view;
    // DebouncingOnClickListener drops a further click that arrives before the main thread
    // re-enables it, so a quick double tap calls send only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    // This view both fills a field and triggers the no-argument onClick, unlike the share buttons
    // below, which call onClick with the clicked view.
    view = Utils.findRequiredView(source, R.id.m_iv_post_guide, "field 'mIvPostGuide' and method 'onClick'");
    target.mIvPostGuide = Utils.castView(view, R.id.m_iv_post_guide, "field 'mIvPostGuide'", ImageView.class);
    mIvPostGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Bound for its click method only; no field on the activity refers to this view.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancelPost'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_label, "method 'addLabel'");
    rlLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLabel();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wechat, "method 'onClick'");
    shareWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five share buttons route to the same onClick(View), which has to tell them apart by
        // the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_moments, "method 'onClick'");
    shareMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_sina, "method 'onClick'");
    shareSinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onClick'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qzone, "method 'onClick'");
    shareQzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy lets the field be nulled first while the old target's fields are still
    // cleared below.
    PostActivity target = this.target;
    // A second unbind call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSend = null;
    target.mIvPostGuide = null;

    // Removing each listener drops the anonymous class that holds the activity, so views that
    // outlive the activity no longer keep it reachable.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    mIvPostGuideView.setOnClickListener(null);
    mIvPostGuideView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    rlLabelView.setOnClickListener(null);
    rlLabelView = null;
    shareWechatView.setOnClickListener(null);
    shareWechatView = null;
    shareMomentsView.setOnClickListener(null);
    shareMomentsView = null;
    shareSinaView.setOnClickListener(null);
    shareSinaView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareQzoneView.setOnClickListener(null);
    shareQzoneView = null;
  }
}
