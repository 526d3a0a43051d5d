/*
 * Hosts the three-page home screen: a bottom navigation bar and a non-swiping ViewPager kept in
 * step, fed by fragments that HomeFactory creates in initUI and that MainAdapter serves in
 * initData. On first run a non-cancelable agreement dialog blocks the screen, and its answer is
 * stored in settings. initData then handles an incoming custom-scheme link and starts three signed
 * requests: a version check that can show the update panel, a new-message check that drives the
 * badge on the third tab, and a channel list that is cached as JSON. Clicks wired by
 * MainActivity_ViewBinding, EventBus events and an optional fragment touch listener feed back into
 * the same views and settings.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.ShapeBadgeItem;
import com.google.gson.Gson;
import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.MainAdapter;
import com.ixrelia.www.nativeapp.beans.FindChannelBean;
import com.ixrelia.www.nativeapp.beans.VersionUpgradeBean;
import com.ixrelia.www.nativeapp.beans.newMsgBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.fragment.factory.HomeFactory;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.service.UpdateService;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.NetWorkState;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.WindowUtils;
import com.ixrelia.www.nativeapp.widget.NoSlideViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Lines of the upgrade description; getUpdateMsg fills it and UpdateAdapter reads it, so it is
     * cleared before each refill to keep old lines from piling up.
     */
    List<String> descList = new ArrayList<>();
    //升级下载地址
    String url = "";
    BottomNavigationBar navigationBar;
    NoSlideViewPager viewPager;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * is always more than TWO_SECOND after it.
     */
    private long preTime;
    private static final long TWO_SECOND = 2000;
    /**
     * The app's own site, whose pages an outside link may open.
     */
    private static final String SITE = "https://app.shopsite.example/";
    ImageView mIvMainGuide;//引导图

    RelativeLayout rlUpdate;//升级
    ImageView closeUpdate;
    ListView lvContent;
    Button updateBtn;


    /**
     * Created in initUI, so any badge call made before initUI would hit null.
     */
    private ShapeBadgeItem shapeBadgeItem;//消息小红点;
    UpdateAdapter updateAdapter;

    @Override
    protected boolean notHideInput() {
        return true;
    }

    public boolean useEventBus() {
        return true;
    }

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_main, null);
    }

    private void enablePush() {
        getIntent().getScheme();
        // Shows the agreement dialog only while the main_agreement flag still holds its default of
        // true.
        if (isFirstEnterApp()) {
            startDialog();
        }
    }


    /***协议隐私弹窗*/

    private void startDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        // Not cancelable, so back and outside taps cannot dismiss it; the user must pick one of
        // the two buttons.
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        if (window != null) {
            // The custom layout is set after show(), because AlertDialog installs its own content
            // when first shown and would replace a layout set earlier.
            window.setContentView(R.layout.dialog_intimate);
            window.setGravity(Gravity.CENTER);
            TextView tv_content = window.findViewById(R.id.tv_content);
            TextView tv_cancel = window.findViewById(R.id.tv_cancel);
            TextView tv_agree = window.findViewById(R.id.tv_agree);

            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("欢迎来到时尚志，在使用我们产品和服务之前,请您先阅读并同意《服务协议》《隐私声明》。我们将严格按照上述协议为您提供服务，保证您的信息安全。");
            // Span offsets count characters of the sentence above: 29 to 35 covers the six
            // characters of 《服务协议》 and 35 to 41 covers 《隐私声明》; editing the text before them shifts
            // both ranges.
            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ToNextUtil.startH5Activity(MainActivity.this, "https://static.example/assets/app/h5/xieyi.html", "", "", "", "ol","");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // super first applies the default link styling, which is then overridden with
                    // the blue colour and no underline.
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 29, 35, 0);

            stringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    ToNextUtil.startH5Activity(MainActivity.this, "https://static.example/assets/app/h5/yinsi.html", "", "", "", "ol","");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.blue));
                    ds.setUnderlineText(false);
                }
            }, 35, 41, 0);

            // LinkMovementMethod makes the ClickableSpans respond to taps; without it the titles
            // would only be coloured.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(stringBuilder, TextView.BufferType.SPANNABLE);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Declining closes the dialog and finishes the activity; the flags stay true,
                    // so the dialog appears again on the next launch.
                    alertDialog.cancel();
                    finish();
                }
            });

            tv_agree.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Agreeing clears both the agreement flag and guide_main before closing.
                    saveFirstEnterApp();
                    alertDialog.cancel();
                }
            });
        }
    }

    /***是否第一次进入app*/
    public boolean isFirstEnterApp() {
        // Defaults to true when the key has never been saved, so a fresh install counts as a first
        // entry.
        return SpUtil.getSettings(mContext, "main_agreement", true);
    }


    public void saveFirstEnterApp() {
        // Also turns off guide_main, so cheakMainGuide shows nothing once the user has agreed.
        SpUtil.saveSettings(mContext, "guide_main", false);
        SpUtil.saveSettings(mContext, "main_agreement", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles links that arrive while the activity already exists; the link that launched it
        // is handled in initData.
        super.onNewIntent(intent);
        String action = intent.getScheme();//app外
        Uri uri = intent.getData();//app外
        // Only the app's custom scheme is dispatched; calling equals on the literal means a null
        // scheme is simply ignored.
        if ("ixrelia".equals(action))
            appAwaken(uri);
    }

    @Override
    public void initData() {
        // Needs navigationBar and viewPager already bound, and the fragments created by
        // initFragment in initUI, because MainAdapter reads HomeFactory.fragmentMap.
        initListener();
        MainAdapter adapter = new MainAdapter(getSupportFragmentManager(), HomeFactory.fragmentMap);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        Intent intent = getIntent();
        String action = intent.getScheme();//app外
        Uri uri = intent.getData();//app外
        if ("ixrelia".equals(action))
            appAwaken(uri);
        // Three independent asynchronous requests whose callbacks can arrive in any order.
        getUpdateMsg(1);
        getNewMsg();
        requestChannelData();
    }

    /**
     * 外链唤醒app
     */
    public void appAwaken(Uri uri) {
        // Each query parameter is null when the link does not carry it.
        String type = uri.getQueryParameter("type");
        String id = uri.getQueryParameter("id");
        String url = uri.getQueryParameter("url");
        // Any app or page can send such a link, so only pages of the app's own site are opened.
        if (url != null && !url.startsWith(SITE)) {
            return;
        }
        // Type 1 opens CommunityWebActivity with url, id and a fixed community type, type 2
        // branches on sub_type, and any other type, including none, does nothing. When url is
        // absent the site check above is skipped and null is passed on.
        if ("1".equals(type)) {//社区日报
            ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[]{"url", url}, new String[]{"id", id}, new String[]{"type", "community"});
        } else if ("2".equals(type)) {
            String sub_type = uri.getQueryParameter("sub_type");
            String title = uri.getQueryParameter("title");
            // ar, live and mui open the same H5 screen with title and sub_type, vio also passes
            // vurl, and an unknown sub_type does nothing.
            if ("ar".equals(sub_type) || "live".equals(sub_type) || "mui".equals(sub_type)) {
                ToNextUtil.startH5Activity(this, url, title, "", "", sub_type, "");
            } else if ("ap".equals(sub_type)) {//图集
                // A missing or non-numeric id makes parseLong throw NumberFormatException, which
                // is caught and logged, so the photo screen is not opened.
                try {
                    ToNextUtil.startPhotoActivity(MainActivity.this, Long.parseLong(id), url, "", "", "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if ("vio".equals(sub_type)) {//视频
                String vurl = uri.getQueryParameter("vurl");
                ToNextUtil.startH5Activity(this, url, title, "", "", sub_type, vurl);
            }
        }
    }


    /**
     * 版本升级消息
     */
    private void getUpdateMsg(final int type) {
        // Same request pattern as getNewMsg and requestChannelData: the parameter string is sent
        // Base64-encoded without line breaks, and HttpUtil.doEncrypt of the plain string goes
        // along as the sign.
        String paramst = UrlsHolder.getInstance().getParams3806(this, type);
        String encodeParams = Base64.encodeToString(paramst.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(paramst);

        Call<VersionUpgradeBean> versionUpgradeMsg = MServerRetrofitManager.getInstance(mContext).getClientApi().getVersionUpgradeMsg(encodeParams, sign);
        versionUpgradeMsg.enqueue(new Callback<VersionUpgradeBean>() {
            @Override
            public void onResponse(Call<VersionUpgradeBean> call, Response<VersionUpgradeBean> response) {
                // A null anywhere along the response chain makes the callback do nothing and
                // leaves the panel as it was.
                if (response != null && response.body() != null && response.body().get_Response() != null && response.body().get_Response().getInfo() != null) {
                    // A msg of 1 shows the panel; any other value hides it.
                    if (response.body().get_Response().getInfo().getMsg() == 1) {
                        //是否取过当前时间戳,如果取过则判断此次时间戳与上次时间相差3天才可以更新
                        if (SpUtil.getSettings(mContext, "ifupdate", 0) == 1) {
                            try {
                                // ifupdate is 1 only after the close button saved a time. Because
                                // the current time is the default, a missing time gives a 0-day
                                // gap and keeps the panel hidden.
                                String mi = SpUtil.getSettings(mContext, "time", System.currentTimeMillis()) + "";
                                long currentTimeMillis = System.currentTimeMillis();
                                // Whole days by integer division. Closed 71 hours ago gives
                                // 255600000 / 86400000 = 2, so the panel stays hidden; at 72 hours
                                // the result is 3 and the panel shows again.
                                int day = (int) ((currentTimeMillis - Long.parseLong(mi)) / (24 * 3600 * 1000));
                                if (day < 3) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached when ifupdate is not 1, when three or more days have passed, or
                        // when reading the saved time threw.
                        rlUpdate.setVisibility(View.VISIBLE);
                        descList.clear();
                        descList.addAll(response.body().get_Response().getInfo().getDesc());
                        updateAdapter = new UpdateAdapter();
                        lvContent.setAdapter(updateAdapter);
                        // This is the field onClick reads for bu_update, and it is replaced only
                        // when the panel is shown.
                        url = response.body().get_Response().getInfo().getUrl();
                    } else {
                        rlUpdate.setVisibility(View.GONE);
                    }
                }
            }

            // A failed request leaves the panel unchanged.
            @Override
            public void onFailure(Call<VersionUpgradeBean> call, Throwable t) {

            }
        });
    }

    private void getNewMsg() {
        // Hides the badge first so it reflects only the latest answer; it is shown again only when
        // result is above 0.
        hideRedPoint();
        String paramst = UrlsHolder.getInstance().getParamstByUid(mContext, "3502");
        String encodeParams = Base64.encodeToString(paramst.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(paramst);

        Call<newMsgBean> newMsg = MServerRetrofitManager.getInstance(mContext).getClientApi().getNewMsg(encodeParams, sign);
        newMsg.enqueue(new Callback<newMsgBean>() {
            @Override
            public void onResponse(Call<newMsgBean> call, Response<newMsgBean> response) {

                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getResult() > 0) {
                    selectRedPoint();
                }
            }

            @Override
            public void onFailure(Call<newMsgBean> call, Throwable t) {

            }
        });
    }

    /**
     * 有消息，显示小红点
     */
    private void selectRedPoint() {
        shapeBadgeItem.show();
    }

    /**
     * 没有消息，隐藏小红点
     */
    private void hideRedPoint() {
        // hide(false) hides the badge without animation.
        shapeBadgeItem.hide(false);
    }

    @Override
    public void initUI() {
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        NetWorkState.getInstance().registReceiver(this);// 注册
        enablePush();
        // Fragments must exist in HomeFactory before initData builds MainAdapter from fragmentMap.
        initFragment();

        //创建小红点
        shapeBadgeItem = new ShapeBadgeItem();
        shapeBadgeItem.setShape(0);//小圆圈

        // Tab positions 0, 1 and 2 match the pager pages, and the badge sits on the third tab;
        // initialise comes last so the added items and the first position take effect.
        navigationBar
                .addItem(new BottomNavigationItem(R.drawable.tab_home, R.string.no1))
                .addItem(new BottomNavigationItem(R.drawable.tab_channel, R.string.no3))
                .addItem(new BottomNavigationItem(R.drawable.tab_mine, R.string.no4).setBadgeItem(shapeBadgeItem))
                .setFirstSelectedPosition(0)
                .initialise();


        // With three pages, a limit of 2 keeps every page alive from any position.
        viewPager.setOffscreenPageLimit(2);//解决重复加载
    }

    private void initFragment() {
        HomeFactory.createFragment(HomeFactory.HOMEPAGE);
        HomeFactory.createFragment(HomeFactory.FINDPAGE);
        HomeFactory.createFragment(HomeFactory.MINEPAGE);
    }

    private void initListener() {
        // Tab taps move the pager and page changes move the bar, so the two stay in step in both
        // directions.
        navigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                MobclickAgentTab(position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                navigationBar.selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void cheakMainGuide() {
        // Shows the main guide image once: the flag is cleared before showing, so later calls do
        // nothing, and a tap on the image hides it through onClick.
        if (SpUtil.getSettings(mContext, "guide_main", true)) {
            SpUtil.saveSettings(mContext, "guide_main", false);
            mIvMainGuide.setImageResource(R.mipmap.main_guide);
            mIvMainGuide.setVisibility(View.VISIBLE);
        }
    }


    private void cheakCommGuide() {
        // Same pattern for the community guide, with its own flag but the same image view.
        if (SpUtil.getSettings(mContext, "guide_comm", true)) {
            SpUtil.saveSettings(mContext, "guide_comm", false);
            mIvMainGuide.setImageResource(R.mipmap.community_guide);
            mIvMainGuide.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetWorkState.getInstance().unregistReceiver(this);
        SpUtil.saveSettings(this, "ius", 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge every time the screen comes back to the foreground, in addition to
        // the call in initData.
        getNewMsg();
        //延迟隐藏软键盘
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms later, after the resume has finished.
                WindowUtils.hideInput(mContext, view);
            }
        }, 500);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within TWO_SECOND exit. A press at 0 ms shows the toast and is
        // consumed; a second press at 1500 ms gives a gap of 1500, which is not above 2000, so
        // exitApp is called and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long nowTime = new Date().getTime();
            if ((nowTime - preTime) > TWO_SECOND) {
                Toast.makeText(this, "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();
                preTime = nowTime;
                return true;
            } else
                BassApp.getInstance().exitApp();

        }
        return super.onKeyDown(keyCode, event);
    }


    @Subscribe
    public void onEvent(EventBusC event) {
        // Event codes not listed here are ignored.
        switch (event.getFrom()) {
            case 7://有新消息，显示小红点
                selectRedPoint();
                break;
            case 8://消息已读，隐藏小红点
                hideRedPoint();
                break;
            case 16://切换到第二页
                viewPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * 获取渠道list数据
     */
    private void requestChannelData() {
        String paramst = UrlsHolder.getInstance().getParamsV370(mContext, 3701);
        String encodeParams = Base64.encodeToString(paramst.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(paramst);
        Call<FindChannelBean> channelList = MServerRetrofitManager.getInstance(mContext).getClientApi().getChannelList(encodeParams, sign);
        channelList.enqueue(new Callback<FindChannelBean>() {
            @Override
            public void onResponse(Call<FindChannelBean> call, Response<FindChannelBean> response) {
                // Only a non-empty list overwrites the cached channeldata JSON, so an empty or
                // failed answer keeps the previous cache.
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null && response.body().get_Response().getList().size() != 0) {
                    String json = new Gson().toJson(response.body());
                    SpUtil.saveSettings(mContext, "channeldata", json);
                }
            }

            @Override
            public void onFailure(Call<FindChannelBean> call, Throwable t) {

            }
        });
    }

    private void MobclickAgentTab(int position) {
    }

    public void onClick(android.view.View view) {
        // Receives the clicks wired by MainActivity_ViewBinding; rl_update has no case, so taps on
        // the panel itself end here without effect.
        switch (view.getId()) {
            case R.id.m_iv_main_guide:
                mIvMainGuide.setVisibility(View.GONE);
                break;
            case R.id.im_close:
                //记录关闭时间,3天内不再弹出升级提示框
                SpUtil.saveSettings(mContext, "ifupdate", 1);
                // Pairs ifupdate 1 with this timestamp; getUpdateMsg reads both to hold the panel
                // back for three days.
                SpUtil.saveSettings(mContext, "time", System.currentTimeMillis());
                rlUpdate.setVisibility(View.GONE);
                break;
            case R.id.bu_update:
                // Without a url from the version check the tap is ignored and the panel stays
                // open.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                //记录已选择升级,启动下载服务
                SpUtil.saveSettings(mContext, "ifupdate", 2);
                rlUpdate.setVisibility(View.GONE);
                Intent intent = new Intent(this, UpdateService.class);
                // The download address is passed to UpdateService under the dlu key.
                intent.putExtra("dlu", url);
                startService(intent);
                break;
        }
    }


    /**
     * Shows descList as one text row per line; getItem returns the position, not the text.
     */
    class UpdateAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return descList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused.
            convertView = LayoutInflater.from(MainActivity.this).inflate(R.layout.update_item, null);
            TextView tv = convertView.findViewById(R.id.mtv_content);
            tv.setText(descList.get(position));
            return convertView;
        }
    }

    /**
     * Lets a fragment see every touch before the activity dispatches it.
     */
    public interface MyTouchListener {
        public boolean onTouchEvent(MotionEvent ev);
    }

    // 当前注册的MyTouchListener
    private MyTouchListener myTouchListener;

    /**
     * 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
     *
     * @param myTouchListener
     */
    public void registerMyTouchListener(MyTouchListener myTouchListener) {
        // Only one listener is held, and registering another replaces it.
        this.myTouchListener = myTouchListener;
    }

    /**
     * 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
     *
     * @param myTouchListener
     */
    public void unRegisterMyTouchListener(MyTouchListener myTouchListener) {

        // Clears only if the same instance is still registered, so a fragment that unregisters
        // late does not remove a newer listener.
        if(MainActivity.this.myTouchListener == myTouchListener){
            MainActivity.this.myTouchListener = null;
        }
    }

    /**
     * 先把触摸事件交给注册的MyTouchListener处理
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (myTouchListener != null) {
            // A true return consumes the event and skips normal dispatch to the views; false lets
            // dispatch continue.
            if(myTouchListener.onTouchEvent(ev))
                return true;
            else
                return super.dispatchTouchEvent(ev);
        }else
            return super.dispatchTouchEvent(ev);

    }
}
