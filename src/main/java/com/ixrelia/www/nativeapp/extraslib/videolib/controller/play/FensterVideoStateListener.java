package com.ixrelia.www.nativeapp.extraslib.videolib.controller.play;

/**
 * Playback states of a FensterVideoView, beyond MediaPlayer's own prepared, completion and error
 * listeners.
 */
public interface FensterVideoStateListener {

    /**
     * The first picture of the video is on screen.
     */
    void onFirstVideoFrameRendered();

    /**
     * Pictures are moving: after the first frame, after buffering ends, or on resume from pause.
     */
    void onPlay();

    /**
     * Playback waits for more data.
     */
    void onBuffer();

    /**
     * Playback stopped on an error from the player, at the given position in milliseconds.
     * Returning true consumes the error: the view's OnErrorListener is then not told.
     */
    boolean onStopWithExternalError(int position);
}
