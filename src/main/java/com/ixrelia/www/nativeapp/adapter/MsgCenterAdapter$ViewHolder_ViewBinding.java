/*
 * Connects MsgCenterAdapter.ViewHolder fields to the child views of one list item layout. The
 * constructor looks up five views by id and assigns them, and unbind clears those same fields.
 * unbind works only once per binding.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class MsgCenterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MsgCenterAdapter.ViewHolder target;

  @UiThread
  public MsgCenterAdapter$ViewHolder_ViewBinding(MsgCenterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong class raises an exception
    // that quotes the field string.
    target.mCivMsgUi = Utils.findRequiredViewAsType(source, R.id.m_civ_msg_ui, "field 'mCivMsgUi'", CircleImageView.class);
    target.mTvMsgUn = Utils.findRequiredViewAsType(source, R.id.m_tv_msg_un, "field 'mTvMsgUn'", MTypefaceTextView.class);
    target.mTvMsgTime = Utils.findRequiredViewAsType(source, R.id.m_tv_msg_time, "field 'mTvMsgTime'", MTypefaceTextView.class);
    target.mTvMsgNew = Utils.findRequiredViewAsType(source, R.id.m_tv_msg_new, "field 'mTvMsgNew'", TextView.class);
    target.mTvMsgContent = Utils.findRequiredViewAsType(source, R.id.m_tv_msg_content, "field 'mTvMsgContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgCenterAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the holder.
    this.target = null;

    target.mCivMsgUi = null;
    target.mTvMsgUn = null;
    target.mTvMsgTime = null;
    target.mTvMsgNew = null;
    target.mTvMsgContent = null;
  }
}
