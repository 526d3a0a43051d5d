/*
 * Stand-in for the parallax RecyclerView adapter library, written for this app from its callers: a
 * RecyclerView adapter whose first row is a header view that scrolls at half the list's speed
 * (parallax) and is reported to an OnParallaxScroll listener while it is on screen; the rows after
 * it come from the subclass's *Impl methods, which get positions in the data list.
 */
package com.poliveira.parallaxrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.List;

public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_HEADER = 0x7f0f0001;
    /** The header moves this part of the scrolled distance, so it lags behind the list. */
    private static final float PARALLAX_FACTOR = 0.5f;

    private List<T> mData;
    private ClipContainer mHeader;
    private OnParallaxScroll mParallaxScroll;

    public ParallaxRecyclerAdapter(List<T> data) {
        this.mData = data;
    }

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<T> adapter, int i);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup viewGroup, ParallaxRecyclerAdapter<T> adapter, int i);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    /**
     * Puts the header view in the first row of the list and follows the list's scrolling to move
     * it and report it.
     */
    public void setParallaxHeader(View header, final RecyclerView view) {
        mHeader = new ClipContainer(header);
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                translateHeader();
            }
        });
        notifyDataSetChanged();
    }

    public void setOnParallaxScroll(OnParallaxScroll parallaxScroll) {
        this.mParallaxScroll = parallaxScroll;
    }

    /** Moves the header by part of the distance its row has scrolled off the top and reports it. */
    private void translateHeader() {
        if (mHeader == null || mHeader.getParent() == null) {
            return;
        }
        View header = mHeader.getChildAt(0);
        float offset = Math.max(0, -mHeader.getTop());
        header.setTranslationY(offset * PARALLAX_FACTOR);
        if (mParallaxScroll != null) {
            int height = header.getHeight();
            float percentage = height == 0 ? 0 : Math.min(1f, offset / height);
            mParallaxScroll.onParallaxScroll(percentage, offset, header);
        }
    }

    private int getHeaderCount() {
        return mHeader == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getItemCountImpl(this);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return VIEW_TYPE_HEADER;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            ViewParent oldParent = mHeader.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(mHeader);
            }
            return new RecyclerView.ViewHolder(mHeader) {
            };
        }
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_HEADER) {
            return;
        }
        onBindViewHolderImpl(holder, this, position - getHeaderCount());
    }

    /** The header's row; it clips the header where the header is moved past the row's bottom. */
    private static class ClipContainer extends FrameLayout {
        ClipContainer(View header) {
            super(header.getContext());
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ViewGroup.LayoutParams params = header.getLayoutParams();
            addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    params == null ? ViewGroup.LayoutParams.WRAP_CONTENT : params.height));
        }
    }

    public interface OnParallaxScroll {
        void onParallaxScroll(float percentage, float offset, View parallax);
    }
}
