/*
 * Lets the user pick a label and hands it back to the calling screen as a RESULT_OK intent with
 * "tid" and "tname" extras. On start it asks the server for hot labels and reads recently used
 * labels from preferences, showing each set in its own TagGroup. Typing in the search box hides
 * those groups and shows a paged result list that is queried again on every text change and on
 * each pull-up. A hot tag, a recent tag, a result row or a successfully added label each end in
 * finishActivity; recent picks and added labels are first moved to the front of the stored recent
 * lists. The request callbacks, the text watcher and the adapter share labelNameList, labelIdList,
 * page and labelString.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.AddLabelBean;
import com.ixrelia.www.nativeapp.beans.HotLabelBean;
import com.ixrelia.www.nativeapp.beans.LabelResultBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.WindowUtils;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.ixrelia.www.nativeapp.widget.TagGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the click, editor-action, tag-click and pull-to-refresh listeners itself, so
 * initListener registers this activity on each view.
 */
public class LabelActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, TagGroup.OnTagClickListener, PullToRefreshBase.OnRefreshListener2 {

    private EditText mEtSearch;
    private TagGroup mTgSearchHot, mTgSearchRecently;
    private View mHotTitle, mRecentlyTitle;
    /**
     * Parallel with recentlyIdTags: entry i of both lists describes the same label, and they are
     * persisted as two comma-separated strings.
     */
    private List<String> recentlyNameTags;
    /**
     * Parallel with labelNameList: index i is row i of SearchAdapter, and a row click reads both
     * at that index.
     */
    private List<Integer> labelIdList;
    private List<String> labelNameList;
    private List<String> recentlyIdTags;
    /**
     * Stays null until the first non-empty text, which is how onResume tells that no search has
     * started yet.
     */
    private SearchAdapter searchAdapter;
    private PullToRefreshListView mlvCommunity;
    public static final String RECENTLYUSEID = "recently_use_id";
    public static final String RECENTLYUSENAME = "recently_use_name";
    private List<HotLabelBean.ResponseEntity.InfoEntity> hotTags;
    /**
     * Last non-empty search text; the add button and pull-up paging both reuse it, and clearing
     * the box does not reset it.
     */
    private CharSequence labelString;
    private MTypefaceTextView tvAddLabel;
    public static final int RECENTMAXSIZE = 10;
    private RelativeLayout mRLSearch;
    private RelativeLayout rlClear;
    /**
     * Current result page; the watcher resets it to 1 on each text change and onPullUpToRefresh
     * increments it.
     */
    private int page = 1;

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initContentView() {



        return View.inflate(this, R.layout.activity_label, null);
    }

    /**
     * Needs the views that initUI has just looked up, so it is called at the end of initUI.
     */
    private void initListener() {
        mTgSearchHot.setOnTagClickListener(this);
        mTgSearchRecently.setOnTagClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        findViewById(R.id.tv_clear_recently).setOnClickListener(this);
        findViewById(R.id.iv_search_clear).setOnClickListener(this);
        tvAddLabel.setOnClickListener(this);
        mEtSearch.addTextChangedListener(watcher);
        // With PULL_FROM_END only a pull at the bottom of the list fires a refresh, so
        // onPullUpToRefresh is the one that matters.
        mlvCommunity.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mlvCommunity.setOnRefreshListener(this);
    }

