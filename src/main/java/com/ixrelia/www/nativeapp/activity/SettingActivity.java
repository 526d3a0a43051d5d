/*
 * Shows the settings screen. It places a FragmentSlidingSettings fragment in the container, adds a
 * back button that closes the screen, and shows a logout button only when the stored "login" flag
 * is true. Tapping logout opens a confirm dialog whose OK button hands the logout to
 * ShareSDKUtils. The activity also closes itself when an EventBus event with source 2 reaches
 * onEvent, the subscriber that useEventBus returning true goes with.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.fragment.FragmentSlidingSettings;
import com.ixrelia.www.nativeapp.utils.ActivityUtils;
import com.ixrelia.www.nativeapp.utils.ShareSDKUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;

import org.greenrobot.eventbus.Subscribe;

import butterknife.BindView;
import butterknife.OnClick;

/***
 * 设置页面
 *
 */
public class SettingActivity extends BaseActivity {

    /**
     * Set by SettingActivity_ViewBinding, which also sends this button's taps to onClick.
     */
    @BindView(R.id.menu_logout)
    Button menuLogout;
    private View goback;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_setting, null);
    }

    @Override
    public void initUI() {
        ActivityUtils.getInstance().initSystemBar(this);
        getSupportFragmentManager().beginTransaction().add(R.id.setting_container, new FragmentSlidingSettings()).commit();

        goback = findViewById(R.id.menu_goback);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Defaults to false, so with no stored flag the logout button stays hidden.
        boolean isLogin = SpUtil.getSettings(this, "login", false);
        if (isLogin){
            menuLogout.setVisibility(View.VISIBLE);
        }else {
            menuLogout.setVisibility(View.GONE);
        }
    }
    @OnClick(R.id.menu_logout)
    public void onClick(){
        showExitDialog();
    }
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View logoutDialog = View.inflate(mContext, R.layout.logout_dialog, null);
        final AlertDialog dialog = builder.setView(logoutDialog).create();
        dialog.show();
        // The height is set after show, replacing the dialog window's height with the x300
        // dimension.
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = (int) getResources().getDimension(R.dimen.x300);
        dialog.getWindow().setAttributes(attributes);
        // 取消
        logoutDialog.findViewById(R.id.logout_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 确定
        logoutDialog.findViewById(R.id.logout_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the dialog first, then passes the whole logout to ShareSDKUtils with this
                // activity as context.
                ShareSDKUtils.getInstance().logout(SettingActivity.this);
            }
        });

    }

    @Subscribe
    public void onEvent(EventBusC event) {
        // Any other source value is ignored.
        if (event.getFrom() == 2){
            finish();
        }
    }

    @Override
    public void initData() {

    }


    @Override
    public boolean useEventBus() {
        return true;
    }


}
