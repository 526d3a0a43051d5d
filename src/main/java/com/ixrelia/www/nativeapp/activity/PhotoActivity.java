/*
 * Shows a swipeable photo set in a ViewPager, with a bottom PopupWindow that holds the title,
 * text, a coloured page counter, a like toggle, and share and back buttons. initUI reads the
 * intent extras and builds the popup. It also asks the server for the like state of valUrl, and
 * that reply can override the share text, image and link. initData then loads the article list for
 * aid, hands it to MyViewPagerAdapter and shows the popup. Each page change rewrites the popup
 * text and loads a PNG named after the page index from the app's files/gaosi directory as the
 * popup's image, and onDestroy deletes the files in that directory.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.MyViewPagerAdapter;
import com.ixrelia.www.nativeapp.beans.BaseBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.ActivityUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    public FrameLayout layout;
    /**
     * Null until initData's response arrives with at least one article; onPageSelected indexes
     * into it by page position.
     */
    private List<Articles> articles;
    private TextView textpage;
    private TextView title,cotent;
    /**
     * Values from the intent extras named by the constants below. cheack2018 may replace
     * sharecontent, shareiamgeurl and shareUrl with server values before the share dialog reads
     * them.
     */
    private String aid,sharecontent,shareUrl,valUrl,shareiamgeurl;
    private ImageView iamgeback,iv_photo_like;
    /**
     * Intent extra keys a caller uses to pass the values that initUI reads.
     */
    public static final String AID="aid";
    public static final String SHARECONTENT="sharecontent";
    public static final String SHAREURL="shareUrl";
    public static final String VALURL="valUrl";
    public static final String SHAREIAMGEURL="shareiamgeurl";
    private BaseEngine homeEngine;
    public PopupWindow popupShareWindow;
    private PopupWindow popupWindow;
    private View popView;
    /**
     * Static, so the last selected page index is shared across instances and readable from other
     * classes; within this class only onPageSelected writes it.
     */
    public static  int index;
    /**
     * Mirrors the like icon: true after a like tap or an isc of 1, false after an unlike tap or
     * any other isc.
     */
    private boolean collectornot=false;
    /**
     * Passed to MyViewPagerAdapter together with the popup and iamgeback.
     */
    private  View holderpop;
    private String des;
    public ViewPager mViewpager;
    @Override
    public View initContentView() {
        ActivityUtils.getInstance().setTranslucentDecor(this);
        View view = View.inflate(this, R.layout.activity_photo, null);

        return view;
    }

    @Override
    public void initData() {
        // homeEngine and aid are set in initUI, so this request must not start before initUI has
        // run.
        homeEngine.getSourth(UrlsHolder.getInstance().getHOMEFOCUS2005(aid), new BaseEngine.CallbackBean() {
            @Override
            public void finish(BaseBean bean) {
                // Four full-size ImageViews are created before the empty checks and later handed
                // to the adapter as its page views.
                List<ImageView> views = new ArrayList<>();
                for (int i=0;i<4;i++){
                    ImageView view=new ImageView(PhotoActivity.this);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                    views.add(view);
                }
                // A null or empty article list stops here, leaving articles null, the popup hidden
                // and the pager without an adapter.
                if (bean.getData()==null)return;
                if (bean.getData().getArticles()==null)return;
                if (bean.getData().getArticles().size()==0)return;
                articles = bean.getData().getArticles();
                // Showing the popup is posted with a 10 ms delay through a Handler on the callback
                // thread's looper instead of being done inline.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.showAtLocation(mViewpager, Gravity.BOTTOM,0,0);
                    }
                },10);

                // Fills the popup for page 0 directly, because ViewPager does not call
                // onPageSelected for the initial page.
                setTText();
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(popupWindow,views,articles,PhotoActivity.this,iamgeback,holderpop);
                // Once the adapter reports its first bitmap finished, the image for page 0 is read
                // from gaosi/0.png.
                myViewPagerAdapter.setFirstBitmapCom(new MyViewPagerAdapter.FirstBitmapCom() {
                    @Override
                    public void finish() {
                        setGaoSI(iamgeback,articles,0);
                    }
                });
                mViewpager.setAdapter(myViewPagerAdapter);
            }
            /**
             * 显示第一张图片的标题、内容和页码
             */
            private void setTText() {
                title.setText(articles.get(0).getTt());
                cotent.setText(articles.get(0).getCon());
                // For 6 articles this gives "1 / 6", and the span 0..1 colours and bolds only the
                // leading 1.
                String s = 1 + " / " + articles.size();
                SpannableString spannableString = new SpannableString(s);
                setColorAndType(spannableString, 0, 1,
                        "#e49aff");

                textpage.setText(spannableString);
            }
        }, new BaseEngine.CallbackError() {
            @Override
            public void finish(String e) {

            }
        });
    }

    @Override
    public void initUI() {
        layout = (FrameLayout) findViewById(R.id.layout);
        holderpop = findViewById(R.id.holderpop);
        homeEngine = new BaseEngine(this.getApplicationContext());
         mViewpager = (ViewPager) findViewById(R.id.myviewpager);
        // Registered before any adapter exists, so page events begin once initData sets the
        // adapter.
        mViewpager.setOnPageChangeListener(this);
        // Intent extras are read before initPopWindow, because initpopview passes valUrl to
        // cheack2018.
        aid = getIntent().getStringExtra(AID);
        sharecontent = getIntent().getStringExtra(SHARECONTENT);
        shareUrl = getIntent().getStringExtra(SHAREURL);
        valUrl = getIntent().getStringExtra(VALURL);
        shareiamgeurl=getIntent().getStringExtra(SHAREIAMGEURL);
        initPopWindow();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Depends on articles being set; the page index i is zero-based.
        title.setText(articles.get(i).getTt());
        cotent.setText(articles.get(i).getCon());
        // Worked example: i = 9 with 12 articles gives "10 / 12". The span 0..2 covers both digits
        // of 10, so the highlight widens with the number.
        String s=(i+1)+"";
        String s1 = s + " / " + articles.size();

        SpannableString spannableString = new SpannableString(s1);
        setColorAndType(spannableString, 0, (s+"").length(),
                "#e49aff");
        textpage.setText(spannableString);
        // Swaps the popup image to the file for page i, keeping the previous image when that file
        // cannot be decoded.
        setGaoSI(iamgeback,articles,i);
        index=i;
    }

    private void setGaoSI(ImageView imageView,List<Articles> articles,int i) {
        // Files are looked up by page index in the app's private files directory, the same
        // directory that onDestroy empties.
        String path="/data/data/com.ixrelia.www.nativeapp/files/gaosi/"+i+".png";
        // decodeFile returns null for a missing or undecodable file, and the check below turns
        // that into a no-op.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
if (bitmap!=null){
    imageView.setImageBitmap(bitmap);
}

    }
    /**
     * Applies a parsed hex colour and bold style over [start, end). SPAN_EXCLUSIVE_EXCLUSIVE keeps
     * text inserted at either edge from taking the style. Color.parseColor throws
     * IllegalArgumentException on a malformed colour string.
     */
    private void setColorAndType(SpannableString spannableString, int start,
                                 int end, String color) {
        // 设置颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(color)),
                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体
        spannableString.setSpan(
                new StyleSpan(android.graphics.Typeface.BOLD),//粗体
                start,end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    }
    @Override
    public void onPageScrollStateChanged(int i) {

    }
    private void initPopWindow() {
        // Inflated with a null parent, so the popup's size comes from the PopupWindow constructor
        // below and not from the XML root's layout params.
        popView = LayoutInflater.from(this).inflate(R.layout.photo_below_pop_item, null);
        // initpopview runs before the PopupWindow exists and already starts the like-status
        // request.
        initpopview(popView);
        // Full width, wrap height; the popup is shown only later, from initData.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // iamgeback lives inside the popup view, so setGaoSI changes the popup's image.
        iamgeback = (ImageView) popView.findViewById(R.id.imageback);
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initpopview(View popView) {
        popView.findViewById(R.id.iamgeshare).setOnClickListener(this);
        textpage = (TextView) popView.findViewById(R.id.textpage);
        popView.findViewById(R.id.imagegoback).setOnClickListener(this);
        iv_photo_like = (ImageView) popView.findViewById(R.id.iv_photo_like);
        setLikeListener();
        cotent = (TextView) popView.findViewById(R.id.cotent);
        title = (TextView) popView.findViewById(R.id.title);
        // Because this runs during initUI, the like icon and share fields are refreshed from the
        // server while the article list loads.
        cheack2018(valUrl);
    }

    private void setLikeListener() {
        iv_photo_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When not logged in, cheacklog opens the login screen and the tap does nothing
                // else.
                if(!cheacklog())return;
                String url= valUrl;
                // valUrl is URL-decoded before sending, and on a decoding failure the undecoded
                // value is kept.
                try {
                    url=URLDecoder.decode(url,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // The icon and collectornot flip before the request is sent; neither callback
                // touches them.
                if (!collectornot){
                    iv_photo_like.setImageResource(R.mipmap.item_like_selector);
                    collectornot=true;
                    RequestParams params = new RequestParams();
                    //必须参数
                    params.put("ud", PhoneInfo.getInstance().getUid(PhotoActivity.this));
                    params.put("un", PhoneInfo.getInstance().gettoken(PhotoActivity.this));
                    params.put("sjs", PhoneInfo.getInstance().getSjs(PhotoActivity.this));
                    if(!cheacklog())return;
                    params.put("url",url);
                    new BaseEngine(getApplicationContext()).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2105(PhoneInfo.getInstance().getUid(PhotoActivity.this), PhoneInfo.getInstance().gettoken(PhotoActivity.this), PhoneInfo.getInstance().getSjs(PhotoActivity.this),url)
                            , new BaseEngine.CallbackString() {
                                @Override
                                public void finish(String s) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        // The reply is parsed as JSON for its data object; a body
                                        // that is not valid JSON is caught and printed.
                                        if (data != null) data.optInt("id", 0);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void error() {

                                }
                            }, params);

                }else {
                    // Unliking follows the like branch but uses the getHOMEFOCUS2106 URL and has
                    // no second login check.
                    iv_photo_like.setImageResource(R.mipmap.liked_photo_null);
                    collectornot=false;
                    RequestParams params = new RequestParams();
                    params.put("ud", PhoneInfo.getInstance().getUid(PhotoActivity.this));
                    params.put("un", PhoneInfo.getInstance().gettoken(PhotoActivity.this));
                    params.put("sjs", PhoneInfo.getInstance().getSjs(PhotoActivity.this));
                    params.put("url",url);
                    new BaseEngine(getApplicationContext()).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2106(PhoneInfo.getInstance().getUid(PhotoActivity.this), PhoneInfo.getInstance().gettoken(PhotoActivity.this), PhoneInfo.getInstance().getSjs(PhotoActivity.this),url)
                            , new BaseEngine.CallbackString() {
                                @Override
                                public void finish(String s) {

                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        JSONObject data = jsonObject.optJSONObject("data");
                                        if (data != null) data.optInt("del");

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void error() {

                                }
                            }, params);
                }
            }
        });
    }
    private boolean cheacklog() {
        // Logged in here means a non-zero uid plus a non-empty token and sjs. Otherwise
        // LoginActivity opens with request code 20000.
        if (PhoneInfo.getInstance().getUid(PhotoActivity.this)==0||TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(PhotoActivity.this))||TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(PhotoActivity.this))){
            startActivityForResult(new Intent(PhotoActivity.this, LoginActivity.class).putExtra(LoginActivity.LOGINFROM,LoginActivity.FROMARTICLE),20000);
            return false;
        }
        return true;
    }
