/*
 * Binds WebsiteUserLoginActivity's annotated fields to views in its layout and sends clicks on the
 * back and login views to its onClick through ButterKnife's debouncing listener. unbind reverses
 * this a single time: it clears the fields and listeners, and a second call throws
 * IllegalStateException.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

public class WebsiteUserLoginActivity_ViewBinding implements Unbinder {
    private WebsiteUserLoginActivity target;

    /**
     * The two clickable views are held so that unbind can remove their listeners.
     */
    private View view2131231326;
    private View view2131231080;

    public WebsiteUserLoginActivity_ViewBinding(WebsiteUserLoginActivity target) {
        // With no source view given, views are looked up from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public WebsiteUserLoginActivity_ViewBinding(final WebsiteUserLoginActivity target, View source) {
        this.target = target;

        View view;
        // Throws if a view is missing or has the wrong type; the quoted text names the field in
        // the error.
        target.mtvTitleCenter = Utils.findRequiredViewAsType(source, R.id.mtv_title_center, "field 'mtvTitleCenter'", MTypefaceTextView.class);
        target.mEtWebsiteUn = Utils.findRequiredViewAsType(source, R.id.m_et_website_un, "field 'mEtWebsiteUn'", EditText.class);
        target.mEtWebsitePs = Utils.findRequiredViewAsType(source, R.id.m_et_website_ps, "field 'mEtWebsitePs'", EditText.class);
        view = Utils.findRequiredView(source, R.id.miv_title_goback, "method 'onClick'");
        view2131231326 = view;
        // The debouncing listener ignores rapid repeat clicks before calling onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_btn_website_login, "method 'onClick'");
        view2131231080 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        WebsiteUserLoginActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mtvTitleCenter = null;
        target.mEtWebsiteUn = null;
        target.mEtWebsitePs = null;

        view2131231326.setOnClickListener(null);
        view2131231326 = null;
        view2131231080.setOnClickListener(null);
        view2131231080 = null;
    }
}
