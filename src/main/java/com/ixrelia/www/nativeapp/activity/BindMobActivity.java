/*
 * Lets the user attach a mobile number to the account passed in through the intent. A valid number
 * can request an SMS code, which starts a 60-second countdown on the send button; the number and
 * code are then submitted in a signed Retrofit request. The countdown runs on a java.util.Timer
 * whose task hops to the UI thread and posts to a Handler, which updates the label and resets
 * itself once time drops below zero. A successful reply writes the number into the user bean and
 * returns it as the activity result; any other reply is turned into a failure toast. The companion
 * binding class fills the view fields.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.CommonUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定手机验证界面
 */
public class BindMobActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the UserInfo.DataBean to bind. initData reads
     * it, and finishBind sends the updated bean back under "userdata".
     */
    public static final String BINDMOBILEDATA = "bind_mobile_data";
    MTypefaceTextView mtvTitleCenter;
    EditText mEtPhoneNum;
    ImageView ivPhoneClear;
    EditText mEtCode;
    MTypefaceTextView mTvSendCode;
    private Timer timer;
    /**
     * Seconds left in the countdown. The handler shows the value, then decrements it on each tick,
     * and restores it to 60 once it goes negative.
     */
    private int time = 60;
    private UserInfo.DataBean userData;//被绑定用户信息

    @Override
    public void initData() {
        // userData must be present: bindMobileNum dereferences it through getUd and getUe, and
        // finishBind writes the number into it.
        userData = (UserInfo.DataBean) getIntent().getSerializableExtra(BINDMOBILEDATA);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }


    /**
     * Receives message 0 once per second from timerbegin. Starting at 60, the label shows 60s,
     * 59s, ... 0s. After showing 0s, time becomes -1, so the timer is cancelled, the label reverts
     * to "发送验证码" and the button becomes clickable again, 61 ticks in all.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages still queued after the timer field was cleared, at the end of a countdown
            // or in onDestroy, are dropped here.
            if (timer == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mTvSendCode.setText((time--) + "s");
                    if (time < 0) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        mTvSendCode.setText("发送验证码");
                        mTvSendCode.setClickable(true);
                        time = 60;
                    }
                    break;
            }
        }
    };

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_bind_mob, null);
    }

    @Override
    public void initUI() {
        mEtPhoneNum.addTextChangedListener(phoneWatcher); // 监听手机号输入
        mtvTitleCenter.setText("绑定手机");
    }

    //输入手机号时的监听
    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is shown only while the field holds at least one character; spaces
            // count, since the text is not trimmed here.
            ViewUtils.setVisible(ivPhoneClear, s.toString().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
    };


    /**
     * Single click entry point that the binding class wires to the four clickable views; it
     * dispatches on the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_phone_clear:
                mEtPhoneNum.setText("");
                break;
            case R.id.miv_title_goback:
                finish();
                break;
            case R.id.m_btn_bind_complete:
                cheakAllInput();
                break;
            case R.id.m_tv_send_code://发送验证码
                cheakNumInput();
                break;
        }
    }

    //检查输入信息
    private void cheakAllInput() {
        // Checks run in order: empty number, then empty code, then number format. Only when all
        // pass is the bind request sent, and each failure shows one toast and stops. The code
        // itself is checked only for emptiness.
        String number = mEtPhoneNum.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(number)){
            ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_failed, "请输入手机号");
            return;
        }else  if (TextUtils.isEmpty(code)){
            ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_failed, "请输入验证码");
            return;
        }else {
            if (MyTextUtils.isMobileNO(number)){
                bindMobileNum(number, code);//绑定手机号
            }else {
                ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_failed, "请输入正确的手机号");
                return;
            }
        }
    }

    //检查手机号
    private void cheakNumInput() {
        // Same number checks as cheakAllInput, without the code; a valid number goes on to
        // sendCode.
        String number = mEtPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(number)){
            ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_failed, "请输入手机号");
            return;
        }else {
            if (MyTextUtils.isMobileNO(number)){
                sendCode(number);//验证码
            }else {
                ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_failed, "请输入正确的手机号");
                return;
            }
        }
    }

    //获取验证码
    private void sendCode(String number) {
        // The number goes both into the URL built by UrlsHolder and into the "mob" form field.
        String url = UrlsHolder.getInstance().getHOMEFOCUS2112(number);
        RequestParams params = new RequestParams();
        params.put("mob", number);
        // The countdown starts before the request is sent. The callbacks below leave it running
        // whatever the server replies.
        timerbegin();//开始计时
        new BaseEngine(mContext).getStringPost(url, new BaseEngine.CallbackString() {
            @Override
            public void error() {
            }

            @Override
            public void finish(String response) {
            }
        }, params);
    }

    /**
     * Makes the send button unclickable, so it cannot start a second countdown. It then schedules
     * a tick every 1000 ms after an initial 1000 ms delay. Each tick moves to the UI thread and
     * posts message 0 to the handler, which does the counting.
     */
    private void timerbegin() {
        timer = new Timer();
        mTvSendCode.setClickable(false);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy sets handler to null, so a tick that lands after that is
                        // ignored.
                        if (handler == null) {
                            return;
                        }
                        handler.sendEmptyMessage(0);
                    }
                });

            }
        }, 1000, 1000);
    }

    /**
     * Shows a progress dialog and builds the request string from the user's ud and ue plus the
     * number and code. It Base64-encodes that string with NO_WRAP, so no line breaks, and sends it
     * as the payload. The second argument is a signature that HttpUtil.doEncrypt computes over the
     * unencoded string.
     */
    private void bindMobileNum(String number, String code) {
        ViewUtils.createProgressDialog(this, "正在绑定", CommonUtils.getColor(R.color.homeselect)).show();
        String request = UrlsHolder.getInstance().getRequest3908(mContext, "" + userData.getUd(), userData.getUe(), number, code);
        // getBytes() uses the platform default charset.
        String requestEncode = Base64.encodeToString(request.getBytes(), Base64.NO_WRAP);
        String signHeader = HttpUtil.doEncrypt(request);//简单对Url加密认证
        MServerRetrofitManager.getInstance(mContext).getClientApi().getWebsiteUserInfo(requestEncode, signHeader).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Success means "_Response" serialises to text containing "{", that is, a JSON
                    // object. Otherwise the "_Status._Code" string picks the failure message. A
                    // missing body or field throws, lands in the catch and is reported as "404".
                    if (response.body()!=null && response.body().get("_Response").toString().contains("{")) {
                        finishBind(response.body().get("_Response").getAsJsonObject().toString());
                    } else {
                        showResult(response.body().get("_Status").getAsJsonObject().get("_Code").getAsString());
                    }
                } catch (Exception e) {
                    showResult("404");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures reuse the generic "404" code, which showResult turns into
                // "绑定失败！".
                showResult("404");
            }
        });
    }

    //绑定完成，返回结果
    private void finishBind(String s) {
        // The response JSON in s is not read; the number stored is the one currently in the phone
        // field.
        ViewUtils.dismissProgressDialog();
        ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_success, "绑定成功");
        Intent intent = getIntent();
        userData.setMobile(mEtPhoneNum.getText().toString().trim());
        intent.putExtra("userdata", userData);
        // -1 is Activity.RESULT_OK. The launching intent is reused as result data, so its extras,
        // including BINDMOBILEDATA, go back as well.
        setResult(-1, intent);
        finish();
    }

    private void showResult(String code) {
        String msg="绑定失败！";
        // Only "4016" gets a specific message (验证码错误); any other code, such as "404", shows 绑定失败！.
        // Both paths dismiss the progress dialog first.
        switch (code){
            case "4016":
                msg="验证码错误";
                break;
        }
        ViewUtils.dismissProgressDialog();
        ToastUtil.showImgHintToast(getApplicationContext(), R.mipmap.comment_failed, msg);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer and nulling handler together turn queued ticks and later Runnables
        // into no-ops. handler is cleared only when a countdown was running.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
            handler = null;
        }
    }

}
