/*
 * Binds and releases the view fields of IntroduceAdapter.ViewHolder for Butter Knife. The
 * constructor looks up five views in the row by id, each checked against its expected type. unbind
 * later clears those same fields and drops the held holder, so one instance serves one bind
 * followed by one unbind.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class IntroduceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntroduceAdapter.ViewHolder target;

  /**
   * Each lookup fails with an exception naming the field if the id is absent from source or the
   * view found there has another type.
   */
  public IntroduceAdapter$ViewHolder_ViewBinding(IntroduceAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mIvIntroduceUserhead = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_userhead, "field 'mIvIntroduceUserhead'", CircleImageView.class);
    target.mTvIntroduceUsername = Utils.findRequiredViewAsType(source, R.id.m_tv_introduce_username, "field 'mTvIntroduceUsername'", MTypefaceTextView.class);
    target.mTvIntorduceSign = Utils.findRequiredViewAsType(source, R.id.m_tv_intorduce_sign, "field 'mTvIntorduceSign'", MTypefaceTextView.class);
    target.mLlIntroduceImg = Utils.findRequiredViewAsType(source, R.id.m_ll_introduce_img, "field 'mLlIntroduceImg'", LinearLayout.class);
    target.mIvIntorduceFollow = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_follow, "field 'mIvIntorduceFollow'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroduceAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIntroduceUserhead = null;
    target.mTvIntroduceUsername = null;
    target.mTvIntorduceSign = null;
    target.mLlIntroduceImg = null;
    target.mIvIntorduceFollow = null;
  }
}
