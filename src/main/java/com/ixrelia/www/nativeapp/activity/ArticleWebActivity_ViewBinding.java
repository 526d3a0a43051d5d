/*
 * Connects the 33 views of an article screen's layout to fields on an ArticleWebActivity and sends
 * a click on any of them to that activity's single onClick method. The constructor looks up each
 * view by id inside the given root and casts it to the field's widget type. It stores the view on
 * the activity and in a private field here, then attaches a debouncing click listener. unbind
 * later clears the activity's fields and detaches every listener, and it works once per instance,
 * because it nulls target at the end and a second call throws.
 */
package com.ixrelia.www.nativeapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterLoadingView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.H5MediaController;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

/**
 * Holds one activity between construction and unbind; the bound on T lets the constructor accept
 * any subclass of ArticleWebActivity while assignments go to the fields that class declares.
 */
public class ArticleWebActivity_ViewBinding<T extends ArticleWebActivity> implements Unbinder {
  /**
   * Non-null from the constructor until unbind finishes; unbind treats null here as the sign that
   * bindings were already cleared.
   */
  protected T target;

  /**
   * Each private view field below keeps the same object that was stored on the activity, so unbind
   * can still remove its click listener after the activity's own field has been set to null; all
   * are filled in the constructor and nulled in unbind.
   */
  private View viewImageAd;

  private View viewAdclosebtn;

  private View viewTitleAd;

  private View viewPbArticle;

  private View viewH5VideoView;

  private View viewH5Controller;

  private View viewH5LoadingView;

  private View viewVideoImage;

  private View viewVideoPlayImage;

  private View viewVideoCover;

  private View viewH5Videogroup;

  private View viewFlWebGroup;

  private View viewClickToRefreshToH5;

  private View viewErrorText1;

  private View viewEmptyViewArticleWeb;

  private View viewDanmuGroup;

  private View viewCommentHint;

  private View viewMenuLike;

  private View viewMenuDanmu;

  private View viewMenuComment;

  private View viewMenuShare;

  private View viewActionBarArticleWeb;

  private View viewIvImgSelector;

  private View viewIvImgNum;

  private View viewEditCommentUp;

  private View viewMenuSend;

  private View viewCommentBarArticleWeb;

  private View viewBottomBarArticleWeb;

  private View viewGvImgSelect;

  private View viewTvImgNum;

  private View viewImgSelectorGroup;

  private View viewMenuGoback;

  private View viewH5Guide;

