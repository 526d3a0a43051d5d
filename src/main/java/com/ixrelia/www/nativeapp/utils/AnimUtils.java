/*
 * Small ValueAnimator helpers for fading views, filling a NumberProgressBar and sliding views by
 * their top margin. Each call builds and starts its own animator and returns nothing, so a caller
 * cannot cancel or chain it. Overlapping calls on the same view each write to it on every frame.
 * The margin helpers cast the view's layout params to RelativeLayout.LayoutParams, so those views
 * must sit directly in a RelativeLayout or the first frame throws ClassCastException.
 */
package com.ixrelia.www.nativeapp.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrelia.www.nativeapp.widget.NumberProgressBar;

public class AnimUtils {


    /**
     * 淡出动画
     * @param duration
     * @param animView
     */
    public static void alphaGoneAnim(int duration, final View... animView) {
        // Alpha runs from 1 to 0 over duration milliseconds on every view passed in. An empty view
        // list still runs the animator but changes nothing.
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                for (View view : animView) {
                    view.setAlpha(animatedValue);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility becomes GONE only once the fade has finished, so the views stop
                // taking layout space at the end. ValueAnimator also calls onAnimationEnd after a
                // cancel, so a cancelled fade still hides them.
                for (View view : animView) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 淡入动画
     * @param duration
     * @param animView
     */
    public static void alphaVisibleAnim(int duration, final View... animView) {
        // Starts at alpha 0, so the views fade in from fully transparent whatever alpha they had
        // before.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.0f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                for (View view : animView) {
                    view.setAlpha(animatedValue);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (View view : animView) {
                    // A view left GONE by alphaGoneAnim would never be drawn, so visibility is
                    // restored as the animation starts rather than at its end.
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 进度条更新动画
     * @param progressBar
     * @param progress
     */
    public static void proUpdateAnim(final NumberProgressBar progressBar, int progress){
        // Always counts up from 0 to progress over 400 ms, passing every intermediate int to
        // setProgress, whatever the bar showed before.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, progress);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int circleNum = (int) animation.getAnimatedValue();
                progressBar.setProgress(circleNum);
            }
        });
        valueAnimator.setDuration(400);
        valueAnimator.start();
    }

    /**
     * 大图广告位下滑效果
     * @param head
     * @param context
     */
    public static void LargeAdIn(final View head, Context context) {
        // Slides head down by animating its top margin from minus WindowUtils.dip2px(context, 305)
        // to 0 over one second. LargeAdOut runs the same range in reverse.
        ValueAnimator animator = ValueAnimator.ofInt(-WindowUtils.dip2px(context, 305), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Layout params are read and set again on every frame; setting them again is what
                // requests a new layout with the changed margin.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) head.getLayoutParams();
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                head.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }
    public static void LargeAdOut(final View head, Context context){
        ValueAnimator animator = ValueAnimator.ofInt(0,-WindowUtils.dip2px(context,305));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) head.getLayoutParams();
                layoutParams.topMargin = (int) animation.getAnimatedValue();
                head.setLayoutParams(layoutParams);
            }
        });
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * 位移动画
     * @param mTransView
     * @param topMargin0
     * @param topMargin1
     */
    public static void TransbyMarginTop(final View mTransView, int topMargin0, int topMargin1, int duration) {
        // General form of the two large-ad slides: topMargin0 and topMargin1 are margins in
        // pixels, and duration is in milliseconds.
        ValueAnimator headInAnim = ValueAnimator.ofInt(topMargin0, topMargin1);
        headInAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTransView.getLayoutParams();
                layoutParams.topMargin = animatedValue;
                mTransView.setLayoutParams(layoutParams);
            }
        });
        headInAnim.setDuration(duration);
        headInAnim.start();
    }
}
