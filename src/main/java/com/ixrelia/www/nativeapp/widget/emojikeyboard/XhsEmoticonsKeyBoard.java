/*
 * A comment-entry bar for community posts. It combines a text box, an emoji panel and an
 * image-picker panel that share one function area (mLyKvml), plus a send button whose enabled
 * state follows the text length and the selected-image count. A host calls setData for the post
 * and then attch with its Activity or Fragment; attch builds the emoji and image panels and the
 * text watcher, which most other methods need. Send either posts a new comment (uploading picked
 * images first) or, after reply(), posts a reply; both Base64-encode a signed parameter string,
 * send it through Retrofit and report the result by toast. Keyboard and panel events from the base
 * layout switch the emoji button icon, reset the bar and, for a post-list fragment host, post
 * EventBus events.
 */
package com.ixrelia.www.nativeapp.widget.emojikeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.beans.CommunityCommentResult;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.fragment.BasePostListFragment;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.task.UploadPicTask;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.NetWorkState;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.util.EmojiPagerAdapter;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.util.EmoticonsKeyboardUtils;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.widge.AutoHeightLayout;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.widge.EmoticonsEditText;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.widge.EmoticonsFuncView;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.widge.FuncLayout;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.widge.ImgSelectorFuncView;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XhsEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener, EmoticonsEditText.OnBackKeyClickListener, FuncLayout.OnFuncChangeListener, ImgSelectorFuncView.OnImgSelectChanged, EmojiPagerAdapter.OnIconPressedListener {

    /**
     * Keys under which the image panel and the emoji panel are registered in mLyKvml; onFuncChange
     * compares against FUNC_TYPE_EMOTION to pick the button icon.
     */
    public static final int FUNC_TYPE_APPPS = -2;
    public static final int FUNC_TYPE_EMOTION = -1;

    protected LayoutInflater mInflater;

    /**
     * 功能布局
     **/
    protected FuncLayout mLyKvml;
    /**
     * 表情布局
     **/
    protected EmoticonsFuncView mEmoticonsFuncView;
    private ImgSelectorFuncView mImgSelectorFuncView;
    /**
     * 编辑栏
     **/
    protected EmoticonsEditText mEtWebComent;
    /**
     * 表情按钮
     **/
    protected ImageView mBtnEmojiOrSoft;
    /**
     * 发送按钮
     **/
    protected TextView mBtnSend;
    /**
     * 跳转图片选择器按钮
     **/
    protected ImageView mIvImgSelector;
    /**
     * 图片选择器已选中图片数量显示
     **/
    private ImageView mIvImgSelectedNum;
    /**
     * 输入工具栏
     **/
    private RelativeLayout mLlToolBar;
    private RelativeLayout mRlImgSeleGroup;
    /**
     * Badge images indexed by selected-image count. Index 0 holds 0, which setImgNum treats as
     * "hide the badge", and indexes 1 to 3 give a badge, so only counts 0 to 3 can be looked up.
     */
    private static final int[] NUMIMG = {0, R.mipmap.img_select_count1, R.mipmap.img_select_count2, R.mipmap.img_select_count3};
    private Toast mMaxTextToast;
    /**
     * Null means the bar posts a new comment; reply() sets it so send posts a reply instead, and
     * reset() clears it again.
     */
    private ReplyData mReplyData;

    /**
     * Post being commented on; sendComment and replyComment read its ids, so setData must be
     * called before send is pressed.
     */
    private CommunityListBean.ResponseEntity.IndexEntity mPostData;
    private OnSendCommentListener mOnSendCommentListener;

    /**
     * Set by the attch overloads. It picks fromA or fromF when the picker starts and decides which
     * key-handling path dispatchKeyEvent takes.
     */
    private boolean isFromActivity;
    private Activity fromA;
    private Fragment fromF;
    /**
     * Request code the image picker is started with, so the host can tell its result apart.
     */
    public static int ImgSeleRequestCode = 1006;
    /**
     * 键盘重置监听
     **/
    private OnResetListener mOnResetListener;

    public void setData(CommunityListBean.ResponseEntity.IndexEntity data) {
        this.mPostData = data;
    }

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void inflateKeyboardBar() {
        mInflater.inflate(R.layout.keyboard_toolbar, this);
    }

    /**
     * Inflation must come before initView, because initView looks up the views that the toolbar
     * layout adds to this layout.
     */
    private void init() {
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflateKeyboardBar();
        initView();
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    protected void initView() {
        mBtnEmojiOrSoft = (ImageView) findViewById(R.id.m_btn_emoji_or_soft);
        mLlToolBar = (RelativeLayout) findViewById(R.id.m_rl_web_actionbar);
        mIvImgSelector = (ImageView) findViewById(R.id.m_iv_img_selector);
        mIvImgSelectedNum = (ImageView) findViewById(R.id.m_iv_img_num);
        mEtWebComent = (EmoticonsEditText) findViewById(R.id.m_et_web_comment);
        mBtnSend = (TextView) findViewById(R.id.m_iv_comment_send);
        mRlImgSeleGroup = (RelativeLayout) findViewById(R.id.m_rl_community_img_sele_group);
        mLyKvml = (FuncLayout) findViewById(R.id.ly_kvml);
        mBtnEmojiOrSoft.setOnClickListener(this);
        mIvImgSelector.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mEtWebComent.setOnBackKeyClickListener(this);
        // The button starts disabled because the editor starts empty.
        setSendBtnEnbled(false);
    }

    /**
     * Called only from attch, after fromA or fromF is set, because initImgSelector passes that
     * host on to the image panel.
     */
    protected void initFuncView() {
        initEmoticonFuncView();
        initImgSelector();
        initEditView();
    }

    private void initImgSelector() {
        mImgSelectorFuncView = new ImgSelectorFuncView(getContext());
        mImgSelectorFuncView.setOnImgSelectChangedListener(this);
        mImgSelectorFuncView.setFrom(fromA != null ? fromA : fromF);
        mLyKvml.addFuncView(FUNC_TYPE_APPPS, mImgSelectorFuncView);
    }

    public void setImgSelecedData(List<String> data) {
        mImgSelectorFuncView.setImgSelectedData(data);
    }

    /**
     * 初始化表情布局
     */
    protected void initEmoticonFuncView() {
        mEmoticonsFuncView = new EmoticonsFuncView(getContext());
        mEmoticonsFuncView.setOnIconPressedListener(this);
        mLyKvml.addFuncView(FUNC_TYPE_EMOTION, mEmoticonsFuncView);
        mLyKvml.setOnFuncChangeListener(this);
    }

    /**
     * 初始化编辑栏按钮事件
     */
    protected void initEditView() {
        // Makes the editor focusable on its first touch; returning false lets the edit text still
        // handle the touch as usual.
        mEtWebComent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mEtWebComent.isFocused()) {
                    mEtWebComent.setFocusable(true);
                    mEtWebComent.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        mEtWebComent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // With any image selected, send stays enabled whatever the text length; only
                // without images does handleText apply the length rule.
                if (!mImgSelectorFuncView.isEmpty()) {
                    setSendBtnEnbled(true);
                } else {
                    handleText(s);
                }

            }
        });

        mMaxTextToast = Toast.makeText(getContext(), "评论字数已达上限600字", Toast.LENGTH_SHORT);
    }


    /**
     * Shows the limit toast above 600 characters and cancels it otherwise, and enables send only
     * for 1 to 600 characters. So 0 characters disables send, 600 enables it, and 601 shows the
     * toast and disables it.
     */
    private void handleText(CharSequence c) {
        int len = c.length();
        if (len <= 600) {
            mMaxTextToast.cancel();
        } else if (len > 600) {
            mMaxTextToast.show();
        }

        if (len < 1 || len > 600) {
            setSendBtnEnbled(false);
        } else {
            setSendBtnEnbled(true);
        }
    }

    /**
     * The selected state drives the button's look, while clickable decides whether taps reach
     * onClick.
     */
    private void setSendBtnEnbled(boolean able) {
        mBtnSend.setClickable(able);
        mBtnSend.setSelected(able);
    }

    /**
     * Returns the bar to new-comment mode and closes the keyboard and every panel, but keeps the
     * typed text. prepare2Send relies on this, because it reads the text after calling reset.
     */
    public void reset() {
        mReplyData=null;
        mEtWebComent.setHint("说点什么吧...");
        mRlImgSeleGroup.setVisibility(VISIBLE);
        EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        mLyKvml.hideAllFuncView();
        mBtnEmojiOrSoft.setImageResource(R.mipmap.icon_keyboard_emoji);

        if (mOnResetListener != null) {
            mOnResetListener.onKeyboardReset();
        }
        // Redraws the toolbar 100 ms later, after the keyboard and panels have begun to close.
        mLlToolBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLlToolBar.invalidate();
            }
        },100);
    }

    protected void toggleFuncView(int key) {
        // isSoftKeyboardPop comes from the base layout; the editor is passed so the function
        // layout can work with the soft keyboard around the panel.
        mLyKvml.toggleFuncView(key, isSoftKeyboardPop(), mEtWebComent);
    }

    /**
     * 方法描述： 打开软键盘
     */
    public void openSoft() {
        EmoticonsKeyboardUtils.openSoftKeyboard(mEtWebComent);
    }

    @Override
    public void onFuncChange(int key) {
        if (FUNC_TYPE_EMOTION == key) {
            mBtnEmojiOrSoft.setImageResource(R.mipmap.icon_keyboard_soft);
        } else {
            mBtnEmojiOrSoft.setImageResource(R.mipmap.icon_keyboard_emoji);
        }
    }

    /**
     * Casts the layout params, so mLyKvml must sit inside a LinearLayout.
     */
    protected void setFuncViewHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLyKvml.getLayoutParams();
        params.height = height;
        mLyKvml.setLayoutParams(params);
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        // Inside CommunityWebActivity the panel takes the full keyboard height; elsewhere the x100
        // dimension is subtracted first. For example, a 700 px keyboard with that dimension at 100
        // px gives a 600 px panel.
        if (this.getContext() instanceof CommunityWebActivity) {
            mLyKvml.updateHeight(height);
        } else {
            mLyKvml.updateHeight((int) (height - getResources().getDimension(R.dimen.x100)));
        }
    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);

        // When the keyboard rises while the bar is showing and the editor is focused, a failed
        // login check returns before the panel area is shown.
        if (mLlToolBar.isShown() && mEtWebComent.isFocused() && !LoginUtils.cheacklog(getContext(), true, LoginActivity.FROMPOST)) {
            return;
        }

        mLyKvml.setVisibility(true);
        // Integer.MIN_VALUE matches no panel key, so the button shows the emoji icon while the
        // soft keyboard is up.
        onFuncChange(Integer.MIN_VALUE);
        if (!isFromActivity && fromF instanceof BasePostListFragment) {
            EventBus.getDefault().post(new EventBusC(22, null));
        }
    }

    @Override
    public void OnSoftClose() {
        super.OnSoftClose();
        // If only the soft keyboard was open, closing it resets the bar; if a panel replaced the
        // keyboard, the button icon follows that panel's key instead.
        if (mLyKvml.isOnlyShowSoftKeyboard()) {
            reset();
        } else {
            onFuncChange(mLyKvml.getCurrentFuncKey());
        }
        if (!isFromActivity && fromF instanceof BasePostListFragment) {
            // Posted 100 ms later through a Handler bound to the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new EventBusC(23, null));
                }
            }, 100);
        }
    }


    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        mLyKvml.addOnKeyBoardListener(l);
    }

    @Override
    public void onClick(View v) {
        // Every button needs the login check to pass first; on failure nothing else happens.
        if (!LoginUtils.cheacklog(getContext(), true, LoginActivity.FROMPOST)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.m_btn_emoji_or_soft) {
            toggleFuncView(FUNC_TYPE_EMOTION);
        } else if (id == R.id.m_iv_img_selector) {
            // The picker opens only when no image is selected yet; either way the tap toggles the
            // image panel.
            if (mImgSelectorFuncView.isEmpty()) {
                skip2ImgSelector();
            }

            toggleFuncView(FUNC_TYPE_APPPS);
        } else if (id == R.id.m_iv_comment_send) {
            // mReplyData chooses between a new comment and a reply.
            if (mReplyData == null) {
                prepare2Send();
            } else {
                replyComment();
            }
        }
    }

    /**
     * Checks the network first, then shows the progress dialog and resets the bar;
     * showResultDialog dismisses that dialog later. The cast means the context must be an
     * Activity.
     */
    private void prepare2Send() {
        if (!NetWorkState.getInstance().isConnect(getContext())) {
            ToastUtil.showToast(getContext(), "当前网络不可用，请检查网络设置");
            return;
        }

        ViewUtils.createProgressDialog((Activity) getContext(), "正在发送", Color.parseColor("#E0BB71")).show();
        reset();
        if (!mImgSelectorFuncView.isEmpty()) {
            uploadPic();
        } else {
            sendComment(mEtWebComent.getText().toString(), null);
        }
    }


    /**
     * Images upload first, and the text is read only when the upload completes; the returned image
     * info goes into the comment request. A failed upload ends with the generic failure toast.
     */
    private void uploadPic() {
        new UploadPicTask(getContext(), mImgSelectorFuncView.getImgSelecedPaths(), new UploadPicTask.uploadPicListener() {
            @Override
            public void onComplete(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> result) {
                sendComment(mEtWebComent.getText().toString(), result);
            }

            @Override
            public void onError() {
                commentError("发送失败");
            }
        }).execute(new Void[1]);
    }

    /**
     * Builds the parameter string from the post's uid, id and hidden flag, the text and the image
     * info. The request carries that string Base64-encoded without line breaks, together with a
     * signature from HttpUtil.doEncrypt over the same unencoded string.
     */
    private void sendComment(final String content, final List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgs) {
        final String scontent = UrlsHolder.getInstance().getParams3504(getContext(), mPostData.getUid() + "", mPostData.getId() + "", content,
                imgs, mPostData.getIsHidden());
        String params = Base64.encodeToString(scontent.getBytes(), Base64.NO_WRAP);
        String sing = HttpUtil.doEncrypt(scontent);
        MServerRetrofitManager.getInstance(getContext()).getClientApi().communityComment(params, sing).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A response counts as success only when the body exists and its _Response
                    // value, printed as JSON, contains a brace; otherwise the server text at
                    // _Status._Msg is shown. A null body or missing field throws into the catch,
                    // which shows the generic failure text.
                    if (response.body() != null && response.body().get("_Response").toString().contains("{")) {
                        handleSendResult(response.body().get("_Response").getAsJsonObject().toString());
                    } else {
                        commentError(response.body().get("_Status").getAsJsonObject().get("_Msg").getAsString());
                    }
                } catch (Exception e) {
                    commentError("发送失败");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                commentError("发送失败");
            }
        });
    }

    /**
     * On success, clears the images and text and hands the parsed info and the post to
     * mOnSendCommentListener, which must be set beforehand; a parse error becomes the failure
     * toast.
     */
    private void handleSendResult(String r) {
        Gson gson = new Gson();
        try {
            CommunityCommentResult.ResponseBean responseBean = gson.fromJson(r, CommunityCommentResult.ResponseBean.class);
            showResultDialog(true, "");
            mImgSelectorFuncView.clearPaths();
            mEtWebComent.setText("");
            mOnSendCommentListener.onSend(responseBean.getInfo(), mPostData);
        } catch (Exception e) {
            commentError("发送失败");
        }
    }

    private void commentError(String err) {
        showResultDialog(false, err);
    }

    /**
     * Dismisses the progress dialog before either toast, so both success and failure close the
     * dialog opened by prepare2Send or replyComment.
     */
    private void showResultDialog(boolean success, String err) {
        ViewUtils.dismissProgressDialog();
        if (success) {
            ToastUtil.showImgHintToast(getContext(), R.mipmap.comment_success, "发送成功");
        } else {
            ToastUtil.showImgHintToast(getContext(), R.mipmap.comment_failed, err);
        }
    }


    /**
     * Starts the multi-select picker with the camera enabled and at most three images, from
     * whichever host was attached, using ImgSeleRequestCode.
     */
    private void skip2ImgSelector() {
        MultiImageSelector selector = MultiImageSelector.create()
                .showCamera(true) // show camera
                .count(3) // max select image size
                .multi(); // multi mode
        if (isFromActivity) {
            selector.start(fromA, ImgSeleRequestCode);
        } else {
            selector.start(fromF, ImgSeleRequestCode);
        }
    }


    /**
     * One of the two overloads must run before the bar is used, since it builds the emoji and
     * image panels that other methods use.
     */
    public void attch(Fragment f) {
        this.isFromActivity = false;
        this.fromF = f;
        initFuncView();
    }

    public void attch(Activity a) {
        this.isFromActivity = true;
        this.fromA = a;
        initFuncView();
    }

    /**
     * A back press while a panel shows resets the bar and sets the lock, so dispatchKeyEvent
     * swallows the back event that follows.
     */
    @Override
    public void onBackKeyClick() {
        if (mLyKvml.isShown())//如果表情或导航显示了，按一次后隐藏了，第二次才提交Pop
        {
            mDispatchKeyEventPreImeLock = true;
            reset();
        }

    }

    protected boolean mDispatchKeyEventPreImeLock = false;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //for activity host
        if (isFromActivity) {
            return super.dispatchKeyEvent(event);
        }

        //for fragment host
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:

                // Consumes one back event after onBackKeyClick has already handled it, then clears
                // the lock.
                if (mDispatchKeyEventPreImeLock) {
                    mDispatchKeyEventPreImeLock = false;
                    return true;
                }

                // Otherwise a visible toolbar is hidden on back and the event is consumed; only
                // when the toolbar is gone does back go on to super.
                if (mLlToolBar.isShown()) {
                    hide();
                    return true;
                }

                break;
        }

        return super.dispatchKeyEvent(event);
    }


    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // In full-screen mode the layout refuses focus requests, here and for children below. The
        // cast means the context must be an Activity.
        if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {
            return false;
        } else {
            return super.requestFocus(direction, previouslyFocusedRect);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext())) {

        } else {
            super.requestChildFocus(child, focused);
        }
    }

    public void show() {
        EmoticonsKeyboardUtils.openSoftKeyboard(mEtWebComent);
    }

    /**
     * Unlike reset, this also hides the toolbar and clears the text.
     */
    public void hide() {
        reset();
        mLlToolBar.setVisibility(View.GONE);
        mEtWebComent.setText("");
    }

    /**
     * 该方法用于全屏模式下，XhsEmoticonsKeyBoard的按键处理
     *
     * @param event
     * @return dispatchKeyEvent
     */
    public boolean dispatchKeyEventInFullScreen(KeyEvent event) {
        // Returns true only for back in full screen while the panel is shown, after resetting the
        // bar; every other event returns false.
        if (event == null) return false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && EmoticonsKeyboardUtils.isFullScreen((Activity) getContext()) && mLyKvml.isShown()) {
            reset();
            return true;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // On API 21 and up the editor's show-soft-input-on-focus flag decides, and below
                // that whether it has focus; matching key-down events are forwarded to the editor.
                boolean focus = Build.VERSION.SDK_INT >= 21 ? mEtWebComent.getShowSoftInputOnFocus() : mEtWebComent.isFocused();
                if (focus) {
                    mEtWebComent.onKeyDown(event.getKeyCode(), event);
                }
            }
            return false;
        }
    }

    public EmoticonsEditText getEtChat() {
        return mEtWebComent;
    }

    public EmoticonsFuncView getEmoticonsFuncView() {
        return mEmoticonsFuncView;
    }

    @Override
    public void onImgSelectChanged(int num) {
        // For example, empty text with two images shows badge two and enables send, while 700
        // characters with no images hides the badge and disables send.
        setImgNum(NUMIMG[num]);

        setSendBtnEnbled((mEtWebComent.getText().length() >= 1 && mEtWebComent.getText().length() <= 600) ||
                (num > 0));
    }


    private void setImgNum(int resId) {
        if (resId == 0) {
            mIvImgSelectedNum.setVisibility(View.INVISIBLE);
        } else {
            mIvImgSelectedNum.setVisibility(View.VISIBLE);
            mIvImgSelectedNum.setImageResource(resId);
        }
    }

    public boolean isToolShown() {
        return mLlToolBar.isShown();
    }

    /**
     * True only when no image is selected and the editor is empty.
     */
    public boolean isEmpty() {
        return mImgSelectorFuncView.isEmpty() && mEtWebComent.getText().length() == 0;
    }

    @Override
    public void onIconPressed(String item) {
        Editable edit = mEtWebComent.getText();
        // Emoji text is appended at the end of the editor, not at the cursor.
        edit.insert(edit.length(), item);
    }

    @Override
    public void onDelPressed() {
        // Sends a synthetic delete key-down, so the editor deletes as a hardware backspace would.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        mEtWebComent.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    public void setOnSendCommentListener(OnSendCommentListener mOnSendCommentListener) {
        this.mOnSendCommentListener = mOnSendCommentListener;
    }

    public void setOnResetListener(OnResetListener listener) {
        this.mOnResetListener = listener;
    }

    /**
     * Switches to reply mode. It drops the current text and images, hides the image group so a
     * reply carries text only, puts uname into the hint and opens the keyboard.
     */
    public void reply(ReplyData data) {
        this.mReplyData = data;
        mEtWebComent.setText("");
        mImgSelectorFuncView.clearPaths();
        mEtWebComent.setHint("回复评论:@" + mReplyData.uname);
        mRlImgSeleGroup.setVisibility(GONE);
        openSoft();
    }

    /**
     * Inner class, so each instance needs an enclosing keyboard; replyComment reads replyId and
     * commentUid, and uname feeds the hint.
     */
    public class ReplyData {
        private String uname;
        private String commentUid;
        private String replyId;
        WebViewJavascriptBridge.ResponseCallback replyCallBack;

        public ReplyData(String uname, String commentUid, String replyId, WebViewJavascriptBridge.ResponseCallback callback) {
            this.uname = uname;
            this.commentUid = commentUid;
            this.replyId = replyId;
            this.replyCallBack = callback;
        }
    }

    public interface OnSendCommentListener {
        void onSend(CommunityCommentResult.ResponseBean.InfoBean result, CommunityListBean.ResponseEntity.IndexEntity postData);
    }

    public interface OnResetListener {
        /**
         * 键盘被重置后的回调。方便外界做一些回调动作
         */
        void onKeyboardReset();
    }

    /**
     * Returns false when the toolbar is hidden, or for touches inside the box that starts at the
     * toolbar's window position and spans its width and the toolbar plus panel height; any other
     * touch hides the bar and is consumed. Example: a toolbar at (0, 1000), 1080 wide and 100
     * high, with a 600-high panel gives x 0 to 1080 and y 1000 to 1700, so a touch at y 900 hides
     * the bar. The comparisons are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean onWindowTouch(MotionEvent event) {
        if (!mLlToolBar.isShown()) {
            return false;
        } else {
            int[] xy = new int[]{0, 0};
            mLlToolBar.getLocationInWindow(xy);
            int x = xy[0];
            int y = xy[1];
            int y2 = y + mLlToolBar.getHeight()+mLyKvml.getHeight();
            int x2 = x + mLlToolBar.getWidth();
            if (event.getX() > x && event.getX() < x2 && event.getY() > y && event.getY() < y2) {
                return false;
            }
            hide();
            return true;
        }
    }

    private void replyComment() {
        final ReplyData replyData = mReplyData;
        // The reply request uses the same encode-and-sign scheme as sendComment, with the post id,
        // reply id, comment author uid and text.
        String scontent = UrlsHolder.getInstance().getParams3505(getContext(), mPostData.getId() + "", mReplyData.replyId,
                mReplyData.commentUid, mEtWebComent.getText().toString());
        String params = Base64.encodeToString(scontent.getBytes(), Base64.NO_WRAP);
        String sing = HttpUtil.doEncrypt(scontent);

        // Unlike prepare2Send, there is no network check or reset before sending; the bar resets
        // only on success.
        ViewUtils.createProgressDialog((Activity) getContext(), "正在发送", Color.parseColor("#E0BB71")).show();

        MServerRetrofitManager.getInstance(getContext()).getClientApi().communityReply(params, sing).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.body() != null && response.body().get("_Response").toString().contains("{")) {
                        showResultDialog(true, "");

                        // Uses the reply data taken at send time, since reset() nulls mReplyData.
                        if (replyData.replyCallBack != null) {
                            // The info object from the response goes to the bridge callback as
                            // JSON text.
                            replyData.replyCallBack.onCallback(response.body().get("_Response").getAsJsonObject().get("info").getAsJsonObject().toString());
                        }
                        mEtWebComent.setText("");
                        reset();
                    } else {
                        commentError(response.body().get("_Status").getAsJsonObject().get("_Msg").getAsString());
                    }
                } catch (Exception e) {
                    commentError("发送失败");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                showResultDialog(false, "发送失败");
            }
        });
    }
}
