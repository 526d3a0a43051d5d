/*
 * Hosts a search screen with two result tabs, an article search and a user search, both fed by the
 * text in the search box. initUI must run before initData, because initData reads the launch
 * "type" extra that initUI stores and uses the views it looks up. initData builds both fragments
 * from the starting search text and shows only the one picked by "type"; the other is added the
 * first time the user switches to it. A keyboard search saves the term to a recent list of at most
 * ten in settings. It then posts an EventBus event carrying the term under "searchTag": 12 for the
 * article tab, 13 for the user tab.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.fragment.SearchArticleFragment;
import com.ixrelia.www.nativeapp.fragment.SearchResultFragment;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.WindowUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchResultNewActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {
    /**
     * Intent extra key for the starting search text, read in initData.
     */
    public static final String SEARCHTEXT = "search_text";
    private RelativeLayout mRLSearch;
    private EditText mETSearch;
    /**
     * Position in list of the tab on screen: 0 for articles, 1 for users; switchFragment compares
     * against it to skip repeat taps.
     */
    private int index = 0;
    /**
     * Holds the article fragment at 0 and the user fragment at 1; this order must match the
     * indexes used by switchFragment and onClick.
     */
    private List<Fragment> list;
    private String type;
    private String tag;
    private List<String> recentlyTags;
    /**
     * True while the article tab is active; onEditorAction uses it to choose event 12 or 13.
     */
    private boolean isArticle = false;
    /**
     * Filled in by SearchResultNewActivity_ViewBinding, which is why these two stay
     * package-visible rather than private.
     */
    RelativeLayout mRlSearchArticles;
    RelativeLayout mRlSearchUser;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_search_result_new, null);
    }

    /**
     * 定位searchText的位置
     */
    private void resetSearchLocation() {
        // The top margin is the status bar height plus the x20 dimension, so a 48 px bar and a 20
        // px dimension place the search bar 68 px from the top.
        int topHeight = WindowUtils.getStatusBarHeight(SearchResultNewActivity.this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRLSearch.getLayoutParams();
        float dimension = getResources().getDimension(R.dimen.x20);
        params.topMargin= (int) (topHeight+dimension);
        mRLSearch.setLayoutParams(params);
    }
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon shows only while the box holds text, and this also fires for text set
            // in code, as in initData and clearEdit.
            if(!TextUtils.isEmpty(s)){
                findViewById(R.id.iv_search_clear).setVisibility(View.VISIBLE);
            }else {
                findViewById(R.id.iv_search_clear).setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void initListener() {
        mETSearch.setOnEditorActionListener(this);
        mETSearch.addTextChangedListener(watcher);
        findViewById(R.id.iv_search_clear).setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
    }

    @Override
    public void initData() {
        recentlyTags = new ArrayList<>();
        // Loads the saved terms first, so setRecentlyTags adds to the stored list instead of
        // replacing it.
        getRecentlyTag();
        tag = getIntent().getStringExtra(SEARCHTEXT);

        mETSearch.setText(tag);

        list = new ArrayList<>();
        list.add(new SearchArticleFragment(tag));//新闻、文章搜索
        list.add(new SearchResultFragment(tag));//用户搜索
        // Any type other than "user", including a missing extra, opens the article tab.
        index=  "user".equals(type) ? 1 : 0;
        if("user".equals(type)){
            setUserFirst();
        }else {
            setArticleFirst();
        }
    }

    /**
     * Adds only the user fragment; the article fragment stays unattached until switchFragment(0)
     * adds it.
     */
    private void setUserFirst() {
        isArticle=false;
            mRlSearchUser.setSelected(true);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.m_fl_search_fragment_container, list.get(1));
            ft.show(list.get(1));
            ft.commit();
    }

    private void getRecentlyTag() {
        // Stored as one comma-joined string; an empty or missing value leaves recentlyTags empty.
        String recentlyStr = SpUtil.getSettings(SearchResultNewActivity.this, "recently_tags");
        if (TextUtils.isEmpty(recentlyStr)) {
            return;
        }
        String[] split = recentlyStr.split(",");
        recentlyTags.addAll(Arrays.asList(split));
    }

    private void setRecentlyTags(String tag) {
        // Moves the term to the front and keeps at most ten, e.g. [a, b, c] with b searched
        // becomes [b, a, c]; with ten terms stored, a new one pushes the oldest to index 10, which
        // is then removed.
        int position = -1;
        for (int i = 0; i < recentlyTags.size(); i++) {
            if (tag.equals(recentlyTags.get(i))) {
                position = i;
            }
        }
        if (position >= 0) {
            //存在该tag，删除
            recentlyTags.remove(position);
        }
        recentlyTags.add(0, tag);
        if (recentlyTags.size() > 10) {
            recentlyTags.remove(10);
        }
        // Writes the whole list back after each search, so the next getRecentlyTag reads it newest
        // first.
        SpUtil.saveSettings(SearchResultNewActivity.this, "recently_tags", MyTextUtils.listToString(recentlyTags));
    }

    private void setArticleFirst() {
        isArticle=true;
            mRlSearchArticles.setSelected(true);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.m_fl_search_fragment_container, list.get(0));
            ft.show(list.get(0));
            ft.commit();
    }

    private void switchFragment(int i) {
        if (i == index) {
            //重复点击，不执行
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Calls onStop and onStart on the fragments directly, since hide and show alone leave a
        // fragment's lifecycle state unchanged.
        list.get(index).onStop();//暂停当前tab
        ft.hide(list.get(index));
        if (list.get(i).isAdded()) {
            list.get(i).onStart();//启动目标tab的onStart()
            ft.show(list.get(i));
        } else {
            ft.add(R.id.m_fl_search_fragment_container, list.get(i));
            ft.show(list.get(i));
        }
        // Updated before the commit, so a repeat tap on the same tab returns early even while the
        // transaction is still pending.
        index = i;

        //activity的状态可能收回了
        //你退出,或者不在当前activity,在回调onStop之后
        ft.commitAllowingStateLoss();
    }

    @Override
    public void initUI() {
        // Must be read here, before initData picks the first tab from it.
        type = getIntent().getStringExtra("type");

        mRLSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mETSearch = (EditText) findViewById(R.id.et_search);

        findViewById(R.id.iv_search_clear).setVisibility(View.GONE);

        initListener();

        resetSearchLocation();

    }
    /**
     * Clearing the text also fires the watcher, which hides the icon again; requestFocus and
     * showSoftInput reopen the keyboard for a new term.
     */
    private void clearEdit(){
        findViewById(R.id.iv_search_clear).setVisibility(View.GONE);
        mETSearch.setText("");
        mETSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mETSearch, 0);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every tap builds this bundle with the current term, though only the two tab cases post
        // it.
        Bundle bd = new Bundle();
        bd.putString("searchTag", tag);
        switch (v.getId()) {
            case R.id.m_rl_search_articles://新闻
                isArticle=true;
                v.setSelected(true);
                mRlSearchUser.setSelected(false);
                switchFragment(0);
                // Posting the current term lets the newly shown tab search for it; 12 goes with
                // the article tab, 13 with the user tab.
                EventBus.getDefault().post(EventBusC.getInstance(12, bd));
                break;
            case R.id.m_rl_search_user://用户
                isArticle=false;
                v.setSelected(true);
                mRlSearchArticles.setSelected(false);
                switchFragment(1);
                EventBus.getDefault().post(EventBusC.getInstance(13, bd));
                break;
            case R.id.iv_search_clear:
                clearEdit();
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled; other actions return false so the default
        // handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchContent = mETSearch.getText().toString();
            // An empty box consumes the action without saving or posting anything.
            if (searchContent.length() == 0) {
                return true;
            } else {
                tag = mETSearch.getText().toString();
                setRecentlyTags(tag);
                Bundle bd = new Bundle();
                bd.putString("searchTag", tag);
                //告诉fragment搜索的值
                if (isArticle){
                    EventBus.getDefault().post(EventBusC.getInstance(12, bd));
                }else {
                    EventBus.getDefault().post(EventBusC.getInstance(13, bd));
                }
                return true;
            }
        }
        return false;
    }
}