  /**
   * Must run on the main thread, since it touches views and installs listeners. Views are bound
   * one after another in a fixed order. If a lookup or cast throws partway, the views handled
   * before it are already stored on the activity with listeners attached, and no Unbinder object
   * exists to clear them. No block reads anything set by another block, so reordering blocks
   * changes only which view is bound first.
   */
  @UiThread
  public ArticleWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup; it only carries the found view into the cast, the
    // private field and the listener call.
    View view;
    // findRequiredView searches below source for the id and throws IllegalStateException if
    // nothing matches, putting the field-and-method description into the message, so a layout
    // without imageAd fails here rather than leaving mIvAdImg null.
    view = Utils.findRequiredView(source, R.id.imageAd, "field 'mIvAdImg' and method 'onClick'");
    // castView checks that the found view is an ImageView and throws with the field description if
    // not, so changing this widget's type in the layout breaks binding at startup instead of at
    // first use.
    target.mIvAdImg = Utils.castView(view, R.id.imageAd, "field 'mIvAdImg'", ImageView.class);
    viewImageAd = view;
    // DebouncingOnClickListener lets a click through only while its shared enabled flag is set and
    // re-enables it on the next main-thread pass, so a second tap delivered in the same pass, on
    // this or any other debounced view, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All 33 listeners forward to the same onClick with the clicked view, so the activity has
        // to tell sources apart from v itself, and any newly bound view needs handling there.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adclosebtn, "field 'adclosebtn' and method 'onClick'");
    target.adclosebtn = Utils.castView(view, R.id.adclosebtn, "field 'adclosebtn'", ImageView.class);
    viewAdclosebtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Unlike the two image views above, titleAd is cast to RelativeLayout, so the activity's
    // mWebAdGroup field must be declared as RelativeLayout or a supertype for this assignment to
    // compile.
    view = Utils.findRequiredView(source, R.id.titleAd, "field 'mWebAdGroup' and method 'onClick'");
    target.mWebAdGroup = Utils.castView(view, R.id.titleAd, "field 'mWebAdGroup'", RelativeLayout.class);
    viewTitleAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_pb_article, "field 'mPbArticle' and method 'onClick'");
    target.mPbArticle = Utils.castView(view, R.id.m_pb_article, "field 'mPbArticle'", ProgressBar.class);
    viewPbArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The video view, its controller and its loading view follow the same pattern; each cast names
    // its own custom class, so the layout must declare that class or a subclass for binding to
    // succeed.
    view = Utils.findRequiredView(source, R.id.h5_videoView, "field 'h5VideoView' and method 'onClick'");
    target.h5VideoView = Utils.castView(view, R.id.h5_videoView, "field 'h5VideoView'", FensterVideoView.class);
    viewH5VideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h5_controller, "field 'h5Controller' and method 'onClick'");
    target.h5Controller = Utils.castView(view, R.id.h5_controller, "field 'h5Controller'", H5MediaController.class);
    viewH5Controller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h5_loadingView, "field 'h5LoadingView' and method 'onClick'");
    target.h5LoadingView = Utils.castView(view, R.id.h5_loadingView, "field 'h5LoadingView'", FensterLoadingView.class);
    viewH5LoadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_image, "field 'videoImage' and method 'onClick'");
    target.videoImage = Utils.castView(view, R.id.video_image, "field 'videoImage'", ImageView.class);
    viewVideoImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_play_image, "field 'videoPlayImage' and method 'onClick'");
    target.videoPlayImage = Utils.castView(view, R.id.video_play_image, "field 'videoPlayImage'", ImageView.class);
    viewVideoPlayImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_cover, "field 'videoCover' and method 'onClick'");
    target.videoCover = Utils.castView(view, R.id.video_cover, "field 'videoCover'", RelativeLayout.class);
    viewVideoCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h5_videogroup, "field 'h5Videogroup' and method 'onClick'");
    target.h5Videogroup = Utils.castView(view, R.id.h5_videogroup, "field 'h5Videogroup'", RelativeLayout.class);
    viewH5Videogroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the FrameLayout itself is bound; whatever content the activity later adds inside it is
    // not referenced by this binding or cleared by unbind.
    view = Utils.findRequiredView(source, R.id.m_fl_web_group, "field 'mFlWebGroup' and method 'onClick'");
    target.mFlWebGroup = Utils.castView(view, R.id.m_fl_web_group, "field 'mFlWebGroup'", FrameLayout.class);
    viewFlWebGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clickToRefresh_toH5, "field 'clickToRefreshToH5' and method 'onClick'");
    target.clickToRefreshToH5 = Utils.castView(view, R.id.clickToRefresh_toH5, "field 'clickToRefreshToH5'", ImageView.class);
    viewClickToRefreshToH5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.error_text1, "field 'errorText1' and method 'onClick'");
    target.errorText1 = Utils.castView(view, R.id.error_text1, "field 'errorText1'", MTypefaceTextView.class);
    viewErrorText1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyView_article_web, "field 'emptyViewArticleWeb' and method 'onClick'");
    target.emptyViewArticleWeb = Utils.castView(view, R.id.emptyView_article_web, "field 'emptyViewArticleWeb'", RelativeLayout.class);
    viewEmptyViewArticleWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_ll_danmu_group, "field 'mLlDanmuGroup' and method 'onClick'");
    target.mLlDanmuGroup = Utils.castView(view, R.id.m_ll_danmu_group, "field 'mLlDanmuGroup'", LinearLayout.class);
    viewDanmuGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_tv_comment_hint, "field 'mTvCommentHint' and method 'onClick'");
    target.mTvCommentHint = Utils.castView(view, R.id.m_tv_comment_hint, "field 'mTvCommentHint'", MTypefaceTextView.class);
    viewCommentHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The four menu images from here through menuShare each get their own stored view and
    // listener, and all four report to the same onClick.
    view = Utils.findRequiredView(source, R.id.menu_like, "field 'menuLike' and method 'onClick'");
    target.menuLike = Utils.castView(view, R.id.menu_like, "field 'menuLike'", ImageView.class);
    viewMenuLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_danmu, "field 'menuDanmu' and method 'onClick'");
    target.menuDanmu = Utils.castView(view, R.id.menu_danmu, "field 'menuDanmu'", ImageView.class);
    viewMenuDanmu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_comment, "field 'menuComment' and method 'onClick'");
    target.menuComment = Utils.castView(view, R.id.menu_comment, "field 'menuComment'", ImageView.class);
    viewMenuComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_share, "field 'menuShare' and method 'onClick'");
    target.menuShare = Utils.castView(view, R.id.menu_share, "field 'menuShare'", ImageView.class);
    viewMenuShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These bar containers take clicks themselves; a tap on a child that has its own click
    // listener is handled by that child, so the container's onClick call only happens for taps
    // outside such children.
    view = Utils.findRequiredView(source, R.id.m_action_bar_article_web, "field 'mActionBarArticleWeb' and method 'onClick'");
    target.mActionBarArticleWeb = Utils.castView(view, R.id.m_action_bar_article_web, "field 'mActionBarArticleWeb'", RelativeLayout.class);
    viewActionBarArticleWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_selector, "field 'ivImgSelector' and method 'onClick'");
    target.ivImgSelector = Utils.castView(view, R.id.iv_img_selector, "field 'ivImgSelector'", ImageView.class);
    viewIvImgSelector = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_num, "field 'ivImgNum' and method 'onClick'");
    target.ivImgNum = Utils.castView(view, R.id.iv_img_num, "field 'ivImgNum'", ImageView.class);
    viewIvImgNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Setting a click listener also marks the view clickable, so taps on this EditText reach
    // onClick with the EditText as v.
    view = Utils.findRequiredView(source, R.id.edit_comment_up, "field 'editCommentUp' and method 'onClick'");
    target.editCommentUp = Utils.castView(view, R.id.edit_comment_up, "field 'editCommentUp'", EditText.class);
    viewEditCommentUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_send, "field 'menuSend' and method 'onClick'");
    target.menuSend = Utils.castView(view, R.id.menu_send, "field 'menuSend'", MTypefaceTextView.class);
    viewMenuSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_comment_bar_article_web, "field 'mCommentBarArticleWeb' and method 'onClick'");
    target.mCommentBarArticleWeb = Utils.castView(view, R.id.m_comment_bar_article_web, "field 'mCommentBarArticleWeb'", RelativeLayout.class);
    viewCommentBarArticleWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.m_bottom_bar_article_web, "field 'mBottomBarArticleWeb' and method 'onClick'");
    target.mBottomBarArticleWeb = Utils.castView(view, R.id.m_bottom_bar_article_web, "field 'mBottomBarArticleWeb'", RelativeLayout.class);
    viewBottomBarArticleWeb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gv_img_select, "field 'gvImgSelect' and method 'onClick'");
    target.gvImgSelect = Utils.castView(view, R.id.gv_img_select, "field 'gvImgSelect'", GridView.class);
    viewGvImgSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_img_num, "field 'tvImgNum' and method 'onClick'");
    target.tvImgNum = Utils.castView(view, R.id.tv_img_num, "field 'tvImgNum'", TextView.class);
    viewTvImgNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_selector_group, "field 'imgSelectorGroup' and method 'onClick'");
    target.imgSelectorGroup = Utils.castView(view, R.id.img_selector_group, "field 'imgSelectorGroup'", RelativeLayout.class);
    viewImgSelectorGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last two blocks bind menuGoback and h5Guide; a new binding needs a block here, a
    // matching private field, a null assignment on target and a listener removal in unbind.
    view = Utils.findRequiredView(source, R.id.menu_goback, "field 'menuGoback' and method 'onClick'");
    target.menuGoback = Utils.castView(view, R.id.menu_goback, "field 'menuGoback'", ImageView.class);
    viewMenuGoback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.h5_guide, "field 'h5Guide' and method 'onClick'");
    target.h5Guide = Utils.castView(view, R.id.h5_guide, "field 'h5Guide'", ImageView.class);
    viewH5Guide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version, as CallSuper marks. It reads target
   * once into a local, fails on a repeat call, clears the 33 activity fields, then detaches and
   * forgets each stored view.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of quietly succeeding, so each
    // binding instance supports one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these drops the activity's references to the layout's views, so activity code that
    // reads them after unbind sees null.
    target.mIvAdImg = null;
    target.adclosebtn = null;
    target.mWebAdGroup = null;
    target.mPbArticle = null;
    target.h5VideoView = null;
    target.h5Controller = null;
    target.h5LoadingView = null;
    target.videoImage = null;
    target.videoPlayImage = null;
    target.videoCover = null;
    target.h5Videogroup = null;
    target.mFlWebGroup = null;
    target.clickToRefreshToH5 = null;
    target.errorText1 = null;
    target.emptyViewArticleWeb = null;
    target.mLlDanmuGroup = null;
    target.mTvCommentHint = null;
    target.menuLike = null;
    target.menuDanmu = null;
    target.menuComment = null;
    target.menuShare = null;
    target.mActionBarArticleWeb = null;
    target.ivImgSelector = null;
    target.ivImgNum = null;
    target.editCommentUp = null;
    target.menuSend = null;
    target.mCommentBarArticleWeb = null;
    target.mBottomBarArticleWeb = null;
    target.gvImgSelect = null;
    target.tvImgNum = null;
    target.imgSelectorGroup = null;
    target.menuGoback = null;
    target.h5Guide = null;

    // Listeners are removed through the private copies because the activity fields were just
    // cleared; removing them releases each anonymous listener, which holds the final target
    // captured in the constructor.
    viewImageAd.setOnClickListener(null);
    viewImageAd = null;
    viewAdclosebtn.setOnClickListener(null);
    viewAdclosebtn = null;
    viewTitleAd.setOnClickListener(null);
    viewTitleAd = null;
    viewPbArticle.setOnClickListener(null);
    viewPbArticle = null;
    viewH5VideoView.setOnClickListener(null);
    viewH5VideoView = null;
    viewH5Controller.setOnClickListener(null);
    viewH5Controller = null;
    viewH5LoadingView.setOnClickListener(null);
    viewH5LoadingView = null;
    viewVideoImage.setOnClickListener(null);
    viewVideoImage = null;
    viewVideoPlayImage.setOnClickListener(null);
    viewVideoPlayImage = null;
    viewVideoCover.setOnClickListener(null);
    viewVideoCover = null;
    viewH5Videogroup.setOnClickListener(null);
    viewH5Videogroup = null;
    viewFlWebGroup.setOnClickListener(null);
    viewFlWebGroup = null;
    viewClickToRefreshToH5.setOnClickListener(null);
    viewClickToRefreshToH5 = null;
    viewErrorText1.setOnClickListener(null);
    viewErrorText1 = null;
    viewEmptyViewArticleWeb.setOnClickListener(null);
    viewEmptyViewArticleWeb = null;
    viewDanmuGroup.setOnClickListener(null);
    viewDanmuGroup = null;
    viewCommentHint.setOnClickListener(null);
    viewCommentHint = null;
    viewMenuLike.setOnClickListener(null);
    viewMenuLike = null;
    viewMenuDanmu.setOnClickListener(null);
    viewMenuDanmu = null;
    viewMenuComment.setOnClickListener(null);
    viewMenuComment = null;
    viewMenuShare.setOnClickListener(null);
    viewMenuShare = null;
    viewActionBarArticleWeb.setOnClickListener(null);
    viewActionBarArticleWeb = null;
    viewIvImgSelector.setOnClickListener(null);
    viewIvImgSelector = null;
    viewIvImgNum.setOnClickListener(null);
    viewIvImgNum = null;
    viewEditCommentUp.setOnClickListener(null);
    viewEditCommentUp = null;
    viewMenuSend.setOnClickListener(null);
    viewMenuSend = null;
    viewCommentBarArticleWeb.setOnClickListener(null);
    viewCommentBarArticleWeb = null;
    viewBottomBarArticleWeb.setOnClickListener(null);
    viewBottomBarArticleWeb = null;
    viewGvImgSelect.setOnClickListener(null);
    viewGvImgSelect = null;
    viewTvImgNum.setOnClickListener(null);
    viewTvImgNum = null;
    viewImgSelectorGroup.setOnClickListener(null);
    viewImgSelectorGroup = null;
    viewMenuGoback.setOnClickListener(null);
    viewMenuGoback = null;
    viewH5Guide.setOnClickListener(null);
    viewH5Guide = null;

    // Cleared last; after this the instance no longer references the activity and any further
    // unbind call throws.
    this.target = null;
  }
}
