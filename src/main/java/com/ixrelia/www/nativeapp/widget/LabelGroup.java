/*
 * setLabelTags rebuilds every tag view from the list it is given. Each tag's click and long press
 * go to whichever listener is set when the tap happens, so listeners may be set before or after
 * the call. After the rebuild, the new list is compared with the previous one by content, and only
 * non-empty names are reported.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelia.www.nativeapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The labels of a post being written. An empty name is the slot that adds a label: it reads
 * "+ 添加标签". A tap reports the name (empty for the slot), its position and the number of real
 * labels; a long press reports the tag's view; labels that come or go between two setLabelTags
 * calls are reported as appended or deleted.
 */
public class LabelGroup extends TagFlowLayout {
    /**
     * Holds a copy, so later changes to the caller's list do not move the base of the next
     * comparison.
     */
    private List<String> mLabels = new ArrayList<>();
    private OnTagClickListener mOnTagClickListener;
    private OnTagLongClickListener mOnTagLongClickListener;
    private OnTagChangeListener mOnTagChangeListener;

    public LabelGroup(Context context) {
        this(context, null);
    }

    public LabelGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void setOnTagLongClickListener(OnTagLongClickListener listener) {
        mOnTagLongClickListener = listener;
    }

    public void setOnTagChangeListener(OnTagChangeListener listener) {
        mOnTagChangeListener = listener;
    }

    public void setLabelTags(List<String> labels) {
        List<String> old = mLabels;
        // A null list throws NullPointerException here, before any view is touched.
        mLabels = new ArrayList<>(labels);
        // Only real labels are counted. For ["a","","b"], tagNum is 2 and the add slot is at
        // position 1.
        int count = 0;
        for (String label : mLabels) {
            if (!TextUtils.isEmpty(label)) {
                count++;
            }
        }
        final int tagNum = count;
        // Old tags are removed first, so the views always match mLabels position for position.
        removeAllViews();
        for (int i = 0; i < mLabels.size(); i++) {
            final String label = mLabels.get(i);
            final int position = i;
            View tag = addTag(TextUtils.isEmpty(label) ? getContext().getString(R.string.parts_label_add) : label);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read at tap time rather than captured, so a listener set later
                    // still receives taps.
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(label, position, tagNum);
                    }
                }
            });
            tag.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnTagLongClickListener != null) {
                        mOnTagLongClickListener.onTagLongClick(v, label, position);
                        // The long press is consumed only when a listener handled it; otherwise
                        // false lets normal handling continue.
                        return true;
                    }
                    return false;
                }
            });
        }
        // Deletes are reported before appends. With old ["a","b",""] and new ["b","c",""],
        // onDelete gets "a" and then onAppend gets "c". The test is contains, so dropping one copy
        // of a duplicated name reports nothing. On the first call old is empty, so every real
        // label is reported as appended.
        if (mOnTagChangeListener != null) {
            for (String label : old) {
                if (!TextUtils.isEmpty(label) && !mLabels.contains(label)) {
                    mOnTagChangeListener.onDelete(this, label);
                }
            }
            for (String label : mLabels) {
                if (!TextUtils.isEmpty(label) && !old.contains(label)) {
                    mOnTagChangeListener.onAppend(this, label);
                }
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(String tag, int position, int tagNum);
    }

    public interface OnTagLongClickListener {
        void onTagLongClick(View v, String tag, int position);
    }

    public interface OnTagChangeListener {
        void onAppend(LabelGroup labelGroup, String labelText);

        void onDelete(LabelGroup labelGroup, String labelText);
    }
}
