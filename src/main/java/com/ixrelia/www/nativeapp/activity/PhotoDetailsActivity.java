/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, with a 1-based "n/total"
 * indicator that is updated on every page change. Each page inflates its own layout, and Glide
 * fetches the bitmap. The listener resizes the bitmap, sets it on the ImageView and attaches a
 * zoom helper; images taller than three screens open zoomed in at the top. Tapping the photo or
 * the area outside it, or pressing back, closes the screen with a custom transition. The download
 * button, wired by the binding class, starts a download task for the URL of the current page.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.extraslib.photoview.PhotoViewAttacher;
import com.ixrelia.www.nativeapp.task.DownloadPicTask;
import com.ixrelia.www.nativeapp.utils.BitmapUtils;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.utils.WindowUtils;
import com.ixrelia.www.nativeapp.widget.PhotoViewPager;

import java.util.List;

public class PhotoDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Package-visible so the binding class can assign it; it must be set before initUI runs,
     * because initUI writes to it.
     */
    TextView mTvPhotoIndicator;
    private PhotoViewPager viewPager;
    private PhotoAdapter adapter;
    private List<String> urls;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_photo_details, null);
    }

    @Override
    public void initUI() {
        // The caller must put a serializable list of strings under "urls"; the adapter count and
        // the indicator total both read this list.
        urls = (List<String>) getIntent().getSerializableExtra("urls");
        viewPager = (PhotoViewPager) findViewById(R.id.item_viewpager);
        adapter = new PhotoAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
        // Integer addition happens before string concatenation, so a "pos" of 2 with 5 urls shows
        // "3/5".
        mTvPhotoIndicator.setText(getIntent().getIntExtra("pos", 0) + 1 + "/" + urls.size());

        // Registered after setCurrentItem, so the initial jump does not reach onPageSelected; that
        // is why the line above sets the indicator by hand.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPageSelected(int position) {
        mTvPhotoIndicator.setText(position + 1 + "/" + urls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Called by the binding's debounced click listener on the download icon; it downloads
     * whichever page is showing when the button is pressed.
     */
    public void onClick() {
         ViewUtils.createProgressDialog((Activity) mContext, "正在下载", Color.parseColor("#E0BB71")).show();
        int i = viewPager.getCurrentItem();
        new DownloadPicTask(mContext,urls.get(i)).execute(new Void[1]);
    }

    private void animFinish() {
        finish();
        // Must come straight after finish() so that these animations apply to this screen's exit.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    /**
     * Each page's root view is also its key object, so isViewFromObject compares by identity and
     * destroyItem removes that same view.
     */
    @SuppressWarnings("deprecation")
    class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and then added to the container by hand, as PagerAdapter
            // requires.
            View view = View.inflate(mContext, R.layout.photoview_item, null);
            ImageView iv_photo = (ImageView) view.findViewById(R.id.m_iv_photo);
            loadImage(position, iv_photo);
            container.addView(view);
            return view;
        }

        /**
         * preload() gives Glide no view target, so showing the image is done entirely inside
         * onResourceReady; on failure the page simply stays empty.
         */
        private void loadImage(final int position, final ImageView loadingImage) {
            Glide.with(mContext)
                    .load(urls.get(position))
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            Bitmap nBitmap = BitmapUtils.resizeBitmap(resource);
                            loadingImage.setImageBitmap(nBitmap);
                            PhotoViewAttacher attacher = new PhotoViewAttacher(loadingImage);
                            if (nBitmap.getHeight() > WindowUtils.getMetrics((Activity) mContext).heightPixels * 3) {
                                // Both operands are ints, so the division truncates before the
                                // doubling: a 7000 px bitmap on a 1920 px screen gives 7000/1920 =
                                // 3, so vs = 6, and the scale range becomes 3 to 12.
                                float vs = nBitmap.getHeight() / WindowUtils.getMetrics((Activity) mContext).heightPixels * 2;
                                attacher.setMaximumScale(vs * 2);
                                attacher.setMediumScale(vs);
                                attacher.setMinimumScale(vs / 2);
                                // Refreshes the attacher for the newly set drawable before the
                                // explicit setScale, so the zoom is applied to the current image.
                                attacher.update();
                                // Animates to scale vs, centred horizontally at the top edge (y =
                                // 0), so a long image opens at its start.
                                attacher.setScale(vs, WindowUtils.getMetrics((Activity) mContext).widthPixels / 2, 0, true);
                            } else {
                                attacher.update();
                            }
                            attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View arg0, float arg1, float arg2) {
                                    animFinish();
                                }

                                @Override
                                public void onOutsidePhotoTap() {
                                    animFinish();
                                }
                            });
                            // Returning false leaves Glide's normal handling in place after the
                            // bitmap has been shown here.
                            return false;
                        }
                    })
                    .preload();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through animFinish for the same exit transition as a tap, and returns true to
        // consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            animFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
