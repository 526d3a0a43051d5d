/*
 * Connects the seven views of one ranking row to the fields of the adapter's row holder, and later
 * clears them. The constructor looks up each view by id inside the row's root view and stores it
 * on the holder. unbind drops the holder and sets every field to null. It may be called only once
 * per binding.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class MasterRangeActivity$MasterAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. unbind sets it to null, and a second unbind call uses that to
   * detect it has already run.
   */
  private MasterRangeActivity.MasterAdapter.ViewHolder target;

  public MasterRangeActivity$MasterAdapter$ViewHolder_ViewBinding(
      MasterRangeActivity.MasterAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view is not of the given class. The
    // quoted text names the field in that error message.
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.mIvMasterUserhead = Utils.findRequiredViewAsType(source, R.id.m_iv_master_userhead, "field 'mIvMasterUserhead'", CircleImageView.class);
    target.mUserheadLogo = Utils.findRequiredViewAsType(source, R.id.m_iv_master_userhead_logo, "field 'mUserheadLogo'", ImageView.class);
    target.mTvMasterUsername = Utils.findRequiredViewAsType(source, R.id.m_tv_master_username, "field 'mTvMasterUsername'", MTypefaceTextView.class);
    target.mTvMasterSign = Utils.findRequiredViewAsType(source, R.id.m_tv_master_sign, "field 'mTvMasterSign'", MTypefaceTextView.class);
    target.mLlMasterImg = Utils.findRequiredViewAsType(source, R.id.m_ll_master_img, "field 'mLlMasterImg'", LinearLayout.class);
    target.mIvMasterFollow = Utils.findRequiredViewAsType(source, R.id.m_iv_master_follow, "field 'mIvMasterFollow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MasterRangeActivity.MasterAdapter.ViewHolder target = this.target;
    // A repeated unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRange = null;
    target.mIvMasterUserhead = null;
    target.mUserheadLogo = null;
    target.mTvMasterUsername = null;
    target.mTvMasterSign = null;
    target.mLlMasterImg = null;
    target.mIvMasterFollow = null;
  }
}
