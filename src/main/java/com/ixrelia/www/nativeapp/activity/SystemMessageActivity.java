/*
 * Shows a chat-style message thread: it loads pages of history from the server into a
 * RecyclerView, and sends the user's text and picked images as new messages. History comes in
 * through initData and handleMsgList, and each pull-to-refresh asks for the next page and puts it
 * above what is already shown. Outgoing messages go into the shared list first and are then sent
 * by sendMsg. Images go through uploadPic first, so the upload result travels with the send. A
 * failed send or upload marks the row as an error, and tapping its error icon offers a resend or
 * removal.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.ChatAdapter;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.beans.ChatBean;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.task.UploadPicTask;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemMessageActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    /**
     * Intent extra key whose value is read into lastId and passed with every outgoing message.
     */
    public static final String MSGID = "msg_id";
    RecyclerView mRvChat;
    EditText mEtWebComment;
    SwipeRefreshLayout mSrlChat;
    MTypefaceTextView mIvCommentSend;
    MTypefaceTextView mtvTitleCenter;

    /**
     * The list handed to ChatAdapter in initUI. This class adds to it directly in addText, with
     * notifyDataSetChanged, and also through the adapter's addData.
     */
    private List<ChatBean.ResponseBean.ListBean> mList;
    private ChatAdapter mAdapter;
    /**
     * Read from the intent on each successful history load. Until a load succeeds it stays null,
     * and that null goes into sendMsg's request parameters.
     */
    private String lastId;
    /**
     * History page number. It starts at 1 for the first load and changes only in onRefresh and in
     * initData's failure branch.
     */
    private int page = 1;

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_system_message, null);
    }

    @Override
    public void initData() {
        // Builds request 3808 for the current page. The plain URL is sent Base64-encoded as code
        // and is also encrypted, and both forms go to getChatData.
        String url = UrlsHolder.getInstance().getParamsV380(mContext, "3808", page);
        String code = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        url = HttpUtil.doEncrypt(url);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getChatData(code, url).enqueue(new Callback<ChatBean>() {
            @Override
            public void onResponse(Call<ChatBean> call, Response<ChatBean> response) {
                // The spinner stops before the null checks, so an empty or malformed body still
                // ends the refresh.
                mSrlChat.setRefreshing(false);
                if (response.body() != null && response.body().get_Response() != null && response.body().get_Response().getList() != null) {
                    handleMsgList(response);
                }
            }

            @Override
            public void onFailure(Call<ChatBean> call, Throwable t) {
                mSrlChat.setRefreshing(false);
                // Undoes onRefresh's increment so the same page is asked for again. If the very
                // first load fails, page drops to 0 and the next pull asks for page 1.
                page--;
            }
        });
    }

    private void handleMsgList(Response<ChatBean> response) {
        getLastMsgId();
        // An empty list means this is the first page, so it is appended and the view jumps to the
        // newest message at the bottom. Later pages hold older messages, so they go in at index 0
        // and the view nudges up 100 pixels.
        if (mList.size() == 0) {
            mAdapter.addData(response.body().get_Response().getList());
            mRvChat.scrollToPosition(mList.size() - 1);
        } else {
            mAdapter.addData(0, response.body().get_Response().getList());
            mRvChat.smoothScrollBy(0, -100);
        }
    }

    private void getLastMsgId() {
        lastId = getIntent().getStringExtra(MSGID);
    }

    @Override
    public void initUI() {
        mList = new ArrayList<>();
        mRvChat.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ChatAdapter(mList);
        mRvChat.setAdapter(mAdapter);
        mSrlChat.setColorSchemeColors(Color.parseColor("#E0BB71"));
        mSrlChat.setOnRefreshListener(this);
        mtvTitleCenter.setText("O姐");
        mEtWebComment.addTextChangedListener(this);
        // Child clicks in a row are routed by the tapped view's id. Taps on any other child view
        // do nothing.
        mRvChat.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ChatBean.ResponseBean.ListBean listBean = mAdapter.getData().get(position);
                switch ((view.getId())) {
                    case R.id.m_iv_error_chat://失败后重发

                        showResendDialog(listBean, view);
                        break;
                    case R.id.m_iv_chat_img://图片点击

                        toPhotoDetail(listBean);
                        break;
                    case R.id.m_civ_chat_uhead://头像点击

                        toHomePage(listBean);
                        break;
                }
            }
        });
    }

    private void toPhotoDetail(ChatBean.ResponseBean.ListBean listBean) {
        List<String> imgList = new ArrayList<>();
        imgList.add(listBean.getImgUrl());
        Intent intent = new Intent(mContext, PhotoDetailsActivity.class);
        intent.putExtra("urls", (Serializable) imgList);
        mContext.startActivity(intent);
    }

    private void toHomePage(ChatBean.ResponseBean.ListBean listBean) {
        // Sender 0 is the other side, whose home page is opened by uid. Rows created on this
        // screen use sender 1 and lead to the user's own center.
        if (listBean.getSender() == 0) {
            ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[]{"post_uid", listBean.getUid() + ""});
        } else {
            ToNextUtil.toAty(mContext, UserCenterActivity.class);
        }
    }

    /**
     * Confirming retries the message. Cancelling removes the row from the local list only, with no
     * server call.
     */
    private void showResendDialog(final ChatBean.ResponseBean.ListBean listBean, final View view) {
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setMessage("重发该消息？")
                .setPositiveButton("重发", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        reSendImg(view, listBean);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mList.remove(listBean);
                mAdapter.notifyDataSetChanged();
            }
        }).create().show();
    }

    private void reSendImg(View view, ChatBean.ResponseBean.ListBean listBean) {
        // Hides the tapped error icon while the retry runs.
        view.setVisibility(View.INVISIBLE);
        // For an image, null imgInfos means no upload result is stored, so the upload runs before
        // the send. Otherwise the stored upload result is reused, or the text is sent again.
        if (listBean.getContentType() == 1 && listBean.getImgInfos() == null) {
            uploadPic(listBean);
        } else {
            sendMsg(listBean);
        }
    }

    private void sendMsg(final ChatBean.ResponseBean.ListBean listBean) {
        String url = UrlsHolder.getInstance().getParams3809(mContext, listBean.getContent(), listBean.getImgInfos(), lastId);
        String code = Base64.encodeToString(url.getBytes(), Base64.NO_WRAP);
        url = HttpUtil.doEncrypt(url);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getActionResult(code, url).enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                // The row's time is reset to now, in seconds, whatever the outcome. Success needs
                // a body, a status and the code "2000"; anything else sets the error flag.
                listBean.setTime(System.currentTimeMillis() / 1000);
                listBean.setError(response.body() == null || response.body().get_Status() == null || !response.body().get_Status().get_Code().equals("2000"));
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                // A network failure flags the row the same way as a rejected send.
                listBean.setError(true);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The page number rises before each load and steps back if the request fails. Each pull
        // asks for the page after the last one fetched.
        page++;
        initData();
    }

    /**
     * Bound to the send button, the image picker button and the back button by
     * SystemMessageActivity_ViewBinding.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_iv_comment_send:
                addText();
                break;
            case R.id.m_iv_img_selector:
                goImgSelector();
                break;
            case R.id.miv_title_goback:
                finish();
                break;
        }
    }

    private void addText() {
        String message = mEtWebComment.getText().toString();
        // Only 1 to 600 characters are sent. An empty or longer input is ignored here without
        // feedback; the over-limit toast comes from onTextChanged.
        if (message.length() <= 600 && message.length() >= 1) {
            ChatBean.ResponseBean.ListBean listBean = new ChatBean.ResponseBean.ListBean();
            listBean.setSender(1);
            listBean.setContentType(0);
            listBean.setContent(message);
            listBean.setAvatar(PhoneInfo.getInstance().getUserIcon(mContext));
            listBean.setTime(System.currentTimeMillis() / 1000);
            mEtWebComment.setText("");//发送后清空输入框
            mEtWebComment.clearFocus();
            mList.add(listBean);//add到队列中
            mAdapter.notifyDataSetChanged();
            mRvChat.smoothScrollToPosition(mList.size() - 1);
            // The row is shown before the send finishes. sendMsg later updates the time and error
            // flag on this same object.
            sendMsg(listBean);
        }
    }

    private void goImgSelector() {
        // Allows up to 9 images plus a camera option. Request code 10005 must match the check in
        // onActivityResult.
        MultiImageSelector.create()
                .showCamera(true)
                .count(9)
                .multi()
                .start(this, 10005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            List<String> selfPhotos = data.getStringArrayListExtra("select_result");
            // Each selected path becomes its own message and its own upload, in the order
            // returned.
            for (String url : selfPhotos) {
                addPic(url);
            }
        }
    }

    private void addPic(String url) {
        final ChatBean.ResponseBean.ListBean listBean = new ChatBean.ResponseBean.ListBean();
        listBean.setContentType(1);
        listBean.setImgUrl(url);
        // The whole file is decoded only to read its size, then recycled. A path that cannot be
        // decoded is dropped before any row is added.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        if (bitmap == null) {
            return;
        }
        int h = bitmap.getHeight();
        listBean.setImgW(bitmap.getWidth());
        listBean.setImgH(h);
        bitmap.recycle();
        listBean.setTime(System.currentTimeMillis() / 1000);
        listBean.setSender(1);
        listBean.setAvatar(PhoneInfo.getInstance().getUserIcon(mContext));
        mAdapter.addData(listBean);
        mRvChat.smoothScrollToPosition(mList.size() - 1);
        uploadPic(listBean);
    }

    /**
     * Uploads one image, stores the returned image info on the row, then sends it. On error the
     * info stays null, so a resend through reSendImg uploads again.
     */
    private void uploadPic(ChatBean.ResponseBean.ListBean newData) {
        List<String> list = new ArrayList<>();
        list.add(newData.getImgUrl());
        new UploadPicTask(mContext, list, new UploadPicTask.uploadPicListener() {
            @Override
            public void onComplete(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfor) {
                newData.setImgInfos(imgInfor);
                sendMsg(newData);
            }

            @Override
            public void onError() {
                newData.setError(true);
                mAdapter.notifyDataSetChanged();
            }
        }).execute(new Void[1]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button looks enabled for 2 to 600 characters. Above 600, a toast warns on every
        // further change.
        mIvCommentSend.setSelected(s.length() > 1 && s.length() <= 600);
        if (s.length() > 600) {
            ToastUtil.showToast(mContext, "字数已达上限600字");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
