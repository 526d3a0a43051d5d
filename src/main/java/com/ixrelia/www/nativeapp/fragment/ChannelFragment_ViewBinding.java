/*
 * Looks up the channel list view by id in the source view, stores it in the fragment's
 * mLvChannelList, and clears it again on unbind.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.LoadMoreListView;

public class ChannelFragment_ViewBinding<T extends ChannelFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChannelFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mLvChannelList = Utils.findRequiredViewAsType(source, R.id.m_lv_channel_list, "field 'mLvChannelList'", LoadMoreListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target reference is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLvChannelList = null;

    this.target = null;
  }
}
