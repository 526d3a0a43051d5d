/*
 * Shows emoji strings as a swipeable set of pages, one page per String[] in the data list, each
 * laid out as a nine-column grid. For each page, instantiateItem builds a RecyclerView with its
 * own grid adapter, attaches it to the pager and returns that view as the page key. When an emoji
 * cell is tapped, its text goes to the registered OnIconPressedListener.
 */
package com.ixrelia.www.nativeapp.widget.emojikeyboard.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixrelia.www.nativeapp.R;

import java.util.Arrays;
import java.util.List;

public class EmojiPagerAdapter extends PagerAdapter {
    /**
     * Columns per grid row; a page of 27 emoji fills exactly three rows.
     */
    private static final int LINELENGTH = 9;
    private Context mContext;
    private List<String[]> mData;
    private EmojiPagerAdapter.OnIconPressedListener mListener;

    public EmojiPagerAdapter(Context context, List<String[]> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        // A null data list shows no pages at all.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<String> icons = Arrays.asList(mData.get(position));

        RecyclerView rv = new RecyclerView(mContext);
        rv.setLayoutManager(new GridLayoutManager(mContext, LINELENGTH));
        final EmojiGridAdapter adapter = new EmojiGridAdapter(icons);
        rv.setAdapter(adapter);

        // Only fires for child views registered through addOnClickListener in convert, and
        // position indexes the same icons list the grid adapter shows.
        rv.addOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is read at tap time, so one set after pages exist still works.
                if (mListener != null) {
                    mListener.onIconPressed(icons.get(position));
                }
            }
        });
        container.addView(rv);
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    class EmojiGridAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public EmojiGridAdapter(List<String> data) {
            super(R.layout.emoji_keyboard_icon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Registering the text view as a clickable child is what lets the touch listener above
            // see taps.
            helper.setText(R.id.m_tv_emoji_icon, item).addOnClickListener(R.id.m_tv_emoji_icon);
        }

    }

    public void setOnIconpressedListener(EmojiPagerAdapter.OnIconPressedListener listener) {
        mListener = listener;
    }

    /**
     * The hosting view fires onDelPressed from its own delete button; this adapter only calls
     * onIconPressed.
     */
    public interface OnIconPressedListener {
        void onIconPressed(String emoji);

        void onDelPressed();
    }
}
