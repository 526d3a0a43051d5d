/*
 * Every login path ends in storeUser: platform buttons run ShareSDKUtils.login and then post the
 * fields it saved to route 2102, reading data.user from the reply, while the site button starts
 * WebsiteUserLoginActivity for a result and takes the user from its extras. storeUser writes the
 * user object, token, login flag and PhoneInfo before posting event 1. closeHost only finishes a
 * LoginActivity host; when this fragment sits in MineFragment, that event swaps it for the user
 * centre instead.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.activity.WebsiteUserLoginActivity;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.ObjectUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ShareSDKUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 登录: a platform account through ShareSDKUtils.login, whose site user comes from route 2102, or
 * a site account through WebsiteUserLoginActivity. The user is stored as PhoneInfo and
 * LoginUtils read it, and event 1 tells the app; LoginActivity then closes with RESULT_OK.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code matched in onActivityResult.
     */
    private static final int WEBSITELOGIN = 1;

    @Override
    public View createView() {
        return View.inflate(mContext, R.layout.fragment_login, null);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initUI(View view) {
        view.findViewById(R.id.m_btn_login_wechat).setOnClickListener(this);
        view.findViewById(R.id.m_btn_login_qq).setOnClickListener(this);
        view.findViewById(R.id.m_btn_login_weibo).setOnClickListener(this);
        view.findViewById(R.id.m_btn_login_website).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onFirstVisible() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_btn_login_wechat:
                // The WeChat button logs in through the WechatMoments platform name.
                platformLogin(WechatMoments.NAME);
                break;
            case R.id.m_btn_login_qq:
                platformLogin(QQ.NAME);
                break;
            case R.id.m_btn_login_weibo:
                platformLogin(SinaWeibo.NAME);
                break;
            case R.id.m_btn_login_website:
                startActivityForResult(new Intent(mContext, WebsiteUserLoginActivity.class), WEBSITELOGIN);
                break;
        }
    }

    private void platformLogin(String name) {
        ShareSDKUtils.getInstance().login(getActivity(), name, new ShareSDKUtils.LoginListener() {
            @Override
            public void onLogin() {
                // Runs after ShareSDKUtils.login has saved the platform fields that
                // requestPlatformUser reads back from SpUtil.
                requestPlatformUser();
            }
        });
    }

    /**
     * Asks for the site user of the platform account that ShareSDKUtils.login stored.
     */
    private void requestPlatformUser() {
        // The access token is sent both in the route URL and as a body field.
        String token = SpUtil.getSettings(mContext, SpUtil.ACCESSTOKEN);
        RequestParams params = new RequestParams();
        params.put("openid", SpUtil.getSettings(mContext, SpUtil.OPENID));
        params.put("token", token);
        params.put("uname", SpUtil.getSettings(mContext, SpUtil.USERNAME));
        params.put("icon", SpUtil.getSettings(mContext, SpUtil.USERICON));
        params.put("type", SpUtil.getSettings(mContext, SpUtil.LOGINTYPE));
        params.put("gender", SpUtil.getSettings(mContext, SpUtil.GENDER));
        new BaseEngine(mContext).getStringPost(UrlsHolder.getInstance().getHOMEFOCUS2102("2102", "", "", token),
                new BaseEngine.CallbackString() {
                    @Override
                    public void finish(String json) {
                        try {
                            // Expects a reply shaped like {"data":{"user":{...}}}. saveUser runs
                            // inside the try, so any exception from parsing or storing, such as a
                            // reply without a data object, ends in the failure toast and the host
                            // stays open.
                            JsonObject data = new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("data");
                            saveUser(new Gson().fromJson(data.get("user"), UserInfo.DataBean.class));
                        } catch (Exception e) {
                            error();
                        }
                    }

                    @Override
                    public void error() {
                        ToastUtil.showToast(mContext, "登录失败");
                    }
                }, params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the login screen as it is.
        if (requestCode == WEBSITELOGIN && resultCode == Activity.RESULT_OK) {
            // The user travels as a Serializable inside a Bundle, both stored under the same
            // USERDATA key.
            Bundle bundle = data.getBundleExtra(WebsiteUserLoginActivity.USERDATA);
            storeSiteUser(mContext, (UserInfo.DataBean) bundle.getSerializable(WebsiteUserLoginActivity.USERDATA));
            closeHost();
        }
    }

    private void saveUser(UserInfo.DataBean user) {
        storeUser(mContext, user);
        closeHost();
    }

    private void closeHost() {
        // Hosted anywhere else, the fragment stays; its parent reacts to event 1.
        if (getActivity() instanceof LoginActivity) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Stores a site account's user (3906) as signed in; its session token also names the caller in
     * the Authorization header.
     */
    public static void storeSiteUser(Context context, UserInfo.DataBean user) {
        // The site flow fills the SpUtil fields that the platform flow gets from ShareSDK from the
        // user itself: OPENID from getUn(), which storeUser also writes as ACCESSTOKEN, USERNAME
        // from getUe() and USERICON from getUl().
        SpUtil.saveSettings(context, new String[]{SpUtil.OPENID, SpUtil.USERNAME, SpUtil.USERICON},
                new String[]{user.getUn(), user.getUe(), user.getUl()});
        storeUser(context, user);
    }

    private static void storeUser(Context context, UserInfo.DataBean user) {
        // The whole user object is saved first, then the token and sjs value, then the login flag.
        ObjectUtil.saveObject(context, user);
        SpUtil.saveSettings(context, new String[]{SpUtil.ACCESSTOKEN, SpUtil.SJS}, new String[]{user.getUn(), user.getSjs()});
        SpUtil.saveSettings(context, SpUtil.LOGIN, true);
        // PhoneInfo's uid is what MineFragment checks to decide that somebody is logged in.
        PhoneInfo.getInstance().setUid(user.getUd());
        PhoneInfo.getInstance().setSjs(user.getSjs());
        // Posted last: MineFragment's subscriber has no thread mode, so EventBus calls it on this
        // thread before post returns, and it must already see the new uid.
        EventBus.getDefault().post(EventBusC.getInstance(1, null));
    }
}
