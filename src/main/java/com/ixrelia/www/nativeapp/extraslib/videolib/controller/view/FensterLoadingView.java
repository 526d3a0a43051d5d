/*
 * Spinner view whose content is the loading layout, inflated into itself by the constructor;
 * show() and hide() switch between VISIBLE and GONE, so when hidden it takes no layout space.
 */
package com.ixrelia.www.nativeapp.extraslib.videolib.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixrelia.www.nativeapp.R;

/**
 * Spinner shown over a FensterVideoView while the video loads or buffers.
 */
public class FensterLoadingView extends FrameLayout {

    public FensterLoadingView(Context context) {
        this(context, null);
    }

    public FensterLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FensterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so the layout is inflated however the view is made.
        inflate(context, R.layout.fensterloadingview_loading, this);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
