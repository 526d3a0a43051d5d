/*
 * Binds user rows (avatar, name, signature, follow button) from the fans_item layout, and reports
 * clicks on the follow button and the avatar through the base adapter's child-click listener.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.FansBean;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;

import java.util.List;

public class PostUserListAdapter extends BaseQuickAdapter<FansBean.ResponseEntity.ListEntity, BaseViewHolder> {

    public PostUserListAdapter(Context mContext, List<FansBean.ResponseEntity.ListEntity> data) {
        super(R.layout.fans_item, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean.ResponseEntity.ListEntity item) {
        GlideUtils.getInstance().setUserIcon(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_fanicon));

        // The follow button is hidden on the row of the uid that PhoneInfo returns, and the badge
        // icon shows only for utype 1. The follow button is marked selected only when isFollow is
        // 1.
        helper.setGone(R.id.iv_fanicon_logo, item.getUtype() == 1)
                .setText(R.id.tv_fansName, MyTextUtils.subString(item.getUname(), 12))
                .setText(R.id.tv_fansSign, item.getSign())
                .setGone(R.id.im_care, item.getUid() != PhoneInfo.getInstance().getUid(mContext))
                .addOnClickListener(R.id.im_care)
                .addOnClickListener(R.id.iv_fanicon);
        (helper.getView(R.id.im_care)).setSelected(item.getIsFollow() == 1);

    }
}
