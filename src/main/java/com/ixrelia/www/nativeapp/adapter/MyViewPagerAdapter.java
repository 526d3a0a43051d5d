/*
 * Pages through a list of articles using a small pool of reusable ImageViews. instantiateItem
 * takes the first view from the pool, loads the article image into it with Glide and wires a click
 * that either opens an ad page or toggles the popup; destroyItem recycles that view's bitmap and
 * returns the view to the pool. A blur helper draws the region under holderpop at one-eighth
 * scale, blurs it on a worker thread and saves it as a PNG named by position. For position 0 it
 * then posts message 1000 so that FirstBitmapCom.finish runs once on the handler's thread.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.utils.FastBlur;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {

    /**
     * 是否已通知首张模糊图完成
     */
    private boolean send = false;

    /**
     * getCount uses this list's size, and click handlers read it again by position.
     */
    private List<Articles> mrticles;
    private PopupWindow popupWindow;
    private RequestManager glidemager;
    /**
     * The pool must hold at least as many views as the pager keeps alive at once, or views.get(0)
     * throws IndexOutOfBoundsException.
     */
    private List<ImageView> views;
    private Context context;
    private ImageView imageView;
    private View holderpop;
    /**
     * Blurred images are stored here as "<position>.png", so position 3 maps to ".../gaosi/3.png".
     */
    public static final String  filepath = "/data/data/com.ixrelia.www.nativeapp/files/gaosi";

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the adapter must
     * be built on a looper thread such as the main thread; messages from the blur worker are then
     * handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1000) {
                // send makes finish fire at most once, even when position 0 signals again.
                if (!send) {
                    // setFirstBitmapCom must have been called before message 1000 arrives, or this
                    // call throws NullPointerException.
                    firstBitmapCom.finish();
                    send = true;
                }
            }
        }
    };
    private FirstBitmapCom firstBitmapCom;

    public interface FirstBitmapCom{
        public void finish();
    }

    public void setFirstBitmapCom (FirstBitmapCom firstBitmapCom){
        this.firstBitmapCom = firstBitmapCom;
    }

    public MyViewPagerAdapter(PopupWindow popupWindow, List<ImageView> views, List<Articles> articles, Context context, ImageView imageView,View holderpop) {
        this.mrticles = articles;
        this.popupWindow = popupWindow;
        this.context = context;
        this.views = views;
        this.imageView = imageView;
        glidemager = Glide.with(context);
        this.holderpop=holderpop;
        // Creates the blur directory up front so later writes into it have a parent.
        File files = new File(filepath);
        if(!files.exists())
            files.mkdirs();
    }

    @Override
    public int getCount() {
        return mrticles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Articles aticle = mrticles.get(position);
        final String photourl = aticle.getIu();
        // The view is removed from the pool while it is on screen and goes back in destroyItem.
        final ImageView view = views.get(0);
        views.remove(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The article is read again by position at tap time, so the clicked flag is
                // updated on the list's object.
                Articles aticles = mrticles.get(position);
                if ("ad".equals(aticles.getType())) {
                    ToNextUtil.startADActivity(context, aticles.getVal(), aticles.getTt(), aticles.getShu(), aticles.getIu(),
                            aticles.getClickUrl(), aticles.isClicked(), "ad", aticles.getDeep_link(), aticles.getReferer(), aticles.getAppDeepLink());
                    aticles.setClicked(true);
                } else {
                    // Non-ad pages toggle the popup at the bottom of the screen on each tap.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                    }
                }
            }
        });

        setImageWithUrlPhoto(photourl, view, position);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        // The old bitmap is recycled before the view re-enters the pool, so the next page starts
        // with a freshly loaded image.
        releaseImageViewResouce(view);
        container.removeView(view);
        views.add(view);
    }


    /**
     * 回收viewpager bitmap
     */
    private void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // Only BitmapDrawables are recycled; any other drawable type is left as is.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    synchronized public void setImageWithUrlPhoto(String url, android.widget.ImageView img, int position) {

        // SOURCE caches the downloaded original on disk, and the new image fades in over 500 ms.
        glidemager
                .load(url)
                .crossFade(500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(img);
        System.gc();
    }


    private void setbimapatp(ImageView view, int position) {

        // The file name comes from the position alone, so a page keeps one blurred image whatever
        // article it shows.
        String filename = filepath+"/"+ position +".png";
        File file = new File(filename);

        applyBlur(view, file, position);
    }

    /**
     * 高斯模糊，结果保存到文件；文件已存在时不再生成
     */
    private void applyBlur(final ImageView imageView, final File file, final int position) {
        // An existing file skips blurring entirely, though position 0 still signals completion.
        if (file.exists()) {
            if (position == 0)
                handler.sendEmptyMessage(1000);
        } else {
            // Waiting for pre-draw means the view has been laid out and has content to capture;
            // the listener removes itself so the blur starts only once.
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    imageView.buildDrawingCache();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Scaling, blurring and writing the file run off the UI thread; only
                            // the drawing-cache bitmap is taken from the view.
                            blur(imageView.getDrawingCache(),holderpop,file,position);
                        }
                    }).start();
                    return true;
                }
            });
        }
    }

    private void blur(Bitmap bkg, View view, File file,int position) {
        float scaleFactor = 8;
        float radius = 15;

        // Sizes come from holderpop, not the image view: a 1080 by 1920 area gives a 135 by 240
        // overlay.
        int width = (int) (view.getMeasuredWidth() / scaleFactor);
        int height = (int) (view.getMeasuredHeight() / scaleFactor);

        Bitmap overlay = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(overlay);
        // Shifting by holderpop's scaled left and top offsets and then scaling by 1/8 draws just
        // the region under holderpop into the small overlay.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the eightfold downscale instead of sampling pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        // A radius of 15 on the one-eighth bitmap covers about 120 pixels at full size.
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        BitmapDrawable imageDrawable = new BitmapDrawable(context.getResources(), overlay);
        storeImage(imageDrawable.getBitmap(),file,position);
    }

    public void storeImage(Bitmap image, File pictureFile,int position) {
        if (pictureFile == null) {
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so Android ignores the quality value of 90.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            // Completion is signalled only for the first page and only after a successful write;
            // an IOException is swallowed and no signal is sent.
            if (position == 0)
                handler.sendEmptyMessage(1000);
        } catch (IOException e) {
        }
    }

}
