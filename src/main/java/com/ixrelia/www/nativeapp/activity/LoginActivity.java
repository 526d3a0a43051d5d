/*
 * Hosts the login screen: its content view is inflated from activity_login, initUI puts a
 * LoginFragment into the container, and the back button finishes the activity.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import butterknife.OnClick;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.fragment.LoginFragment;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Intent key with values FROMARTICLE or FROMPOST; nothing in this class reads it.
     */
    public static final String LOGINFROM = "from";
    public static final int FROMPOST = 2;
    public static final int FROMARTICLE = 1;


    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_login,null);
    }

    @Override
    public void initUI() {
        // commitAllowingStateLoss lets the fragment add go through even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.m_fl_login_container,
                new LoginFragment()).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    /**
     * Wired up by LoginActivity_ViewBinding.
     */
    @OnClick(R.id.menu_goback)
    public void onClick() {
        finish();
    }
}
