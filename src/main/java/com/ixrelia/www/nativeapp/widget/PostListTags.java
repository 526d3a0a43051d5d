package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrelia.www.nativeapp.beans.CommunityListBean;

import java.util.List;

/**
 * The tags of a post in the post lists, each shown as "#name"; a post without tags shows none and
 * the row is hidden.
 */
public class PostListTags extends TagFlowLayout {

    public PostListTags(Context context) {
        this(context, null);
    }

    public PostListTags(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCommunityTags(List<CommunityListBean.ResponseEntity.IndexEntity.TagsEntity> tags) {
        removeAllViews();
        if (tags != null) {
            for (CommunityListBean.ResponseEntity.IndexEntity.TagsEntity tag : tags) {
                addTag("#" + tag.getTname());
            }
        }
        setVisibility(getChildCount() == 0 ? GONE : VISIBLE);
    }
}
