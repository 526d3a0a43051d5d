/*
 * Pages through ad images endlessly. Each pager position maps onto a reused view and an ad by
 * taking the position modulo the list sizes. The adapter loads the ad image into that view and
 * makes a tap open the ad's target.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelia.www.nativeap.Ads;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.util.ActivityLauncher;
import com.ixrelia.www.nativeapp.util.ImageLoader;
import com.ixrelia.www.nativeapp.util.UrlCodec;

import java.util.List;

//首页广告的adapeter
public class HomeViewPagerAdapter extends PagerAdapter {
    private List<Ads> ads;
    private Context context;

    private List<View> views;

    public HomeViewPagerAdapter(List<View> viewtList, List<Ads> ads, Context context, Fragment fragment) {
        this.ads = ads;
        this.context = context;
        this.views = viewtList;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that the same modulo mapping chose in instantiateItem.
        container.removeView(views.get(position % views.size()));
    }

    @Override
    public int getCount() {
        // A very large count gives the pager an effectively endless range and positions wrap; for
        // example, with 3 views, position 7 uses view 1.
        return Integer.MAX_VALUE / 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Both views and ads must be non-empty, because each size is a modulo divisor.
        View view = views.get(position % views.size());
        final ImageView im = (ImageView) view.findViewById(R.id.imageAd);
        final Ads ad = ads.get(position % ads.size());
        ImageLoader.getInstance().load(context, ad.getIu(), im, false);
        container.addView(view);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click URL is decoded twice before launch.
                ActivityLauncher.launch(context, ad.getVal(),ad.getTt(),ad.getShu(), ad.getIu(), UrlCodec.decode(UrlCodec.decode(ad.getClickUrl())));
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
