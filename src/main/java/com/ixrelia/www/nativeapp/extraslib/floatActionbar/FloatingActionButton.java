package com.ixrelia.www.nativeapp.extraslib.floatActionbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.ixrelia.www.nativeapp.R;

/**
 * Round action button drawn over a list. show() grows it into view and hide() shrinks it away;
 * repeated calls in the same direction do nothing, so both can be called on every scroll event.
 * A hidden button is INVISIBLE, so it takes no taps.
 */
public class FloatingActionButton extends ImageButton {

    private static final int ANIM_DURATION = 200;

    private boolean mVisible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.floatingactionbutton_background);
    }

    public void show() {
        if (mVisible) {
            return;
        }
        mVisible = true;
        setVisibility(VISIBLE);
        animate().cancel();
        animate().scaleX(1f).scaleY(1f).setDuration(ANIM_DURATION).setListener(null).start();
    }

    public void hide() {
        if (!mVisible) {
            return;
        }
        mVisible = false;
        animate().cancel();
        animate().scaleX(0f).scaleY(0f).setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!mVisible && getVisibility() == VISIBLE) {
                            setVisibility(INVISIBLE);
                        }
                    }
                }).start();
    }
}
