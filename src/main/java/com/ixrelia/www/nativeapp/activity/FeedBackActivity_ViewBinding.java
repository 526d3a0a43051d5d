/*
 * Wires FeedBackActivity's views to its fields and to its click handler. The constructor looks up
 * each view in source, fails with a descriptive message if a required one is missing, and assigns
 * the fields. It also sets debounced listeners on four views, and each listener calls
 * target.onClick, which switches on the view id. Those four views are kept in private fields so
 * that unbind can detach their listeners; unbind may run only once.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View view2131231122;

  private View view2131231399;

  private View view2131231129;

  private View view2131231326;

  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // With no explicit root, lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
    this.target = target;

    View view;
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mEtFeedback = Utils.findRequiredViewAsType(source, R.id.m_et_feedback, "field 'mEtFeedback'", EditText.class);
    // A view that needs both a field and a listener is found untyped first and then cast, so the
    // same reference can receive the listener.
    view = Utils.findRequiredView(source, R.id.m_iv_feedback, "field 'mIvFeedback' and method 'onClick'");
    target.mIvFeedback = Utils.castView(view, R.id.m_iv_feedback, "field 'mIvFeedback'", ImageView.class);
    view2131231122 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mEtFeedbackContact = Utils.findRequiredViewAsType(source, R.id.m_et_feedback_contact, "field 'mEtFeedbackContact'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mtv_title_right, "field 'mtvTitleRight' and method 'onClick'");
    target.mtvTitleRight = Utils.castView(view, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    view2131231399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_iv_img_del, "field 'mIvImgDel' and method 'onClick'");
    target.mIvImgDel = Utils.castView(view, R.id.m_iv_img_del, "field 'mIvImgDel'", ImageView.class);
    view2131231129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back arrow needs only a click handler, so no field is assigned for it.
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    view2131231326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mEtFeedback = null;
    target.mIvFeedback = null;
    target.mEtFeedbackContact = null;
    target.mtvTitleRight = null;
    target.mIvImgDel = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    view2131231122.setOnClickListener(null);
    view2131231122 = null;
    view2131231399.setOnClickListener(null);
    view2131231399 = null;
    view2131231129.setOnClickListener(null);
    view2131231129 = null;
    view2131231326.setOnClickListener(null);
    view2131231326 = null;
  }
}
