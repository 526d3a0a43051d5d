/*
 * Binds HomeFragment's fab field to the R.id.fab view and sends its debounced clicks to the
 * fragment's no-argument onClick. unbind clears the field and the listener, and throws if it is
 * called a second time.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.floatActionbar.FloatingActionButton;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Keeps the bound view so unbind can still remove its listener after target.fab has been
   * cleared.
   */
  private View view2131230879;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    view2131230879 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fab = null;

    view2131230879.setOnClickListener(null);
    view2131230879 = null;
  }
}
