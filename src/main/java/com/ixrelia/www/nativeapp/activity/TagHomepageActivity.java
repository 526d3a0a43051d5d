/*
 * Shows a tag's homepage: a parallax header with the tag's title, view and post counts, blurred
 * background and up to four participant avatars, above a two-column grid of the tag's posts loaded
 * page by page from the server. initData starts the header request and the first-page list
 * request; pull-down resets page to 1 and pull-up advances it, and handleData replaces mList only
 * when page is 1, so page is state shared by the request, its failure rollback and the merge.
 * mList is also the adapter's backing list and is edited in place by handleData, delPost and
 * communityLike before notifyDataSetChanged. Posting runs image picker, then PostActivity, then an
 * event-bus message that triggers picture upload, post submission, optional sharing and a reload,
 * while scroll callbacks fade in the title bar once the header's name block scrolls away.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.beans.PostResultBean;
import com.ixrelia.www.nativeapp.beans.TagHeaderBean;
import com.ixrelia.www.nativeapp.beans.TagPostBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.extraslib.kprogresshud.KProgressHUD;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.task.UploadPicTask;
import com.ixrelia.www.nativeapp.utils.BitmapUtils;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.PostUtil;
import com.ixrelia.www.nativeapp.utils.ShareSDKUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.poliveira.parallaxrecyclerview.ParallaxRecyclerAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own pull-to-refresh listener, parallax scroll listener and click listener for the
 * post button and the participants label.
 */
public class TagHomepageActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, ParallaxRecyclerAdapter.OnParallaxScroll, View.OnClickListener {

    @BindView(R.id.m_iv_homepage_goback)
    ImageView mIvHomepageGoback;
    @BindView(R.id.m_tv_username_title)
    TextView mTvUsernameTitle;
    @BindView(R.id.v_bg_title)
    View mBgTitle;
    @BindView(R.id.rv_tag_homepage)
    PullToRefreshRecycleView mRvTagHomepage;
    /**
     * Header views are not bound by annotation; getHeadView assigns them from the inflated header
     * layout, so they stay null until initUI has run, and setHeaderInfo and onParallaxScroll
     * depend on that.
     */
    MTypefaceTextView tagName;
    MTypefaceTextView tagLookNum;
    MTypefaceTextView tagPostNum;
    CircleImageView userIconOne;
    CircleImageView userIconTwo;
    CircleImageView userIconThree;
    CircleImageView userIconFour;
    MTypefaceTextView tagJoinNum;
    ImageView ivTagBg;
    @BindView(R.id.iv_post)
    ImageView ivPost;
    ImageView ivGo;


    /**
     * One-based page of the post list to request next; set to 1 by initData and pull-down,
     * incremented by pull-up, and decremented again in onFailure so a failed load-more asks for
     * the same page next time.
     */
    private int page = 1;
    /**
     * Measured once, on the first qualifying onParallaxScroll; 0 means not yet measured.
     */
    private int unTextY = 0; // 用户名高度
    private boolean scrollOverUname = false; // 滑动是否超过用户名区域
    /**
     * The same list object is handed to TagHomeAdapter, which reads mList directly, so it must
     * only be changed in place; assigning a new list would leave the adapter showing the old one.
     */
    public List<TagPostBean.ResponseEntity.ListEntity> mList;
    private TagHomeAdapter mTagHomeAdapter;
    private KProgressHUD mHud;
    /**
     * Both ids come from int intent extras turned into strings, so a missing extra becomes "0"
     * rather than an empty string.
     */
    String id = "";
    String tagId = "";
    String tagNameStr = "";
    int count = 0;

    @Override
    public View initContentView() {
        View view = View.inflate(mContext, R.layout.activity_tag_home_page, null);
        return view;
    }

    /**
     * This no-argument overload is bound only to the back button and just closes the screen;
     * clicks passed through View.OnClickListener go to onClick(View).
     */
    @OnClick(R.id.m_iv_homepage_goback)
    public void onClick() {
        finish();
    }

