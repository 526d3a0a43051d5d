/*
 * Connects LoginActivity's back button to its onClick. The constructor finds menu_goback under the
 * given root view and installs a debounced click listener; unbind removes that listener and drops
 * both references, and calling unbind a second time throws.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View menuGobackView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is absent; the string names the binding in that error message.
    view = Utils.findRequiredView(source, R.id.menu_goback, "method 'onClick'");
    menuGobackView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls finish once.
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
    // Guards against a second unbind after the references are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    menuGobackView.setOnClickListener(null);
    menuGobackView = null;
  }
}
