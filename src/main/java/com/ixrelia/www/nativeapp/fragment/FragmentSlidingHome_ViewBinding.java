/*
 * Binds the fragment's fab field to the view R.id.fab and sends its clicks through a debouncing
 * listener to the fragment's no-argument onClick. unbind clears the field, the listener and both
 * references, and a second call throws IllegalStateException.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.floatActionbar.FloatingActionButton;

public class FragmentSlidingHome_ViewBinding<T extends FragmentSlidingHome> implements Unbinder {
  protected T target;

  private View fabView;

  @UiThread
  public FragmentSlidingHome_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no R.id.fab, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'onClick'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    fabView = view;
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
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fab = null;

    fabView.setOnClickListener(null);
    fabView = null;

    this.target = null;
  }
}
