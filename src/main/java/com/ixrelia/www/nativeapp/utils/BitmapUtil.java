/*
 * Resizes, recompresses and blurs bitmaps, and builds bitmaps from a video frame or a Drawable. On
 * the blur path, setBlurImageBitmap has Glide fetch the URL and hands the result to setBlurImage.
 * setBlurImage JPEG-compresses the bitmap to about 400 KB on a worker thread, then blurs it on the
 * UI thread, using RenderScript on API 17 and later or FastBlur before that. The file and bitmap
 * helpers share the compression loop in getCommpressStream.
 */
package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class BitmapUtil {

    /**
     * Size budget in kilobytes for the one-argument getCommpressBitmap, and so for the blur path.
     */
    private static final int DEFSULT_MAX_BITMAP_MASS = 400;

    /**
     * Scales so the shorter side equals bitmapLength, and never enlarges: a 2000x1000 bitmap with
     * bitmapLength 500 gets scale 0.5 and becomes 1000x500. A zero or negative bitmapLength gives
     * a scale of 0 or less, which is clamped to 0.1.
     */
    public static Bitmap getScaledBitmap(Bitmap bitmap, int bitmapLength) throws Exception {
        int originBitmapHeight = bitmap.getHeight();
        int originBitmapWidth = bitmap.getWidth();
        int smallerLength = Math.min(originBitmapHeight, originBitmapWidth);
        float scale = 1;
        if (smallerLength > bitmapLength) {
            scale = (float) bitmapLength / smallerLength;
        }
        if (scale <= 0) scale = 0.1f;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, originBitmapWidth, originBitmapHeight, matrix, true);
    }

    public static Bitmap getScaledBitmapFromFile(String path, int length, int kb) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so no pixel memory is used while
        // measuring.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int smallLength = Math.min(options.outHeight, options.outWidth);
        int scale = 1;
        if (smallLength > length) {
            // The sample size is the truncated ratio, and BitmapFactory rounds it down to a power
            // of two. For example, a 3000x4000 file with length 1000 gives 3, is decoded with 2,
            // and comes out at 1500x2000.
            scale = (int) ((float) smallLength / length);
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        Bitmap bm = BitmapFactory.decodeFile(path, options);
        return getCommpressBitmap(bm, kb);
    }

    public static Bitmap getCommpressBitmap(Bitmap bitmap ,int kb) {
        // Returns a new bitmap decoded from the JPEG bytes, so any transparency in the source is
        // lost.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(getCommpressStream(bitmap, kb).toByteArray()), null, null);
    }

    public static Bitmap getCommpressBitmap(Bitmap bitmap) {
        return getCommpressBitmap(bitmap, DEFSULT_MAX_BITMAP_MASS);
    }

    public static ByteArrayOutputStream getCommpressStream(Bitmap bitmap, int kb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // While the output exceeds kb, the loop recompresses at qualities 100, 90 and so on down
        // to 10. Once quality reaches 0 it stops, even if the stream is still too large. Size is
        // compared in whole kilobytes, so up to kb * 1024 + 1023 bytes passes.
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while ((baos.toByteArray().length / 1024) > kb) {
            if (options <= 0) {
                break;
            }
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos;
    }

    public static void setBlurImage(final Activity context, final Bitmap originBitmap, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Compression runs on the new thread; the blur and the ImageView update are posted
                // back to the UI thread.
                final Bitmap commpressImg = getCommpressBitmap(originBitmap);
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ScriptIntrinsicBlur needs API 17, so older devices take the FastBlur
                        // path.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            imageView.setImageBitmap(jellyBeanBlurBitmap(commpressImg, context));
                        } else {
                            imageView.setImageBitmap(fastBlur(context, commpressImg, imageView));
                        }
                    }
                });
            }
        }).start();
    }

    private static Bitmap fastBlur(Context context, Bitmap bitmap, View view) {
        return fastBlur(context, bitmap, 20, 10, view);
    }

    private static Bitmap fastBlur(Context context, Bitmap bitmap, int sampleSize, int radius, View view) {
        // Both sides are divided by sampleSize, so a bitmap smaller than sampleSize pixels on
        // either side gives a zero dimension and createBitmap throws IllegalArgumentException.
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap.getWidth() / sampleSize, bitmap.getHeight() / sampleSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(scaledBitmap);
        // The canvas is shifted by the view's position and scaled down. The downsampled copy is
        // then flipped vertically by preScale(1, -1) before it is passed to FastBlur.doBlur.
        canvas.translate((float) (-view.getLeft() / sampleSize), (float) (-view.getTop() / sampleSize));
        float f = 1.0f / sampleSize;
        canvas.scale(f, f);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        Matrix preMatrix = new Matrix();
        preMatrix.preScale(1.0f, -1.0f);
        return FastBlur.doBlur(Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), preMatrix, true), radius, true);
    }

    public static Bitmap jellyBeanBlurBitmap(Bitmap bitmap, Context context) {
        Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        blurScript.setRadius(25.0f);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outBitmap);
        // The input bitmap is recycled here, so callers must not use it afterwards. setBlurImage
        // passes in its compressed copy, which leaves originBitmap intact.
        bitmap.recycle();
        rs.destroy();
        return outBitmap;
    }

    public static void setBlurImageBitmap(final Activity activity, final String url, final ImageView imageView) {
        // preload fetches without an ImageView target, so this listener is the only consumer of
        // the bitmap. Returning false from both callbacks leaves Glide's own handling in place,
        // and SOURCE keeps the downloaded data in the disk cache.
        Glide.with(activity).load(url).asBitmap().listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                setBlurImage(activity, resource, imageView);
                return false;
            }
        }).diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
    }

    public void createVideoThumbnail(final String videoUrl, float width, float height, final ImageView imageView, final Activity context) {
        // View updates are posted with runOnUiThread, while setDataSource and getFrameAtTime block
        // on the caller's thread as the video is read.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(null);
            }
        });
        Bitmap mediaBitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(videoUrl, new HashMap());
            mediaBitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception ex) {
            // no frame available; the view stays cleared
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        final Bitmap thumbnail = mediaBitmap;
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setImageBitmap(thumbnail);
            }
        });
    }

    public static Bitmap drawableToBitamp(Drawable drawable) {
        // A drawable without an intrinsic size reports -1 here, which makes createBitmap throw.
        // Opaque drawables get RGB_565 at 2 bytes per pixel; any other drawable gets ARGB_8888 to
        // keep its alpha.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap
                .createBitmap(
                        w,
                        h,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
