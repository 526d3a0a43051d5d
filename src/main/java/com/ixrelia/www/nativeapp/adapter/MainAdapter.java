/*
 * Serves a fixed set of fragments to a ViewPager from a position-keyed map that the caller
 * supplies.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.HashMap;

public class MainAdapter extends FragmentPagerAdapter {
    /**
     * Keys must run from 0 to size-1, because getCount uses the map size and getItem returns null
     * for a missing key.
     */
    private HashMap<Integer, Fragment> mFragmentMap;

    public MainAdapter(FragmentManager fm, HashMap<Integer, Fragment> map) {
        super(fm);
        mFragmentMap = map;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentMap.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentMap.size();
    }
}
