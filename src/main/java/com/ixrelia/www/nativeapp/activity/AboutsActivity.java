/*
 * About screen that shows the app's version name from PhoneInfo and closes when the back icon is
 * tapped. Tapping the privacy or service-terms text opens that web page in the in-app H5 activity.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

/**
 * 关于我们
 */

public class AboutsActivity extends BaseActivity {

    private TextView version, fuwu, yinsi;

    private ImageView menuGoback;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.fragment_fragment_sliding_aboutus, null);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initUI() {
        yinsi = (TextView) findViewById(R.id.yinsi);
        fuwu = (TextView) findViewById(R.id.fuwu);
        version = (TextView) findViewById(R.id.version);
        menuGoback = (ImageView) findViewById(R.id.menu_goback);
        menuGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The label starts with the Chinese for "current version" and is followed by the version
        // name PhoneInfo reports for this package.
        String vsName = "当前版本:" + PhoneInfo.getInstance().getAppVersionName(this);
        version.setText(vsName);

        gotonext();
    }

    /**
     * Attaches the two link listeners. It must run after initUI has looked up yinsi and fuwu, or
     * setOnClickListener is called on null views.
     */
    private void gotonext() {
        yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.startH5Activity(AboutsActivity.this, "https://static.example/assets/app/h5/yinsi.html", "", "", "", "ol", "");

            }
        });

        fuwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToNextUtil.startH5Activity(AboutsActivity.this, "https://static.example/assets/app/h5/xieyi.html", "", "", "", "ol", "");

            }
        });
    }
}
