/*
 * Binds the six views of a search-user list row into a SearchUserAdapter.ViewHolder and later
 * releases them. The constructor must run first, since unbind works from the target it stores.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class SearchUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchUserAdapter.ViewHolder target;

  public SearchUserAdapter$ViewHolder_ViewBinding(SearchUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the row layout lacks that id or the view has
    // another type, so the layout and the holder fields must stay in step.
    target.fansIcon = Utils.findRequiredViewAsType(source, R.id.iv_fanicon, "field 'fansIcon'", ImageView.class);
    target.fansIconLogo = Utils.findRequiredViewAsType(source, R.id.iv_fanicon_logo, "field 'fansIconLogo'", ImageView.class);
    target.fansName = Utils.findRequiredViewAsType(source, R.id.tv_fansName, "field 'fansName'", MTypefaceTextView.class);
    target.fansSign = Utils.findRequiredViewAsType(source, R.id.tv_fansSign, "field 'fansSign'", MTypefaceTextView.class);
    target.imCare = Utils.findRequiredViewAsType(source, R.id.im_care, "field 'imCare'", ImageView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchUserAdapter.ViewHolder target = this.target;
    // Clearing target before nulling the fields makes unbind one-shot: a second call throws
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fansIcon = null;
    target.fansIconLogo = null;
    target.fansName = null;
    target.fansSign = null;
    target.imCare = null;
    target.rlSearch = null;
  }
}
