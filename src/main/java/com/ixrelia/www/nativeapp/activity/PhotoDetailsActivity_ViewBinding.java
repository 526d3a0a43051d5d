/*
 * Connects the photo screen's views: it assigns the page-indicator TextView and routes debounced
 * clicks on the download icon to target.onClick(). It keeps the target and the clicked view so
 * that unbind() can clear the field and detach the listener; calling unbind() a second time
 * throws.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;

public class PhotoDetailsActivity_ViewBinding implements Unbinder {
  private PhotoDetailsActivity target;

  /**
   * Holds the download icon so unbind() can remove its click listener.
   */
  private View view2131231118;

  @UiThread
  public PhotoDetailsActivity_ViewBinding(PhotoDetailsActivity target) {
    // Uses the window's decor view as the root in which to look up the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoDetailsActivity_ViewBinding(final PhotoDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mTvPhotoIndicator = Utils.findRequiredViewAsType(source, R.id.m_tv_photo_indicator, "field 'mTvPhotoIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.m_iv_download_pic, "method 'onClick'");
    view2131231118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoDetailsActivity target = this.target;
    // Target is set to null on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhotoIndicator = null;

    view2131231118.setOnClickListener(null);
    view2131231118 = null;
  }
}
