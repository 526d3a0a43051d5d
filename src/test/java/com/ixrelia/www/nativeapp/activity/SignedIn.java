package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ObjectUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;

/**
 * A site user signed in for a test: 3906 answers with the user, stored as LoginFragment stores it
 * (onActivityResult, then saveUser). signOut forgets the user the app keeps in statics.
 */
final class SignedIn {

    private SignedIn() {
    }

    static UserInfo.DataBean as(Context context, String username, String password) throws Exception {
        // The manager keeps the first context it saw: a fresh one reads this test's settings.
        MServerRetrofitManager.clearRetrofitManager();
        String params = UrlsHolder.getInstance().getRequest3906(context, username, password);
        JsonObject body = MServerRetrofitManager.getInstance(context).getClientApi()
                .getWebsiteUserInfo(Base64.encodeToString(params.getBytes(), Base64.NO_WRAP), HttpUtil.doEncrypt(params)).execute().body();
        UserInfo.DataBean user = new Gson().fromJson(body.getAsJsonObject("_Response").get("user"), UserInfo.DataBean.class);
        SpUtil.saveSettings(context, new String[]{SpUtil.OPENID, SpUtil.USERNAME, SpUtil.USERICON},
                new String[]{user.getUn(), user.getUe(), user.getUl()});
        ObjectUtil.saveObject(context, user);
        SpUtil.saveSettings(context, new String[]{SpUtil.ACCESSTOKEN, SpUtil.SJS}, new String[]{user.getUn(), user.getSjs()});
        SpUtil.saveSettings(context, SpUtil.LOGIN, true);
        PhoneInfo.getInstance().setUid(user.getUd());
        PhoneInfo.getInstance().setSjs(user.getSjs());
        return user;
    }

    static void signOut() {
        PhoneInfo.getInstance().setUid(0);
        PhoneInfo.getInstance().setSjs("");
        MServerRetrofitManager.clearRetrofitManager();
    }
}