    @Override
    public void initData() {
        // The spinner is dismissed only by the header request's callbacks, on success or failure;
        // the list request never touches it.
        mHud = KProgressHUD.create(this);
        mHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .show();
        id = getIntent().getIntExtra("tagHome_id", 0) + "";
        tagId = getIntent().getIntExtra("tagHome_tagId", 0) + "";
        // The header and list requests run concurrently; page is forced to 1 before the list call
        // so handleData replaces the list, which matters when initData is rerun after posting or
        // from an event.
        getHeaderData(id, tagId);
        page = 1;
        getTagListData(tagId);
    }

    /**
     * 处理tag列表
     */
    private void handleData(List<TagPostBean.ResponseEntity.ListEntity> entity) {
        // Page 1 replaces the current items and later pages append, e.g. a pull-up from page 1
        // sets page to 2 and its entries are added after the first page's.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(entity);
        mTagHomeAdapter.notifyDataSetChanged();
        // Nudges the list 10 pixels toward the top after each merge.
        mRvTagHomepage.getRefreshableView().smoothScrollBy(0, -10);
    }

    @Override
    public void initUI() {
        // The list and adapter are created here, before any response can reach handleData, because
        // handleData and the adapter both use mList.
        mList = new ArrayList<>();
        mTagHomeAdapter = new TagHomeAdapter(mList);
        mTagHomeAdapter.setOnParallaxScroll(this);
        mRvTagHomepage.getRefreshableView().setAdapter(mTagHomeAdapter);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        mRvTagHomepage.getRefreshableView().setLayoutManager(manager);
        // The parallax header sits at adapter position 0, so it spans both columns and every post
        // after it takes one column, two posts per row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //如果是第一个则占两列
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // BOTH enables pull-down, handled by onPullDownToRefresh, and pull-up, handled by
        // onPullUpToRefresh.
        mRvTagHomepage.setMode(PullToRefreshBase.Mode.BOTH);
        // getHeadView also fills the header view fields as a side effect, which must happen before
        // setHeaderInfo runs.
        mTagHomeAdapter.setParallaxHeader(getHeadView(), mRvTagHomepage.getRefreshableView());
        mRvTagHomepage.setOnRefreshListener(this);
        // Routes the post button to onClick(View), where the login check and image picker happen.
        findViewById(R.id.iv_post).setOnClickListener(this);
    }

