/*
 * Keeps an ImageView's image matrix as the product of two matrices. The base matrix fits the
 * drawable centred inside the padded view, and is rebuilt on update() and whenever the view's size
 * changes. The supplementary matrix holds the user's zoom and pan. Touch events go through a
 * ScaleGestureDetector and a GestureDetector, whose callbacks post scales and translations to the
 * supplementary matrix. Every change then passes through checkAndDisplayMatrix, which pulls the
 * image back to the edges or the centre and pushes base times supplementary to the view. Scale is
 * read from the supplementary matrix only, so 1 means the fitted size.
 */
package com.ixrelia.www.nativeapp.extraslib.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Adds zoom and pan to an ImageView: pinch to scale, drag to move a zoomed image, double tap to
 * step through the medium, maximum and minimum scales, and a single tap reported to an
 * OnPhotoTapListener. The image is first fitted and centred in the view; scales are relative to
 * that fit. Call update() after the drawable changes.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * These scales are multiples of the fitted size held by the base matrix, so 1 is the image
     * exactly fitted. The double tap cycles through the three instance values that start from
     * these.
     */
    private static final float DEFAULT_MIN_SCALE = 1.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    /**
     * Length in milliseconds of each animated setScale.
     */
    private static final int ZOOM_DURATION = 200;

    /**
     * Receives single taps. A tap on the image gives its position as fractions (0 to 1) of the
     * displayed image's width and height.
     */
    public interface OnPhotoTapListener {

        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }

    private final ImageView mImageView;
    /**
     * Fit of the drawable into the view, set by updateBaseMatrix. It is left as identity when the
     * drawable or the view has no size.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base matrix in view coordinates. getScale reads only
     * this matrix.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch holder for base then supplementary, reused and rebuilt by getDrawMatrix on each
     * call.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a caller holding the returned rectangle sees it change on the
     * next call.
     */
    private final RectF mDisplayRect = new RectF();
    /**
     * Scratch array for getScale, reused to avoid allocating on every touch event.
     */
    private final float[] mMatrixValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    private OnPhotoTapListener mPhotoTapListener;
    private ValueAnimator mZoomAnimator;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        mImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mImageView.setOnTouchListener(this);
        mImageView.addOnLayoutChangeListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A NaN or infinite factor would put NaN into the matrix and every result computed
                // from it afterwards, so the event is dropped.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // Zooming in stops once the scale reaches the maximum, but zooming out is always
                // allowed. The check is made before scaling, so one event can end a little past
                // the maximum: at 2.9 with factor 1.1 the scale becomes 3.19.
                if (getScale() < mMaxScale || factor < 1f) {
                    // Scaling about the fingers' focus keeps the point under them still, until the
                    // bounds check that follows shifts it.
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    checkAndDisplayMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // GestureDetector still reports scrolls during a pinch. Ignoring them keeps the
                // pinch from also panning the image.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                // At a horizontal edge the pager may take the drag and turn the page.
                RectF rect = getDisplayRect();
                // distanceX is the finger's movement reversed, so a negative value means dragging
                // right, toward the left edge. The one pixel of slack absorbs rounding after
                // checkAndDisplayMatrix has clamped the image to an edge.
                boolean atLeft = rect.left >= -1f && distanceX < 0;
                boolean atRight = rect.right <= mImageView.getWidth() + 1f && distanceX > 0;
                if (atLeft || atRight) {
                    // Lets the parent intercept again, undoing the disallow set on ACTION_DOWN.
                    requestParentIntercept(true);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                // The width check keeps the division below from dividing by zero. Example: with
                // the image shown from x=100 to x=500, a tap at x=200 reports 0.25.
                if (rect.width() > 0 && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                } else {
                    mPhotoTapListener.onOutsidePhotoTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The double tap cycles upward about the tap point: below medium goes to medium,
                // below maximum goes to maximum, and from the maximum it returns to the minimum.
                // With the defaults this runs 1, 1.75, 3, 1.
                float scale = getScale();
                if (scale < mMidScale) {
                    setScale(mMidScale, e.getX(), e.getY(), true);
                } else if (scale < mMaxScale) {
                    setScale(mMaxScale, e.getX(), e.getY(), true);
                } else {
                    setScale(mMinScale, e.getX(), e.getY(), true);
                }
                return true;
            }
        });
        update();
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        mMidScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaxScale = maximumScale;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /**
     * Fits the current drawable into the view again and drops any zoom and pan.
     */
    public void update() {
        updateBaseMatrix();
        mSuppMatrix.reset();
        checkAndDisplayMatrix();
    }

    /**
     * Scales to the given value about the focal point, in view coordinates.
     */
    public void setScale(final float scale, final float focalX, final float focalY, boolean animate) {
        // A running animation is cancelled first, so two animations never fight over the matrix.
        if (mZoomAnimator != null) {
            mZoomAnimator.cancel();
        }
        if (!animate) {
            zoomTo(scale, focalX, focalY);
            return;
        }
        // The animation runs over the scale value, not the matrix. On each frame zoomTo turns the
        // frame's target into a ratio of the current scale, so clamping between frames does not
        // throw off the end value.
        mZoomAnimator = ValueAnimator.ofFloat(getScale(), scale);
        mZoomAnimator.setDuration(ZOOM_DURATION);
        mZoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                zoomTo((Float) animation.getAnimatedValue(), focalX, focalY);
            }
        });
        mZoomAnimator.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no drawable, the event is not consumed and goes on to the view's own handling.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts by keeping the parent from intercepting, so a pager cannot
            // take a pinch or pan; onScroll hands the gesture back at an edge. A new touch also
            // stops any zoom animation.
            requestParentIntercept(false);
            if (mZoomAnimator != null) {
                mZoomAnimator.cancel();
            }
        }
        // The scale detector runs first, so isInProgress is already current when the gesture
        // detector calls onScroll.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Pinching below the minimum is allowed while the fingers are down. On release, the image
        // springs back to the minimum about the centre of the displayed image.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < mMinScale) {
            RectF rect = getDisplayRect();
            setScale(mMinScale, rect.centerX(), rect.centerY(), true);
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change of size needs a new fit; a move at the same size keeps both matrices. The
        // supplementary matrix is not reset here, so the user's zoom survives a resize.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
            checkAndDisplayMatrix();
        }
    }

    private float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        // Returns the length of the matrix's first column, which is its scale factor. For example,
        // a plain 2x scale gives sqrt(4 + 0) = 2.
        return (float) Math.sqrt(mMatrixValues[Matrix.MSCALE_X] * mMatrixValues[Matrix.MSCALE_X]
                + mMatrixValues[Matrix.MSKEW_Y] * mMatrixValues[Matrix.MSKEW_Y]);
    }

    private void zoomTo(float scale, float focalX, float focalY) {
        float current = getScale();
        // A zero scale cannot be divided by, and the matrix could not be scaled back out of it.
        if (current <= 0) {
            return;
        }
        // postScale multiplies the existing scale, so the target is reached by the ratio: going
        // from 1.5 to 3 scales the matrix by 2.
        float delta = scale / current;
        mSuppMatrix.postScale(delta, delta, focalX, focalY);
        checkAndDisplayMatrix();
    }

    private void requestParentIntercept(boolean allow) {
        ViewParent parent = mImageView.getParent();
        if (parent != null) {
            // allow=true clears the disallow flag so the parent may intercept; allow=false sets
            // it.
            parent.requestDisallowInterceptTouchEvent(!allow);
        }
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable drawable = mImageView.getDrawable();
        // The drawable is fitted into the content area inside the padding.
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Leaving the base as identity shows the drawable at its own size until a later layout or
        // update() gives real dimensions.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio and centres the result. For example, 1000x500 into 400x400
        // gives scale 0.4 and a 400x200 image placed 100 pixels from the top.
        mBaseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Keeps the image from leaving gaps at the view's edges: an image smaller than the view is
     * centred on that axis, a larger one is held against the edges.
     */
    private void checkAndDisplayMatrix() {
        // Works out the shift from the displayed rectangle, then moves only the supplementary
        // matrix, so the base fit is untouched.
        RectF rect = getDisplayRect();
        float viewWidth = mImageView.getWidth();
        float viewHeight = mImageView.getHeight();
        float deltaX = 0;
        float deltaY = 0;
        if (rect.height() <= viewHeight) {
            // Example: a 200-high image at top 50 in a 400-high view moves by (400 - 200) / 2 - 50
            // = 50, to top 100.
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        mSuppMatrix.postTranslate(deltaX, deltaY);
        // The view only ever sees the combined matrix, so this is where every change becomes
        // visible.
        mImageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        // The base is applied first and the supplementary matrix after it, so user zoom and pan
        // act in view coordinates.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable == null) {
            // With no drawable, an empty rectangle is returned.
            mDisplayRect.setEmpty();
            return mDisplayRect;
        }
        mDisplayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's own bounds through the current draw matrix, giving where the image
        // sits in view coordinates.
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }
}
