/*
 * Banner page holder that inflates one page layout, binds a focus item's image and title to it,
 * and routes a tap by the item's type. createView stores the inflated view and the context in
 * fields, and UpdateUI writes into that stored view, so createView must run first on the same
 * instance.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.TagHomepageActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.CommunityFocusBean;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;

public class LocalCommunityFcousHolderView implements Holder<CommunityFocusBean.ResponseEntity.ListEntity> {
    private View view;
    private Context mContext;

    @Override
    public View createView(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, int position, final CommunityFocusBean.ResponseEntity.ListEntity data) {
        /**
         * 处理itemview的点击事件
         */
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "h5" and "ad" items open the ad page with the current clicked flag and then mark
                // the item clicked, so a second tap passes true; "ar" opens the H5 page, "post"
                // opens the post page, and any other type, including null, does nothing.
                if ("h5".equals(data.getType()) || "ad".equals(data.getType())) {
                    ToNextUtil.startADActivity(context, data.getUrl(), data.getTitle(), data.getShare(),
                            data.getImageUrl(), data.getClickUrl(), data.isClicked(), "ad", data.getDeep_link_url(), data.getReferer(),data.getAppDeepLink());
                    data.setClicked(true);
                } else if ("ar".equals(data.getType())) {
                    ToNextUtil.startH5Activity(context, data.getUrl(), data.getTitle(), data.getShare(),
                            data.getImageUrl(), data.getType(), "");
                } else if ("post".equals(data.getType())) {
                    ToNextUtil.toAty(context, CommunityWebActivity.class, new String[]{
                            "url", data.getUrl()},
                            new String[]{"sharecontent", data.getTitle()},
                            new String[]{"shareimg", data.getImageUrl()},
                            new String[]{"shareurl", data.getShare()},
                            new String[]{"id", data.getId() + ""},
                            new String[]{"type", "community"});

                } else if ("person".equals(data.getType())) {
                    // A person item whose id matches the signed-in uid opens the user's own center
                    // instead of a profile page; this branch and the tag branch start activities
                    // through the context saved in createView.
                    if (data.getId() == PhoneInfo.getInstance().getUid(mContext)) {
                        ToNextUtil.toAty(mContext, UserCenterActivity.class);
                    } else {
                        ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", data.getId() + ""});
                    }

                } else if ("bbs_tag".equals(data.getType())) {
                    Intent intent = new Intent(mContext, TagHomepageActivity.class);
                    // getOther must hold a decimal integer, since Integer.parseInt throws
                    // NumberFormatException otherwise; for example, "12" gives tagHome_id 12, and
                    // the item id is passed as tagHome_tagId.
                    intent.putExtra("tagHome_id", Integer.parseInt(data.getOther()));
                    intent.putExtra("tagHome_tagId", data.getId());
                    mContext.startActivity(intent);
                }


            }
        });


        // The image and title views are looked up on each update rather than kept in fields.
        ImageView mImageView = (ImageView) view.findViewById(R.id.viewpagerimage);
        TextView mTextView = (TextView) view.findViewById(R.id.viewpagertext);

        GlideUtils.getInstance().setImageWithUrl(context, data.getImageUrl(), mImageView, false);

        mTextView.setText(data.getTitle());

    }


}
