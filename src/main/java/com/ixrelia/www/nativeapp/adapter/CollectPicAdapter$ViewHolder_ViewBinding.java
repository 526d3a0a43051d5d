/*
 * Binds the thirteen view fields of the saved-picture row holder to child views of an inflated
 * row, and later clears them. The constructor finds each view by resource id inside source and
 * casts it to the field's type. unbind nulls every field again. It can run only once after
 * construction, because the target reference doubles as the flag that bindings are still live.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class CollectPicAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This holder receives the views. It is non-null from construction until unbind, and unbind
   * relies on that to refuse a second call.
   */
  private CollectPicAdapter.ViewHolder target;

  public CollectPicAdapter$ViewHolder_ViewBinding(CollectPicAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when its id is missing from source, with the quoted
    // field name in the message. The report overlay, report icon and frame image are required like
    // the rest, so all thirteen ids must exist in the row layout.
    target.mCivCollectPicHead = Utils.findRequiredViewAsType(source, R.id.m_civ_collect_pic_head, "field 'mCivCollectPicHead'", CircleImageView.class);
    target.mTvCollectPicUn = Utils.findRequiredViewAsType(source, R.id.m_tv_collect_pic_un, "field 'mTvCollectPicUn'", MTypefaceTextView.class);
    target.mTvCollectPicTime = Utils.findRequiredViewAsType(source, R.id.m_tv_collect_pic_time, "field 'mTvCollectPicTime'", MTypefaceTextView.class);
    target.mTvCollectPicTitle = Utils.findRequiredViewAsType(source, R.id.m_tv_collect_pic_title, "field 'mTvCollectPicTitle'", MTypefaceTextView.class);
    target.mIvCollectPicImg = Utils.findRequiredViewAsType(source, R.id.m_iv_collect_pic_img, "field 'mIvCollectPicImg'", ImageView.class);
    target.mivCollectPicLike = Utils.findRequiredViewAsType(source, R.id.miv_collect_pic_like, "field 'mivCollectPicLike'", ImageView.class);
    target.mivCollectPicShare = Utils.findRequiredViewAsType(source, R.id.miv_collect_pic_share, "field 'mivCollectPicShare'", ImageView.class);
    target.mivCollectPicMore = Utils.findRequiredViewAsType(source, R.id.miv_collect_pic_more, "field 'mivCollectPicMore'", ImageView.class);
    target.mrlCollectPicButtonGroup = Utils.findRequiredViewAsType(source, R.id.mrl_collect_pic_button_group, "field 'mrlCollectPicButtonGroup'", RelativeLayout.class);
    target.mLlCollectPicBody = Utils.findRequiredViewAsType(source, R.id.m_ll_collect_pic_body, "field 'mLlCollectPicBody'", LinearLayout.class);
    target.mIvCollectReport = Utils.findRequiredViewAsType(source, R.id.m_iv_collect_report, "field 'mIvCollectReport'", ImageView.class);
    target.mFlReportGroup = Utils.findRequiredViewAsType(source, R.id.m_fl_report_group, "field 'mFlReportGroup'", FrameLayout.class);
    target.mIvUIFrame = Utils.findRequiredViewAsType(source, R.id.m_iv_uiframe, "field 'mIvUIFrame'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectPicAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws rather than clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCivCollectPicHead = null;
    target.mTvCollectPicUn = null;
    target.mTvCollectPicTime = null;
    target.mTvCollectPicTitle = null;
    target.mIvCollectPicImg = null;
    target.mivCollectPicLike = null;
    target.mivCollectPicShare = null;
    target.mivCollectPicMore = null;
    target.mrlCollectPicButtonGroup = null;
    target.mLlCollectPicBody = null;
    target.mIvCollectReport = null;
    target.mFlReportGroup = null;
    target.mIvUIFrame = null;
  }
}
