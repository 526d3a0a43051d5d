/*
 * Supplies rows for saved community pictures: an avatar with an optional frame, name, time,
 * caption and picture, plus like, share and more icons and a report icon that starts hidden.
 * getView recycles rows through a tagged ViewHolder, fills them in setData, and makes the whole
 * row open CommunityWebActivity. The more icon reveals the report icon; tapping that opens
 * ReportTypeDialog, and report sends the chosen type to the server. Like, share and report clicks
 * share one onClick that reads the bean from the view's tag, and unliking removes the bean from
 * the caller's own list at once.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.beans.CollectPicBean;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.ReportTypeDialog;
import com.ixrelia.www.nativeapp.dialog.ShareDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.AdapterController;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectPicAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    /**
     * This is the caller's list itself. request2ChangeLike removes beans from it and may re-insert
     * them.
     */
    private List<CollectPicBean.ResponseBean.ListBean> mList;

    public CollectPicAdapter(Context context, List<CollectPicBean.ResponseBean.ListBean> list) {
        mContext = context;
        mList = list;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_collect_pic, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final CollectPicBean.ResponseBean.ListBean data = mList.get(position);
        setData(data, mViewHolder);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras go in as key-value pairs. The id is turned into a string and type is
                // fixed to community.
                ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[][]{
                        new String[]{"url", data.getUrl()},
                        new String[]{"sharecontent", data.getContent()},
                        new String[]{"shareimg", data.getImg()},
                        new String[]{"shareurl", data.getShare()},
                        new String[]{"id", data.getId() + ""},
                        new String[]{"type", "community"}});
            }
        });
        return convertView;
    }

    private void setData(CollectPicBean.ResponseBean.ListBean data, final ViewHolder mViewHolder) {
        setUserIcon(data, mViewHolder);
        mViewHolder.mFlReportGroup.setLayoutParams(new RelativeLayout.LayoutParams(mViewHolder.mLlCollectPicBody.getWidth(),
                mViewHolder.mLlCollectPicBody.getHeight()));
        if (data.getUname() != null) {
            // Names over 12 characters are cut to 12 plus three dots, and the result is written
            // back into the bean. A 16-letter name becomes 15 characters. On the next bind it is
            // still over 12, but cutting it again gives the same text, so repeated binds leave it
            // stable.
            if (data.getUname().length() > 12) {
                data.setUname(data.getUname().substring(0, 12) + "...");
            }
        }
        mViewHolder.mTvCollectPicUn.setText(data.getUname());
        // isEmpty treats both null and empty as missing, so a missing caption hides the title view
        // instead of leaving a blank line.
        if (TextUtils.isEmpty(data.getContent())) {
            mViewHolder.mTvCollectPicTitle.setVisibility(View.GONE);
        } else {
            mViewHolder.mTvCollectPicTitle.setVisibility(View.VISIBLE);
            mViewHolder.mTvCollectPicTitle.setText(data.getContent());
        }
        // Shrinks the overlay and hides the report icon, so a recycled row never keeps a report
        // button that showReportButton opened for another item.
        mViewHolder.mFlReportGroup.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mViewHolder.mIvCollectReport.setVisibility(View.GONE);
        AdapterController.getInstance().setCommunityTime(mViewHolder.mTvCollectPicTime, data.getPtime() + "");
        Glide.with(mContext)
                .load(data.getImg())
                .crossFade(500)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//图片的原始资源文件
                .placeholder(R.color.img_placeholder)
                .into(mViewHolder.mIvCollectPicImg);
        setClicks(data, mViewHolder);
        // Every row here is a liked item, so the like icon always shows selected.
        mViewHolder.mivCollectPicLike.setSelected(true);
    }

    private void setClicks(CollectPicBean.ResponseBean.ListBean data, final ViewHolder mViewHolder) {
        mViewHolder.mivCollectPicLike.setOnClickListener(this);
        mViewHolder.mivCollectPicLike.setTag(data);
        mViewHolder.mivCollectPicShare.setOnClickListener(this);
        mViewHolder.mivCollectPicShare.setTag(data);
        mViewHolder.mIvCollectReport.setOnClickListener(this);
        mViewHolder.mIvCollectReport.setTag(data);
        // The more icon gets its own listener because it needs this row's holder, not a bean. The
        // holder stays tied to its row view, so capturing it here is enough.
        mViewHolder.mivCollectPicMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReportButton(v, mViewHolder);
            }
        });
    }

    private void showReportButton(View view, ViewHolder mViewHolder) {
        //显示举报按钮
        mViewHolder.mFlReportGroup.setLayoutParams(new RelativeLayout.LayoutParams(mViewHolder.mLlCollectPicBody.getWidth(),
                mViewHolder.mLlCollectPicBody.getHeight()));
        // The overlay has just been sized to the row body's current width and height, which are
        // both zero before the row is laid out. The icon's x is the tapped more icon's x plus the
        // x76 dimension, and its y is the more icon's parent group y minus the x42 dimension.
        mViewHolder.mIvCollectReport.setX(view.getX() + mContext.getResources().getDimension(R.dimen.x76));
        mViewHolder.mIvCollectReport.setY(((ViewGroup) view.getParent()).getY() - mContext.getResources().getDimension(R.dimen.x42));
        mViewHolder.mIvCollectReport.setVisibility(View.VISIBLE);
    }

    private void setUserIcon(CollectPicBean.ResponseBean.ListBean data, ViewHolder mViewHolder) {
        // A utype of 1 shows the frame image over the avatar, and any other value hides it. This
        // also resets recycled rows.
        if (data.getUtype() == 1) {
            mViewHolder.mIvUIFrame.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mIvUIFrame.setVisibility(View.GONE);
        }
        GlideUtils.getInstance().setUserIcon(mContext, data.getAvatar(), mViewHolder.mCivCollectPicHead);
    }

    @Override
    public void onClick(View v) {
        final CollectPicBean.ResponseBean.ListBean resultBean = (CollectPicBean.ResponseBean.ListBean) v.getTag();
        switch (v.getId()) {
            case R.id.miv_collect_pic_like://取消点赞
                request2ChangeLike(resultBean);
                break;
            case R.id.miv_collect_pic_share://分享
                showShareDialog(resultBean);
                break;
            case R.id.m_iv_collect_report://该图举报
                // The report icon hides itself before the dialog opens, so the row returns to its
                // normal look however the dialog ends.
                v.setVisibility(View.GONE);
                showReportTypeDialog(resultBean);
                break;
        }
    }

    private void showReportTypeDialog(final CollectPicBean.ResponseBean.ListBean resultBean) {
        final ReportTypeDialog reportTypeDialog = new ReportTypeDialog(mContext);
        // Choosing a type sends the report and closes the dialog. Cancel only closes it, and
        // doDismiss does nothing.
        reportTypeDialog.setMyOnClickListener(new ReportTypeDialog.MyOnClickListener() {
            @Override
            public void doReport(int type) {
                report(resultBean, type);
                reportTypeDialog.dismiss();
            }

            @Override
            public void doCancel() {
                reportTypeDialog.dismiss();
            }

            @Override
            public void doDismiss() {
            }
        });
        reportTypeDialog.show();
    }

    private void report(CollectPicBean.ResponseBean.ListBean resultBean, int type) {
        // par carries the parameters Base64-encoded without line breaks, and sig is computed from
        // the same plain parameters, so both must come from this one string.
        String params = UrlsHolder.getInstance().getParams3506(mContext, resultBean.getId(), 1, type);
        String par = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String sig = HttpUtil.doEncrypt(params);
        Call<ActionResult> call = MServerRetrofitManager.getInstance(mContext).getClientApi().getActionResult(par, sig);
        call.enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                // The success toast appears only for a body whose status code string is 2000. A
                // missing body, any other code, or a network failure all show the error toast.
                if (response.body() != null && response.body().get_Status().get_Code().equals("2000")) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.report_success));
                } else {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.report_error));
                }
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                ToastUtil.showToast(mContext, mContext.getString(R.string.report_error));
            }
        });
    }

    private void showShareDialog(CollectPicBean.ResponseBean.ListBean resultBean) {
        ShareDialog sd = new ShareDialog(mContext);
        // The caption serves as both title and description, and the last flag is always true here.
        sd.setShareData(resultBean.getContent(), resultBean.getContent(), resultBean.getShare(), resultBean.getImg(),
                resultBean.getShare_img_url(), true).show();
    }

    private void request2ChangeLike(final CollectPicBean.ResponseBean.ListBean data) {
        // The row is removed and redrawn before the request is sent. onFailure puts it back.
        final int index = mList.indexOf(data);
        mList.remove(data);
        notifyDataSetChanged();
        // The bean id fills two of the parameter slots. par and sig are built the same way as in
        // report.
        String params = UrlsHolder.getInstance().getParams3516(mContext, "", data.getId() + "", "1", "2", data.getId() + "");
        String par = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String sig = HttpUtil.doEncrypt(params);
        Call<ActionResult> call = MServerRetrofitManager.getInstance(mContext).getClientApi().getActionResult(par, sig);
        call.enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                // Any HTTP response, whatever its status or body, counts as done. The row stays
                // removed, and an event with code 9 carries the id and like_action 2 to
                // subscribers.
                Bundle mBundle = new Bundle();
                mBundle.putString("id", data.getId() + "");
                mBundle.putString("like_action", "2");
                EventBus.getDefault().post(EventBusC.getInstance(9, mBundle));
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                if (index >= 0) {
                    // The index is clamped because the list may have shrunk while the call ran. An
                    // index of -1 means the bean was never in the list, so nothing is put back.
                    mList.add(Math.min(index, mList.size()), data);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds one row's views, looked up by ButterKnife in the constructor and kept for as long as
     * the row view is recycled.
     */
    static class ViewHolder {
        CircleImageView mCivCollectPicHead;
        MTypefaceTextView mTvCollectPicUn;
        MTypefaceTextView mTvCollectPicTime;
        MTypefaceTextView mTvCollectPicTitle;
        ImageView mIvCollectPicImg;
        ImageView mivCollectPicLike;
        ImageView mivCollectPicShare;
        ImageView mivCollectPicMore;
        RelativeLayout mrlCollectPicButtonGroup;
        LinearLayout mLlCollectPicBody;
        /**
         * This is the report icon. It is hidden on each bind and shown only after the more icon is
         * tapped.
         */
        ImageView mIvCollectReport;
        FrameLayout mFlReportGroup;
        ImageView mIvUIFrame;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
