/*
 * Looks up SplashActivity's views by id in a source view, stores them in its fields, and routes
 * taps on the video, the image ad group and the close button to onViewClicked through debouncing
 * listeners. The three view fields keep references to those tappable views so that unbind can
 * detach their listeners. unbind clears every bound field and listener and may be called only
 * once; a second call throws IllegalStateException.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.extraslib.videolib.controller.view.FensterVideoView;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    private View view2131231232;
    private View view2131231209;
    private View view2131231109;

    /**
     * Uses the window's decor view as the source, so the activity's content view must already be
     * set.
     */
    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        // A missing id makes the lookup throw, with the quoted field description in its message.
        target.mIvImgad = Utils.findRequiredViewAsType(source, R.id.m_iv_imgad, "field 'mIvImgad'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.m_sv_video, "field 'mSvVideo' and method 'onViewClicked'");
        target.mSvVideo = Utils.castView(view, R.id.m_sv_video, "field 'mSvVideo'", FensterVideoView.class);
        view2131231232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRlVideoadGroup = Utils.findRequiredViewAsType(source, R.id.m_rl_videoad_group, "field 'mRlVideoadGroup'", RelativeLayout.class);
        target.mRlSplash = Utils.findRequiredViewAsType(source, R.id.m_rl_splash, "field 'mRlSplash'", RelativeLayout.class);
        target.tvAdSource = Utils.findRequiredViewAsType(source, R.id.tv_ad_source, "field 'tvAdSource'", TextView.class);
        view = Utils.findRequiredView(source, R.id.m_rl_imgad_group, "field 'mRlImgAdGroup' and method 'onViewClicked'");
        target.mRlImgAdGroup = Utils.castView(view, R.id.m_rl_imgad_group, "field 'mRlImgAdGroup'", RelativeLayout.class);
        view2131231209 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The close button gets only a listener; no field in the activity holds it.
        view = Utils.findRequiredView(source, R.id.m_iv_close, "method 'onViewClicked'");
        view2131231109 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that a repeated unbind fails the null check above.
        this.target = null;

        target.mIvImgad = null;
        target.mSvVideo = null;
        target.mRlVideoadGroup = null;
        target.mRlSplash = null;
        target.tvAdSource = null;
        target.mRlImgAdGroup = null;

        view2131231232.setOnClickListener(null);
        view2131231232 = null;
        view2131231209.setOnClickListener(null);
        view2131231209 = null;
        view2131231109.setOnClickListener(null);
        view2131231109 = null;
    }
}
