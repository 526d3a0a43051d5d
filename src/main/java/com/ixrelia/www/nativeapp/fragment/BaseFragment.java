/*
 * Base for the app's fragments. It builds the root view once in onCreate, not in onCreateView, and
 * binds it with ButterKnife. It registers with EventBus when the subclass asks. The steps in
 * onCreate run in order: createView, bind, register, initUI, then initData, so initUI already sees
 * bound views and events can arrive from registration onward. onCreateView and getView both return
 * that stored view, and onFirstVisible runs only on the first onResume.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach, which runs before onCreate, so createView and initUI can use it.
     */
    public Context mContext;
    public View view;
    public Bundle mSavedInstanceState;
    private boolean isFristVisible = true;//是否是第一次可见

    /**
     * 创建Fragment的根布局
     *
     * @return 根布局View
     */
    public abstract View createView();

    /***
     * 是否注册EventBus
     *
     * @return true时注册EventBus
     */
    public abstract boolean useEventBus();

    public abstract void initData();

    public abstract void initUI(View view);

    protected abstract void onFirstVisible();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
        view = createView();
        ButterKnife.bind(this, view);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initUI(view);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // useEventBus must return the same value as it did in onCreate, or this unregister would
        // not match the registration.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        System.gc();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFristVisible) {
            isFristVisible = false;
            onFirstVisible();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

}
