/*
 * Binds IntroduceActivity's two title texts and its list view by id, and routes taps on the back
 * arrow to the activity's no-argument onClick, which finishes it.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class IntroduceActivity_ViewBinding implements Unbinder {
  private IntroduceActivity target;

  private View mivTitleGoback;

  public IntroduceActivity_ViewBinding(IntroduceActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public IntroduceActivity_ViewBinding(final IntroduceActivity target, View source) {
    this.target = target;

    target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
    target.mtvTitleRight = Utils.findRequiredViewAsType(source, R.id.mtv_title_right, "field 'mtvTitleRight'", MTypefaceTextView.class);
    target.mLvIntroduceList = Utils.findRequiredViewAsType(source, R.id.m_lv_introduce_list, "field 'mLvIntroduceList'", ListView.class);
    View view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
    mivTitleGoback = view;
    // DebouncingOnClickListener ignores further taps until the main thread has run its posted
    // reset, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    IntroduceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTitleCenter = null;
    target.mtvTitleRight = null;
    target.mLvIntroduceList = null;

    // unbind removes the back-arrow listener as well as nulling the fields, so the view no longer
    // holds the activity; a second call throws.
    mivTitleGoback.setOnClickListener(null);
    mivTitleGoback = null;
  }
}
