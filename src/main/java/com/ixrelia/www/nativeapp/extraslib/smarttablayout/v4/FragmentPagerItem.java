package com.ixrelia.www.nativeapp.extraslib.smarttablayout.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a FragmentPagerItemAdapter: the tab title and the Fragment class that makes the
 * page. The fragment made for a page gets its position in its arguments, read back with
 * getPosition(getArguments()).
 */
public class FragmentPagerItem {

    private static final String KEY_POSITION = "FragmentPagerItem:Position";

    private final CharSequence title;
    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, String className, Bundle args) {
        this.title = title;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem of(CharSequence title, Class<? extends Fragment> clazz) {
        return new FragmentPagerItem(title, clazz.getName(), new Bundle());
    }

    public static int getPosition(Bundle args) {
        return args.getInt(KEY_POSITION);
    }

    public CharSequence getTitle() {
        return title;
    }

    public Fragment instantiate(Context context, int position) {
        Bundle pageArgs = new Bundle(args);
        pageArgs.putInt(KEY_POSITION, position);
        return Fragment.instantiate(context, className, pageArgs);
    }
}
