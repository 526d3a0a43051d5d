/*
 * Shows one of several label lists as tappable tags. Each list setter copies its list into the
 * matching field, pulls out the display names in order and hands them to showTags. showTags
 * rebuilds every tag view, and each click reports the tag's name, its index and the type the
 * setter chose. A caller maps the index back to an entry through the getter for the list it last
 * set.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelia.www.nativeapp.beans.AddLabelBean;
import com.ixrelia.www.nativeapp.beans.HotLabelBean;
import com.ixrelia.www.nativeapp.beans.HotTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping group of tappable tags for the search and label screens. Hot tags (setHotTags,
 * setHotLabels) report type 1 to the listener, the other lists type 2; the position indexes the
 * list the group was given, which the getters hand back.
 */
public class TagGroup extends TagFlowLayout {
    public static final int TYPE_HOT = 1;
    public static final int TYPE_RECENTLY = 2;

    /**
     * The lists start empty, so the getters never return null before a setter runs.
     */
    private List<HotTag> hotTags = new ArrayList<>();
    private List<HotLabelBean.ResponseEntity.InfoEntity> labelHotTags = new ArrayList<>();
    private List<AddLabelBean.ResponseEntity.InfoEntity> labelRecentlyTags = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;

    public TagGroup(Context context) {
        this(context, null);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setHotTags(List<HotTag> tags) {
        // Copying keeps positions tied to what was shown even if the caller later changes its own
        // list; a null list throws here.
        hotTags = new ArrayList<>(tags);
        List<String> names = new ArrayList<>();
        for (HotTag tag : hotTags) {
            names.add(tag.getTitle());
        }
        // Only hotTags is replaced; the two label lists keep whatever they last held.
        showTags(names, TYPE_HOT);
    }

    public void setHotLabels(List<HotLabelBean.ResponseEntity.InfoEntity> labels) {
        labelHotTags = new ArrayList<>(labels);
        List<String> names = new ArrayList<>();
        for (HotLabelBean.ResponseEntity.InfoEntity label : labelHotTags) {
            names.add(label.getTname());
        }
        showTags(names, TYPE_HOT);
    }

    public void setRecentlyLabels(List<AddLabelBean.ResponseEntity.InfoEntity> labels) {
        labelRecentlyTags = new ArrayList<>(labels);
        List<String> names = new ArrayList<>();
        for (AddLabelBean.ResponseEntity.InfoEntity label : labelRecentlyTags) {
            names.add(label.getTname());
        }
        showTags(names, TYPE_RECENTLY);
    }

    /**
     * No stored list changes here, so a click's position indexes the strings passed in.
     */
    public void setTags(List<String> tags) {
        showTags(tags, TYPE_RECENTLY);
    }

    /** Removes every tag. */
    public void setTags() {
        // Only the recent list is emptied; the two hot lists are kept.
        labelRecentlyTags = new ArrayList<>();
        showTags(new ArrayList<String>(), TYPE_RECENTLY);
    }

    public List<HotTag> getHotTags() {
        return hotTags;
    }

    public List<HotLabelBean.ResponseEntity.InfoEntity> getLabelHotTags() {
        return labelHotTags;
    }

    public List<AddLabelBean.ResponseEntity.InfoEntity> getLabelRecentlyTags() {
        return labelRecentlyTags;
    }

    private void showTags(List<String> names, final int type) {
        // Clearing first makes each call replace the shown tags instead of adding to them.
        removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final String name = names.get(i);
            // The loop index is copied into a final local so each anonymous listener captures its
            // own position.
            final int position = i;
            addTag(name).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after the tags are
                    // shown.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(name, position, type);
                    }
                }
            });
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, int position, int type);
    }
}