    /**
     * Puts the search bar below the status bar, e.g. a 24 px status bar plus a 20 px x20 dimension
     * gives topMargin 44; the float sum is truncated.
     */
    private void resetSearchLocation() {
        int statusBarHeight = WindowUtils.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRLSearch.getLayoutParams();
        float actionBarHeight = this.getResources().getDimension(R.dimen.x20);
        layoutParams.topMargin = (int) (statusBarHeight + actionBarHeight);
        mRLSearch.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {
        recentlyNameTags = new ArrayList<>();
        recentlyIdTags = new ArrayList<>();
        hotTags = new ArrayList<>();
        labelNameList = new ArrayList<>();
        labelIdList = new ArrayList<>();
        // Asynchronous; the hot labels arrive later through handleHotData.
        requestHotTag();
    }

    @Override
    public void initUI() {
        mTgSearchHot = (TagGroup) findViewById(R.id.tg_search_hot);
        mTgSearchRecently = (TagGroup) findViewById(R.id.tg_search_recently);
        mRLSearch = (RelativeLayout) findViewById(R.id.rl_search);
        rlClear = (RelativeLayout) findViewById(R.id.rl_clear);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mHotTitle = findViewById(R.id.rl_search_hot);
        mRecentlyTitle = findViewById(R.id.rl_search_recently);
        tvAddLabel = (MTypefaceTextView) findViewById(R.id.tv_add);
        mlvCommunity = (PullToRefreshListView) findViewById(R.id.mlv_label);
        // The result list and the clear icon stay hidden until the watcher sees text.
        mlvCommunity.setVisibility(View.GONE);
        findViewById(R.id.iv_search_clear).setVisibility(View.GONE);
        initListener();
    }

    private void requestHotTag() {

        String params3507 = UrlsHolder.getInstance().getParams3507(this);

        // The parameter string is sent Base64-encoded, with NO_WRAP so no line breaks end up in
        // the request value, together with the HttpUtil.doEncrypt result of the same string.
        String base64PostString = Base64.encodeToString(params3507.getBytes(), Base64.NO_WRAP);

        String encryptMD5JsonString = HttpUtil.doEncrypt(params3507);

        retrofit2.Call<HotLabelBean> call = MServerRetrofitManager.getInstance(this).getClientApi().getHotLabelData(base64PostString, encryptMD5JsonString);

        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        call.enqueue(new retrofit2.Callback<HotLabelBean>() {
            @Override
            public void onResponse(retrofit2.Call<HotLabelBean> call, retrofit2.Response<HotLabelBean> response) {

                // A null at any level leaves the hot section as it was.
                if(response != null){

                    if(response.body() != null){

                        if(response.body().get_Response() != null){

                            List<HotLabelBean.ResponseEntity.InfoEntity> hotTags = response.body().get_Response().getHotTags();

                            handleHotData(hotTags);

                        }
                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<HotLabelBean> call, Throwable t) {

                // Any exception thrown while showing the failure toast is printed and swallowed.
                try {
                    ToastUtil.showToast(LabelActivity.this,"网络不给力，请稍后重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.tv_search_cancel:
                finish();
                break;

            // Empties both preference keys and both in-memory lists, so getRecentlyTag will find
            // nothing on a later resume.
            case R.id.tv_clear_recently:
                SpUtil.saveSettings(this, RECENTLYUSENAME, "");
                SpUtil.saveSettings(this, RECENTLYUSEID, "");
                recentlyNameTags.clear();
                recentlyIdTags.clear();
                mRecentlyTitle.setVisibility(View.GONE);
                mTgSearchRecently.setTags();
                break;

            case R.id.iv_search_clear:

                clearEdit();

                break;

            case R.id.tv_add:

                // Uses labelString, the last non-empty query, not the current box text.
                addLabelRequest(labelString.toString());

                break;

        }
    }

    private void clearEdit(){
        // Setting empty text fires the watcher's empty branch, which restores the hot and recent
        // sections before focus and the keyboard return.
        mEtSearch.setText("");
        mEtSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearch, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEtSearch.requestFocus();
        // The keyboard request is deferred by 500 ms because a showSoftInput call made before the
        // window is ready can be ignored.
        mEtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEtSearch, 0);


            }
        }, 500);
        // Reloads recent tags only while no search has started, so a resume during a search leaves
        // the result list alone.
        if(null == searchAdapter){
            getRecentlyTag();
        }
    }

    /**
     * Splits the stored names and ids on commas into the parallel lists; e.g. "a,b" and "3,7" give
     * tags (3,a) and (7,b). If no names are stored it returns at once and leaves the lists and
     * titles untouched.
     */
    private void getRecentlyTag(){
        String recentlyName = SpUtil.getSettings(this, RECENTLYUSENAME);
        String recentlyId = SpUtil.getSettings(this, RECENTLYUSEID);
        if(TextUtils.isEmpty(recentlyName))return;
        recentlyNameTags.clear();
        recentlyNameTags.addAll(Arrays.asList(recentlyName.split(",")));
        recentlyIdTags.clear();
        recentlyIdTags.addAll(Arrays.asList(recentlyId.split(",")));
        List<AddLabelBean.ResponseEntity.InfoEntity> recentlyTag = new ArrayList<>();
        // The tag group is filled only when both lists have the same count; otherwise it is
        // skipped, but the title visibility is still updated below.
        if (recentlyNameTags.size() == recentlyIdTags.size()){
            for (int i = 0 ; i < recentlyNameTags.size() ; i++){
                AddLabelBean.ResponseEntity.InfoEntity recentlyBean = new AddLabelBean.ResponseEntity.InfoEntity();
                recentlyBean.setTid(Integer.parseInt(recentlyIdTags.get(i)));
                recentlyBean.setTname(recentlyNameTags.get(i));
                recentlyTag.add(recentlyBean);
            }
            if(recentlyNameTags.size() > RECENTMAXSIZE){
                recentlyNameTags.remove(RECENTMAXSIZE);
                recentlyIdTags.remove(RECENTMAXSIZE);
            }
            mTgSearchRecently.setRecentlyLabels(recentlyTag);
        }
        setTagTitleVisible();
    }

    /**
     * A null or empty reply keeps any earlier hotTags and only refreshes the titles.
     */
    private void handleHotData(List<HotLabelBean.ResponseEntity.InfoEntity> hotTags) {
        if(null == hotTags || hotTags.size() == 0){
            setTagTitleVisible();
            return;
        }
        // Copied into the field because setTagTitleVisible decides the hot title from
        // this.hotTags.
        this.hotTags.clear();
        this.hotTags.addAll(hotTags);
        setTagTitleVisible();
        mTgSearchHot.setHotLabels(hotTags);

    }

    /**
     * Shows each section title only when its list is non-empty.
     */
    private void setTagTitleVisible(){
        if(hotTags.size() == 0){
            mHotTitle.setVisibility(View.GONE);
        }else {
            mHotTitle.setVisibility(View.VISIBLE);
        }

        if(recentlyNameTags.size() == 0){
            mRecentlyTitle.setVisibility(View.GONE);
        }else {
            mRecentlyTitle.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; any other action returns false so the
        // default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            goSearch();
            return true;
        }
        return false;
    }

    private void goSearch(){
        // An empty box shows a prompt toast and sends no request.
        if (TextUtils.isEmpty(mEtSearch.getText().toString())){
            Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
            return;
        }
        requestLabelResult(mEtSearch.getText().toString(),1);
    }

    /**
     * Moves the label to the front of both recent lists and saves them; if the name appears more
     * than once, the last match is removed.
     */
    private void setRecentlyTags(String name,int tid){

        int movePositionName = -1;
        for(int i = 0; i < recentlyNameTags.size(); i++){
            if(name.equals(recentlyNameTags.get(i))){
                movePositionName = i;
            }
        }

        if(movePositionName >= 0){
            recentlyNameTags.remove(movePositionName);
        }
        recentlyNameTags.add(0, name);

        // starts from the name's position so both lists stay aligned when only the name matched
        int movePositionId = movePositionName;
        // A matching id overrides the start index taken from the name; e.g. names [a,b,c] and ids
        // [1,2,3] with pick (b,2) become [b,a,c] and [2,1,3].
        for(int i = 0; i < recentlyIdTags.size(); i++){
            if(String.valueOf(tid).equals(recentlyIdTags.get(i))){
                movePositionId = i;
            }
        }

        if(movePositionId >= 0){
            recentlyIdTags.remove(movePositionId);
        }
        recentlyIdTags.add(0, String.valueOf(tid));

        // getRecentlyTag reads these back by splitting on commas, so the stored form has to stay
        // comma-separated.
        SpUtil.saveSettings(this,RECENTLYUSENAME,MyTextUtils.listToString(recentlyNameTags));
        SpUtil.saveSettings(this,RECENTLYUSEID,MyTextUtils.listToString(recentlyIdTags));

    }

    @Override
    public void onTagClick(String tagName, int position, int tagType) {

        // tagType 1 is the hot group; position indexes that group's label list. Hot picks return
        // without being added to the recent list.
        if (tagType == 1){
            finishActivity(mTgSearchHot.getLabelHotTags().get(position).getTid(),tagName);

        }else {
            setRecentlyTags(tagName,mTgSearchRecently.getLabelRecentlyTags().get(position).getTid());
            finishActivity(mTgSearchRecently.getLabelRecentlyTags().get(position).getTid(),tagName);
        }


    }

    /**
     * Sends the query and page number. A successful non-empty first page clears and refills
     * labelNameList and labelIdList; later pages append to them.
     */
    public void requestLabelResult(String labelName, int page){

        String params3509 = UrlsHolder.getInstance().getParams3509(this,labelName,page);
        String base64PostString = Base64.encodeToString(params3509.getBytes(), Base64.NO_WRAP);
        String encryptMD5JsonString = HttpUtil.doEncrypt(params3509);
        retrofit2.Call<LabelResultBean> call = MServerRetrofitManager.getInstance(this).getClientApi().getLabelResultData(base64PostString, encryptMD5JsonString);
        call.enqueue(new retrofit2.Callback<LabelResultBean>() {
            @Override
            public void onResponse(retrofit2.Call<LabelResultBean> call, retrofit2.Response<LabelResultBean> response) {

                // Called first so the pull-up spinner stops whatever the outcome.
                mlvCommunity.onRefreshComplete();

                if(response != null){

                    if(response.body() != null){
                        if(response.body().get_Status() != null){

                            if(response.body().get_Response() != null){

                                if(response.body().get_Response().getInfo() != null){
                                    // Only status code "2000" counts as success; any other code
                                    // shows the failure toast and leaves the list unchanged.
                                    if ("2000".equals(response.body().get_Status().get_Code())){
                                        if(response.body().get_Response().getInfo().size() > 0){
                                            // The page argument, not the field, decides whether
                                            // the lists are cleared or appended to.
                                            if(page == 1){
                                                labelNameList.clear();
                                                labelIdList.clear();
                                            }
                                            for (int i = 0 ; i < response.body().get_Response().getInfo().size() ;i++){
                                                String tName = response.body().get_Response().getInfo().get(i).getTname();
                                                int id = response.body().get_Response().getInfo().get(i).getTid();
                                                // An exact match hides the add button, and later
                                                // rows only change its text, so it stays hidden;
                                                // e.g. query "cat" with results "cat","cats" ends
                                                // hidden.
                                                if(!labelName.equals(tName)){
                                                    tvAddLabel.setText("点击添加:"+labelName);
                                                }else {
                                                    tvAddLabel.setVisibility(View.GONE);
                                                }
                                                labelNameList.add(tName);
                                                labelIdList.add(id);

                                            }
                                            searchAdapter.notifyDataSetChanged();

                                        }else {
                                            // No matches: offer to add the query as a new label.
                                            // A first page with no matches empties the lists.
                                            if(page == 1){
                                                labelNameList.clear();
                                                labelIdList.clear();
                                                searchAdapter.notifyDataSetChanged();
                                            }
                                            // An empty later page keeps the rows already shown.
                                            tvAddLabel.setText("点击添加:"+labelName);
                                        }

                                    }else {
                                        try {
                                            ToastUtil.showToast(LabelActivity.this,"网络不给力，请稍后重试");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }


                                }

                            }
                        }

                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<LabelResultBean> call, Throwable t) {

                mlvCommunity.onRefreshComplete();

                try {
                    ToastUtil.showToast(LabelActivity.this,"网络不给力，请稍后重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * On success the server's returned name and id, not the typed text, are recorded as recent and
     * returned; a null info does nothing.
     */
    public void addLabelRequest(final String labelName){


        String params3508 = UrlsHolder.getInstance().getParams3508(this,labelName);
        String base64PostString = Base64.encodeToString(params3508.getBytes(), Base64.NO_WRAP);
        String encryptMD5JsonString = HttpUtil.doEncrypt(params3508);
        retrofit2.Call<AddLabelBean> call = MServerRetrofitManager.getInstance(this).getClientApi().addLabelData(base64PostString, encryptMD5JsonString);
        call.enqueue(new retrofit2.Callback<AddLabelBean>() {
            @Override
            public void onResponse(retrofit2.Call<AddLabelBean> call, retrofit2.Response<AddLabelBean> response) {

                if(response != null){

                    if(response.body() != null){

                        if(response.body().get_Response() != null){

                            if(response.body().get_Response().getInfo() != null){

                                setRecentlyTags(response.body().get_Response().getInfo().getTname(),response.body().get_Response().getInfo().getTid());
                                finishActivity(response.body().get_Response().getInfo().getTid(), response.body().get_Response().getInfo().getTname());
                            }

                        }
                    }

                }

            }

            @Override
            public void onFailure(retrofit2.Call<AddLabelBean> call, Throwable t) {

                try {
                    ToastUtil.showToast(LabelActivity.this,"网络不给力，请稍后重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Caller receives the label as extras "tid" (int) and "tname".
     */
    public void finishActivity(int lableIdTemp,String labelNameTemp){
        Intent intent = new Intent();
        intent.putExtra("tid",lableIdTemp);
        intent.putExtra("tname",labelNameTemp);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }

    /**
     * Left empty: pull-down cannot fire in PULL_FROM_END mode.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advances the page and requests it for labelString, appending rows on success.
        page++;
        requestLabelResult(labelString.toString(),page);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


            // Each non-empty change gets a fresh adapter, resets page to 1 and sends a new
            // first-page request.
            if(!TextUtils.isEmpty(s)){
                findViewById(R.id.iv_search_clear).setVisibility(View.VISIBLE);
                labelString = s;
                tvAddLabel.setVisibility(View.VISIBLE);//点击添加
                mlvCommunity.setVisibility(View.VISIBLE);
                mHotTitle.setVisibility(View.GONE);//热门搜索标题
                mTgSearchHot.setVisibility(View.GONE);//热门标签View
                mRecentlyTitle.setVisibility(View.GONE);//最近使用标题
                mTgSearchRecently.setVisibility(View.GONE);
                searchAdapter = new SearchAdapter();
                mlvCommunity.setAdapter(searchAdapter);
                page = 1;
                requestLabelResult(s.toString(),1);

                rlClear.setVisibility(View.GONE);
            }else {
                findViewById(R.id.iv_search_clear).setVisibility(View.GONE);
                tvAddLabel.setVisibility(View.GONE);//点击添加
                mlvCommunity.setVisibility(View.GONE);
                mHotTitle.setVisibility(View.VISIBLE);//热门搜索标题
                mTgSearchHot.setVisibility(View.VISIBLE);//热门标签View
                mRecentlyTitle.setVisibility(View.VISIBLE);//最近使用标题
                mTgSearchRecently.setVisibility(View.VISIBLE);
                // Titles were just made visible; this hides again any section whose list is empty.
                setTagTitleVisible();
                rlClear.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Rows show labelNameList; getItem and getItemId both return the position itself.
     */
    class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return labelNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row view is inflated on every call; convertView is not used.
            View view = LayoutInflater.from(LabelActivity.this).inflate(R.layout.search_item,null);
            MTypefaceTextView searchResult = (MTypefaceTextView) view.findViewById(R.id.tv_searchResult);
            RelativeLayout searchLayout = (RelativeLayout)view.findViewById(R.id.rl_searchResult);
            searchResult.setText(labelNameList.get(position).toString());
            // A row click returns that row's id and name through finishActivity.
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                        finishActivity(labelIdList.get(position),labelNameList.get(position).toString());
                }
            });
            return view;
        }
    }

}
