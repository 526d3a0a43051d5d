package com.ixrelia.www.nativeapp.extraslib.videolib.controller.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.FensterPlayerController;

/**
 * Controller of the video on an H5 page: the usual playback controls plus a fullscreen button,
 * whose taps go to the MediaFullscreenListener (which turns the screen and sets the button's
 * icon), and a title bar along the top that the page shows only in fullscreen.
 */
public class H5MediaController extends FensterPlayerController {

    public interface MediaFullscreenListener {

        void OnButtonPressed(ImageButton button);
    }

    private final View mTopTitleBar;
    private final TextView mTopTitle;
    private MediaFullscreenListener mFullScreenListener;

    public H5MediaController(Context context, AttributeSet attrs) {
        super(context, attrs, R.layout.h5mediacontroller_controls);
        mTopTitleBar = findViewById(R.id.h5mediacontroller_title_bar);
        mTopTitle = (TextView) findViewById(R.id.h5mediacontroller_title);
        final ImageButton fullscreenButton = (ImageButton) findViewById(R.id.h5mediacontroller_fullscreen);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenListener != null) {
                    mFullScreenListener.OnButtonPressed(fullscreenButton);
                }
                show();
            }
        });
        changeTopTitleVisibale(false);
    }

    public void setmFullScreenListener(MediaFullscreenListener fullScreenListener) {
        mFullScreenListener = fullScreenListener;
    }

    public void setmTopTitleText(String text) {
        mTopTitle.setText(text);
    }

    public void changeTopTitleVisibale(boolean visible) {
        mTopTitleBar.setVisibility(visible ? VISIBLE : GONE);
    }
}
