/*
 * Builds the three tab fragments on first request and caches each one by position in a shared
 * static map. Later calls for the same position get back the same Fragment instance.
 */
package com.ixrelia.www.nativeapp.fragment.factory;

import android.support.v4.app.Fragment;

import com.ixrelia.www.nativeapp.fragment.FindFragment;
import com.ixrelia.www.nativeapp.fragment.HomeFragment;
import com.ixrelia.www.nativeapp.fragment.MineFragment;

import java.util.HashMap;

public class HomeFactory {

    /**
     * Static cache keyed by the position constants below. An entry is created once and then reused
     * by every later call for that key.
     */
    public final static HashMap<Integer, Fragment> fragmentMap = new HashMap<>();

    public static final int HOMEPAGE = 0;
    public static final int FINDPAGE = 1;
    public static final int MINEPAGE = 2;

    // 调用此方法或更具position调用指定的Fragment
    public static Fragment createFragment(int position) {
        Fragment fragment;
        fragment = fragmentMap.get(position);
        // For example, the first createFragment(1) builds a FindFragment and stores it under key
        // 1. A second createFragment(1) finds it here and skips construction.
        if (fragment == null) {
            switch (position) {
                case HOMEPAGE:
                    fragment = new HomeFragment();
                    break;
                case FINDPAGE:
                    fragment = new FindFragment();
                    break;
                case MINEPAGE:
                    fragment = new MineFragment();
                    break;
            }
            fragmentMap.put(position, fragment);
        }

        return fragment;
    }
}
