package com.ixrelia.www.nativeapp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.fragment.CollectArticlesFragment;
import com.ixrelia.www.nativeapp.fragment.CollectPicFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {

    private int index = 0;

    private List<Fragment> list;
    RelativeLayout mRlCollectArticles;
    RelativeLayout mRlCollectPic;
    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        list.add( new CollectArticlesFragment());
        list.add( new CollectPicFragment());
        setFirst();
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_my_collect,null);
    }

    @Override
    public void initUI() {

    }

    /**
     * 设置第一个点击状态
     */
    private void setFirst(){
        mRlCollectArticles.setSelected(true);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.m_fl_collect_fragment_container,list.get(0));
        transaction.show(list.get(0));
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 切换fragment
     */
    private void switchFragment(int fragmentIndex){
        if (fragmentIndex == index) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //隐藏当前的
        list.get(index).onStop();
        transaction.hide(list.get(index));
        if (list.get(fragmentIndex).isAdded()){
            //显示要显示的
            list.get(fragmentIndex).onStart();
            transaction.show(list.get(fragmentIndex));
        }else {
            //添加给容器
            transaction.add(R.id.m_fl_collect_fragment_container,list.get(fragmentIndex));
            transaction.show(list.get(fragmentIndex));
        }
        index = fragmentIndex;
        transaction.commitAllowingStateLoss();
    }

    public void onClick(View view){
        switch (view.getId()){
            case R.id.miv_title_goback:
                finish();
                break;
            case R.id.m_rl_collect_articles:
                view.setSelected(true);
                mRlCollectPic.setSelected(false);
                switchFragment(0);
                break;
            case R.id.m_rl_collect_pic:
                view.setSelected(true);
                mRlCollectArticles.setSelected(false);
                switchFragment(1);
                break;
            default:
                break;
        }
    }
}
