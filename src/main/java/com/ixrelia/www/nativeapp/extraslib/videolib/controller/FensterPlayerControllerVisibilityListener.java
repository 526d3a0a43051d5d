package com.ixrelia.www.nativeapp.extraslib.videolib.controller;

/**
 * Told each time a FensterPlayerController is shown or hidden, including its own hiding after a
 * few seconds without a touch.
 */
public interface FensterPlayerControllerVisibilityListener {

    void onControlsVisibilityChange(boolean value);
}
