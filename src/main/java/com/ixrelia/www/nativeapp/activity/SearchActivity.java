/*
 * Lets the user type a search or pick a hot or recent tag, then opens SearchResultNewActivity with
 * the text and the type extra and closes itself. Hot tags come from a 3401 request made in
 * initData. Recent searches are kept in settings under recently_tags and reloaded on every
 * onResume, newest first and capped at ten. setTagTitleVisible hides each section title while its
 * list is empty and must run after either list changes. When type is "user", the tag area is
 * hidden and only text search remains.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.BaseRequestBean;
import com.ixrelia.www.nativeapp.beans.HotTag;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.WindowUtils;
import com.ixrelia.www.nativeapp.widget.TagGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文章搜索页面
 */

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TagGroup.OnTagClickListener {

    /**
     * Cap on stored recent searches; setRecentlyTags drops entries beyond this count.
     */
    public static final int RECENTMAXSIZE = 10;
    /**
     * Settings key holding the recent searches as one string, split on commas when read back.
     */
    public static final String RECENTLYTAGS = "recently_tags";
    public static final String TYPE = "type";
    public static final String ALL = "all";
    public static final String USER = "user";

    private TagGroup mTgSearchHot;
    private TagGroup mTgSearchRecently;
    private EditText mEtSearch;
    private RelativeLayout mRLSearch;
    private View mHotTitle;
    private View mRecentlyTitle;
    /**
     * Bound by SearchActivity_ViewBinding rather than by findViewById like the other views.
     */
    LinearLayout mLlTagGroup;

    /**
     * Search mode from the type extra, passed on unchanged to the result page; "user" hides the
     * tag area.
     */
    private String type;

    // 历史搜索标签
    private List<String> recentlyTags;
    // 热门搜索标签
    private List<HotTag> hotTags;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_search, null);
    }

    private void initListener() {
        mTgSearchHot.setOnTagClickListener(this);
        mTgSearchRecently.setOnTagClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clear_recently).setOnClickListener(this);
    }

    /**
     * Pushes the search bar below the status bar: top margin equals status bar height plus the x20
     * dimension, so 63 px and 30 px give 93. The cast drops any fraction.
     */
    private void resetSearchLocation() {
        int statusHeight = WindowUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) mRLSearch.getLayoutParams();
        rllp.topMargin = (int) (statusHeight + getResources().getDimension(R.dimen.x20));
        mRLSearch.setLayoutParams(rllp);
    }

    @Override
    public void initData() {
        // Created empty; setTagTitleVisible and the tag handlers rely on both lists being
        // non-null.
        recentlyTags = new ArrayList<>();
        hotTags = new ArrayList<>();
        requestHotTag();
    }


    @Override
    public void initUI() {
        type = getIntent().getStringExtra("type");
        mTgSearchHot = (TagGroup) findViewById(R.id.tg_search_hot);
        mTgSearchRecently = (TagGroup) findViewById(R.id.tg_search_recently);
        mRLSearch = (RelativeLayout) findViewById(R.id.rl_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mHotTitle = findViewById(R.id.rl_search_hot);
        mRecentlyTitle = findViewById(R.id.rl_search_recently);
        resetSearchLocation();
        initListener();
        if (USER.equals(type)) {
            mEtSearch.setHint("搜索用户");
            // In user mode neither hot nor recent tags are shown, though both are still loaded.
            mLlTagGroup.setVisibility(View.GONE);
        } else {
            mEtSearch.setHint("搜索文章、用户");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 设置Edit获取焦点，弹出软键盘
        mEtSearch.requestFocus();
        // Posted with a 500 ms delay, so the keyboard request runs after onResume has returned
        // rather than during it.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtSearch, 0);
            }
        }, 500);

        // 取得历史搜索
        getRecentlyTag();
    }

    private void getRecentlyTag() {
        String recentTags_string = SpUtil.getSettings(this, RECENTLYTAGS);
        // An empty stored value returns early and leaves recentlyTags as it is; clearing still
        // works because onClick empties the list itself.
        if (TextUtils.isEmpty(recentTags_string)) {
            return;
        }
        recentlyTags.clear();
        // Replaces the list rather than appending to it, so reloading on each resume does not
        // duplicate tags.
        recentlyTags.addAll(Arrays.asList(recentTags_string.split(",")));
        mTgSearchRecently.setTags(recentlyTags);
        setTagTitleVisible();
    }

    /**
     * 请求标签内容
     */
    private void requestHotTag() {
        String params = UrlsHolder.getInstance().getParams3401(this);
        String baseParams = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String enParams = HttpUtil.doEncrypt(params);

        MServerRetrofitManager.getInstance(this).getClientApi().getData(baseParams, enParams).enqueue(new Callback<BaseRequestBean>() {
            @Override
            public void onResponse(Call<BaseRequestBean> call, Response<BaseRequestBean> response) {
                // A response without a hot list, like a failed call, leaves the hot section
                // untouched.
                if (response.body() == null || response.body().get_Response() == null
                        || response.body().get_Response().getHotlist() == null) {
                    return;
                }
                handleHotData(response.body().get_Response().getHotlist());
            }

            @Override
            public void onFailure(Call<BaseRequestBean> call, Throwable t) {
            }
        });

    }

    /**
     * 处理返回的热门搜索标签
     */
    private void handleHotData(List<HotTag> hotlist) {
        // An empty list only refreshes title visibility; hotTags keeps any earlier entries.
        if (hotlist == null || hotlist.size() == 0) {
            setTagTitleVisible();
            return;
        }
        // hotTags is filled before setTagTitleVisible so that the hot title becomes visible.
        hotTags.clear();
        hotTags.addAll(hotlist);
        setTagTitleVisible();
        mTgSearchHot.setHotTags(hotlist);
    }

    private void setTagTitleVisible() {
        if (hotTags.size() == 0) {
            mHotTitle.setVisibility(View.GONE);
        } else {
            mHotTitle.setVisibility(View.VISIBLE);
        }
        if (recentlyTags.size() == 0) {
            mRecentlyTitle.setVisibility(View.GONE);
        } else {
            mRecentlyTitle.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.tv_clear_recently:
                // 清除历史标签
                SpUtil.saveSettings(this, RECENTLYTAGS, "");
                recentlyTags.clear();
                mTgSearchRecently.setTags();
                setTagTitleVisible();
                break;
        }
    }

    /**
     * 键盘搜索键回调
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; other actions return false and get
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goSearch();
            return true;
        }
        return false;
    }

    /**
     * 去搜索结果界面
     */
    private void goSearch() {
        // Empty input only shows a toast and is neither stored nor searched; whitespace-only text
        // passes this check.
        if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        setRecentlyTags(mEtSearch.getText().toString());
        jump2Search(mEtSearch.getText().toString());
    }

    /**
     * 去搜索结果界面
     */
    private void jump2Search(String str) {
        // Uses the String field type, not onTagClick's int parameter of the same name.
        ToNextUtil.toAty(mContext, SearchResultNewActivity.class, new String[][] {{"search_text", str}, {TYPE, type}});
        finish();
    }

    /**
     * 把本次搜索内容暂存在sp里
     */
    private void setRecentlyTags(String recentlyTag) {
        int recentlyIndex = -1;
        // Finds the index of an equal entry; the loop does not break, so it keeps the last match.
        for (int i = 0; i < recentlyTags.size(); i++) {
            if (recentlyTag.equals(recentlyTags.get(i))) {
                recentlyIndex = i;
            }
        }

        if (recentlyIndex >= 0) {
            // 删除已存在的相同字符串，再添加到索引0位置
            recentlyTags.remove(recentlyIndex);
        }

        // With ten stored tags and a new search, insertion makes eleven and index 10, the oldest,
        // is removed. Repeating an existing tag instead moves it to the front and the size stays
        // the same.
        recentlyTags.add(0, recentlyTag);
        if (recentlyTags.size() > RECENTMAXSIZE) {
            // 只记录最新10条历史搜索记录
            recentlyTags.remove(RECENTMAXSIZE);
        }

        // The whole list is written back on every search, newest first.
        SpUtil.saveSettings(this, RECENTLYTAGS, MyTextUtils.listToString(recentlyTags));
    }

    /**
     * 标签点击事件
     */
    @Override
    public void onTagClick(String tag, int position, int type) {
        // type 1 is a hot tag, looked up by position in mTgSearchHot's own list; any other value
        // is treated as a recent tag.
        if (type == 1) {
            // 热门搜索标签点击
            hotOnClick(mTgSearchHot.getHotTags().get(position));
        } else {
            // 最近搜索标签点击
            setRecentlyTags(tag);
            // Re-searching a recent tag moves it to the front before the page closes.
            jump2Search(tag);
        }
    }

    /**
     * 热门搜索点击事件
     */
    private void hotOnClick(HotTag hotTag) {
        switch (hotTag.getType()) {
            // Category tags open that category's article list with its tid and title, and they are
            // not added to recent searches.
            case "category":
                Intent intent = new Intent(this, ColumnArticleListActivity.class);
                intent.putExtra("tid", String.valueOf(hotTag.getTid()));
                intent.putExtra("tagname", hotTag.getTitle());
                startActivity(intent);
                finish();
                break;
            default:
                // 其他类型
                setRecentlyTags(hotTag.getTitle());
                jump2Search(hotTag.getTitle());
                break;
        }
    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
