package com.ixrelia.www.nativeapp.widget.emojikeyboard.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixrelia.www.nativeapp.widget.emojikeyboard.util.EmoticonsKeyboardUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The area under the keyboard bar, as high as the soft keyboard. It holds the function panels
 * (emoji, image picker), each under its key, and shows at most one of them; with none shown
 * (key DEF_KEY) it only keeps the keyboard's room while the soft keyboard is up.
 */
public class FuncLayout extends LinearLayout {
    public static final int DEF_KEY = Integer.MIN_VALUE;

    private final SparseArray<View> mFuncViews = new SparseArray<>();
    private int mCurrentFuncKey = DEF_KEY;
    private int mHeight = 0;
    private final List<OnFuncKeyBoardListener> mListenerList = new ArrayList<>();
    private OnFuncChangeListener mOnFuncChangeListener;

    public FuncLayout(Context context) {
        this(context, null);
    }

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addFuncView(int key, View view) {
        if (mFuncViews.get(key) != null) {
            return;
        }
        mFuncViews.put(key, view);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(GONE);
    }

    /**
     * A second tap on the shown panel's key goes back to typing; another key shows its panel in
     * place of the soft keyboard.
     */
    public void toggleFuncView(int key, boolean isSoftKeyboardPop, EditText editText) {
        if (mCurrentFuncKey == key) {
            showFuncView(DEF_KEY);
            EmoticonsKeyboardUtils.openSoftKeyboard(editText);
        } else {
            if (isSoftKeyboardPop) {
                EmoticonsKeyboardUtils.closeSoftKeyboard(editText);
            }
            showFuncView(key);
        }
    }

    private void showFuncView(int key) {
        for (int i = 0; i < mFuncViews.size(); i++) {
            mFuncViews.valueAt(i).setVisibility(mFuncViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        mCurrentFuncKey = key;
        setVisibility(true);
        if (mOnFuncChangeListener != null) {
            mOnFuncChangeListener.onFuncChange(key);
        }
    }

    public void hideAllFuncView() {
        for (int i = 0; i < mFuncViews.size(); i++) {
            mFuncViews.valueAt(i).setVisibility(GONE);
        }
        mCurrentFuncKey = DEF_KEY;
        setVisibility(false);
    }

    public int getCurrentFuncKey() {
        return mCurrentFuncKey;
    }

    /** True when no panel is shown, i.e. only the soft keyboard can be in this place. */
    public boolean isOnlyShowSoftKeyboard() {
        return mCurrentFuncKey == DEF_KEY;
    }

    public void updateHeight(int height) {
        mHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public void setVisibility(boolean visible) {
        boolean wasVisible = getVisibility() == VISIBLE;
        super.setVisibility(visible ? VISIBLE : GONE);
        if (visible != wasVisible) {
            for (OnFuncKeyBoardListener listener : mListenerList) {
                if (visible) {
                    listener.OnFuncPop(mHeight);
                } else {
                    listener.OnFuncClose();
                }
            }
        }
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        mListenerList.add(listener);
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        mOnFuncChangeListener = listener;
    }

    public interface OnFuncChangeListener {
        void onFuncChange(int key);
    }

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }
}
