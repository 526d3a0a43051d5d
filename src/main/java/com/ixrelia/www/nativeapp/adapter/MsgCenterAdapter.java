/*
 * Shows system messages in a ListView and handles taps on them. getView reuses rows through a
 * ButterKnife-bound ViewHolder and redraws each row from its bean with setData. A tap hides the
 * unread badge, sends a mark-as-read request, sets the bean's read_status to 2 and then opens a
 * target chosen from the message's url_type. Read state lives in the shared list, so it survives
 * when rows scroll and rebind.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.beans.SystemMsgBean;
import com.ixrelia.www.nativeapp.beans.TransMsgStateResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgCenterAdapter extends BaseAdapter {
    /**
     * Kept as passed, not copied; read_status is changed on these beans in place.
     */
    private List<SystemMsgBean.ResponseBean.ListBean> mList;
    private Context mContext;

    public MsgCenterAdapter(Context context, List<SystemMsgBean.ResponseBean.ListBean> list) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the row id, so ids follow list order, not message identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_msg_system, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // setData runs on every bind, because a recycled row may still show another message's
        // avatar, text and badge.
        setData(holder, mList.get(position));
        // A new listener is set on every bind so that it captures the current position rather than
        // the row's earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap hides the badge with GONE, but a later rebind through setData uses
                // INVISIBLE, which keeps its space.
                holder.mTvMsgNew.setVisibility(View.GONE);
                // The request is fire-and-forget; the local status below is set to 2 whether or
                // not the server accepts it.
                transSystemMsgState(mList.get(position).getId());
                mList.get(position).setRead_status(2);
                getMessageType(mList.get(position));
            }
        });

        return convertView;
    }

    private void getMessageType(SystemMsgBean.ResponseBean.ListBean listBean) {
        // Any url_type other than "1", "2" or "3" leaves type at -1, so no case below matches and
        // nothing opens.
        int type = -1;
        // A switch on a null String throws NullPointerException, so url_type must be non-null.
        switch (listBean.getUrl_type()) {
            case "1"://url(user小程序)
                type = 0;
                break;
            case "2"://url(post)
                type = 1;
                break;
            case "3"://没有跳转
                type = 2;
                break;
        }

        switch (type) {
            case 0://url(user小程序(其他))

                // The url_sub_type is passed on as the H5 page's type, with empty title, share
                // link and image.
                ToNextUtil.startH5Activity(mContext, listBean.getUrl(), "", "", "",listBean.getUrl_sub_type(),"");
                break;
            case 1://url(post)
                // Opens the community page on the message's url, marked as "community" and
                // carrying post_id as the id.
                ToNextUtil.toAty(mContext, CommunityWebActivity.class,
                        new String[][]{{"url", listBean.getUrl()}, {"type", "community"}, {"id", listBean.getPost_id()}});
                break;
            case 2://没有跳转
                break;
        }
    }

    static class ViewHolder {
        @BindView(R.id.m_civ_msg_ui)
        CircleImageView mCivMsgUi;
        @BindView(R.id.m_tv_msg_un)
        MTypefaceTextView mTvMsgUn;
        @BindView(R.id.m_tv_msg_time)
        MTypefaceTextView mTvMsgTime;
        @BindView(R.id.m_tv_msg_new)
        TextView mTvMsgNew;
        @BindView(R.id.m_tv_msg_content)
        TextView mTvMsgContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 标记系统消息为已读
     */
    private void transSystemMsgState(int messageId) {
        // The parameters for the message id are encoded once for the request body, and the
        // signature is computed over the raw, unencoded parameters.
        String params = UrlsHolder.getInstance().getParams3518(mContext, messageId);

        // NO_WRAP keeps the Base64 text on one line; getBytes uses the platform default charset.
        String urlBase = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);

        String sign = HttpUtil.doEncrypt(params);

        // Both callbacks are empty, so success and failure alike leave the UI and list unchanged.
        MServerRetrofitManager.getInstance(mContext).getClientApi().transMsgState(
                urlBase, sign)
                .enqueue(new Callback<TransMsgStateResult>() {
                    @Override
                    public void onResponse(Call<TransMsgStateResult> call, Response<TransMsgStateResult> response) {
                    }

                    @Override
                    public void onFailure(Call<TransMsgStateResult> call, Throwable t) {
                    }
                });
    }

    private void setData(ViewHolder holder, SystemMsgBean.ResponseBean.ListBean listBean) {
        // The placeholder icon shows until Picasso finishes loading the avatar.
        Picasso.with(mContext).load(listBean.getAvatar()).placeholder(R.mipmap.userloginicon).into(holder.mCivMsgUi);
        holder.mTvMsgUn.setText(listBean.getUname());
        holder.mTvMsgContent.setText(listBean.getContent());
        holder.mTvMsgTime.setText(listBean.getCreate_time());
        // Only status 2 counts as read; every other value shows the unread badge.
        if (listBean.getRead_status() == 2) {
            holder.mTvMsgNew.setVisibility(View.INVISIBLE);
        } else {
            holder.mTvMsgNew.setVisibility(View.VISIBLE);
        }
    }
}
