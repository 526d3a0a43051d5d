/*
 * Shows a dialog-style screen for a Teadata item passed in the intent. Its image is preloaded with
 * Glide and set once ready, and its title is shown at once. Tapping the close control finishes the
 * screen; tapping the root view opens the item's URL according to its type and then finishes.
 */
package com.ixrelia.www.nativeapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.Teadata;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

public class TeaDialogActivity extends BaseActivity implements View.OnClickListener {

    private ImageView teaImage;
    private Teadata data;
    private TextView title;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_tea_dialog, null);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public void initData() {
        // Needs the "teadata" extra and the views found in initUI. The title is set right away,
        // while the image arrives later through the listener.
        data = (Teadata) getIntent().getSerializableExtra("teadata");
        Glide.with(this).
                load(data.getImg()).
                crossFade(500).
                listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        teaImage.setImageDrawable(resource);
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }
                }).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                preload();
        title.setText(data.getTitle());
    }

    @Override
    public void initUI() {
        teaImage = (ImageView) findViewById(R.id.tea_image);
        title = (TextView) findViewById(R.id.tea_title);
        findViewById(R.id.tea_close).setOnClickListener(this);
        findViewById(R.id.tea_rootview).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tea_close:
                finish();
                break;
            case R.id.tea_rootview:
                // "h5" and "ad" take the same ad-screen path. Any other type opens the H5 screen
                // with the type passed along.
                switch (data.getType()) {
                    case "h5":
                        ToNextUtil.startADActivity(this, data.getUrl(), "", "", "", null, false, "ad", null, null, null);//h5跳转沿用广告逻辑
                        break;
                    case "ad":
                        ToNextUtil.startADActivity(this, data.getUrl(), "", "", "", null, false, "ad", null, null, null);
                        break;
                    default:
                        ToNextUtil.startH5Activity(this, data.getUrl(), "", "", "", data.getType(), "");
                        break;
                }
                // Finishing after either branch closes this dialog once the target screen has been
                // started.
                finish();
                break;
        }
    }
}
