/*
 * Playback is driven by two fields: mCurrentState records what the MediaPlayer has reached and
 * mTargetState what callers asked for, so start() or pause() before preparation only set the
 * target, and mPreparedListener acts on it later. Each event the player reports goes to a private
 * listener that updates these states and, where there is one, passes it on to the caller's
 * listener. openVideo() needs both a source and a surface, so setVideo and surfaceCreated each try
 * it, and whichever comes second succeeds. onMeasure sizes the view from the video dimensions that
 * the prepared and size-changed listeners save.
 */
package com.ixrelia.www.nativeapp.extraslib.videolib.controller.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixrelia.www.nativeapp.extraslib.videolib.controller.FensterPlayerController;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.play.FensterVideoStateListener;

import java.io.IOException;

/**
 * Plays a video file or URL through a MediaPlayer onto its surface, keeping the video's aspect
 * ratio. setVideo opens the source (at once if the surface exists, else when it is created) and
 * the OnPreparedListener decides when to start(). start() and seekTo() before the player is ready
 * are remembered and applied once it is. The player is released when the surface goes away and
 * prepared again, from the same source, when it comes back; stopPlayback() releases it and forgets
 * the source.
 */
public class FensterVideoView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Told when the view's surface is destroyed, e.g. when the view leaves the screen; the player is
     * released then.
     */
    public interface OnSurfaceViewDetoryLinstener {

        void onSurfaceDetory();
    }

    /**
     * mCurrentState only takes these values; PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED are
     * the ones isInPlaybackState() accepts for calling into the player.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Kept after the surface is lost so openVideo() can reopen it; null after stopPlayback() or
     * setVideo(null).
     */
    private Uri mUri;
    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;
    /**
     * A seek asked for before the player was ready; 0 means none, which matches where a new player
     * begins anyway.
     */
    private int mSeekWhenPrepared;
    /**
     * Zero until the player reports a size; onMeasure and setFixedSize only use them when both are
     * positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private boolean mLooping;
    private boolean mSilence;
    /**
     * Reset by every openVideo() and set by the rendering-start info event, so start() reports a
     * resume only for a player that has already shown a picture.
     */
    private boolean mFirstFrameRendered;

    private FensterPlayerController mMediaController;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private FensterVideoStateListener mOnPlayStateListener;
    private OnSurfaceViewDetoryLinstener mOnSurfaceViewDetoryLinstener;

    public FensterVideoView(Context context) {
        this(context, null);
    }

    public FensterVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FensterVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getHolder().addCallback(this);
    }

    /**
     * A file path or a URL.
     */
    public void setVideo(String path) {
        mUri = path == null ? null : Uri.parse(path);
        // A new source starts at the beginning; a seek still pending for the old one is dropped.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setMediaController(FensterPlayerController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPlayStateListener(FensterVideoStateListener listener) {
        mOnPlayStateListener = listener;
    }

    public void setOnSurfaceViewDetoryLinstener(OnSurfaceViewDetoryLinstener listener) {
        mOnSurfaceViewDetoryLinstener = listener;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        // Applied at once to a live player; otherwise openVideo() applies mLooping to the next
        // one.
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    /**
     * Mutes (true) or restores (false) the sound.
     */
    public void setSilence(boolean silence) {
        mSilence = silence;
        if (mMediaPlayer != null) {
            // Same volume on both channels; openVideo() only reapplies the muted case, since a new
            // player starts at full volume.
            float volume = silence ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    public void start() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            boolean resumed = mCurrentState == STATE_PAUSED || mCurrentState == STATE_PLAYBACK_COMPLETED;
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            // A first start is reported by the first rendered frame instead.
            if (resumed && mFirstFrameRendered && mOnPlayStateListener != null) {
                mOnPlayStateListener.onPlay();
            }
        }
        // Set even when the player is not ready, so mPreparedListener starts it once preparation
        // ends.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        // While still preparing only the target changes, which stops mPreparedListener from
        // starting playback.
        mTargetState = STATE_PAUSED;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // With the source cleared, a later surfaceCreated opens nothing until setVideo is called
        // again.
        mUri = null;
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    /**
     * Example: seekTo(5000) while preparing stores 5000; mPreparedListener then calls seekTo(5000)
     * again, which now reaches the player and clears the stored value.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Length in milliseconds, or -1 while the player is not ready.
     */
    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
    }

    public boolean canSeekForward() {
        return true;
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    private void openVideo() {
        // Without a source there is nothing to open, and without a surface setDisplay has nothing
        // to draw on; the call is simply dropped and retried by the other entry point.
        if (mUri == null || mSurfaceHolder == null) {
            return;
        }
        release();
        mFirstFrameRendered = false;
        try {
            mMediaPlayer = new MediaPlayer();
            // Internal listeners are attached before prepareAsync so no prepared, info or error
            // event is missed.
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setDataSource(getContext(), mUri);
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setLooping(mLooping);
            if (mSilence) {
                mMediaPlayer.setVolume(0f, 0f);
            }
            mMediaPlayer.prepareAsync();
            mCurrentState = STATE_PREPARING;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // Because the state is already STATE_ERROR, the getCurrentPosition() call in
            // mErrorListener returns 0, so the play-state listener hears of the failure at
            // position 0 with MEDIA_ERROR_UNKNOWN.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }

    private final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Set first so that seekTo() and start() below, and any caller listener, see a
            // playback state.
            mCurrentState = STATE_PREPARED;
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                // The surface buffer takes the video's size, and requestLayout reruns onMeasure
                // with the new aspect ratio.
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // The listener may have stopped playback.
            if (mMediaPlayer != mp) {
                return;
            }
            // Only reached for the player still in use; a seek stored before preparation is
            // applied now, before starting.
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Both states move to completed, so a later start() counts as a resume and reports
            // onPlay().
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            mTargetState = STATE_PLAYBACK_COMPLETED;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    /**
     * The play state listener hears of the error first; if it does not consume it, the error
     * listener does. When neither consumes it MediaPlayer goes on to the completion listener.
     */
    private final MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Read before the state becomes STATE_ERROR, after which getCurrentPosition() would
            // return 0.
            int position = getCurrentPosition();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mMediaController != null) {
                mMediaController.hide();
            }
            if (mOnPlayStateListener != null && mOnPlayStateListener.onStopWithExternalError(position)) {
                return true;
            }
            return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                // Set before the listener check so start() can rely on it even when no play-state
                // listener is attached.
                mFirstFrameRendered = true;
            }
            if (mOnPlayStateListener == null) {
                return false;
            }
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    mOnPlayStateListener.onFirstVideoFrameRendered();
                    // The first frame counts both as rendered and as playback starting.
                    mOnPlayStateListener.onPlay();
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mOnPlayStateListener.onBuffer();
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mOnPlayStateListener.onPlay();
                    return true;
                default:
                    return false;
            }
        }
    };

    private final MediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                getHolder().setFixedSize(mVideoWidth, mVideoHeight);
                requestLayout();
            }
        }
    };

    /**
     * Shrinks one side so the view has the video's aspect ratio inside the space it is given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the offered size for EXACTLY and AT_MOST specs and the video
        // dimension when the spec is UNSPECIFIED.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            // Cross-multiplying compares the two aspect ratios in integers. Example: a 1920x1080
            // video in a 1080x1920 space gives 1920*1920 > 1080*1080, so height becomes
            // 1080*1080/1920 = 607.
            if (mVideoWidth * height > width * mVideoHeight) {
                height = width * mVideoHeight / mVideoWidth;
            } else if (mVideoWidth * height < width * mVideoHeight) {
                // Example: a 640x480 video in a 1920x1080 space gives 640*1080 < 1920*480, so
                // width becomes 1080*640/480 = 1440. Equal ratios keep both sizes.
                width = height * mVideoWidth / mVideoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        openVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaController != null) {
            mMediaController.hide();
        }
        // The position is not saved, so unless a seek is still pending the reopened player starts
        // from 0.
        release();
        // Coming back does not resume by itself: a caller's start() or OnPreparedListener does.
        mTargetState = STATE_IDLE;
        if (mOnSurfaceViewDetoryLinstener != null) {
            mOnSurfaceViewDetoryLinstener.onSurfaceDetory();
        }
    }
}