@Override
protected void onDestroy() {
    // Dismissing before the activity is destroyed avoids a leaked-window error for a popup still
    // attached to this activity's window.
    if (popupWindow != null && popupWindow.isShowing()) {
        popupWindow.dismiss();
    }
    super.onDestroy();
    // Runs after super.onDestroy; only direct children of gaosi are deleted, and a missing
    // directory is skipped by the check in deleteAllfile.
    deleteAllfile(new File("/data/data/com.ixrelia.www.nativeapp/files/gaosi"));
}

    private void deleteAllfile(File file) {
        if (file != null&&file.exists()&&file.isDirectory()) {
            File[] listfiles = file.listFiles();

            for (File fileall : listfiles) {
               fileall.delete();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    private void cheack2018(String url) {//判断页面中喜欢的状态
        // The params are built before the login check below, so they carry whatever uid, token and
        // sjs were stored at that moment.
        RequestParams params = new RequestParams();
        params.put("ud", PhoneInfo.getInstance().getUid(PhotoActivity.this));
        params.put("un", PhoneInfo.getInstance().gettoken(PhotoActivity.this));
        params.put("sjs", PhoneInfo.getInstance().getSjs(PhotoActivity.this));
        // When any of the three login values is missing, the stored sjs is reset to an empty
        // string before getHOMEFOCUS2108 reads it for the URL.
        if (PhoneInfo.getInstance().getUid(PhotoActivity.this)==0||TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(PhotoActivity.this))||TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(PhotoActivity.this))){
            PhoneInfo.getInstance().setSjs("");
        }
        params.put("url",url);
        new BaseEngine(getApplicationContext()).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2108(PhoneInfo.getInstance().getUid(PhotoActivity.this), PhoneInfo.getInstance().gettoken(PhotoActivity.this), PhoneInfo.getInstance().getSjs(PhotoActivity.this),url)
                , new BaseEngine.CallbackString() {
                    @Override
                    public void finish(String s) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject data = jsonObject.optJSONObject("data");
                            // A reply without a data object leaves the icon, collectornot and the
                            // share fields unchanged.
                            if (data == null) return;
                            int isc = data.optInt("isc");
                            //判断是否收藏
                            if (isc == 1) {
                                iv_photo_like.setImageResource(R.mipmap.item_like_selector);
                                collectornot = true;

                            } else {
                                iv_photo_like.setImageResource(R.mipmap.liked_photo_null);
                                collectornot = false;

                            }
                            // Each server field replaces the earlier value only when it is
                            // non-empty: tt for sharecontent, iu for shareiamgeurl, des for des
                            // and shu for shareUrl.
                            String tt = data.optString("tt");
                            if (!TextUtils.isEmpty(tt)){
                                sharecontent=tt;
                            }
                            String iu = data.optString("iu");
                            if(!TextUtils.isEmpty(iu)){
                                shareiamgeurl=iu;
                            }
                            String serverDes = data.optString("des");
                            if(!TextUtils.isEmpty(serverDes)){
                               des = serverDes;
                            }
                            String shu = data.optString("shu");
                            if (!TextUtils.isEmpty(shu)){
                                shareUrl=shu;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void error() {

                    }
                }, params);
    }
    @Override
    public void onClick(View v) {
        // Only the popup's back and share buttons use this listener; the like button gets its own
        // listener in setLikeListener.
        switch (v.getId()){
            case R.id.imagegoback:
                finish();
                break;
            case R.id.iamgeshare:
                showShareDialog();
                break;
        }
    }

    /**
     * 选择分享方式
     */
    private void showShareDialog() {
        // sharecontent fills both of the first two arguments and shareiamgeurl both image
        // arguments, so the dialog uses the values from cheack2018 if its reply arrived first.
        new ShareDialog(mContext).setShareData(sharecontent,sharecontent,shareUrl,shareiamgeurl,shareiamgeurl,false).show();


    }

    @Override
    public boolean useEventBus() {
        return false;
    }
}
