/*
 * Signs a user in with a website username and password, then returns the user data to the activity
 * that started this one. The login button checks that both fields are filled, shows a progress
 * dialog and sends an encoded request. A response that holds a user object either finishes at once
 * or, when the user has no mobile number, first opens BindMobActivity, whose OK result comes back
 * through onActivityResult. Both success paths end in finishLogin, which returns RESULT_OK with
 * the user bundled under USERDATA, while failures dismiss the dialog and show a toast chosen by
 * status code.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.beans.WebsiteUserInfo;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.CommonUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import butterknife.BindView;
import butterknife.OnClick;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebsiteUserLoginActivity extends BaseActivity {
    @BindView(R.id.mtv_title_center)
    MTypefaceTextView mtvTitleCenter;

    @BindView(R.id.m_et_website_un)
    EditText mEtWebsiteUn;
    @BindView(R.id.m_et_website_ps)
    EditText mEtWebsitePs;

    /**
     * Request code for BindMobActivity, matched in onActivityResult.
     */
    public static final int BINDMOBREQUESTCODE = 1;
    /**
     * Key used for the bundle in this screen's result and also for the user extra read from
     * BindMobActivity's result.
     */
    public static final String USERDATA = "userdata";

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_website_user_login, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUI() {
        mtvTitleCenter.setText("PC端用户登录");

        // The keyboard request is posted 200 ms later on the title view's queue rather than made
        // during setup.
        mtvTitleCenter.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtWebsiteUn, 0);
            }
        }, 200);
    }

    @OnClick({R.id.miv_title_goback, R.id.m_btn_website_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.miv_title_goback:
                finish();
                break;
            case R.id.m_btn_website_login:
                cheakText();
                break;
        }
    }

    private void cheakText() {
        // The username is checked first, so with both fields empty only the username prompt is
        // shown.
        if (mEtWebsiteUn.getText().length() == 0) {
            ToastUtil.showToast(mContext, "请输入用户名");
        } else if (mEtWebsitePs.getText().length() == 0) {
            ToastUtil.showToast(mContext, "请输入密码");
        } else {
            login();
        }
    }

    private void login() {
        ViewUtils.createProgressDialog(this,"正在登录", CommonUtils.getColor(R.color.homeselect)).show();
        String username = mEtWebsiteUn.getText().toString();
        String password = mEtWebsitePs.getText().toString();
        // The same request text is sent twice: as Base64 in dataResult and passed through
        // HttpUtil.doEncrypt as the second argument.
        String requestMessage3906 = UrlsHolder.getInstance().getRequest3906(mContext, username, password);
        final String dataResult = Base64.encodeToString(requestMessage3906.getBytes(), Base64.NO_WRAP);
        final String httpUrl = HttpUtil.doEncrypt(requestMessage3906);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getWebsiteUserInfo(dataResult, httpUrl).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A _Response whose text contains '{' is treated as a user object; otherwise
                    // the _Status code is shown. A null body falls to the else branch, throws
                    // there and ends in the catch as code 404.
                    if (response.body() != null && response.body().get("_Response").toString().contains("{")) {
                        handleUserData(response.body().get("_Response").getAsJsonObject().toString());
                    } else {
                        showResult(response.body().get("_Status").getAsJsonObject().get("_Code").getAsString());
                    }
                } catch (Exception e){
                    showResult("404");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showResult("404");
            }
        });
    }

    private void handleUserData(String result) {
        Gson gson = new Gson();
        try {
            WebsiteUserInfo.ResponseBean responseBean = gson.fromJson(result, WebsiteUserInfo.ResponseBean.class);
            // A null or empty mobile number sends the user to bind one first; in both branches the
            // progress dialog is dismissed afterward, and a parse failure shows code 404 instead.
            if (TextUtils.isEmpty(responseBean.getUser().getMobile())) {
                goBindMobile(responseBean.getUser());
            } else {
                finishLogin(responseBean.getUser());
            }
            ViewUtils.dismissProgressDialog();
        } catch (Exception e) {
            showResult("404");
        }
    }

    /**
     * Reuses the launching intent and wraps the user in a Bundle under USERDATA, so the caller
     * reads getBundleExtra(USERDATA) and then getSerializable(USERDATA).
     */
    private void finishLogin(UserInfo.DataBean userInfo){
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable(USERDATA, userInfo);
        intent.putExtra(USERDATA, bundle);

        setResult(RESULT_OK, intent);
        finish();
    }

    private void goBindMobile(UserInfo.DataBean userInfo) {
        Intent intent = new Intent(mContext, BindMobActivity.class);
        intent.putExtra("bind_mobile_data", userInfo);
        startActivityForResult(intent, BINDMOBREQUESTCODE);
    }

    /**
     * Only 4014 and 4015 have their own messages; any other code, including the "404" used for
     * local failures, shows the generic network error text.
     */
    private void showResult(String code) {
        String text = "网络错误！";
        switch (code) {
            case "4014":
                text= "账号不存在，请重新输入！";
                break;
            case "4015":
                text= "密码错误，请重新输入！";
                break;

        }
        ViewUtils.dismissProgressDialog();
        ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_failed, text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case BINDMOBREQUESTCODE: {
                if (resultCode == RESULT_OK) {
                    // Here the user arrives as a plain serializable extra, not in a bundle, and
                    // finishLogin repackages it; any other result code leaves this screen open.
                    UserInfo.DataBean userInfo = (UserInfo.DataBean) data.getSerializableExtra(USERDATA);
                    finishLogin(userInfo);
                }
            }
            break;
        }
    }
}
