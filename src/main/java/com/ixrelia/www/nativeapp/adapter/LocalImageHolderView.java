/*
 * Binds one banner entry to a single page view for the convenientbanner library. createView
 * inflates the page layout and keeps it in a field, and UpdateUI then fills that same view with
 * the cover image, title, source label and badges, and sets a click handler. UpdateUI reads the
 * stored view, so createView must run on the same holder first. On click the entry's type string
 * picks the target: "ad", "h5", "KDXF" and "thirdAd" open an ad page, "ar" and "live" open an H5
 * page, "channel" and "category" open the article list, and "post" opens a community web page; any
 * other type does nothing.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ixrelia.www.nativeap.FocusesEntity;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.ArticleListActivity;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;

public class LocalImageHolderView implements Holder<FocusesEntity> {
    /**
     * Set only by createView and read by UpdateUI, so each holder instance drives exactly one page
     * view.
     */
    private View view;

    @Override
    public View createView(Context context) {
        // Inflated with a null parent, so it is not attached here; the banner library adds it to
        // its pager.
        view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final FocusesEntity data) {
        String shareTitle = data.getTtShare();
        //分享标题，为空时使用标题
        final String finalShareTitle = TextUtils.isEmpty(shareTitle) ? data.getTt() : shareTitle;
        String shareImg = data.getHplShare();
        //分享图片，为空时使用封面图
        final String finalShareImg = TextUtils.isEmpty(shareImg) ? data.getHpl() : shareImg;
        data.getDesShare();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("ad".equals(data.getType()) || "h5".equals(data.getType()) || "KDXF".equals(data.getType()) || "thirdAd".equals(data.getType())) {
                    // isClicked is read before it is set to true below, so the first tap reports
                    // false and every later tap on the same entry reports true.
                    ToNextUtil.startADActivity(context, data.getVal(), finalShareTitle, data.getShu(), finalShareImg,
                            data.getClickUrl(), data.isClicked(), data.getType(), data.getDeep_link(), data.getReferer(), data.getAppDeepLink());
                    data.setClicked(true);
                } else if ("ar".equals(data.getType()) || "live".equals(data.getType())) {
                    ToNextUtil.startH5Activity(context, data.getVal(), data.getTt(), data.getShu(), data.getHpl(), data.getType(), "");
                } else if ("channel".equals(data.getType())) {//频道模式
                    Intent intent = new Intent(context, ArticleListActivity.class);
                    // rid must be a decimal int string, or parseInt throws NumberFormatException
                    // inside the click handler.
                    intent.putExtra(ArticleListActivity.CHID, Integer.parseInt(data.getRid()));
                    // The new-task flag lets the start succeed when the context passed in is not
                    // an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("category".equals(data.getType())) {//category
                    Intent intent = new Intent(context, ArticleListActivity.class);
                    // The channel branch passes rid as an int under CHID, but this one passes it as
                    // a Long under "tag".
                    intent.putExtra("tag", Long.valueOf(data.getRid()));
                    // The list screen receives the entry's rtitle as its title under the
                    // "titlename" key.
                    intent.putExtra("titlename", data.getRtitle());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("post".equals(data.getType())) {//post
                    // Each inner pair is a key and value handed to the community page; aid is
                    // turned into a string by concatenating it with "".
                    ToNextUtil.toAty(context, CommunityWebActivity.class,
                            new String[][]{{"url", data.getVal()},
                                    {"sharecontent", data.getTt()},
                                    {"shareimg", data.getHpl()},
                                    {"shareurl", data.getShu()},
                                    {"id", data.getAid() + ""},
                                    {"type", "community"}});
                }
            }
        });

        // The child views are looked up again on every UpdateUI call rather than cached.
        ImageView imageView = (ImageView) view.findViewById(R.id.viewpagerimage);
        TextView textView = (TextView) view.findViewById(R.id.viewpagertext);
        GlideUtils.getInstance().setImageWithUrl(context, data.getHpl(), imageView, false);
        textView.setText(data.getTt());
        //广告来源渠道
        TextView tvAdSource = (TextView) view.findViewById(R.id.tv_ad_source);
        // For a source "X" the label reads "X|"; when the source is empty the label's text is left
        // as it was.
        if (!TextUtils.isEmpty(data.getAdSource())) {
            tvAdSource.setText(String.format("%s|", data.getAdSource()));
        }
        //是否显示广告标志，1. 信息流渠道广告 2.三方AD广告
        ViewUtils.setVisible(view.findViewById(R.id.ll_tip_parent), ("KDXF".equals(data.getType()) || "thirdAd".equals(data.getType())));
        //非广告类型时显示渐变遮罩
        ViewUtils.setVisible(view.findViewById(R.id.focus_meng), !("ad".equals(data.getType())
                || "h5".equals(data.getType()) || "KDXF".equals(data.getType()) || "thirdAd".equals(data.getType())));
    }
}
