/*
 * Lays out up to nine post images in a width-based area, using a fixed arrangement for each image
 * count from one to nine rather than a uniform grid. Image data arrives through setImgUrlList and
 * is copied into mImgLinkData; the first layout pass records the width and triggers the first
 * refresh, and later data changes refresh directly. Each refresh removes all children, caps the
 * count, resizes the group itself to fit that count's arrangement, then creates one cropped
 * ImageView per image, positions it by hand and starts a Glide load. Tapping an image reports its
 * index, link and the whole list to the registered OnGainChildData.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * 朋友圈图片展示的自定义viewGroup
 */
public class NineGridGroup extends ViewGroup {

    /**
     * Receives image taps; while null, taps do nothing.
     */
    private OnGainChildData onGainChildData;
    private int mSingleWidth;               // 单张imageview的宽高
    /**
     * mTotalWidth is the width from the last onLayout call and stays 0 until the first layout,
     * which is why the first refresh waits for onLayout.
     */
    private int mTotalWidth, mTotalHeight;  // 控件的宽高
    /**
     * Number of images actually shown, capped at MAX_COUNT; set by refreshImgGroup before
     * initChildrenLayoutParams and layoutGridImageView, which both branch on it.
     */
    private int currentImgLinkSize;         // 图片数量

    private static final String TAG = "NineGridGroup";
    private static final int MAX_COUNT = 9;
    private static final float DEFAULT_SPACING = CommonUtils.dipConvertPx(1);
    /**
     * True until the first onLayout; while true, setImgUrlList only stores data and leaves the
     * refresh to onLayout.
     */
    private boolean mIsFirst = true;

    /**
     * Spacing used in the gap and halfGap column math; the fixed dp offsets between tiles are
     * separate from it.
     */
    private float mSpacing;
    /**
     * Backing list read by each refresh and handed to tap callbacks; setImgUrlList replaces its
     * contents in place, so the list object itself never changes.
     */
    private ArrayList<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity> mImgLinkData = new ArrayList<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity>();

    public NineGridGroup(Context context) {
        this(context, null);
    }

    public NineGridGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Reads the dimension at index 0 of the NineGridGroup styleable as the spacing, falling
        // back to 1dp when it isn't set; recycle releases the TypedArray, so it must not be read
        // afterwards.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.NineGridGroup);
        mSpacing = t.getDimension(0, DEFAULT_SPACING);
        t.recycle();
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 记录控件的宽高，首次布局时刷新图片
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Child bounds are not recomputed here; they were fixed by layoutGridImageView during the
        // last refresh, so a new width only shows up in tile positions after the next refresh.
        int totalWidth = r - l;
        mTotalWidth = totalWidth;
        mTotalHeight = totalWidth * 2;

