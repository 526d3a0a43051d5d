/*
 * Holds one child in its container, chosen by whether PhoneInfo reports a non-zero uid;
 * userCenterFragment is non-null exactly while the user centre is that child.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.view.View;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;

import org.greenrobot.eventbus.Subscribe;

/**
 * Tab 2 of the main screen: the sign-in page while nobody is logged in, the user centre once
 * somebody is. Event 1 (logged in) and event 2 (logged out) switch between them.
 */
public class MineFragment extends BaseFragment {
    private UserCenterFragment userCenterFragment;

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_container, null);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initUI(View view) {

    }

    @Override
    public void initData() {
        showChild();
    }

    private void showChild() {
        boolean loggedIn = PhoneInfo.getInstance().getUid(mContext) != 0;
        // Kept so onEvent can tell which child is showing and setUserVisibleHint can reach the
        // user centre.
        userCenterFragment = loggedIn ? new UserCenterFragment() : null;
        // commitAllowingStateLoss lets an event that arrives after the state is saved still swap
        // the child.
        getChildFragmentManager().beginTransaction().replace(R.id.m_fl_container,
                loggedIn ? userCenterFragment : new LoginFragment()).commitAllowingStateLoss();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (userCenterFragment != null) {
            // Forwards the tab's visibility to the user centre as a hidden flag.
            userCenterFragment.onParentHiddenChanged(!isVisibleToUser);
        }
    }

    @Subscribe
    public void onEvent(EventBusC eventBusC) {
        // Only a real change rebuilds the child; a repeated event 1 while logged in does nothing.
        if ((eventBusC.getFrom() == 1 && userCenterFragment == null)
                || (eventBusC.getFrom() == 2 && userCenterFragment != null)) {
            showChild();
        }
    }

    @Override
    protected void onFirstVisible() {

    }
}
