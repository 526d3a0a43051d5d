/*
 * Builds a community post from chosen images, text, up to three tags and an optional share target,
 * and hands it off as an EventBus event. Images arrive in the "imgpath" intent extra, and a picker
 * can replace them (result code 10005). Tags come from LabelActivity or, when IFFROMTAG is set,
 * from the intent. initData uses views looked up in initUI, so initUI must run first. tagsIdList
 * holds only ids, while tagsNameList holds the same names in the same order plus a trailing ""
 * placeholder whenever it has fewer than three names; LabelGroup shows that placeholder as an add
 * slot.
 */
package com.ixrelia.www.nativeapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.adapter.ImgSelectorAdapter;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.NetWorkState;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.SpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.LabelGroup;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PostActivity extends BaseActivity implements LabelGroup.OnTagClickListener, ImgSelectorAdapter.OnImageDelete
        , LabelGroup.OnTagChangeListener, LabelGroup.OnTagLongClickListener {

    public static final String IMAGEPATH = "imgpath";
    public static final String IFFROMTAG = "iffromtag";
    public static final String TAGID = "tagid";
    public static final String TAGNAME = "tagname";
    private ImgSelectorAdapter imgSelectAdapter;
    private EditText edContent;
    private GridView gvImgSelect;
    private List<String> pathList;
    private List<String> imgSelectPathList;
    private UserInfo.DataBean userData;
    private LabelGroup labelGroup;
    private List<Integer> tagsIdList;//标签
    private List<String> tagsNameList;//标签
    private ImageView im_delete;
    private int labelId;
    private String labelName;
    private CommunityListBean.ResponseEntity.IndexEntity saveData;//全局唯一的一个待保存的发布实体对象
    private String shareName;
    private View selectView;
    ImageView mIvPostGuide;
    MTypefaceTextView tvSend;

    @Override
    public View initContentView() {
        return View.inflate(this, R.layout.activity_post, null);
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Asks for confirmation if any image or any text would be lost; otherwise it closes at once.
     */
    public void cancelPost() {

        if (pathList.size() > 0 || edContent.getText().toString().length() > 0) {
            closePost();
        } else {
            this.finish();
        }
    }

    /**
     * 发送
     */
    public void send() {


        //如果用户没有选择图片的话，默认不点击
        if (!NetWorkState.getInstance().isConnect(mContext))
            return;

        // Together with the network check above, this makes send() do nothing silently;
        // changeMenuSendState greys the button for the same empty case.
        if (pathList.size() == 0) return;//还没选择图片上传，不允许发送

        Bundle bundle = saveSendData();
        // Posts event code 3 carrying the bundle to the default EventBus and then closes the
        // screen; the post is not sent from this class.
        EventBus.getDefault().post(EventBusC.getInstance(3, bundle));
        finish();
    }

    /**
     * 存储待发送的数据
     */
    private Bundle saveSendData() {

        if (!TextUtils.isEmpty(edContent.getText())) {
            saveData.setContent(edContent.getText().toString());
        }

        // Author id, name and avatar are read from PhoneInfo at send time, not from userData.
        saveData.setUid(PhoneInfo.getInstance().getUid(mContext));

        List<CommunityListBean.ResponseEntity.IndexEntity.ImgEntity> img = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            CommunityListBean.ResponseEntity.IndexEntity.ImgEntity imgEntity = new CommunityListBean.ResponseEntity.IndexEntity.ImgEntity();
            imgEntity.setThumb(pathList.get(i));
            // Thumb and url both hold the same local path.
            imgEntity.setUrl(pathList.get(i));

            img.add(imgEntity);
        }

        saveData.setImg(img);
        saveData.setTags(getTags(tagsIdList, tagsNameList));
        saveData.setUname(PhoneInfo.getInstance().getUname(mContext));
        saveData.setAvatar(PhoneInfo.getInstance().getUserIcon(mContext));


        long msTime = System.currentTimeMillis();
        // Converts milliseconds to whole seconds, so 5432 ms becomes "5".
        long sTime = msTime / 1000;
        saveData.setPtime((int) sTime + "");//注意时间戳

        saveData.setContent(edContent.getText().toString());

        saveData.setImgPath(pathList);

        saveData.setShareName(shareName);

        Bundle bundle = new Bundle();
        // The IFFROMTAG flag from the launching intent is passed on alongside the entity.
        boolean isFromTag = getIntent().getBooleanExtra(IFFROMTAG, false);
        bundle.putBoolean(IFFROMTAG, isFromTag);
        bundle.putSerializable("savedata", saveData);
        return bundle;
    }

    /**
     * Pairs ids and names by index. Because the loop runs over the ids only, the trailing "" name
     * is skipped: ids [5,7] with names ["A","B",""] give two tag entities.
     */
    private List<CommunityListBean.ResponseEntity.IndexEntity.TagsEntity> getTags(List<Integer> tagsIdList, List<String> tagsNameList) {
        List<CommunityListBean.ResponseEntity.IndexEntity.TagsEntity> tags = new ArrayList<>();
        for (int i = 0; i < tagsIdList.size(); i++) {
            CommunityListBean.ResponseEntity.IndexEntity.TagsEntity tagsEntity =
                    new CommunityListBean.ResponseEntity.IndexEntity.TagsEntity();
            tagsEntity.setTid(tagsIdList.get(i));
            tagsEntity.setTname(tagsNameList.get(i));
            tags.add(tagsEntity);
        }
        return tags;
    }


    //添加标签
    public void addLabel() {
        Intent intent = new Intent(this, LabelActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onTagClick(String tag, int position, int tagNum) {

        // Only the empty placeholder tag opens the label picker; clicks on real tags are ignored.
        if (TextUtils.isEmpty(tag)) {
            addLabel();
        }
    }

    /********************
     * 初始化数据
     ***************************/
    @Override
    public void initData() {
        userData = LoginUtils.getUserData(this);
        pathList = new ArrayList<>();
        imgSelectPathList = new ArrayList<>();
        tagsIdList = new ArrayList<>();
        tagsNameList = new ArrayList<>();
        imageList = new ArrayList<>();

        // The intent's list replaces the empty one created above, and this is the same list object
        // the adapter is given.
        pathList = getIntent().getStringArrayListExtra(IMAGEPATH);

        if (getIntent().getBooleanExtra(IFFROMTAG, false)) {
            // The tag id arrives as a string; a non-numeric value makes parseInt throw.
            labelId = Integer.parseInt(getIntent().getStringExtra(TAGID));
            labelName = getIntent().getStringExtra(TAGNAME);
            handleLabelData(labelId, labelName);
        }

        // 10005 is the request code that onActivityResult checks for picker results.
        imgSelectAdapter = new ImgSelectorAdapter(this, pathList, this, 9, this, 10005);
        gvImgSelect.setAdapter(imgSelectAdapter);

        // One entity is created per screen and filled in by saveSendData just before sending.
        saveData = new CommunityListBean.ResponseEntity.IndexEntity();
    }

    private void initListener() {
        labelGroup.setOnTagClickListener(this);
        labelGroup.setOnTagChangeListener(this);
        labelGroup.setOnTagLongClickListener(this);
        edContent.addTextChangedListener(watcher);
    }

    /********************
     * 初始化布局
     ***************************/
    @Override
    public void initUI() {
        edContent = ((EditText) findViewById(R.id.ed_content));
        gvImgSelect = ((GridView) findViewById(R.id.gv_img_select));
        labelGroup = ((LabelGroup) findViewById(R.id.tg_label));
        im_delete = ((ImageView) findViewById(R.id.im_delete));
        im_delete.setVisibility(View.GONE);
        initListener();
    }

    private void cheakPostGuide() {
        boolean state = SpUtil.getSettings(mContext, "guide_post", true);
        if (!state) {
            return;
        }
        SpUtil.saveSettings(mContext, "guide_post", false);
        mIvPostGuide.setImageResource(R.mipmap.post_guide);
        mIvPostGuide.setVisibility(View.VISIBLE);
    }

    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only warns once the text passes 600 characters; it does not truncate the text.
            if (s.length() > 600) {
                ToastUtil.showToast(PostActivity.this, "最多可以输入600字");
            }
        }
    };

    //处理标签数据
    private void handleLabelData(int id, String name) {
        // Hides the add-label prompt and shows the tag group once a tag exists.
        findViewById(R.id.rl_label).setVisibility(View.INVISIBLE);
        findViewById(R.id.rl_group).setVisibility(View.VISIBLE);
        tagsIdList.add(id);
        if (tagsNameList.size() > 0) {
            // Drops the trailing placeholder so the new name takes its place. Starting from empty
            // lists, adding "A" then "B" gives ["A",""], then ["A","B",""]. A third name gives
            // ["A","B","C"] with no placeholder, because the size is no longer below 3.
            tagsNameList.remove(tagsNameList.size() - 1);
        }
        tagsNameList.add(name);
        if (tagsNameList.size() > 0 && tagsNameList.size() < 3)
            tagsNameList.add("");
        labelGroup.setLabelTags(tagsNameList);
    }

    private List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imageList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10005) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                //全部替换
                pathList.clear();
                // Clearing and refilling in place keeps the list instance the adapter holds, so
                // notifyDataSetChanged sees the new paths.
                pathList.addAll(paths);
                imgSelectAdapter.notifyDataSetChanged();
                changeMenuSendState();
            }
        } else {
            // Any request code other than 10005 is treated as a LabelActivity result with "tname"
            // and "tid" extras.
            if (data != null) {
                labelName = data.getExtras().getString("tname");
                labelId = data.getIntExtra("tid", 0);
                handleLabelData(labelId, labelName);
                findViewById(R.id.rl_label).setVisibility(View.GONE);
            } else {
                // A cancelled pick (null data) with no tags chosen yet brings back the add-label
                // prompt.
                if (tagsIdList != null && tagsIdList.size() == 0) {
                    findViewById(R.id.rl_label).setVisibility(View.VISIBLE);
                    findViewById(R.id.rl_group).setVisibility(View.INVISIBLE);
                }
            }
        }


    }

    public void closePost() {
        AlertDialog.Builder d = new AlertDialog.Builder(this);
        d.setMessage("您还有未发布的内容,是否返回");
        d.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PostActivity.this.finish();
                PostActivity.this.overridePendingTransition(0,
                        R.anim.activity_close);
            }
        });
        d.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        d.create().show();
    }

    @Override
    public void onDelete(LabelGroup labelGroup, String labelText) {
    }

    @Override
    public void onAppend(LabelGroup labelGroup, String labelText) {
    }

    //显示删除按钮
    public void showDeleteButton(final View v) {
        // Places the delete icon a fixed dimension to the right of the tag's x position, and below
        // rl_centent by a fixed offset.
        im_delete.setX(v.getX() + getResources().getDimension(R.dimen.x15));
        im_delete.setY((getResources().getDimension(R.dimen.x85) + (findViewById(R.id.rl_centent).getHeight())));
        im_delete.setVisibility(View.VISIBLE);
    }


    @Override
    public void onTagLongClick(final View v, String tag, final int position) {
        // Long presses on the "" placeholder are ignored.
        if (!TextUtils.isEmpty(tag)) {
            showDeleteButton(v);
            // The listener is replaced on each long press, so it always removes the most recently
            // pressed position.
            im_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    im_delete.setVisibility(View.GONE);
                    if (tagsNameList.size() > 0) {
                        // Removes the same index from both lists so ids and names stay paired:
                        // deleting position 1 from ["A","B","C"] / [5,7,9] leaves ["A","C"] /
                        // [5,9].
                        tagsNameList.remove(position);
                    }
                    if (tagsIdList.size() > 0) {
                        tagsIdList.remove(position);
                    }
                    // Restores the add slot when there is room and none is present, so ["A","C"]
                    // becomes ["A","C",""].
                    if (tagsNameList.size() < 3 && !tagsNameList.contains("")) {
                        tagsNameList.add(tagsNameList.size(), "");
                    }
                    labelGroup.setLabelTags(tagsNameList);
                }
            });
        }

    }

    /**
     * Called by the image adapter after an image is removed, so the send button colour follows
     * whether any image remains.
     */
    @Override
    public void onDelete() {
        changeMenuSendState();

    }

    public void changeMenuSendState() {
        if (pathList.isEmpty()) {
            tvSend.setTextColor(Color.parseColor("#999999"));
        } else {
            tvSend.setTextColor(Color.parseColor("#006Aff"));
        }
    }

    /**
     * Selects at most one share target: clicking the selected view again clears it and sets
     * shareName to "", and clicking another view moves the selection to it. Ids not listed in the
     * switch are still marked selected but leave shareName unchanged.
     */
    public void onClick(View v) {
        if (selectView != null) {
            selectView.setSelected(false);
            if (selectView == v) {
                selectView = null;
                shareName = "";
                return;
            }
        }
        selectView = v;
        selectView.setSelected(true);

        switch (v.getId()) {
            case R.id.share_wechat:
                shareName = Wechat.NAME;
                break;
            case R.id.share_moments:
                shareName = WechatMoments.NAME;
                break;
            case R.id.share_sina:
                shareName = SinaWeibo.NAME;
                break;
            case R.id.share_qq:
                shareName = QQ.NAME;
                break;
            case R.id.share_qzone:
                shareName = QZone.NAME;
                break;
        }
    }

    /**
     * Hides the posting guide image.
     */
    public void onClick() {
        mIvPostGuide.setVisibility(View.GONE);
    }


}
