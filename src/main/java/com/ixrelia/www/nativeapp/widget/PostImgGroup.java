/*
 * Shows a post's images by picking one of nine prebuilt arrangements in an inflated layout
 * according to the image count, then loading thumbnails into that arrangement's ImageViews with
 * Glide. init, run from every constructor, inflates the arrangements and adds a small icon above
 * them at the top right. setPostImgs hides every arrangement, toggles the icon, reveals the chosen
 * one, collects its ImageViews in child order and fills them.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片组显示控件
 */

public class PostImgGroup extends RelativeLayout {
    /**
     * Holds one child arrangement per image count, each looked up by id.
     */
    private FrameLayout imgGroup;
    private ImageView atyIcon;

    public PostImgGroup(Context context) {
        this(context, null);
    }

    public PostImgGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostImgGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setPostImgs(List<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity> imgs, boolean isAty) {

        // Hides every arrangement first so one revealed by an earlier call doesn't stay visible
        // next to the new one.
        for (int i = 0; i < imgGroup.getChildCount(); i++) {
            imgGroup.getChildAt(i).setVisibility(GONE);
        }
        ViewUtils.setVisible(atyIcon, isAty);

        // Any size outside 2 to 9, including 0, keeps the single-image arrangement.
        int showImgId = R.id.item_post_img_one;

        switch (imgs.size()) {

            case 2:
                showImgId = R.id.item_post_img_two;
                break;
            case 3:
                showImgId = R.id.item_post_img_three;
                break;
            case 4:
                showImgId = R.id.item_post_img_four;
                break;
            case 5:
                showImgId = R.id.item_post_img_five;
                break;
            case 6:
                showImgId = R.id.item_post_img_six;
                break;
            case 7:
                showImgId = R.id.item_post_img_seven;
                break;
            case 8:
                showImgId = R.id.item_post_img_eight;
                break;
            case 9:
                showImgId = R.id.item_post_img_nine;
                break;
            default:
                break;
        }
        ViewGroup show = (ViewGroup) imgGroup.findViewById(showImgId);
        show.setVisibility(VISIBLE);

        ArrayList<ImageView> imgsList = new ArrayList<>();
        getImgViews(imgsList, show);
        setImgs(imgsList, imgs);
    }


    private void setImgs(List<ImageView> showViews, final List<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity> imgs) {

        for (int i = 0; i < imgs.size(); i++) {

            // The i-th image loads its getThumb value into the i-th ImageView found by
            // getImgViews.
            Glide.with(getContext()).load(imgs.get(i).getThumb()).placeholder(R.color.img_placeholder).into(showViews.get(i));
        }
    }

    private List<String> getImgUrls(List<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity> imgs) {
        List<String> result = new ArrayList<>();

        for (CommunityListBean.ResponseEntity.IndexEntity.ImgEntity img : imgs) {
            result.add(img.getUrl());
        }

        return result;
    }

    /**
     * Depth-first walk that appends ImageViews in child order; any other child must be a
     * LinearLayout and is searched in turn, so nested rows flatten into one ordered list.
     */
    private void getImgViews(List<ImageView> list, ViewGroup vg) {

        for (int i = 0; i < vg.getChildCount(); i++) {

            View btn = vg.getChildAt(i);
            if (btn instanceof ImageView) {
                list.add((ImageView) btn);
            } else {

                LinearLayout child = (LinearLayout) btn;
                getImgViews(list, child);
            }
        }
    }

    private void init() {
        // Inflated without a parent, so its root layout attributes are not applied and addView
        // gives it default params.
        imgGroup = (FrameLayout) View.inflate(getContext(), R.layout.post_img_group, null);
        atyIcon = new ImageView(getContext());
        atyIcon.setImageResource(R.mipmap.bbs_aty_icon);

        // Square icon x40 on a side, aligned right with x26 top and right margins; it is added
        // after imgGroup so it draws over it, and stays hidden until setPostImgs shows it.
        LayoutParams atyParams = new LayoutParams((int) getResources().getDimension(R.dimen.x40), (int) getResources().getDimension(R.dimen.x40));
        atyParams.addRule(ALIGN_PARENT_RIGHT);
        atyParams.setMargins(0, (int) getResources().getDimension(R.dimen.x26), (int) getResources().getDimension(R.dimen.x26), 0);

        addView(imgGroup);
        addView(atyIcon, atyParams);
        atyIcon.setVisibility(GONE);
    }
}
