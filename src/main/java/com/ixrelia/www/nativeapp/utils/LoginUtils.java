package com.ixrelia.www.nativeapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.beans.UserInfo;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Login gate and the stored profile of the logged-in user.
 */
public class LoginUtils {

    /**
     * Logged in means a non-zero uid plus a non-empty token and sjs, as the screens' own checks
     * read them. Otherwise, when toLogin is set, LoginActivity opens with the given from value
     * (LoginActivity.FROMARTICLE or FROMPOST). Returns whether a user is logged in.
     */
    public static boolean cheacklog(Context context, boolean toLogin, int from) {
        PhoneInfo phoneInfo = PhoneInfo.getInstance();
        if (phoneInfo.getUid(context) != 0 && !TextUtils.isEmpty(phoneInfo.gettoken(context))
                && !TextUtils.isEmpty(phoneInfo.getSjs(context))) {
            return true;
        }
        if (toLogin) {
            Intent intent = new Intent(context, LoginActivity.class).putExtra(LoginActivity.LOGINFROM, from);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        return false;
    }

    /**
     * The profile saved by ObjectUtil.saveObject under SpUtil.USERDATA, or an empty profile when
     * none is stored or it cannot be read.
     */
    public static UserInfo.DataBean getUserData(Context context) {
        String data = SpUtil.getSettings(context, SpUtil.USERDATA);
        if (!TextUtils.isEmpty(data)) {
            try {
                ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
                Object object = in.readObject();
                in.close();
                if (object instanceof UserInfo.DataBean) {
                    return (UserInfo.DataBean) object;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new UserInfo.DataBean();
    }
}
