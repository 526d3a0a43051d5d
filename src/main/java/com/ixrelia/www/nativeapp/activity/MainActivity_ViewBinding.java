/*
 * Binds MainActivity's views once its layout is set. Each required view is looked up by id under
 * the source view, cast, and stored in the activity's fields, and four of them get click listeners
 * that forward to MainActivity.onClick. The one-argument constructor uses the window's decor view
 * as the source, so it must run after the content view exists. unbind reverses the step by
 * clearing the fields and listeners, and it can succeed only once.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.widget.NoSlideViewPager;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MainActivity target;
    /**
     * The four clickable views are kept so unbind can remove their listeners after the activity
     * fields are cleared.
     */
    private View mainGuideView;
    private View updateLayoutView;
    private View closeView;
    private View updateButtonView;

    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing and names the field and method in the
        // message; castView does the same for a wrong type.
        view = Utils.findRequiredView(source, R.id.m_iv_main_guide, "field 'mIvMainGuide' and method 'onClick'");
        target.mIvMainGuide = Utils.castView(view, R.id.m_iv_main_guide, "field 'mIvMainGuide'", ImageView.class);
        mainGuideView = view;
        // DebouncingOnClickListener lets one click through and drops further ones until a posted
        // reset runs, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_update, "field 'rlUpdate' and method 'onClick'");
        target.rlUpdate = Utils.castView(view, R.id.rl_update, "field 'rlUpdate'", RelativeLayout.class);
        updateLayoutView = view;
        // Giving the panel a listener makes it clickable, so taps on it do not reach views beneath
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.im_close, "field 'closeUpdate' and method 'onClick'");
        target.closeUpdate = Utils.castView(view, R.id.im_close, "field 'closeUpdate'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // lvContent, navigationBar and viewPager are bound without listeners; MainActivity sets
        // them up later.
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lv_update_content, "field 'lvContent'", ListView.class);
        view = Utils.findRequiredView(source, R.id.bu_update, "field 'updateBtn' and method 'onClick'");
        target.updateBtn = Utils.castView(view, R.id.bu_update, "field 'updateBtn'", Button.class);
        updateButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.main_bottom_navigation_bar, "field 'navigationBar'", BottomNavigationBar.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'viewPager'", NoSlideViewPager.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind fails fast instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvMainGuide = null;
        target.rlUpdate = null;
        target.closeUpdate = null;
        target.lvContent = null;
        target.updateBtn = null;
        target.navigationBar = null;
        target.viewPager = null;

        mainGuideView.setOnClickListener(null);
        mainGuideView = null;
        updateLayoutView.setOnClickListener(null);
        updateLayoutView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        updateButtonView.setOnClickListener(null);
        updateButtonView = null;
    }
}
