/*
 * Builds a profile page. Name, region, signature, sex icon and avatar come from the stored login
 * data, and the image, like, fan and follow counts are fetched from the server. initData fills the
 * profile and then requests the counts. onResume and onParentHiddenChanged request the counts
 * again, event code 1 reruns both steps and event code 5 redraws only the profile. Taps on the
 * header and rows open the edit, pictures, collection, settings, photo viewer, intro and user-list
 * screens.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrelia.www.nativeap.Articles;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.EditPersonActivity;
import com.ixrelia.www.nativeapp.activity.IntroduceActivity;
import com.ixrelia.www.nativeapp.activity.MyCollectActivity;
import com.ixrelia.www.nativeapp.activity.MyPicActivity;
import com.ixrelia.www.nativeapp.activity.PhotoDetailsActivity;
import com.ixrelia.www.nativeapp.activity.PostUserListActivity;
import com.ixrelia.www.nativeapp.activity.SettingActivity;
import com.ixrelia.www.nativeapp.beans.BaseRequestBean;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.beans.UserInteractionCount;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.BitmapUtils;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户中心主页
 *
 */

public class UserCenterFragment extends BaseFragment implements View.OnClickListener{

    ImageView mivTitleGoback;//标题左边返回键
    CircleImageView mivUsercenterUsericon;//用户头像
    MTypefaceTextView mtvTitleCenter;//用户昵称
    MTypefaceTextView mtvTitleRight;//编辑资料
    TextView mtvMypicCount;//我的主图个数
    TextView mtvMylikeCount;//我喜欢的个数
    ImageView mivUsersex;//性别icon
    MTypefaceTextView mtvLocation;//用户所在地区
    MTypefaceTextView mtvUsersign;//用户签名
    ImageView mIvUiframe;//用户头像边框
    private UserInfo.DataBean userData;
    private List<Articles> articles = new ArrayList<>();
    ImageView mivBlurUserbg;//用户中心背景
    MTypefaceTextView fansNum;
    MTypefaceTextView careNum;
    /**
     * Badge for the new-fan notice count; it is hidden when the count is zero and as soon as the
     * fans row is tapped.
     */
    MTypefaceTextView fansNumNew;


    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.activity_user_center, null);
    }

    /**
     * This no-argument overload finishes the host activity; taps on views go through onClick(View)
     * instead.
     */
    public void onClick() {
        getActivity().finish();
    }


    @Override
    public void initData() {
        initUserData();
        initPicLikeCount();

    }

    private void initPicLikeCount() {
        // "3610" and 0 are passed as they stand to build the parameters, which are sent as Base64
        // and encrypted copies like the other requests.
        String params360 = UrlsHolder.getInstance().getParamstByUid360(mContext, "3610", 0);
        String base360 = Base64.encodeToString(params360.getBytes(), Base64.NO_WRAP);
        String enc360 = HttpUtil.doEncrypt(params360);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getData(base360, enc360)
                .enqueue(new Callback<BaseRequestBean>() {
                    @Override
                    public void onResponse(Call<BaseRequestBean> call, Response<BaseRequestBean> response) {
                        // Counts are applied only when the body, its response and its user are all
                        // present. Otherwise, and on failure, the previous numbers stay on screen.
                        if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getUser() != null) {
                            setInteractionCount(response.body().get_Response().getUser());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRequestBean> call, Throwable t) {

                    }
                });
    }

    /**
     * 设置用户的互动信息
     * @param user 互动数据实体类
     */
    private void setInteractionCount(UserInteractionCount user) {
        // utype 1 shows the avatar frame; any other value hides it.
        if (user.getUtype() == 1) {
            mIvUiframe.setVisibility(View.VISIBLE);
        } else {
            mIvUiframe.setVisibility(View.GONE);
        }
        // Each number is joined with "" to make a String, because TextView.setText(int) would
        // treat an int as a string resource id.
        mtvMypicCount.setText(user.getImgs() + "");
        mtvMylikeCount.setText(user.getLikes() + "");
        fansNum.setText(user.getFansCount() + "");
        careNum.setText(user.getFollowCount() + "");
        if (user.getNewFansNotice() == 0) {
            fansNumNew.setVisibility(View.GONE);
        } else {
            fansNumNew.setVisibility(View.VISIBLE);
            fansNumNew.setText(user.getNewFansNotice() + "");
        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserData() {
        // The placeholder shows until the delayed avatar load replaces it.
        mivUsercenterUsericon.setImageResource(R.mipmap.usericon_placeholder);
        userData = LoginUtils.getUserData(mContext);
        // The avatar and background load runs 500 ms after being posted to the avatar view.
        mivUsercenterUsericon.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left within the delay; Glide loads only for an
                // attached fragment.
                if (isAdded())
                    getUserIcon();
            }
        },500);
        // Nicknames longer than 8 characters are cut; a 10-character name becomes its first 8 plus
        // "...", 11 characters in all. Null, empty or short names pass through unchanged.
        String title = userData.getUe();
        if (!TextUtils.isEmpty(title) && title.length() > 8) {
            title = userData.getUe().substring(0, 8) + "...";
        }
        mtvTitleCenter.setText(title);
        if (!TextUtils.isEmpty(userData.getCity())) {
            // The region is province followed by city, with a null province treated as empty. It
            // is set only when the city is non-empty, so otherwise the previous text stays.
            mtvLocation.setText((userData.getProvince() == null ? "" : userData.getProvince()) + userData.getCity());
        }
        mtvUsersign.setText(userData.getSign());
        // sex 1 gets the boy icon; every other value gets the girl icon.
        if (userData.getSex() == 1) {
            mivUsersex.setImageResource(R.mipmap.sex_boy);
        } else {
            mivUsersex.setImageResource(R.mipmap.sex_girl);
        }
    }

    /**
     * 获取用户头像
     */
    private void getUserIcon() {
        // preload fetches the avatar bitmap without binding it to a view. The listener then puts
        // it into the background and blurs it, or clears the background on error. Returning false
        // leaves Glide's own handling in place.
        Glide.with(UserCenterFragment.this)
                .load(userData.getUl())
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        mivBlurUserbg.setImageDrawable(null);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        mivBlurUserbg.setImageBitmap(resource);
                        BitmapUtils.applyBlur(mivBlurUserbg,mContext);
                        return false;
                    }
                }).preload();
        // The round avatar view is loaded separately through GlideUtils from the same URL.
        GlideUtils.getInstance().setUserIcon(mContext, userData.getUl(), mivUsercenterUsericon);
    }

    @Override
    public void initUI(View view) {
        // The back arrow is visible only when the host activity's class name is
        // UserCenterActivity. INVISIBLE rather than GONE keeps its space in the title bar.
        if ("com.ixrelia.www.nativeapp.activity.UserCenterActivity".equals(getActivity().getComponentName().getClassName())) {
            mivTitleGoback.setVisibility(View.VISIBLE);
        } else {
            mivTitleGoback.setVisibility(View.INVISIBLE);
        }
        // The border width comes from a dimension resource, truncated to whole pixels.
        mivUsercenterUsericon.setBorderWidth((int) getResources().getDimension(R.dimen.x4));
        mivUsercenterUsericon.setBorderColor(Color.WHITE);
        mtvTitleRight.setText("编辑资料");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are requested again each time the fragment resumes.
        initPicLikeCount();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.mtv_title_right: //编辑资料
                startActivity(new Intent(getActivity(), EditPersonActivity.class));
                break;
            case R.id.mrl_mypic_group: //我的主图
                Intent intent = new Intent(mContext, MyPicActivity.class);
                startActivity(intent);
                break;
            case R.id.mrl_mylike_group: //我喜欢的
                startActivity(new Intent(mContext, MyCollectActivity.class));
                break;
            case R.id.miv_usercenter_usericon: //点击查看大图
                ArrayList<String> strings = new ArrayList<>();
                strings.add(userData.getUl());
                // The viewer gets a one-item list holding the avatar URL, opened at position 0.
                startPhotoGalleryActivity(mContext, 0, strings);
                break;
            case R.id.mrl_setting_group: //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;

            case R.id.rl_fans:
                // Opens the user list of type "1" for the uid from PhoneInfo and hides the new-fan
                // badge locally, without a server call.
                ToNextUtil.toAty(mContext, PostUserListActivity.class, new String[]{"post_uid", PhoneInfo.getInstance().getUid(mContext) + ""}, new String[]{"userlist_type", "1"});
                fansNumNew.setVisibility(View.GONE);
                break;
            case R.id.rl_care:
                // The choice reads the displayed follow count: exactly "0" opens IntroduceActivity
                // with from=fromuser, and any other text opens the user list of type "0".
                if ("0".equals(careNum.getText().toString())) {
                    ToNextUtil.toAty(mContext, IntroduceActivity.class, new String[]{"from", "fromuser"});
                } else {
                    ToNextUtil.toAty(mContext, PostUserListActivity.class, new String[]{"post_uid", PhoneInfo.getInstance().getUid(mContext) + ""}, new String[]{"userlist_type", "0"});
                }
                break;
        }
    }

    public static void startPhotoGalleryActivity(Context from, int pos, ArrayList<String> urls) {
        Intent intent = new Intent(from, PhotoDetailsActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("pos", pos);
        // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(from instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Subscribe
    public void onEvent(EventBusC eventBusC) {
        // Event code 1 reloads both the profile and the counts; code 5 redraws only the profile
        // from the stored login data.
        if (eventBusC.getFrom() == 1) {
            initData();
        }else if(eventBusC.getFrom() == 5){
            initUserData();
        }
    }

    @Override
    protected void onFirstVisible() {

    }

    public void onParentHiddenChanged(boolean hidden) {
        // The counts are requested again only when the parent becomes visible, not when it is
        // hidden.
        if (!hidden) {
            initPicLikeCount();
        }
    }
}
