/*
 * Drives a FensterVideoView from a strip of controls and shows its progress. Two Runnables posted
 * on this view carry the timing. mShowProgress refreshes the seek bar and the times, and reposts
 * itself near each whole second while the video plays and the controls are shown. mFadeOut hides
 * the controls after the timeout. show() restarts both Runnables, while hide() and a seek-bar drag
 * remove them. The seek bar runs on a fixed 0 to 1000 scale mapped to the video's duration, and
 * mDragging keeps the playback refresh from moving the thumb while the user drags it.
 */
package com.ixrelia.www.nativeapp.extraslib.videolib.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;

import java.util.Locale;

/**
 * Playback controls laid over a FensterVideoView: a play/pause button, the elapsed time, a seek
 * bar and the length. FensterVideoView.setMediaController joins the two. The controls start
 * hidden; show() makes them visible and hides them again after three seconds. Each change of
 * visibility is told to the FensterPlayerControllerVisibilityListener.
 */
public class FensterPlayerController extends FrameLayout {

    /**
     * Milliseconds the controls stay up after the last show().
     */
    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Number of seek bar steps; each step is a thousandth of the duration, whatever the video's
     * length.
     */
    private static final int SEEK_MAX = 1000;

    private final ImageButton mPauseButton;
    private final SeekBar mProgress;
    private final TextView mCurrentTime;
    private final TextView mEndTime;

    private FensterVideoView mPlayer;
    private FensterPlayerControllerVisibilityListener mVisibilityListener;
    /**
     * Mirrors the visibility this class sets, so the listener is told only on a real change.
     */
    private boolean mShowing;
    /**
     * True while the user holds the seek bar thumb.
     */
    private boolean mDragging;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int position = setProgress();
            if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                // The delay lands the next refresh on the next whole second of playback: at 4300
                // ms it waits 700 ms. Reposting stops when the video is paused, the thumb is
                // dragged or the controls are hidden, and show() starts it again.
                postDelayed(mShowProgress, 1000 - (position % 1000));
            }
        }
    };

    public FensterPlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.fensterplayercontroller_controls);
    }

    /**
     * For controllers with their own layout, which must hold the views of
     * fensterplayercontroller_controls by the same ids.
     */
    protected FensterPlayerController(Context context, AttributeSet attrs, int layoutId) {
        super(context, attrs);
        inflate(context, layoutId, this);
        mPauseButton = (ImageButton) findViewById(R.id.fensterplayercontroller_pause);
        mProgress = (SeekBar) findViewById(R.id.fensterplayercontroller_progress);
        mCurrentTime = (TextView) findViewById(R.id.fensterplayercontroller_time_current);
        mEndTime = (TextView) findViewById(R.id.fensterplayercontroller_time_total);
        mProgress.setMax(SEEK_MAX);
        // Hidden until the first show().
        setVisibility(GONE);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before setMediaPlayer is called, the button does nothing.
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                // Refreshes the button icon and restarts the hide timer.
                show();
            }
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser || mPlayer == null) {
                    return;
                }
                // Long arithmetic keeps duration times 1000 from overflowing an int for videos
                // longer than 2,147,483 ms, about 35 minutes. For example, step 600 on a 50000 ms
                // video seeks to 30000 ms.
                long position = (long) mPlayer.getDuration() * progress / SEEK_MAX;
                mPlayer.seekTo((int) position);
                // The time label is set here because setProgress returns early while the thumb is
                // being dragged.
                mCurrentTime.setText(stringForTime((int) position));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Both timers stop, so the controls stay up and the thumb is not moved under the
                // finger.
                removeCallbacks(mFadeOut);
                removeCallbacks(mShowProgress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                // show() is needed here because onStartTrackingTouch removed both timers; it
                // restarts the refresh and the hide timer.
                show();
            }
        });
    }

    public void setMediaPlayer(FensterVideoView player) {
        mPlayer = player;
    }

    public void setVisibilityListener(FensterPlayerControllerVisibilityListener visibilityListener) {
        mVisibilityListener = visibilityListener;
    }

    /**
     * Shows the controls, or keeps them up for another three seconds if they are shown.
     */
    public void show() {
        if (!mShowing) {
            mShowing = true;
            setVisibility(VISIBLE);
            if (mVisibilityListener != null) {
                mVisibilityListener.onControlsVisibilityChange(true);
            }
        }
        // Runs on every call, even when already shown, so the icon matches the player after a
        // pause or start.
        updatePausePlay();
        // The pending refresh is removed before posting, so only one refresh loop runs at a time.
        removeCallbacks(mShowProgress);
        post(mShowProgress);
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, DEFAULT_TIMEOUT);
    }

    public void hide() {
        // Timers are removed even when the controls are already hidden, so no late refresh or hide
        // follows.
        removeCallbacks(mFadeOut);
        removeCallbacks(mShowProgress);
        if (mShowing) {
            mShowing = false;
            setVisibility(GONE);
            if (mVisibilityListener != null) {
                mVisibilityListener.onControlsVisibilityChange(false);
            }
        }
    }

    /**
     * For videos the user may not pause, such as ads.
     */
    public void hidePlayBtn() {
        mPauseButton.setVisibility(GONE);
    }

    private void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private int setProgress() {
        // While dragging, the labels and thumb are left to the seek bar listener.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        // An unknown or zero duration leaves the thumb where it was but still updates both labels.
        if (duration > 0) {
            // Example: 30000 ms into a 120000 ms video gives step 250 of 1000.
            mProgress.setProgress((int) ((long) SEEK_MAX * position / duration));
        }
        mEndTime.setText(stringForTime(duration));
        mCurrentTime.setText(stringForTime(position));
        return position;
    }

    /**
     * m:ss, or h:mm:ss from an hour on; a negative (unknown) time shows as 0:00.
     */
    private static String stringForTime(int timeMs) {
        // Example: 3725000 ms is 3725 s, which gives 1:02:05; 65000 ms gives 1:05.
        int totalSeconds = Math.max(0, timeMs) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
