/*
 * Settings screen shown inside the sliding menu. It wires each row to an action: opening other
 * screens, a data-saving switch stored under the "ius" preference, clearing the cache, and
 * deleting the account. onAttach stores the context that most handlers use, and onCreateView looks
 * up the views and then calls initview. onResume refreshes the cache size label each time the
 * screen returns. Account deletion runs from showExitDialog to the confirm button to loginDel,
 * which posts the token and uid and, on a response, clears the cache and calls ShareSDKUtils
 * logout.
 */
package com.ixrelia.www.nativeapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.AboutsActivity;
import com.ixrelia.www.nativeapp.activity.FeedBackActivity;
import com.ixrelia.www.nativeapp.activity.SplashActivity;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.BaseEngine;
import com.ixrelia.www.nativeapp.utils.DataCleanManager;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ShareSDKUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;

/**
 * 侧滑菜单中的设置页面
 */
public class FragmentSlidingSettings extends Fragment {
    private LinearLayout mLlFeedBack,ivfrminereleasenext,ivfrminealreadybuynext,ln_setting_deluser,profile_list1,profile_list2;
    private Switch mSwitch;
    private LinearLayout cleanCache, about;
    private TextView cacheSize;
    /**
     * Assigned in onAttach and used by most handlers, so it stays null until the fragment is
     * attached to an activity.
     */
    private Context context;
    private View ln_setting_deluser_line;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment_sliding_settings, container, false);
        ivfrminealreadybuynext = (LinearLayout) view.findViewById(R.id.iv_fr_mine_already_buy_next);
        ivfrminereleasenext = (LinearLayout) view.findViewById(R.id.iv_fr_mine_release_next);
        mSwitch = (Switch) view.findViewById(R.id.switch_setting);
        // A stored value of 1, which is also the default when nothing is saved, means the switch
        // is off; any other value means on. This matches onCheckedChanged, which writes 2 for on
        // and 1 for off.
        if (SpUtil.getSettings(getActivity(), "ius", 1) == 1) {
            // The checked state is restored here, before initview attaches the listener, so it
            // neither re-saves the preference nor shows a toast.
            mSwitch.setChecked(false);
        } else {
            mSwitch.setChecked(true);
        }
        cleanCache = (LinearLayout) view.findViewById(R.id.ln_setting_clean_cache);
        about = (LinearLayout) view.findViewById(R.id.ln_setting_about);
        mLlFeedBack = (LinearLayout) view.findViewById(R.id.ln_setting_feedback);
        cacheSize = (TextView) view.findViewById(R.id.cache_size);
        ln_setting_deluser = (LinearLayout) view.findViewById(R.id.ln_setting_deluser);
         ln_setting_deluser_line = view.findViewById(R.id.ln_setting_deluser_line);
         profile_list1 = (LinearLayout) view.findViewById(R.id.profile_list1);
         profile_list2 = (LinearLayout) view.findViewById(R.id.profile_list2);
        
        // Must run after every findViewById above, because initview dereferences all of these
        // fields.
        initview();
        return view;
    }

    private void initview() {
        ivfrminereleasenext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.StartMarketActivity(getActivity());
            }
        });

        ivfrminealreadybuynext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SplashActivity with the boolean extra "history" set to true rather than
                // opening a screen of its own.
                Intent intent = new Intent(getActivity(), SplashActivity.class);
                intent.putExtra("history",true);
                getActivity().startActivity(intent);
            }
        });

        //省流量模式开关点击事件
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each change writes the preference at once, so the next onCreateView reads the
                // new state: checked stores 2 and unchecked stores 1.
                if (isChecked) {
                    SpUtil.saveSettings(getActivity(), "ius", 2);
                    Toast.makeText(getActivity(), "省流量模式已开启", Toast.LENGTH_SHORT).show();
                } else {
                    SpUtil.saveSettings(getActivity(), "ius", 1);
                    Toast.makeText(getActivity(), "省流量模式已关闭", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cleanCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears before the clear runs, and the label is set to a fixed "0.0M"
                // rather than recomputed; onResume computes the real size on the next resume.
                Toast.makeText(getActivity(), "缓存已清除", Toast.LENGTH_SHORT).show();
                DataCleanManager.clearAllCache(context);
                cacheSize.setText("0.0M");
            }
        });
        about.setOnClickListener(new View.OnClickListener() {  //关于
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(getActivity(), AboutsActivity.class);
                startActivity(intent2);
            }
        });
        mLlFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.toAty(context, FeedBackActivity.class);
            }
        });
        ln_setting_deluser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();

            }
        });

        // The delete-account row and its divider are shown only when the uid is non-zero and both
        // the token and the Sjs value are non-empty. This is checked once, when the view is
        // created, so a login or logout while the screen is open does not update it.
        if(PhoneInfo.getInstance().getUid(context)!=0&&!TextUtils.isEmpty(PhoneInfo.getInstance().gettoken(context))&&!TextUtils.isEmpty(PhoneInfo.getInstance().getSjs(context))){
            ln_setting_deluser.setVisibility(View.VISIBLE);
            ln_setting_deluser_line.setVisibility(View.VISIBLE);
        }else{
            ln_setting_deluser.setVisibility(View.GONE);
            ln_setting_deluser_line.setVisibility(View.GONE);
        }

        //隐私政策页面
        profile_list1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both policy rows open an H5 page with a fixed URL, passing empty strings and
                // "ol" as the remaining positional arguments.
                ToNextUtil.startH5Activity(context, "http://h5.example/?c=Privacy&a=Personal", "","","","ol","");
            }
        });
        profile_list2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToNextUtil.startH5Activity(context, "http://h5.example/?c=Privacy&a=Thirdparty", "","","","ol","");

            }
        });


    }

    private void showExitDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        final View view = View.inflate(context, R.layout.logdel_dialog, null);
        // The dialog is created and shown first, and only then are its window attributes read and
        // set to the height of the x300 dimension.
        final android.app.AlertDialog logoutDialog = builder.setView(view).create();
        logoutDialog.show();
        WindowManager.LayoutParams lp = logoutDialog.getWindow().getAttributes();
        lp.height = (int) getResources().getDimension(R.dimen.x300);
        logoutDialog.getWindow().setAttributes(lp);
        // 取消
        view.findViewById(R.id.logout_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutDialog.dismiss();
                    }
                });
        // 确定
        view.findViewById(R.id.logout_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing before the request means the dialog closes whether the
                        // deletion succeeds or fails.
                        logoutDialog.dismiss();
                        loginDel();
                    }
                });
    }
    private void  loginDel(){
        RequestParams requestParams = new RequestParams();
        // The token is sent as "un" and the uid as "ud" in the POST body, and both are also passed
        // to the URL builder.
        String token = PhoneInfo.getInstance().gettoken(getActivity());
        requestParams.put("un",token);
        // Converts the int uid to text, so uid 42 becomes "42" and an unset uid of 0 becomes "0".
        String uid = PhoneInfo.getInstance().getUid(context)+"";
        requestParams.put("ud", uid);
        String url= UrlsHolder.getInstance().getSETTINGDEL2118(token, uid);
        BaseEngine baseEngine = new BaseEngine(getActivity());
        baseEngine.getStringPost(url, new BaseEngine.CallbackString() {
            @Override
            public void finish(String result) {
                // Any response reaches finish; the result is only printed, not checked, so the
                // cache is cleared and the logout is called even if the server reports a failure.
                // If either call throws, the catch shows the network error toast instead.
                try {
                    DataCleanManager.clearAllCache(context);
                    System.out.println(">>>>>>login del user:" + result);
                    ShareSDKUtils.getInstance().logout(getActivity());
                } catch (Exception e) {
                    ToastUtil.showToast(context, getResources().getString(R.string.net_error));
                }
            }

            @Override
            public void error() {
                // On a transport error only the toast is shown, and the cache and login state are
                // left untouched.
                ToastUtil.showToast(context, getResources().getString(R.string.net_error));
            }
        }, requestParams);
    }


    @Override
    public void onAttach(Activity activity) {
        // Stored before the super call so that context is available to everything that runs later
        // in the lifecycle.
        this.context = activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the label reflects cache cleared here or elsewhere.
        try {
            // getTotalCacheSize may throw. The catch clears the label so no stale or invented
            // size is shown.
            cacheSize.setText(DataCleanManager.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
            cacheSize.setText("");
        }
        super.onResume();
    }
}