    /**
     * 设置头部view数据
     */
    public void setHeaderInfo(TagHeaderBean.ResponseEntity.InfoEntity infoEntity) {
        // Kept so the tag name can be passed to PostActivity from onActivityResult.
        tagNameStr = infoEntity.getTitle();
        tagName.setText(infoEntity.getTitle() + "");
        mTvUsernameTitle.setText(infoEntity.getTitle() + "");
        tagLookNum.setText(MyTextUtils.Count2Text(infoEntity.getPvNums()));
        tagPostNum.setText(MyTextUtils.Count2Text(infoEntity.getPostNums()));
        tagLookNum.setCompoundDrawablePadding(10);
        tagPostNum.setCompoundDrawablePadding(10);
        // The tag image is loaded blurred as the header background.
        BitmapUtils.setImageWithUrlBlur(getApplicationContext(), infoEntity.getImageUrl(), ivTagBg);
        // With a null avatar list nothing below runs, so the icons keep their layout visibility
        // and the join count is not set. Otherwise the first N icons show the first N avatars and
        // the rest are hidden, e.g. three avatars show icons one to three and hide icon four; a
        // size above four matches no branch and leaves the icons unchanged.
        if (infoEntity.getAvatars() != null) {
            int userCount = infoEntity.getAvatars().size();
            if (userCount == 0) {
                userIconOne.setVisibility(View.INVISIBLE);
                userIconTwo.setVisibility(View.INVISIBLE);
                userIconThree.setVisibility(View.INVISIBLE);
                userIconFour.setVisibility(View.INVISIBLE);
            } else if (userCount == 1) {
                userIconOne.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(0))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconOne);
                userIconTwo.setVisibility(View.INVISIBLE);
                userIconThree.setVisibility(View.INVISIBLE);
                userIconFour.setVisibility(View.INVISIBLE);
            } else if (userCount == 2) {
                userIconOne.setVisibility(View.VISIBLE);
                userIconTwo.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(0))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconOne);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(1))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconTwo);
                userIconThree.setVisibility(View.INVISIBLE);
                userIconFour.setVisibility(View.INVISIBLE);
            } else if (userCount == 3) {
                userIconOne.setVisibility(View.VISIBLE);
                userIconTwo.setVisibility(View.VISIBLE);
                userIconThree.setVisibility(View.VISIBLE);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(0))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconOne);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(1))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconTwo);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(2))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconThree);
                userIconFour.setVisibility(View.INVISIBLE);
            } else if (userCount == 4) {
                userIconOne.setVisibility(View.VISIBLE);
                userIconTwo.setVisibility(View.VISIBLE);
                userIconThree.setVisibility(View.VISIBLE);
                userIconFour.setVisibility(View.VISIBLE);

                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(0))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconOne);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(1))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconTwo);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(2))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconThree);
                Picasso.with(mContext)
                        .load(infoEntity.getAvatars().get(3))
                        .placeholder(R.mipmap.usericon_placeholder)
                        .into(userIconFour);
            }
            // Set only when the avatar list is non-null, since it sits inside the same check.
            tagJoinNum.setText(infoEntity.getJoinNums() + "参与");
        }
    }

    private View getHeadView() {
        // Inflated without a parent; the adapter attaches it as the parallax header.
        View view = View.inflate(mContext, R.layout.tag_homepage_headview, null);
        tagName = (MTypefaceTextView) view.findViewById(R.id.m_tv_tag_name);
        tagLookNum = (MTypefaceTextView) view.findViewById(R.id.m_tv_lookNum);
        tagPostNum = (MTypefaceTextView) view.findViewById(R.id.m_tv_postNum);
        userIconOne = (CircleImageView) view.findViewById(R.id.civ_userIcon_one);
        userIconTwo = (CircleImageView) view.findViewById(R.id.civ_userIcon_two);
        userIconThree = (CircleImageView) view.findViewById(R.id.civ_userIcon_three);
        userIconFour = (CircleImageView) view.findViewById(R.id.civ_userIcon_four);
        tagJoinNum = (MTypefaceTextView) view.findViewById(R.id.mtv_canyu_user);
        ivTagBg = (ImageView) view.findViewById(R.id.iv_tag_bg);
        // Lowers the overlay's background alpha to 40 on the 0 to 255 scale.
        view.findViewById(R.id.view_mc).getBackground().setAlpha(40);
        ivGo = (ImageView) view.findViewById(R.id.iv_go);
        // Tapping the participants label opens JoinUserActivity through onClick(View).
        view.findViewById(R.id.m_tv_userpic_count).setOnClickListener(this);
        return view;
    }

    /**
     * 获取header上的数据
     */
    public void getHeaderData(String id, String tagId) {
        // Each request here builds a plain parameter string, sends it Base64-encoded without line
        // breaks as params, and sends HttpUtil.doEncrypt of the same plain text as sign, so both
        // must come from the identical string.
        String text = UrlsHolder.getInstance().getParams3705(mContext, id, tagId);
        String params = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(text);
        MServerRetrofitManager.getInstance(mContext).getClientApi().tagHeader(params, sign).enqueue(new Callback<TagHeaderBean>() {

            @Override
            public void onResponse(Call<TagHeaderBean> call, final Response<TagHeaderBean> response) {
                // Dismissed before any body checks so the spinner closes even when the body is
                // empty; a missing body, response or info object leaves the header as inflated.
                mHud.dismiss();
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().get_Response() != null) {
                            if (response.body().get_Response().getInfo() != null) {
                                setHeaderInfo(response.body().get_Response().getInfo());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TagHeaderBean> call, Throwable t) {
                mHud.dismiss();
                ToastUtil.showNetError(mContext);
            }
        });
    }


    /**
     * 获取列表icon
     */
    public void getTagListData(String tagId) {
        String text = UrlsHolder.getInstance().getParams3706(mContext, page, tagId);
        String params = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(text);
        MServerRetrofitManager.getInstance(mContext).getClientApi().tagPost(params, sign).enqueue(new Callback<TagPostBean>() {

            @Override
            public void onResponse(Call<TagPostBean> call, final Response<TagPostBean> response) {
                // Ends the pull indicator first, whatever the body holds; a null list leaves mList
                // unchanged and keeps page as already advanced.
                mRvTagHomepage.onRefreshComplete();
                if (response != null) {
                    if (response.body() != null) {
                        if (response.body().get_Response() != null) {
                            if (response.body().get_Response().getList() != null) {
                                handleData(response.body().get_Response().getList());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<TagPostBean> call, Throwable t) {
                mRvTagHomepage.onRefreshComplete();
                // Rolls back the advance made by a pull-up, e.g. page 3 fails and becomes 2 again;
                // page never drops below 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onEvent(EventBusC message) {
        // Events with from 1 rerun initData, 19 removes the post whose id is in the bundle, and 3
        // uploads a saved post only when its bundle marks it as started from a tag page; any other
        // value is ignored.
        if (message.getFrom() == 1) {
            initData();
        } else if (message.getFrom() == 19) {
            String deletePostId = message.getBundle().getString("post_id");
            delPost(deletePostId);
        } else if (message.getFrom() == 3) {
            // Bundle.getBoolean returns false for a missing key, so only posts started through
            // onActivityResult, which sets iffromtag, are uploaded here.
            if (message.getBundle().getBoolean("iffromtag")) {
                ToastUtil.showToast(mContext, "正在发送...");
                final CommunityListBean.ResponseEntity.IndexEntity sendData = (CommunityListBean.ResponseEntity.IndexEntity) message.getBundle().getSerializable("savedata");
                upLoadPic(sendData);
            }
        }
    }

    /**
     * Uploads the saved image paths first; on completion the returned image info is passed with
     * the saved post to sendPost2Net, and an upload error only shows a toast.
     */
    private void upLoadPic(final CommunityListBean.ResponseEntity.IndexEntity sendData) {
        UploadPicTask uploadPicTask = new UploadPicTask(mContext, sendData.getImgPath(), new UploadPicTask.uploadPicListener() {
            @Override
            public void onComplete(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfoEntities) {
                sendPost2Net(imgInfoEntities, sendData);
            }

            @Override
            public void onError() {
                sendPostError("网络错误");
            }
        });
        uploadPicTask.execute(new Void[1]);
    }

    private void sendPost2Net(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfoEntities, final CommunityListBean.ResponseEntity.IndexEntity dataSend) {
        // The request combines the stored user name, the post text, the uploaded image info and
        // the numeric tag ids taken from the saved post's tags.
        List<Integer> tagIds = PostUtil.getTagIdList(dataSend.getTags());
        String text = UrlsHolder.getInstance().getParams3503(mContext, PhoneInfo.getInstance().getUname(mContext), dataSend.getContent(), imgInfoEntities, tagIds);
        String params = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(text);
        MServerRetrofitManager.getInstance(mContext).getClientApi().postData(params, sign).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                try {
                    // A post counts as accepted when the body exists and the JSON text of
                    // _Response contains "{", i.e. it is an object; otherwise the message in
                    // _Status._Msg is shown. Any exception while reading these fields, including a
                    // null body, ends in the generic network error toast.
                    if (response.body() != null && response.body().get("_Response").toString().contains("{")) {
                        // Sharing runs before the reload and the success toast, using the server's
                        // reply for the share link and image.
                        sharePost(response, dataSend);
                        initData();
                        ToastUtil.showToast(mContext, "发帖成功");
                    } else {
                        sendPostError(response.body().get("_Status").getAsJsonObject().get("_Msg").getAsString());
                    }
                } catch (Exception e) {
                    sendPostError("网络错误");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                sendPostError("网络错误");
            }
        });
    }

    private void sharePost(Response<JsonObject> response, final CommunityListBean.ResponseEntity.IndexEntity dataSend) {
        // Sharing happens only when the saved post names a share target.
        if (!TextUtils.isEmpty(dataSend.getShareName())) {
            String TitleImgPath = "";
            String shareUrl = "";
            String shareTitle = "";
            String Desc = "";
            Gson gson = new Gson();
            try {
                PostResultBean.ResponseEntity postResultBean = gson.fromJson(response.body().get("_Response").getAsJsonObject().toString(), PostResultBean.ResponseEntity.class);
                boolean isWechat = false;
                // isWechat is set only for the two Wechat targets and passed on to showShare.
                if ("WechatMoments".equals(dataSend.getShareName()) || "Wechat".equals(dataSend.getShareName())) {
                    isWechat = true;
                }
                // For the share names checked here, share_img_url is preferred and the first post
                // image is the fallback; every other target always uses the first image.
                if (isWechat || "SinaWeibo".equals(dataSend.getShareName())) {
                    if (!TextUtils.isEmpty(postResultBean.getInfo().getShare_img_url())) {
                        TitleImgPath = postResultBean.getInfo().getShare_img_url();
                    } else {
                        CommunityListBean.ResponseEntity.IndexEntity.ImgEntity img = postResultBean.getInfo().getImg().get(0);
                        TitleImgPath = img.getUrl();
                    }
                } else {
                    // get(0) throws when the post has no images; the catch below turns that, or
                    // any parse failure, into the network error toast.
                    CommunityListBean.ResponseEntity.IndexEntity.ImgEntity img = postResultBean.getInfo().getImg().get(0);
                    TitleImgPath = img.getUrl();
                }
                shareUrl = postResultBean.getInfo().getShare();
                shareTitle = mContext.getString(R.string.community_share_tilte);
                // Uses the post's own description when present, else the string resource.
                Desc = TextUtils.isEmpty(postResultBean.getInfo().getDesc()) ?
                        mContext.getString(R.string.community_share_des) :
                        postResultBean.getInfo().getDesc();
                ShareSDKUtils.getInstance().showShare(mContext, dataSend.getShareName(), shareTitle, shareUrl, TitleImgPath, Desc, isWechat, null);
            } catch (Exception e) {
                sendPostError("网络错误");
            }
        }
    }

    /**
     * Every failure path in posting and sharing ends here as a toast with the given text.
     */
    private void sendPostError(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    private void delPost(String postId) {
        // Ids are compared as strings, the numeric id with "" appended against the id from the
        // event bundle; the adapter is refreshed after each removal.
        for (int i = 0; i < mList.size(); i++) {
            if ((mList.get(i).getId() + "").equals(postId)) {
                mList.remove(i);
                mTagHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post:
                // The image picker opens only when the login check passes.
                if (LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                    goImgSeletor();
                }
                break;
            case R.id.m_tv_userpic_count:
                Intent intent = new Intent(TagHomepageActivity.this, JoinUserActivity.class);
                intent.putExtra("tagid", tagId);
                startActivity(intent);
                break;

        }
    }

    private void goImgSeletor() {
        // Allows up to nine images with a camera tile in multi-select mode; request code 10005
        // must match the check in onActivityResult.
        MultiImageSelector.create(mContext).origin(null)
                .showCamera(true)
                .count(9).multi().start(this, 10005);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result is handled here; a cancelled pick or an empty selection starts
        // nothing.
        if (requestCode == 10005) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> savedata = data.getStringArrayListExtra("select_result");
                if (savedata.size() == 0) {
                    return;
                }
                // PostActivity gets the picked paths, the tag id and name, and iffromtag set to
                // true, which onEvent later requires before uploading.
                Intent intent = new Intent(mContext, PostActivity.class);
                intent.putStringArrayListExtra("imgpath", savedata);
                intent.putExtra("iffromtag", true);
                intent.putExtra("tagid", tagId);
                intent.putExtra("tagname", tagNameStr);
                mContext.startActivity(intent);
            }
        }
    }

    @Override
    public void onParallaxScroll(float percentage, float offset, View parallax) {
        // Nothing is updated while the list is empty or once the first visible item is no longer
        // the header at position 0.
        if (mList.isEmpty()) {
            return;
        }
        if (mRvTagHomepage.getRefreshableView().getLayoutManager() != null) {
            GridLayoutManager manager = (GridLayoutManager) mRvTagHomepage.getRefreshableView().getLayoutManager();
            if (manager.findFirstVisibleItemPosition() != 0) {
                return;
            }
        }
        // The threshold is the height of the tag name's parent layout, read lazily because the
        // header has no height until it is laid out.
        if (unTextY == 0 && null != tagName) {
            RelativeLayout relativeLayout = (RelativeLayout) tagName.getParent(); // 以标签名控件的父布局高度为标准
            unTextY = relativeLayout.getHeight();
        }
        // Below the threshold the title bar background fades in as offset / unTextY, e.g. unTextY
        // 300 and offset 150 give alpha 0.5.
        if (offset < unTextY) {
            // scrollOverUname makes the icon and title changes happen only when the threshold is
            // crossed, not on every scroll event.
            if (scrollOverUname) {
                scrollOverUname = false;
                mIvHomepageGoback.setImageResource(R.mipmap.menu_goback_white);
                mTvUsernameTitle.setVisibility(View.GONE);
            }
            mBgTitle.setAlpha(offset / unTextY);
        } else {
            // At or past the threshold the back icon switches to the dark variant and the title
            // text appears.
            if (!scrollOverUname) {
                scrollOverUname = true;
                mIvHomepageGoback.setImageResource(R.mipmap.menu_goback_black);
                mTvUsernameTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down reloads from the first page, which makes handleData replace the list.
        page = 1;
        getTagListData(tagId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-up asks for the next page; onFailure undoes this increment.
        page++;
        getTagListData(tagId);
    }

    /**
     * Holds the views of one grid cell, looked up once per inflated tag_home_item.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView userIcon;
        public MTypefaceTextView tagTitle;
        public ImageView imLike;
        public MTypefaceTextView likeNum;
        public ImageView ivTag;
        public ImageView ivAtyIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            userIcon = (CircleImageView) itemView.findViewById(R.id.iv_tag_user);
            tagTitle = (MTypefaceTextView) itemView.findViewById(R.id.tv_tag_name);
            imLike = (ImageView) itemView.findViewById(R.id.iv_tag_like);
            likeNum = (MTypefaceTextView) itemView.findViewById(R.id.tv_tag_like_num);
            ivTag = (ImageView) itemView.findViewById(R.id.iv_tag);
            ivAtyIcon = (ImageView) itemView.findViewById(R.id.m_iv_bbs_aty_icon);
        }
    }


    /**
     * 标签主页列表的 adapter
     */
    class TagHomeAdapter extends ParallaxRecyclerAdapter<TagPostBean.ResponseEntity.ListEntity> {

        /**
         * Receives mList itself, so the adapter's data and the activity's list are the same
         * object.
         */
        public TagHomeAdapter(List<TagPostBean.ResponseEntity.ListEntity> data) {
            super(data);
        }

        @Override
        public void onBindViewHolderImpl(final RecyclerView.ViewHolder viewHolder, ParallaxRecyclerAdapter<TagPostBean.ResponseEntity.ListEntity> adapter, int position) {
            // Binds from mList by the item position the adapter supplies, with the header not
            // counted.
            final TagPostBean.ResponseEntity.ListEntity listData = mList.get(position);
            GlideUtils.getInstance().setUserIcon(mContext, listData.getAvatar(), ((ViewHolder) viewHolder).userIcon);
            ((ViewHolder) viewHolder).userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the avatar opens the user center for the logged-in user's own posts
                    // and the user homepage with post_uid for anyone else.
                    if (listData.getUid() == PhoneInfo.getInstance().getUid(mContext)) {  // 自己的主页
                        ToNextUtil.toAty(mContext, UserCenterActivity.class);
                    } else {  // 其他人的主页
                        ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", listData.getUid() + ""});
                    }
                }
            });
            String title = listData.getUname();
            // Names longer than seven characters are cut, e.g. a ten-character name shows its
            // first seven characters plus "...".
            if (!TextUtils.isEmpty(title) && title.length() > 7) {
                title = title.substring(0, 7) + "...";
            }
            ((ViewHolder) viewHolder).tagTitle.setText(title + "");

            ((ViewHolder) viewHolder).likeNum.setText(listData.getLikeCount() + "");
            // The like icon shows as selected for any non-zero isLike.
            if (listData.getIsLike() == 0) {
                ((ViewHolder) viewHolder).imLike.setSelected(false);
            } else {
                ((ViewHolder) viewHolder).imLike.setSelected(true);
            }
            ((ViewHolder) viewHolder).imLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like toggles only after the login check passes.
                    if (LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                        communityLike(listData, ((ViewHolder) viewHolder).imLike);
                    }
                }
            });

            // Only items of type 1 show the ivAtyIcon badge.
            if (listData.getType() == 1) {
                ((ViewHolder) viewHolder).ivAtyIcon.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) viewHolder).ivAtyIcon.setVisibility(View.GONE);
            }

            Glide.with(getApplicationContext())
                    .load(listData.getImg())
                    .crossFade()
                    .placeholder(R.color.img_placeholder)
                    .into(((ViewHolder) viewHolder).ivTag);

            ((ViewHolder) viewHolder).ivTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image opens CommunityWebActivity with the post url, share image
                    // and link, id, and type "community".
                    ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[]{"url", listData.getUrl()},
                            new String[]{"shareimg", listData.getImg()},
                            new String[]{"shareurl", listData.getShare()},
                            new String[]{"id", listData.getId() + ""}, new String[]{"type", "community"});
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<TagPostBean.ResponseEntity.ListEntity> adapter, int viewType) {
            // Inflated against the parent without attaching so the cell gets the grid's layout
            // params.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_home_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCountImpl(ParallaxRecyclerAdapter<TagPostBean.ResponseEntity.ListEntity> adapter) {
            // The count comes from mList, the same list onBindViewHolderImpl indexes.
            return mList.size();
        }
    }

    private void request2ChangeLike(final boolean canLike, final TagPostBean.ResponseEntity.ListEntity listData, final View view) {
        // "1" requests a like and "2" removes it, chosen by the state before communityLike's
        // toggle.
        String operateType = canLike ? "1" : "2";
        String text = UrlsHolder.getInstance().getParams3516(this, listData.getUid() + "", listData.getId() + "", "1", operateType, listData.getId() + "");
        String params = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(text);
        MServerRetrofitManager.getInstance(this).getClientApi().getActionResult(params, sign).enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, final Response<ActionResult> response) {
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
            }
        });
    }


    private void communityLike(final TagPostBean.ResponseEntity.ListEntity listData, final View view) {
        if (!cheacklog()) return;
        // The change is applied locally before the request, e.g. isLike 0 with likeCount 5 becomes
        // isLike 1 with likeCount 6, then request2ChangeLike is sent with canLike true.
        boolean canLike = listData.getIsLike() == 0;
        if (canLike) {
            listData.setIsLike(1);
            listData.setLikeCount(listData.getLikeCount() + 1);
        } else {
            listData.setIsLike(0);
            listData.setLikeCount(listData.getLikeCount() - 1);
        }
        // Refreshes the whole list so the toggled item's icon and count are redrawn.
        mTagHomeAdapter.notifyDataSetChanged();
        request2ChangeLike(canLike, listData, view);
    }

    private boolean cheacklog() {
        // Logged in only with a non-zero uid plus a non-empty token and sjs. Otherwise it opens
        // LoginActivity.
        if (PhoneInfo.getInstance().getUid(mContext) == 0 || TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(mContext)) || TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(mContext))) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class).putExtra(LoginActivity.LOGINFROM, LoginActivity.FROMPOST));
            return false;
        } else {
            return true;
        }
    }

    private void handleLikeResult(boolean canLike, View view, TagPostBean.ResponseEntity.ListEntity listData) {
        // For a failed like it sets isLike back to 0, for a failed unlike back to 1, and the
        // view's selection becomes the opposite of canLike.
        if (canLike) {
            listData.setIsLike(0);
            ToastUtil.showToast(mContext, "点赞失败");
        } else {
            listData.setIsLike(1);
            ToastUtil.showToast(mContext, "取消点赞失败");
        }
        view.setSelected(!canLike);
    }
}
