/*
 * Looks up the six views of one recommended-user row inside a given root view and stores them in a
 * row holder's fields, checking that each view is present and of the expected class. unbind later
 * clears those fields and works only once per binding.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class RecommendFragment$IntroduceAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null so that a second call can be detected.
   */
  private RecommendFragment.IntroduceAdapter.ViewHolder target;

  @UiThread
  public RecommendFragment$IntroduceAdapter$ViewHolder_ViewBinding(
      RecommendFragment.IntroduceAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field in its message, if the id is absent or the view
    // has another class, so no field is left silently null.
    target.mIvIntroduceUserhead = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_userhead, "field 'mIvIntroduceUserhead'", CircleImageView.class);
    target.mIvIntroduceUserheadLogo = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_userhead_logo, "field 'mIvIntroduceUserheadLogo'", ImageView.class);
    target.mTvIntroduceUsername = Utils.findRequiredViewAsType(source, R.id.m_tv_introduce_username, "field 'mTvIntroduceUsername'", MTypefaceTextView.class);
    target.mTvIntorduceSign = Utils.findRequiredViewAsType(source, R.id.m_tv_intorduce_sign, "field 'mTvIntorduceSign'", MTypefaceTextView.class);
    target.mLlIntroduceImg = Utils.findRequiredViewAsType(source, R.id.m_ll_introduce_img, "field 'mLlIntroduceImg'", LinearLayout.class);
    target.mIvIntorduceFollow = Utils.findRequiredViewAsType(source, R.id.m_iv_introduce_follow, "field 'mIvIntorduceFollow'", ImageView.class);
  }

  @Override
  public void unbind() {
    RecommendFragment.IntroduceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind hits the check above.
    this.target = null;

    target.mIvIntroduceUserhead = null;
    target.mIvIntroduceUserheadLogo = null;
    target.mTvIntroduceUsername = null;
    target.mTvIntorduceSign = null;
    target.mLlIntroduceImg = null;
    target.mIvIntorduceFollow = null;
  }
}
