/*
 * An EmojiEditText that reports back-key presses before the soft keyboard consumes them, and
 * reports size changes other than the first layout. Both hooks are optional; with no listener set,
 * the event is simply handled by the superclass.
 */
package com.ixrelia.www.nativeapp.widget.emojikeyboard.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.vanniktech.emoji.EmojiEditText;

/**
 * 处理软件盘返回监听的EditText
 */
public class EmoticonsEditText extends EmojiEditText {

    /**
     * Both listeners stay null until their setters are called, and null means the notification is
     * skipped.
     */
    OnBackKeyClickListener onBackKeyClickListener;
    OnSizeChangedListener onSizeChangedListener;

    public interface OnBackKeyClickListener {
        void onBackKeyClick();
    }
    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    public EmoticonsEditText(Context context) {
        this(context, null);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout reports an old height of 0, so it is skipped and only later resizes
        // reach the listener.
        if (oldh > 0) { //保证是软件盘弹起导致的高度变化
            if (onSizeChangedListener != null) {
                onSizeChangedListener.onSizeChanged(w, h, oldw, oldh);
            }
        }

    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs once per back-key press, on its key-down half, and the event still
        // goes on to the default handling afterwards.
        if (onBackKeyClickListener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackKeyClickListener.onBackKeyClick();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    public void setOnBackKeyClickListener(OnBackKeyClickListener onBackKeyClickListener) {
        this.onBackKeyClickListener = onBackKeyClickListener;
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }
}
