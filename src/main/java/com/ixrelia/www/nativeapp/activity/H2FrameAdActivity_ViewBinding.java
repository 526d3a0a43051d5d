/*
 * Binds H2FrameAdActivity's views: the WebView field is assigned, and the ad container and close
 * icon both send debounced clicks to onViewClicked, which tells them apart by view id. unbind
 * clears the field and detaches both listeners.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.ExpandAdWebView;

public class H2FrameAdActivity_ViewBinding implements Unbinder {
  private H2FrameAdActivity target;

  private View viewAdContainer;

  private View viewAdClose;

  public H2FrameAdActivity_ViewBinding(H2FrameAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H2FrameAdActivity_ViewBinding(final H2FrameAdActivity target, View source) {
    this.target = target;

    target.wvFrameAdShow = Utils.findRequiredViewAsType(source, R.id.wv_frame_ad_show, "field 'wvFrameAdShow'", ExpandAdWebView.class);
    // Both views route to the same method; onViewClicked switches on the id of the clicked view.
    viewAdContainer = Utils.findRequiredView(source, R.id.mfl_ad_container, "method 'onViewClicked'");
    viewAdContainer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    viewAdClose = Utils.findRequiredView(source, R.id.iv_ad_close, "method 'onViewClicked'");
    viewAdClose.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    H2FrameAdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind hits the exception above.
    this.target = null;

    target.wvFrameAdShow = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    viewAdContainer.setOnClickListener(null);
    viewAdContainer = null;
    viewAdClose.setOnClickListener(null);
    viewAdClose = null;
  }
}
