package com.ixrelia.www.nativeapp.widget.emojikeyboard.widge;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * Layout that watches the soft keyboard of its window. When the visible part of the window shrinks
 * by more than a fifth of its height the keyboard counts as shown (OnSoftPop), and as closed when
 * it grows back (OnSoftClose). Each new keyboard height is kept for the next start and handed to
 * onSoftKeyboardHeightChanged, so panels shown in the keyboard's place can take its height.
 */
public abstract class AutoHeightLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String PREFS = "emoticons_keyboard";
    private static final String KEY_HEIGHT = "soft_keyboard_height";
    private static final int DEFAULT_HEIGHT_DP = 250;

    protected int mSoftKeyboardHeight;
    private boolean mIsSoftKeyboardPop = false;
    /** The smallest gap seen under the visible frame: bars that are there without a keyboard. */
    private int mBaseGap = -1;
    private final Rect mVisibleFrame = new Rect();

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_HEIGHT_DP, getResources().getDisplayMetrics());
        mSoftKeyboardHeight = getPrefs().getInt(KEY_HEIGHT, defaultHeight);
    }

    private SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        onSoftKeyboardHeightChanged(mSoftKeyboardHeight);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        View root = getRootView();
        root.getWindowVisibleDisplayFrame(mVisibleFrame);
        int rootHeight = root.getHeight();
        if (rootHeight == 0) {
            return;
        }
        int gap = Math.max(0, rootHeight - mVisibleFrame.bottom);
        if (mBaseGap < 0 || gap < mBaseGap) {
            mBaseGap = gap;
        }
        int keyboardHeight = gap - mBaseGap;
        if (keyboardHeight > rootHeight / 5) {
            if (keyboardHeight != mSoftKeyboardHeight) {
                mSoftKeyboardHeight = keyboardHeight;
                getPrefs().edit().putInt(KEY_HEIGHT, keyboardHeight).apply();
                onSoftKeyboardHeightChanged(keyboardHeight);
            }
            if (!mIsSoftKeyboardPop) {
                mIsSoftKeyboardPop = true;
                OnSoftPop(keyboardHeight);
            }
        } else if (mIsSoftKeyboardPop) {
            mIsSoftKeyboardPop = false;
            OnSoftClose();
        }
    }

    public boolean isSoftKeyboardPop() {
        return mIsSoftKeyboardPop;
    }

    public void OnSoftPop(int height) {
    }

    public void OnSoftClose() {
    }

    public abstract void onSoftKeyboardHeightChanged(int height);
}
