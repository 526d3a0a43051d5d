package com.ixrelia.www.nativeapp.activity;

import android.view.View;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.fragment.UserCenterFragment;

/**
 * 自己的用户中心: opened wherever the tapped user is the logged-in one. UserCenterFragment shows
 * its back arrow when hosted here.
 */
public class UserCenterActivity extends BaseActivity {

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.fragment_container, null);
    }

    @Override
    public void initUI() {
        getSupportFragmentManager().beginTransaction().add(R.id.m_fl_container,
                new UserCenterFragment()).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }
}
