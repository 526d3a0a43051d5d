/*
 * Lets the user send feedback text, an optional contact string and at most one picture. Typing in
 * the feedback box enables the title-bar submit label once the text has two or more characters.
 * Tapping submit shows a progress dialog and uploads the picked picture first if there is one,
 * then sends the request with the uploaded thumbnail or an empty string. Every outcome ends in
 * showResult, which dismisses the dialog and closes the screen only on success. mSelectPaths is
 * the shared state: the picker fills it, the delete icon clears it, and setFeedbackImg redraws
 * from it.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.task.UploadPicTask;
import com.ixrelia.www.nativeapp.utils.CommonUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is itself the TextWatcher for the feedback box, and only onTextChanged does any
 * work.
 */
public class FeedBackActivity extends BaseActivity implements TextWatcher {

    MTypefaceTextView mtvTitleCenter;
    EditText mEtFeedback;
    ImageView mIvFeedback;
    EditText mEtFeedbackContact;
    MTypefaceTextView mtvTitleRight;
    ImageView mIvImgDel;
    /**
     * Paths returned by the picker. Only the first element is ever displayed, and only the first
     * upload result is sent.
     */
    private List<String> mSelectPaths;

    @Override
    public View initContentView() {
        return View.inflate(mContext, R.layout.activity_feed_back, null);
    }

    @Override
    public void initData() {
        // onClick, onActivityResult and setFeedbackImg all assume this list is non-null.
        mSelectPaths = new ArrayList<>();
    }

    @Override
    public void initUI() {
        initTitle();
        initListener();
    }

    private void initListener() {
        mEtFeedback.addTextChangedListener(this);
        mEtFeedbackContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint fires only when the length lands exactly on 30, so typing the 30th
                // character shows it and a 31st would not.
                if (s.length() == 30) {
                    ToastUtil.showToast(mContext, "联系方式最多30字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtFeedbackContact.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Swallow the enter key so the contact field stays single-line
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                // Returning false leaves every other editor action to its default handling.
                return false;
            }
        });
    }

    private void initTitle() {
        mtvTitleCenter.setText("意见反馈");
        mtvTitleRight.setText("提交");
        // Submit starts grey and unclickable; onTextChanged is what turns it on.
        mtvTitleRight.setTextColor(CommonUtils.getColor(R.color.text999));
        mtvTitleRight.setClickable(false);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miv_title_goback:
                finish();
                break;
            case R.id.mtv_title_right:
                cheakImgCommit();
                break;
            case R.id.m_iv_feedback:
                skip2ImgSelector();
                break;
            case R.id.m_iv_img_del:
                // Clearing and then redrawing restores the camera icon and hides the delete icon.
                // It also lets skip2ImgSelector open the picker again.
                mSelectPaths.clear();
                setFeedbackImg();
                break;
        }
    }

    private void cheakImgCommit() {
        // The dialog is shown before either branch so that showResult always has a dialog to
        // dismiss, whether the upload or the request ends the flow.
        ViewUtils.createProgressDialog((Activity) mContext, "正在提交", Color.parseColor("#E0BB71")).show();
        if (mSelectPaths.size() > 0) {
            upLoadImg();
        } else {
            // With no picture, the request goes out with an empty image value.
            commit("");
        }
    }

    private void commit(String img) {
        String content = mEtFeedback.getText().toString();
        // The contact is trimmed, but the feedback content is sent exactly as typed.
        String contact = mEtFeedbackContact.getText().toString().trim();
        String params = UrlsHolder.getInstance().getRequest3905(mContext, content, contact, img);
        // The same params string is sent twice: Base64 with NO_WRAP (no line breaks) as s, and
        // passed through HttpUtil.doEncrypt as ncode.
        String s = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String ncode = HttpUtil.doEncrypt(params);
        MServerRetrofitManager.getInstance(mContext).getClientApi().getActionResult(s, ncode).enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                // Success needs a body whose status code is exactly "2000". A null response, a
                // missing body or status, or any other code counts as failure.
                showResult(response != null && response.body() != null && response.body().get_Status() != null && "2000".equals(response.body().get_Status().get_Code()));
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                showResult(false);
            }
        });
    }

    private void upLoadImg() {
        new UploadPicTask(mContext, mSelectPaths, new UploadPicTask.uploadPicListener() {
            @Override
            public void onComplete(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> result) {
                // Only the first uploaded picture's thumbnail is passed on to the request.
                commit(result.get(0).getThumb());
            }

            @Override
            public void onError() {
                // A failed upload never reaches commit, so the text is not sent without its
                // picture.
                showResult(false);
            }

        }).execute(new Void[1]);
    }

    private void showResult(boolean b) {
        // Request and upload callbacks all end here, and this is the only place the progress
        // dialog is dismissed.
        ViewUtils.dismissProgressDialog();
        if (b) {
            finish();
            ToastUtil.showImgHintToast(mContext, R.mipmap.comment_success, "发送成功");
        } else {
            ToastUtil.showImgHintToast(mContext, R.mipmap.comment_failed, "发送失败");
        }
    }

    private void skip2ImgSelector() {
        // Only one picture is allowed, so the user must delete the current one before picking
        // again.
        if (mSelectPaths.size() > 0) {
            return;
        }
        // Request code 10005 must match the check in onActivityResult. count(1) caps the selection
        // at one image, and showCamera(true) offers a camera entry.
        MultiImageSelector.create().showCamera(true).count(1).multi().start(this, 10005);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Colour and clickability come from the same test: "a" leaves submit grey and unclickable,
        // while "ab" makes it blue and clickable.
        mtvTitleRight.setTextColor(CommonUtils.getColor(s.toString().length() > 1 ? R.color.blue : R.color.text999));
        mtvTitleRight.setClickable(s.toString().length() > 1);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the current selection untouched.
        if (requestCode == 10005 && resultCode == RESULT_OK) {
            ArrayList<String> arrayList = data.getStringArrayListExtra("select_result");
            // The new selection replaces the old one rather than being appended to it.
            mSelectPaths.clear();
            mSelectPaths.addAll(arrayList);
            setFeedbackImg();
        }
    }

    private void setFeedbackImg() {
        boolean b = mSelectPaths.size() > 0;
        if (b) {
            mIvImgDel.setVisibility(View.VISIBLE);
            // Glide loads the local path asynchronously and shows the placeholder colour until the
            // image is decoded.
            Glide.with(mContext).load(mSelectPaths.get(0)).placeholder(R.color.img_placeholder).into(mIvFeedback);
        } else {
            // INVISIBLE rather than GONE keeps the delete icon's space in the layout, so nothing
            // shifts when it reappears.
            mIvImgDel.setVisibility(View.INVISIBLE);
            mIvFeedback.setImageResource(R.mipmap.feedback_camera);
        }
    }
}
