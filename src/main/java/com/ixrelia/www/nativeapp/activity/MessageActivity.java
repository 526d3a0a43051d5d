package com.ixrelia.www.nativeapp.activity;

import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.MsgCountBean;
import com.ixrelia.www.nativeapp.beans.SystemMsgInfo;
import com.ixrelia.www.nativeapp.beans.TransMsgStateResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.AdapterController;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.CircleImageView;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {

    MTypefaceTextView mtvTitleCenter;
    MTypefaceTextView mtvTitleRight;
    TextView msgCommentCount;
    MTypefaceTextView msgWodeText;
    TextView msgWodeCount;
    TextView msgLikeCount;
    CircleImageView mCivMsgUi;
    MTypefaceTextView mTvMsgUn;
    MTypefaceTextView mTvMsgTime;
    TextView msgSystemCount;
    MTypefaceTextView mTvMsgContent;
    RelativeLayout msgSystemGroup;
    private List<MsgCountBean.ResponseBean.ListBean> msgList;
    private SystemMsgInfo.ResponseBean.ResultBean msgInfo;

    @Override
    public void initData() {
        requestMsgCount();
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_message, null);
    }

    @Override
    protected void onResume() {
        requestMsgCount();
        super.onResume();
    }

    private void requestMsgCount() {
        String m3601 = UrlsHolder.getInstance().getParamstByUid360(mContext, "3601", 0);
        String m3601_encoder = Base64.encodeToString(m3601.getBytes(), Base64.NO_WRAP);
        String md5 = HttpUtil.doEncrypt(m3601);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getMsgCount(m3601_encoder, md5).enqueue(new Callback<MsgCountBean>() {
            @Override
            public void onResponse(Call<MsgCountBean> call, Response<MsgCountBean> response) {
                if (null != response.body()) {
                    if (response.body().get_Response() != null) {
                        //处理返回值
                        if (response.body().get_Response().getList() != null) {
                            handleMsgCountData(response.body());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MsgCountBean> call, Throwable t) {
                ToastUtil.showNetError(mContext);
            }
        });
        requestSystemMsgCount();
    }

    private void requestSystemMsgCount() {
        String m = UrlsHolder.getInstance().getParamsV380(mContext, "3810", 0);
        String m_encoder = Base64.encodeToString(m.getBytes(), Base64.NO_WRAP);
        String md5 = HttpUtil.doEncrypt(m);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getSystemMsgInfo(m_encoder, md5).enqueue(new Callback<SystemMsgInfo>() {
            @Override
            public void onResponse(Call<SystemMsgInfo> call, Response<SystemMsgInfo> response) {
                if (null != response.body()) {
                    if (null != response.body().get_Response()) {
                        if (null != response.body().get_Response().getResult()) {
                            setSystemMsgData(response.body().get_Response().getResult());
                        } else hideSystemGroup();
                    } else hideSystemGroup();
                } else hideSystemGroup();
            }

            @Override
            public void onFailure(Call<SystemMsgInfo> call, Throwable t) {
                hideSystemGroup();
            }
        });
    }

    //设置系统消息UI数据
    private void setSystemMsgData(SystemMsgInfo.ResponseBean.ResultBean result) {
        msgInfo = result;
        if (result.getCount() == 0) {
            //无消息，隐藏父控件
            hideSystemGroup();
            return;
        }
        msgSystemGroup.setVisibility(View.VISIBLE);
        //用户头像
        Picasso.with(mContext).load(result.getAvatar()).into(mCivMsgUi);
        //新消息文字
        mTvMsgContent.setText(result.getNewMessage());
        //未读消息数
        msgSystemCount.setText("" + result.getUnread_number());
        if (result.getUnread_number() == 0) {
            msgSystemCount.setVisibility(View.GONE);
        } else {
            msgSystemCount.setVisibility(View.VISIBLE);
        }
        //用户名称
        mTvMsgUn.setText(result.getUname());
        //消息时间
        AdapterController.getInstance().setCommunityTime(mTvMsgTime, result.getTime());
    }

    private void hideSystemGroup() {
        msgSystemGroup.setVisibility(View.GONE);
    }

    private void handleMsgCountData(MsgCountBean msgCountBean) {
        List<MsgCountBean.ResponseBean.ListBean> bodyMsg = msgCountBean.get_Response().getList();
        msgList.clear();
        msgList.addAll(bodyMsg);
        for (int i = 0; i < bodyMsg.size(); i++) {
            switch (i) {
                case 0: //评论消息
                    if (bodyMsg.get(i).getNum() == 0) {
                        //没有评论消息
                        msgCommentCount.setVisibility(View.GONE);
                    } else {
                        //有评论消息
                        msgCommentCount.setVisibility(View.VISIBLE);
                        msgCommentCount.setText("" + bodyMsg.get(i).getNum());
                    }
                    break;
                case 1: //提到我的
                    if (bodyMsg.get(i).getNum() == 0) {
                        //没有回复我的消息
                        msgWodeCount.setVisibility(View.GONE);
                    } else {
                        //有回复我的消息消息
                        msgWodeCount.setVisibility(View.VISIBLE);
                        msgWodeCount.setText("" + bodyMsg.get(i).getNum());
                    }
                    break;
                case 2: //点赞
                    if (bodyMsg.get(i).getNum() == 0) {
                        //没有点赞消息
                        msgLikeCount.setVisibility(View.GONE);
                    } else {
                        //有点赞消息
                        msgLikeCount.setVisibility(View.VISIBLE);
                        msgLikeCount.setText("" + bodyMsg.get(i).getNum());
                    }
                    break;
            }
        }
    }

    private void initTitle() {
        mtvTitleRight.setVisibility(View.GONE);
        mtvTitleCenter.setText("消息");
    }

    @Override
    public void initUI() {
        initTitle();
        msgList = new ArrayList<>();
        msgWodeText.setText("@我的");
    }

    public void onClick() {
        finish();
    }

    public void onClick(View view) {
        String url = "";
        switch (view.getId()) {
            case R.id.msg_comment_group:
                //评论
                String comment = this.getString(R.string.comment);
                requestChangeMsgState(1);
                try {
                    url = msgList.get(0).getUrl();
                } catch (Exception e) {
                }
                ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[][]{
                        new String[]{"type", comment},
                        new String[]{"url", url}});
                msgCommentCount.setVisibility(View.GONE);
                break;
            case R.id.msg_system_group:
                //系统
                requestChangeMsgState(4);
                ToNextUtil.toAty(mContext, SystemMessageActivity.class, new String[][]{
                        new String[]{"msg_id", "" + msgInfo.getSystemId()}});
                break;
            case R.id.msg_wode_group:
                //提到我的
                requestChangeMsgState(2);
                try {
                    url = msgList.get(1).getUrl();
                } catch (Exception e) {
                }
                ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[][]{
                        new String[]{"type", "@我的"},
                        new String[]{"url", url}});
                msgWodeCount.setVisibility(View.GONE);
                break;
            case R.id.msg_like_group:
                //点赞
                requestChangeMsgState(3);
                try {
                    url = msgList.get(2).getUrl();
                } catch (Exception e) {
                }
                ToNextUtil.toAty(mContext, CommunityWebActivity.class, new String[][]{
                        new String[]{"type", ""},
                        new String[]{"url", url}});
                msgLikeCount.setVisibility(View.GONE);
                break;
        }
    }

    private void requestChangeMsgState(int type) {
        String m = UrlsHolder.getInstance().getParams3519(mContext, type);
        String m_encoder = Base64.encodeToString(m.getBytes(), Base64.NO_WRAP);
        String md5 = HttpUtil.doEncrypt(m);
        MServerRetrofitManager.getInstance(mContext).getClientApi().transMsgState(m_encoder, md5).enqueue(new Callback<TransMsgStateResult>() {
            @Override
            public void onResponse(Call<TransMsgStateResult> call, Response<TransMsgStateResult> response) {
            }

            @Override
            public void onFailure(Call<TransMsgStateResult> call, Throwable t) {
            }
        });
    }
}
