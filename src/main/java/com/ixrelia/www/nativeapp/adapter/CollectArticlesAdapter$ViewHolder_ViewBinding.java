/*
 * Binds the ten view fields of the saved-article row holder to child views of an inflated row, and
 * later clears them. The constructor looks up each field by resource id in the source view and
 * casts it to the field's type. unbind drops those references again. It must come after
 * construction and works only once, because the stored target is the only sign that the bindings
 * are still live.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class CollectArticlesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. The constructor sets it and unbind resets it to null, which
   * is how unbind detects a second call.
   */
  private CollectArticlesAdapter.ViewHolder target;

  public CollectArticlesAdapter$ViewHolder_ViewBinding(CollectArticlesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException when the id is absent from
    // source, and the quoted field name appears in the message. So a layout missing any of these
    // ids fails while the row is being created, not on first use.
    target.ivItemCollectArt = Utils.findRequiredViewAsType(source, R.id.iv_item_collect_art, "field 'ivItemCollectArt'", ImageView.class);
    target.ivCollectArtPlay = Utils.findRequiredViewAsType(source, R.id.iv_collect_art_play, "field 'ivCollectArtPlay'", ImageView.class);
    target.tvCollectArtImagecount = Utils.findRequiredViewAsType(source, R.id.tv_collect_art_imagecount, "field 'tvCollectArtImagecount'", TextView.class);
    target.rlCollectArtImagegroup = Utils.findRequiredViewAsType(source, R.id.rl_collect_art_imagegroup, "field 'rlCollectArtImagegroup'", RelativeLayout.class);
    target.tvItemCollectArtTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_collect_art_title, "field 'tvItemCollectArtTitle'", MTypefaceTextView.class);
    target.mivCollectArtLike = Utils.findRequiredViewAsType(source, R.id.miv_collect_art_like, "field 'mivCollectArtLike'", ImageView.class);
    target.mivCollectArtComment = Utils.findRequiredViewAsType(source, R.id.miv_collect_art_comment, "field 'mivCollectArtComment'", ImageView.class);
    target.mivCollectArtShare = Utils.findRequiredViewAsType(source, R.id.miv_collect_art_share, "field 'mivCollectArtShare'", ImageView.class);
    target.mtvCollectArtMore = Utils.findRequiredViewAsType(source, R.id.mtv_collect_art_more, "field 'mtvCollectArtMore'", TextView.class);
    target.mrlCollectArtButtonGroup = Utils.findRequiredViewAsType(source, R.id.mrl_collect_art_button_group, "field 'mrlCollectArtButtonGroup'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CollectArticlesAdapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemCollectArt = null;
    target.ivCollectArtPlay = null;
    target.tvCollectArtImagecount = null;
    target.rlCollectArtImagegroup = null;
    target.tvItemCollectArtTitle = null;
    target.mivCollectArtLike = null;
    target.mivCollectArtComment = null;
    target.mivCollectArtShare = null;
    target.mtvCollectArtMore = null;
    target.mrlCollectArtButtonGroup = null;
  }
}
