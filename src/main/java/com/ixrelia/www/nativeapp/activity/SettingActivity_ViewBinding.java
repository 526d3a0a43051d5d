package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;

/**
 * Binds SettingActivity's logout button. It finds menu_logout, stores it in menuLogout and sends
 * its debounced taps to the no-argument onClick. unbind clears the field and listener, and it
 * throws if called a second time.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View view2131165277;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // With no root given, the activity's decor view is searched, so its content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_logout, "field 'menuLogout' and method 'onClick'");
    target.menuLogout = Utils.castView(view, R.id.menu_logout, "field 'menuLogout'", Button.class);
    view2131165277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuLogout = null;

    // Clearing the listener stops the button from keeping the activity reachable after unbind.
    view2131165277.setOnClickListener(null);
    view2131165277 = null;
  }
}
