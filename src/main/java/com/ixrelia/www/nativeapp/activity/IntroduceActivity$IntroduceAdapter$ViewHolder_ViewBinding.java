/*
 * Looks up the six views of one row of IntroduceActivity's adapter by id, stores them in the
 * ViewHolder's fields, and clears them again on unbind. Each lookup is required, so a missing id
 * or a view of another type makes the constructor throw; the quoted field names appear only in
 * that error message.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class IntroduceActivity$IntroduceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IntroduceActivity.IntroduceAdapter.ViewHolder target;

  public IntroduceActivity$IntroduceAdapter$ViewHolder_ViewBinding(IntroduceActivity.IntroduceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mIvIntroduceUserheadLogo = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_userhead_logo, "field 'mIvIntroduceUserheadLogo'", ImageView.class);
    target.mIvIntroduceUserhead = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_userhead, "field 'mIvIntroduceUserhead'", CircleImageView.class);
    target.mTvIntroduceUsername = Utils.findRequiredViewAsType(source, R.id.m_tv_introduce_username, "field 'mTvIntroduceUsername'", MTypefaceTextView.class);
    target.mTvIntorduceSign = Utils.findRequiredViewAsType(source, R.id.m_tv_intorduce_sign, "field 'mTvIntorduceSign'", MTypefaceTextView.class);
    target.mLlIntroduceImg = Utils.findRequiredViewAsType(source, R.id.m_ll_introduce_img, "field 'mLlIntroduceImg'", LinearLayout.class);
    target.mIvIntorduceFollow = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_follow, "field 'mIvIntorduceFollow'", ImageView.class);
  }

  @Override
  public void unbind() {
    IntroduceActivity.IntroduceAdapter.ViewHolder target = this.target;
    // unbind may run only once: the first call drops target and nulls every view field, and a
    // second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIntroduceUserheadLogo = null;
    target.mIvIntroduceUserhead = null;
    target.mTvIntroduceUsername = null;
    target.mTvIntorduceSign = null;
    target.mLlIntroduceImg = null;
    target.mIvIntorduceFollow = null;
  }
}
