/*
 * Connects BindMobActivity to its layout. It looks up the five view fields in the given root,
 * failing if a view is missing or has the wrong type. Clicks on the clear icon, send-code text,
 * back button and bind button are routed to onViewClicked through DebouncingOnClickListener. The
 * four clickable views are kept so that unbind can detach their listeners, and a second unbind
 * throws IllegalStateException.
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

public class BindMobActivity_ViewBinding implements Unbinder {
  private BindMobActivity target;

  private View ivPhoneClearView;
  private View sendCodeView;
  private View titleGobackView;
  private View bindCompleteView;

  public BindMobActivity_ViewBinding(BindMobActivity target) {
    // The one-argument form binds against the window's decor view, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BindMobActivity_ViewBinding(final BindMobActivity target, View source) {
    this.target = target;

    View view;
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.m_et_phone_num, "field 'mEtPhoneNum'", EditText.class);
    // The description string is used only in the error thrown when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_phone_clear, "field 'ivPhoneClear' and method 'onViewClicked'");
    target.ivPhoneClear = Utils.castView(view, R.id.iv_phone_clear, "field 'ivPhoneClear'", ImageView.class);
    ivPhoneClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtCode = Utils.findRequiredViewAsType(source, R.id.m_et_code, "field 'mEtCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.m_tv_send_code, "field 'mTvSendCode' and method 'onViewClicked'");
    target.mTvSendCode = Utils.castView(view, R.id.m_tv_send_code, "field 'mTvSendCode'", MTypefaceTextView.class);
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back and bind buttons have no field on the activity; only their click listeners are set.
    view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onViewClicked'");
    titleGobackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_btn_bind_complete, "method 'onViewClicked'");
    bindCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindMobActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the check above.
    this.target = null;

    target.mtvTitleCenter = null;
    target.mEtPhoneNum = null;
    target.ivPhoneClear = null;
    target.mEtCode = null;
    target.mTvSendCode = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    ivPhoneClearView.setOnClickListener(null);
    ivPhoneClearView = null;
    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    titleGobackView.setOnClickListener(null);
    titleGobackView = null;
    bindCompleteView.setOnClickListener(null);
    bindCompleteView = null;
  }
}
