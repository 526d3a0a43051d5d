/*
 * Fills the six view fields of a join-user row holder by looking each one up by id in the row view
 * and casting it to the field's type. The lookup helper reports a missing or wrongly typed view
 * with a message that names the field. unbind drops the holder reference before clearing the
 * fields, so a second call finds null and throws instead of clearing twice.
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

public class JoinUserActivity$JoinUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private JoinUserActivity.JoinUserAdapter.ViewHolder target;

  public JoinUserActivity$JoinUserAdapter$ViewHolder_ViewBinding(JoinUserActivity.JoinUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only inside the given row view, so every recycled row gets its own set
    // of views.
    target.mIvJoinUserhead = Utils.findRequiredViewAsType(source, R.id.m_iv_join_userhead, "field 'mIvJoinUserhead'", CircleImageView.class);
    target.mUserheadLogo = Utils.findRequiredViewAsType(source, R.id.m_iv_join_userhead_logo, "field 'mUserheadLogo'", ImageView.class);
    target.mTvJoinUsername = Utils.findRequiredViewAsType(source, R.id.m_tv_join_username, "field 'mTvJoinUsername'", MTypefaceTextView.class);
    target.mTvJoinSign = Utils.findRequiredViewAsType(source, R.id.m_tv_join_sign, "field 'mTvJoinSign'", MTypefaceTextView.class);
    target.mLlJoinImg = Utils.findRequiredViewAsType(source, R.id.m_ll_join_img, "field 'mLlJoinImg'", LinearLayout.class);
    target.mIvJoinFollow = Utils.findRequiredViewAsType(source, R.id.m_iv_join_follow, "field 'mIvJoinFollow'", ImageView.class);
  }

  @Override
  public void unbind() {
    JoinUserActivity.JoinUserAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so repeating the call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvJoinUserhead = null;
    target.mUserheadLogo = null;
    target.mTvJoinUsername = null;
    target.mTvJoinSign = null;
    target.mLlJoinImg = null;
    target.mIvJoinFollow = null;
  }
}
