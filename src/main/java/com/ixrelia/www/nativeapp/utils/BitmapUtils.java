package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap compression, blurring and thumbnails. Grown from utils/BitmapUtil, whose helpers it
 * reuses.
 */
public class BitmapUtils {

    /**
     * Shorter side, in px, that pictures are scaled to before upload.
     */
    private static final int UPLOAD_LENGTH = 1080;
    /**
     * Size cap, in KB, of an uploaded picture.
     */
    private static final int UPLOAD_KB = 400;
    /**
     * Largest side a bitmap may have and still be drawn by the GPU.
     */
    private static final int MAX_SIDE = 4096;
    private static final int BLUR_SAMPLE = 8;
    private static final int BLUR_RADIUS = 10;

    private static BitmapUtils bitmapUtils;

    public interface CommpressCallBack {
        void onComplete();

        void onError();
    }

    public static synchronized BitmapUtils getInstance() {
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils();
        }
        return bitmapUtils;
    }

    /**
     * A small blurred copy: the bitmap is shrunk by BLUR_SAMPLE first, which also widens the blur.
     */
    private static Bitmap blur(Bitmap bitmap) {
        int w = Math.max(1, bitmap.getWidth() / BLUR_SAMPLE);
        int h = Math.max(1, bitmap.getHeight() / BLUR_SAMPLE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        return FastBlur.doBlur(small.copy(Bitmap.Config.ARGB_8888, true), BLUR_RADIUS, true);
    }

    /**
     * Replaces the picture the view shows by a blurred copy. A view without a bitmap is left as
     * it is.
     */
    public static void applyBlur(ImageView imageView, Context context) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            imageView.setImageBitmap(blur(((BitmapDrawable) drawable).getBitmap()));
        }
    }

    /**
     * Loads the URL and shows it blurred in the view.
     */
    public static void setImageWithUrlBlur(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(blur(resource));
            }
        });
    }

    /**
     * Shows the picture in the view and a blurred copy of it behind, as the body's background.
     */
    public void setGosi(String url, final ImageView imageView, final RelativeLayout body, final Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                imageView.setImageBitmap(resource);
                body.setBackground(new BitmapDrawable(context.getResources(), blur(resource)));
            }
        });
    }

    /**
     * Scales down, keeping the aspect ratio, so no side passes MAX_SIDE; smaller bitmaps come
     * back as they are.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
    }

    /**
     * Scales and compresses the picture at path into a JPEG in the app's cache and returns that
     * file's path, or "" when the picture cannot be read or written. Blocking.
     */
    public static String comBmp2File(Context context, String path) {
        File dir = new File(context.getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        return compress(path, out) ? out.getAbsolutePath() : "";
    }

    /**
     * Compresses the picture at path into the file on a worker thread, then reports on the UI
     * thread.
     */
    public static void compressBmpToFile(final Activity activity, final String path, final File file, final CommpressCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = compress(path, file);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onComplete();
                        } else {
                            callBack.onError();
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean compress(String path, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int smallLength = Math.min(options.outHeight, options.outWidth);
        if (smallLength <= 0) {
            return false;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = Math.max(1, smallLength / UPLOAD_LENGTH);
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        ByteArrayOutputStream baos = BitmapUtil.getCommpressStream(bitmap, UPLOAD_KB);
        FileOutputStream fos = null;
        try {
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(out);
            baos.writeTo(fos);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * BitmapUtil's frame grab: the view is cleared first and gets the frame on the UI thread.
     */
    public void createVideoThumbnail(final String videoUrl, float width, float height, final ImageView imageView, final Activity context) {
        new BitmapUtil().createVideoThumbnail(videoUrl, width, height, imageView, context);
    }
}