        mSingleWidth = (int) ((totalWidth - 2 * mSpacing) / 3);
        // Refresh changes this view's layout params and adds children, both of which request
        // another layout, so refreshing on every pass instead of only the first would keep
        // repeating.
        if (mIsFirst) {
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    //检查一共几张图，然后刷新
    public void notifyDataSetChanged() {
        // The rebuild runs inside the task handed to CommonUtils.runInMainThread, not during this
        // call itself.
        CommonUtils.runInMainThread(new TimerTask() {
            @Override
            public void run() {
                refreshImgGroup();
            }
        });
    }

    // 根据图片数量重新布局所有图片
    private void refreshImgGroup() {

        // Starting from no children lets the same instance be rebound to a new list without
        // leftover tiles.
        removeAllViews();

        // Example: 12 images give a count of 9, so only the first nine are shown; an empty list
        // gives 0 and hides the group.
        currentImgLinkSize = Math.min(mImgLinkData.size(), MAX_COUNT);
        if (currentImgLinkSize > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        //设置当前的显示大小
        initChildrenLayoutParams();

        // 依次布局每张图片，第MAX_COUNT张之后再处理一张即停止
        for (int i = 0; i < currentImgLinkSize; i++) {
            String imgUrl = mImgLinkData.get(i).getUrl();
            if (i < MAX_COUNT) {
                // Each ImageView is built with its index and URL for the tap callback, then
                // positioned and loaded.
                layoutGridImageView(createImageView(i, imgUrl), i, imgUrl);
            } else if (i >= 8) {
                layoutGridImageView(createImageView(i, imgUrl), i, imgUrl);
                break;
            }
        }
    }

    //根据当前需要显示的图片数量设置控件自身的layoutParams
    private void initChildrenLayoutParams() {
        // getLayoutParams must be non-null, which holds once the group sits in a parent; for
        // counts three to nine the chosen height equals, up to integer rounding, the bottom edge
        // of that count's lowest tile.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        layoutParams.width = mTotalWidth;

        // A count of 0 matches no branch, so only the width is written and the previous height
        // stays.
        if (currentImgLinkSize == 1) {
            layoutParams.height = CommonUtils.dipConvertPx(279);
        } else if (currentImgLinkSize == 2) {
            layoutParams.height = CommonUtils.dipConvertPx(563);
        } else if (currentImgLinkSize == 3) {
            // Example: width 900 px with three images gives 900 * 5 / 4 = 1125 px.
            layoutParams.height = mTotalWidth * 5 / 4;
        } else if (currentImgLinkSize == 4) {
            layoutParams.height = (int) (CommonUtils.dipConvertPx(282) + getResources().getDimension(R.dimen.x246));
        } else if (currentImgLinkSize == 5 || currentImgLinkSize == 8) {
            layoutParams.height = mTotalWidth * 7 / 6;
        } else if (currentImgLinkSize == 6) {
            layoutParams.height = mTotalWidth;
        } else if (currentImgLinkSize == 7) {
            layoutParams.height = (int) (getResources().getDimension(R.dimen.x533) * 2);
        } else if (currentImgLinkSize == 9) {
            layoutParams.height = mTotalWidth * 5 / 4;
        }
        setLayoutParams(layoutParams);
    }

    /**
     * 设置每个item的展示方式和位置
     */
    private void layoutGridImageView(ImageView imageView, int position, String url) {
        int mImageTotalWidth = mTotalWidth;
        // gap is one third of the width left after two spacings, halfGap one half of it. Example:
        // width 900 and spacing 3 px give gap (900 - 6) / 3 = 298 and halfGap (900 - 6) / 2 = 447.
        int gap = (int) ((mImageTotalWidth - 2 * mSpacing) / 3);
        int halfGap = (int) ((mImageTotalWidth - 2 * mSpacing) / 2);
        // All four edges start at 0, so branches that don't set left or top place the tile against
        // the group's left or top edge.
        int left = 0, top = 0, right = 0, bottom = 0;

        if (currentImgLinkSize == 1) {

            //一张就占满整行
            right = mTotalWidth;
            bottom = CommonUtils.dipConvertPx(281);

        } else if (currentImgLinkSize == 2) {

            if (position == 0) {

                right = mTotalWidth;
                bottom = CommonUtils.dipConvertPx(281);

            } else if (position == 1) {

                left = 0;
                top = CommonUtils.dipConvertPx(284);
                right = mTotalWidth;
                bottom = CommonUtils.dipConvertPx(565);
            }

        } else if (currentImgLinkSize == 3) {

            // Three images: one full-width tile three quarters of the width tall, then two tiles
            // below split at halfGap with 3dp gaps. Example with width 900 and halfGap 447: the
            // top tile covers 0..675, the lower tiles run from 675 + 3dp down to 1125, split at x
            // = 447.
            if (position == 0) {

                //先加载一张大图片
                right = mTotalWidth;
                bottom = mTotalWidth * 3 / 4;

            } else if (position == 1) {

                //将剩下的两个安排位置
                left = 0;
                top = mTotalWidth * 3 / 4 + CommonUtils.dipConvertPx(3);
                right = halfGap;
                bottom = mTotalWidth * 5 / 4;

            } else if (position == 2) {

                left = halfGap + CommonUtils.dipConvertPx(3);
                top = mTotalWidth * 3 / 4 + CommonUtils.dipConvertPx(3);
                right = mTotalWidth;
                bottom = mTotalWidth * 5 / 4;

            }

        } else if (currentImgLinkSize == 4) {

            //将一张大图在上，剩下的三张排在下面一行
            if (position == 0) {
                right = mTotalWidth;
                bottom = CommonUtils.dipConvertPx(281);
            } else if (position == 1) {

                // The three lower tiles start 1dp below the 281dp top tile and are each one gap
                // wide, each starting 1dp further right than the previous tile's right edge, with
                // the last stretched to the full width.
                top = CommonUtils.dipConvertPx(282);
                left = 0;
                right = gap;
                bottom = (int) (CommonUtils.dipConvertPx(282) + getResources().getDimension(R.dimen.x246));

            } else if (position == 2) {

                left = CommonUtils.dipConvertPx(1) + gap;
                top = CommonUtils.dipConvertPx(282);
                right = 2 * gap + CommonUtils.dipConvertPx(1);
                bottom = (int) (CommonUtils.dipConvertPx(282) + getResources().getDimension(R.dimen.x246));
            } else if (position == 3) {
                left = CommonUtils.dipConvertPx(2) + 2 * gap;
                top = CommonUtils.dipConvertPx(282);
                right = mTotalWidth;
                bottom = (int) (CommonUtils.dipConvertPx(282) + getResources().getDimension(R.dimen.x246));
            }
        } else if (currentImgLinkSize == 5) {

            //大图在左上，右侧两张，底部一行两张
            if (position == 0) {

                // Five images with width 900: a 600 by 600 tile at top left, two right tiles from
                // 600 + 1dp to 900 split at y = 300, and a bottom pair from 600 + 1dp down to 1050
                // split near x = 450. mTotalWidth / 3 * 2 divides first, so a width not divisible
                // by 3 rounds down before doubling.
                left = 0;
                bottom = mTotalWidth / 3 * 2;
                top = 0;
                right = mTotalWidth / 3 * 2;

            } else if (position == 1) {

                left = CommonUtils.dipConvertPx(1) + mTotalWidth / 3 * 2;
                top = 0;
                right = mTotalWidth;
                bottom = mTotalWidth / 3;

            } else if (position == 2) {

                left = CommonUtils.dipConvertPx(1) + mTotalWidth / 3 * 2;
                top = mTotalWidth / 3 + CommonUtils.dipConvertPx(1);
                right = mTotalWidth;
                bottom = mTotalWidth / 3 * 2;

            } else if (position == 3) {

                left = 0;
                top = CommonUtils.dipConvertPx(1) + mTotalWidth / 3 * 2;
                right = mTotalWidth / 2 + CommonUtils.dipConvertPx(1);
                bottom = (mTotalWidth / 6 * 7);

            } else if (position == 4) {

                left = CommonUtils.dipConvertPx(2) + mTotalWidth / 2;
                top = CommonUtils.dipConvertPx(1) + mTotalWidth / 3 * 2;
                right = mTotalWidth;
                bottom = (mTotalWidth / 6 * 7);

            }

        } else if (currentImgLinkSize == 6) {

            //大图在左上，其余五张围绕排列
            if (position == 0) {

                // Six images form a three-by-three grid of gap-sized cells where image 0 spans the
                // top-left two-by-two block. Example with width 900 and gap 298: image 0 covers
                // 0..596, and the right column and bottom row start at 596 + 1dp and run to 900.
                left = 0;
                top = 0;
                right = 2 * gap;
                bottom = (2 * gap);

            } else if (position == 1) {

                left = 2 * gap + CommonUtils.dipConvertPx(1);
                top = 0;
                right = mTotalWidth;
                bottom = gap;

            } else if (position == 2) {

                left = 2 * gap + CommonUtils.dipConvertPx(1);
                top = gap + CommonUtils.dipConvertPx(1);
                right = mTotalWidth;
                bottom = 2 * gap;

            } else if (position == 3) {

                left = 0;
                top = 2 * gap + CommonUtils.dipConvertPx(1);
                right = gap;
                bottom = mTotalWidth;

            } else if (position == 4) {

                left = gap + CommonUtils.dipConvertPx(1);
                top = gap * 2 + CommonUtils.dipConvertPx(1);
                right = gap * 2;
                bottom = mTotalWidth;

            } else {

                left = 2 * gap + CommonUtils.dipConvertPx(1);
                top = 2 * gap + CommonUtils.dipConvertPx(1);
                right = mTotalWidth;
                bottom = mTotalWidth;
            }

        } else if (currentImgLinkSize == 7) {

            //各有特色
            if (position == 0) {

                //大图在上
                right = mTotalWidth;
                // Seven images use a full-width top tile and two rows of three, but the column
                // edges x246, x252, x498, x504 and the row edges come from dimension resources
                // instead of mTotalWidth; only the last column is tied to mTotalWidth.
                bottom = (int) (getResources().getDimension(R.dimen.x562));

            } else if (position == 1) {

                // Each resource value is cast to int before being doubled, so a fractional
                // dimension loses its fraction twice over.
                top = (int) getResources().getDimension(R.dimen.x568);
                left = 0;
                right = (int) getResources().getDimension(R.dimen.x246);
                bottom = (int) getResources().getDimension(R.dimen.x407) * 2;

            } else if (position == 2) {

                top = (int) getResources().getDimension(R.dimen.x568);
                left = (int) getResources().getDimension(R.dimen.x252);
                right = (int) getResources().getDimension(R.dimen.x498);
                bottom = (int) getResources().getDimension(R.dimen.x407) * 2;

            } else if (position == 3) {

                top = (int) getResources().getDimension(R.dimen.x568);
                left = (int) getResources().getDimension(R.dimen.x504);
                right = mTotalWidth;
                bottom = (int) getResources().getDimension(R.dimen.x407) * 2;

            } else if (position == 4) {

                top = (int) getResources().getDimension(R.dimen.x410) * 2;
                left = 0;
                right = (int) getResources().getDimension(R.dimen.x246);
                bottom = (int) getResources().getDimension(R.dimen.x533) * 2;

            } else if (position == 5) {

                top = (int) getResources().getDimension(R.dimen.x410) * 2;
                left = (int) getResources().getDimension(R.dimen.x252);
                right = (int) getResources().getDimension(R.dimen.x498);
                bottom = (int) getResources().getDimension(R.dimen.x533) * 2;

            } else if (position == 6) {

                top = (int) getResources().getDimension(R.dimen.x410) * 2;
                left = (int) getResources().getDimension(R.dimen.x504);
                right = mTotalWidth;
                bottom = (int) getResources().getDimension(R.dimen.x533) * 2;

            }
        } else if (currentImgLinkSize == 8) {

            // Eight images: two square half-width tiles on top, then two rows of three gap-wide
            // tiles. With width 900, halfGap 447 and gap 298: the top tiles span 0..447, the
            // middle row runs from 447 + 1dp to 750 + 1dp and the bottom row from 750 + 2dp to
            // 1050.
            if (position == 0) {

                //两张大图横向两等分
                right = halfGap;
                bottom = halfGap;

            } else if (position == 1) {

                left = CommonUtils.dipConvertPx(1) + halfGap;
                top = 0;
                right = mTotalWidth;
                bottom = halfGap;

            } else if (position == 2) {

                left = 0;
                top = halfGap + CommonUtils.dipConvertPx(1);
                right = gap;
                bottom = mTotalWidth / 6 * 5 + CommonUtils.dipConvertPx(1);

            } else if (position == 3) {

                left = CommonUtils.dipConvertPx(1) + gap;
                top = halfGap + CommonUtils.dipConvertPx(1);
                right = gap * 2 + CommonUtils.dipConvertPx(1);
                bottom = mTotalWidth / 6 * 5 + CommonUtils.dipConvertPx(1);

            } else if (position == 4) {

                left = gap * 2 + CommonUtils.dipConvertPx(2);
                top = halfGap + CommonUtils.dipConvertPx(1);
                right = mTotalWidth;
                bottom = (mTotalWidth / 6 * 5 + CommonUtils.dipConvertPx(1));

            } else if (position == 5) {

                left = 0;
                top = mTotalWidth / 6 * 5 + CommonUtils.dipConvertPx(2);
                right = gap;
                bottom = mTotalWidth * 7 / 6;

            } else if (position == 6) {

                left = CommonUtils.dipConvertPx(1) + gap;
                top = mTotalWidth / 6 * 5 + CommonUtils.dipConvertPx(2);
                right = gap * 2 + CommonUtils.dipConvertPx(1);
                bottom = (mTotalWidth * 7 / 6);

            } else if (position == 7) {

                left = gap * 2 + CommonUtils.dipConvertPx(2);
                top = mTotalWidth / 6 * 5 + CommonUtils.dipConvertPx(2);
                right = mTotalWidth;
                bottom = (mTotalWidth * 7 / 6);

            }

        } else if (currentImgLinkSize == 9) {

            if (position == 0) {

                //大图在上
                right = mTotalWidth;
                // Nine images: a full-width top tile three quarters of the width tall, then two
                // rows of four columns split at a quarter, halfGap and three quarters. With width
                // 900 and halfGap 447 the column edges are 225, 447 and 675, and the rows run 675
                // + 1dp..900 and 900 + 1dp..1125.
                bottom = mTotalWidth / 4 * 3;

            } else if (position == 1) {

                left = 0;
                top = (mTotalWidth / 4 * 3 + CommonUtils.dipConvertPx(1));
                right = mTotalWidth / 4;
                bottom = mTotalWidth;

            } else if (position == 2) {

                left = mTotalWidth / 4 + CommonUtils.dipConvertPx(1);
                top = (mTotalWidth / 4 * 3 + CommonUtils.dipConvertPx(1));
                right = halfGap;
                bottom = mTotalWidth;

            } else if (position == 3) {

                left = CommonUtils.dipConvertPx(1) + halfGap;
                top = (mTotalWidth / 4 * 3 + CommonUtils.dipConvertPx(1));
                right = (mTotalWidth / 4 * 3);
                bottom = mTotalWidth;

            } else if (position == 4) {

                left = (mTotalWidth / 4 * 3 + CommonUtils.dipConvertPx(1));
                top = (mTotalWidth / 4 * 3 + CommonUtils.dipConvertPx(1));
                right = mTotalWidth;
                bottom = mTotalWidth;

            } else if (position == 5) {

                left = (0);
                top = (mTotalWidth + CommonUtils.dipConvertPx(1));
                right = (mTotalWidth / 4);
                bottom = (mTotalWidth / 4 * 5);

            } else if (position == 6) {

                left = (mTotalWidth / 4 + CommonUtils.dipConvertPx(1));
                top = (mTotalWidth + CommonUtils.dipConvertPx(1));
                right = halfGap;
                bottom = (mTotalWidth / 4 * 5);
            } else if (position == 7) {

                left = (halfGap + CommonUtils.dipConvertPx(1));
                top = (mTotalWidth + CommonUtils.dipConvertPx(1));
                right = (mTotalWidth / 4 * 3);
                bottom = (mTotalWidth / 4 * 5);
            } else if (position == 8) {

                left = (mTotalWidth / 4 * 3 + CommonUtils.dipConvertPx(1));
                top = (mTotalWidth + CommonUtils.dipConvertPx(1));
                right = mTotalWidth;
                bottom = (mTotalWidth / 4 * 5);
            }
        }
        // The child's bounds are set directly before addView rather than from onLayout, which is
        // why onLayout never positions children.
        imageView.layout(left, top, right, bottom);
        addView(imageView);
        //加载图片
        Glide.with(getContext()).load(url).placeholder(R.color.img_placeholder).into(imageView);
    }

    /**
     * 为每张图片配置点击等其他属性
     */
    private ImageView createImageView(final int position, final String imgLink) {

        ImageView imageView = new ImageView(getContext());
        // CENTER_CROP fills each tile's fixed bounds by cropping, so the picture's aspect ratio
        // never changes the tile.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGainChildData != null) {
                    // position and imgLink are captured per view, while the list passed is
                    // mImgLinkData itself, so the callback sees the group's current contents
                    // rather than a snapshot.
                    onGainChildData.onGainChildData(position, imgLink, mImgLinkData);
                }
            }
        });
        return imageView;
    }

    /**
     * Only affects layouts computed in later refreshes; it neither refreshes nor re-lays out by
     * itself.
     */
    public void setSpacing(float spacing) {
        mSpacing = spacing;
    }

    // 接收外部传入的集合
    public void setImgUrlList(List<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity> imgData) {

        // null only hides the group and keeps the previous images. An empty list hides the group
        // and clears its images.
        if (imgData == null) {
            setVisibility(GONE);
        } else {
            setVisibility(imgData.size() != 0 ? VISIBLE : GONE);
            // The caller's elements are copied into the group's own list, so later changes to the
            // imgData list don't change what is shown.
            mImgLinkData.clear();
            mImgLinkData.addAll(imgData);
            // Before the first layout the width is still 0, so the refresh is left to onLayout.
            if (!mIsFirst)   //如果不是第一次直接强制刷新
                notifyDataSetChanged();

        }
    }

    //点击事件的回调
    public interface OnGainChildData {
        /**
         * id is the tapped image's index in imgData, imgLink is that image's getUrl value, and
         * imgData is the group's whole list.
         */
        void onGainChildData(int id, String imgLink, ArrayList<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity> imgData);
    }

    public void setOnGainChildData(OnGainChildData onGainChildData) {
        this.onGainChildData = onGainChildData;
    }
}
