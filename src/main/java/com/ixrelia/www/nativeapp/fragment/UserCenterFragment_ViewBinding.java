/*
 * Finds UserCenterFragment's views in the given root, writes them into its fields and hooks up its
 * click handlers; unbind() sets the same fields back to null and detaches the back arrow's
 * listener. The constructor runs once, and unbind() may follow it at most once.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class UserCenterFragment_ViewBinding implements Unbinder {
  /**
   * Each id must exist in the layout; these views all call the fragment's onClick(View), so the
   * fragment must be a View.OnClickListener and tell the views apart by id.
   */
  private static final int[] CLICK_IDS = {R.id.mtv_title_right, R.id.mrl_mypic_group, R.id.mrl_mylike_group,
      R.id.miv_usercenter_usericon, R.id.mrl_setting_group, R.id.rl_fans, R.id.rl_care};

  private UserCenterFragment target;

  /**
   * Kept only so unbind() can remove the back arrow's listener.
   */
  private View goBackView;

  /**
   * Binds UserCenterFragment's views; the back arrow goes to its no-argument onClick, the other
   * clickable groups to onClick(View).
   */
  public UserCenterFragment_ViewBinding(final UserCenterFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is missing from the
    // layout or the view has another type.
    target.mivTitleGoback = Utils.findRequiredViewAsType(source, R.id.miv_title_goback, "field 'mivTitleGoback'", ImageView.class);
    target.mivUsercenterUsericon = Utils.findRequiredViewAsType(source, R.id.miv_usercenter_usericon, "field 'mivUsercenterUsericon'", CircleImageView.class);
    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    target.mtvMypicCount = Utils.findRequiredViewAsType(source, R.id.mtv_mypic_count, "field 'mtvMypicCount'", TextView.class);
    target.mtvMylikeCount = Utils.findRequiredViewAsType(source, R.id.mtv_mylike_count, "field 'mtvMylikeCount'", TextView.class);
    target.mivUsersex = Utils.findRequiredViewAsType(source, R.id.miv_usersex, "field 'mivUsersex'", ImageView.class);
    target.mtvLocation = Utils.findRequiredViewAsType(source, R.id.mtv_location, "field 'mtvLocation'", MTypefaceTextView.class);
    target.mtvUsersign = Utils.findRequiredViewAsType(source, R.id.mtv_usersign, "field 'mtvUsersign'", MTypefaceTextView.class);
    target.mIvUiframe = Utils.findRequiredViewAsType(source, R.id.m_iv_uiframe, "field 'mIvUiframe'", ImageView.class);
    target.mivBlurUserbg = Utils.findRequiredViewAsType(source, R.id.miv_blur_userbg, "field 'mivBlurUserbg'", ImageView.class);
    target.fansNum = Utils.findRequiredViewAsType(source, R.id.fans_num, "field 'fansNum'", MTypefaceTextView.class);
    target.careNum = Utils.findRequiredViewAsType(source, R.id.care_num, "field 'careNum'", MTypefaceTextView.class);
    target.fansNumNew = Utils.findRequiredViewAsType(source, R.id.fans_num_new, "field 'fansNumNew'", MTypefaceTextView.class);
    goBackView = target.mivTitleGoback;
    // DebouncingOnClickListener ignores a tap that arrives while an earlier one is still being
    // handled, so a quick double tap runs onClick() once.
    goBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    for (int id : CLICK_IDS) {
      // These listeners are plain, not debounced, unlike the back arrow's.
      Utils.findRequiredView(source, id, "method 'onClick'").setOnClickListener(target);
    }
  }

  @Override
  public void unbind() {
    UserCenterFragment target = this.target;
    // A second unbind() fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mivTitleGoback = null;
    target.mivUsercenterUsericon = null;
    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;
    target.mtvMypicCount = null;
    target.mtvMylikeCount = null;
    target.mivUsersex = null;
    target.mtvLocation = null;
    target.mtvUsersign = null;
    target.mIvUiframe = null;
    target.mivBlurUserbg = null;
    target.fansNum = null;
    target.careNum = null;
    target.fansNumNew = null;

    // Removing the listener drops the view's reference to the fragment held through the anonymous
    // listener.
    goBackView.setOnClickListener(null);
    goBackView = null;
  }
}
