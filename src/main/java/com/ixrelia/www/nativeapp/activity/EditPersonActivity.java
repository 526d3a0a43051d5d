/*
 * Shows the logged-in user's avatar, nickname, sex, region, sign text and one more name, and lets
 * the user change all of them except that last name. Tapping a row opens an image picker, a bottom
 * popup, a city picker or an input dialog. Each change goes to updateInfo3513 with a numeric type:
 * 0 avatar, 1 nickname, 2 sex, 3 region, 5 sign. Type 0 routes to uploadUserIcon, which sends the
 * compressed image; the other types post the changed field. On status "2000" the handler updates
 * the view, saves userData through ObjectUtil.saveObject and posts an EventBus event. Region data
 * is parsed once from an asset file by a background task into the shared provinces list.
 */
package com.ixrelia.www.nativeapp.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixrelia.www.nativeapp.BassApp;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.base.BaseActivity;
import com.ixrelia.www.nativeapp.beans.AddressInfo;
import com.ixrelia.www.nativeapp.beans.EditProfileBean;
import com.ixrelia.www.nativeapp.beans.UserInfo;
import com.ixrelia.www.nativeapp.config.EventBusC;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.City;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.County;
import com.ixrelia.www.nativeapp.extraslib.pickerview.bean.Province;
import com.ixrelia.www.nativeapp.extraslib.pickerview.view.CityPickerDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.BitmapUtils;
import com.ixrelia.www.nativeapp.utils.FileUtils;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.NetWorkState;
import com.ixrelia.www.nativeapp.utils.ObjectUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 编辑个人信息
 */
public class EditPersonActivity extends BaseActivity  implements View.OnClickListener{

    /**
     * Holds the most recent input dialog built by showEditDialog; the commit listener in
     * initNameEdit dismisses it through this field.
     */
    private Dialog popupWindow;
    private ImageView headImage;
    /**
     * Progress dialog opened by initEditDialog; DismissEditDialog closes it and sets it to null,
     * so extra dismiss calls do nothing.
     */
    private AlertDialog sendingDialog;
    private TextView tvNickName;
    /**
     * Read from storage in initData. The success handlers write server values into this object and
     * persist it with ObjectUtil.saveObject.
     */
    private UserInfo.DataBean userData;
    private  RelativeLayout  rl_touciang;
    private  TextView tvlName,tvSex,tvLocation,tvManner;
    /**
     * Holds the picked image path, then the compressed file path. uploadUserIcon sends every entry
     * and displays entry 0 as the new avatar.
     */
    private List<String> imgSelectPathList;

    //省市区
    private ArrayList<Province> provinces = new ArrayList<>();
    /**
     * Kept so that a second tap on the region row does not start another load while one is
     * running; a new task is created only when this is null or FINISHED.
     */
    private InitAreaTask areaTask;
    /**
     * Holds the last picked province and city names, which are sent with a type 3 update.
     */
    private AddressInfo.DataEntity info = new AddressInfo.DataEntity();

    @Override
    public View initContentView() {
        View view = View.inflate(this, R.layout.activity_editperson, null);
        return view;
    }
    /**
     * Registers this activity as the click listener for all six rows; onClick dispatches them by
     * view id.
     */
    private void initListener() {
        findViewById(R.id.rl_touxiang).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_sex).setOnClickListener(this);
        findViewById(R.id.rl_location).setOnClickListener(this);
        findViewById(R.id.rl_manner).setOnClickListener(this);
        findViewById(R.id.edit_goback).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Writes into views looked up in initUI, so initUI must run first. If no stored user
        // exists, the views keep their layout defaults.
        userData= LoginUtils.getUserData(this);
        imgSelectPathList=new ArrayList<>();
        if (userData != null) {
            GlideUtils.getInstance().setImageWithUrl(EditPersonActivity.this,userData.getUl(),headImage,false);
            // Nickname and sign are trimmed by MyTextUtils.subString with a limit of 10, in line
            // with the 10-character cut applied after edits.
            String nickNameString = MyTextUtils.subString(userData.getUe(),10);
            tvNickName.setText(nickNameString);
            // Region text is shown only when both province and city are non-empty; otherwise the
            // row is cleared.
            if (!TextUtils.isEmpty(userData.getProvince())&&!TextUtils.isEmpty(userData.getCity())) {
                tvLocation.setText(userData.getProvince()+userData.getCity());
            }else {
                tvLocation.setText("");
            }

            tvManner.setText(MyTextUtils.subString(userData.getSign(),10));
            // Sex code 1 shows 男; code 2 and any other value show 女.
            if (userData.getSex()==1){
                tvSex.setText("男");
            }else if (userData.getSex()==2){
                tvSex.setText("女");
            }else {
                tvSex.setText("女");
            }
           // Display only: no row in this activity edits this name.
           tvlName.setText(userData.getLue());
        }
    }


    @Override
    public void initUI() {
        headImage= (ImageView) findViewById(R.id.im_touxiang);
        tvNickName= (TextView) findViewById(R.id.tv_name);
        tvSex= (TextView) findViewById(R.id.tv_sex);

        tvLocation= (TextView) findViewById(R.id.tv_location);
        tvManner= (TextView) findViewById(R.id.tv_manner);
        // Used only as the anchor view passed to the sex popup.
        rl_touciang= (RelativeLayout) findViewById(R.id.rl_touxiang);
        tvlName= (TextView) findViewById(R.id.m_tv_edit_lname);
        // 点击响应按钮
        initListener();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_touxiang:
                goImgSeletor();
                break;
            case R.id.rl_name:
                //修改昵称
                showEditDialog(0);
                // The dialog is already showing when this runs, so the keyboard toggle applies to
                // the new input field.
                popupInputMethodWindow();
                break;
            case R.id.rl_sex:
                // 选择性别
                new choicePopupWindows(this,rl_touciang);
                break;
            case R.id.rl_manner:
                showEditDialog(1);
                popupInputMethodWindow();
                break;
            case R.id.rl_location:
                //选择地区
                if (provinces.size() > 0) {
                    showAddressDialog();
                } else if (areaTask == null || areaTask.getStatus() == AsyncTask.Status.FINISHED) {
                    areaTask = new InitAreaTask(this);
                    areaTask.execute(0);
                }
                break;
            case R.id.edit_goback:
                finish();
                break;

        }

    }



    private void goImgSeletor(){
        // 启动图片选择器
        MultiImageSelector.create(EditPersonActivity.this)
                .showCamera(true)
                .single()
                .start(EditPersonActivity.this, 10005);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10005 with RESULT_OK is handled, so a cancelled pick changes nothing.
        if (requestCode== 10005&&resultCode== Activity.RESULT_OK){
            // The selector returns its paths under "select_result"; with single() only entry 0 is
            // used.
            List<String> tempList=data.getStringArrayListExtra("select_result");
            imgSelectPathList.clear();
            imgSelectPathList.addAll(tempList);
            // The progress dialog is shown before compression starts and is dismissed when the
            // upload or compression ends or the upload cannot start.
            initEditDialog();
            getCommpressImage(tempList.get(0));
        }
    }

    /**
     * 选择省市
     */
    private void showAddressDialog() {
        // The three nulls leave the dialog without a preset selection value for each slot; this
        // relies on the loaded provinces list.
        new CityPickerDialog(EditPersonActivity.this, provinces, null, null, null, new CityPickerDialog.onCityPickedListener() {
            @Override
            public void onPicked(Province selectProvince, City selectCity, County selectCounty) {
                // A null province or city becomes an empty string, so the label and request never
                // carry "null".
                info.setProvi(selectProvince != null ? selectProvince.getAreaName() : "");
                info.setCity(selectCity != null ? selectCity.getAreaName() : "");
                tvLocation.setText(info.getProvi() + info.getCity());
                // Type 3 sends the city as the result argument and the province as the code
                // argument.
                updateInfo3513(EditPersonActivity.this,3,info.getCity(),info.getProvi());
            }
        }).show();
    }

    /**
     * Bottom popup with male, female and cancel choices. It is built and shown in the constructor
     * and handles its own clicks.
     */
    public class choicePopupWindows extends PopupWindow implements View.OnClickListener{

        public choicePopupWindows(Context context ,View parent){
            View view=View.inflate(context, R.layout.item_popupwindows,null);
            TextView man=(TextView) view.findViewById(R.id.item_popup_man);
            TextView woman=(TextView) view.findViewById(R.id.item_popup_woman);
            TextView cancel=(TextView) view.findViewById(R.id.item_popup_cancel);

            man.setOnClickListener(this);
            woman.setOnClickListener(this);
            cancel.setOnClickListener(this);

            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            // A fully transparent background, so only the inflated layout is visible.
            ColorDrawable dw=new ColorDrawable(0);
            this.setBackgroundDrawable(dw);
            AnimatorSet set=new AnimatorSet();
            ImageView im=new ImageView(BassApp.getAppContext());
            // Fades the content in and scales it from 0 to full height together over 222 ms.
            set.playTogether(
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
            );
            set.setDuration(222).start();
            this.setContentView(view);
            // Placed at the bottom of the window that contains parent, full width because of
            // MATCH_PARENT.
            this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_popup_man:
                    // The label changes before the request. On success the handler sets it again
                    // from the server's value; "1" means male and "2" means female, matching
                    // initData.
                    tvSex.setText("男");
                    updateInfo3513(EditPersonActivity.this,2,"1","");
                    dismiss();
                    break;

                case R.id.item_popup_woman:
                    tvSex.setText("女");
                    updateInfo3513(EditPersonActivity.this,2,"2","");
                    dismiss();
                    break;

                case R.id.item_popup_cancel:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * @param type 类型0：昵称，1：时尚态度
     */
    private void showEditDialog(int type) {
        // Builds a full-width dialog pinned to the bottom with a transparent background, then
        // fills it in initNameEdit after show().
        View v = LayoutInflater.from(this).inflate(R.layout.uname_editlayout, null);
        popupWindow = new Dialog(mContext);
        popupWindow.setContentView(v);

        Window dialogWindow = popupWindow.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.PopMenuAnimation1);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕尺寸
            // Width is forced to the screen width in pixels so the bottom sheet spans the display.
            lp.width = d.widthPixels; // 宽度为屏幕宽度
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setBackgroundDrawable(mContext.getResources().getDrawable(android.R.color.transparent));
        }
        popupWindow.show();
        initNameEdit(v, type);
    }

    /**
     * Type 0 edits the nickname with a 20-character limit and a format note; type 1 edits the sign
     * text with a 70-character limit and no note. The field is prefilled from userData when a
     * value exists.
     */
    private void initNameEdit(View v, final int type) {

        TextView tvHint = (TextView) v.findViewById(R.id.uname_edit_hint);
        TextView mtvinstruction= (TextView) v.findViewById(R.id.mtv_instruction);
        final EditText mEtUname = (EditText) v.findViewById(R.id.uname_edit);
        if (type == 0) {
           if (userData!= null&&!TextUtils.isEmpty(userData.getUe())){
               mEtUname.setText(userData.getUe());
           }else {
               mEtUname.setHint("请输入昵称");
           }


            mtvinstruction.setVisibility(View.VISIBLE);
            mtvinstruction.setText("2-20个字，支持中英文、数字");
            mEtUname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            tvHint.setText("请输入昵称");
        } else {
            if (userData!= null&&!TextUtils.isEmpty(userData.getSign())){
                mEtUname.setText(userData.getSign());
            }else {
                mEtUname.setHint("请输入时尚态度");
            }
            mtvinstruction.setVisibility(View.GONE);
            mEtUname.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
             tvHint.setText("编辑时尚态度");
        }
        final ImageView mtvCommit = (ImageView) v.findViewById(R.id.uname_commit);
        mtvCommit.setBackgroundResource(R.mipmap.baocun1);
        mtvCommit.setScaleType(ImageView.ScaleType.FIT_XY);
        // The save button starts unclickable and is enabled by the text watcher below once the
        // text qualifies.
        mtvCommit.setClickable(false);

        mEtUname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A leading space is removed by calling setText, which re-enters this watcher. For
                // example "  ab" becomes " ab", then "ab", and the cursor is moved to the end each
                // time.
                if (s.toString().startsWith(" ")) {
                    String input = s.toString().substring(1, s.length());
                    mEtUname.setText(input);
                    Editable etable = mEtUname.getText();
                    Selection.setSelection(etable, etable.length());
                } else {
                    // The button is enabled only when more than one non-space character remains.
                    // For example "a b" counts as 2 and is enabled; "a" counts as 1 and is
                    // disabled.
                    if (s.toString().replace(" ", "").length() > 1) {
                        mtvCommit.setSelected(true);
                        mtvCommit.setClickable(true);
                    } else {
                        mtvCommit.setSelected(false);

                        mtvCommit.setClickable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mtvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a nickname, text with any listed punctuation is rejected with a message. In
                // that case the method returns before dismissing, so the dialog stays open for
                // correction.
                if (type == 0) {
                    String result = mEtUname.getText().toString();

                    if (confirmCompile(result)) {
                        showResultDialog(false,"请输入中英文以及数字");
                        return;
                    } else {
                        // Labels show at most 10 characters plus "...". A 12-character value shows
                        // its first 10 followed by "...", while the full text is what gets sent.
                        if (result.length() > 10) {
                            result = result.substring(0, 10) + "...";
                            tvNickName.setText(result);
                        } else {
                            tvNickName.setText(result);
                        }
                        updateInfo3513(EditPersonActivity.this,1,mEtUname.getText().toString(),"");
                    }
                } else {
                    String result = mEtUname.getText().toString();
                    if (result.length() > 10) {
                        result = result.substring(0, 10) + "...";
                        tvManner.setText(result);
                    } else {
                        tvManner.setText(result);
                    }
                    // Type 5 is the sign update; the sign text skips the punctuation check.
                    updateInfo3513(EditPersonActivity.this,5,mEtUname.getText().toString(),"");
                }
                // Reached only when the input was accepted; the request and its progress dialog
                // are already started.
                popupWindow.dismiss();
            }
        });
        // Setting the text again after the listeners are attached runs onTextChanged once. That
        // sets the save button state for the prefilled text: a stored nickname of "Li" enables it,
        // an empty field leaves it disabled.
        mEtUname.setText( "" + mEtUname.getText().toString());
        Editable etable = mEtUname.getText();
        Selection.setSelection(etable, etable.length());
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    /**
     * Parses the JSON array in assets/address.txt into the outer provinces list in the background,
     * then opens the picker on the main thread.
     */
    private  class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        Context mContext;


        public InitAreaTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            // The Boolean result is not consulted; the dialog opens whenever any province was
            // parsed, even if parsing later failed.
            if (provinces.size() > 0) {
                showAddressDialog();
            } else {
                Toast.makeText(mContext, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Integer... params) {

            InputStream is = null;
            try {
                is = mContext.getResources().getAssets()
                        .open("address.txt");
                // The buffer is sized from available() and filled with one read call.
                byte[] buf = new byte[is.available()];
                is.read(buf);

                // Decodes the bytes with the platform default charset.
                String json = new String(buf);

                JSONArray array = new JSONArray(json);
                Gson gson = new Gson();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Each element is parsed on its own; elements that fail to parse are
                        // skipped without affecting the others.
                        Province province = gson.fromJson(array.getString(i), Province.class);
                        provinces.add(province);
                    } catch (Exception e) {

                    }
                }
                // 只保留省市，清除区县数据
                for (int i = 0; i < provinces.size(); i++) {
                    // Counties are emptied so the picker offers only province and city, matching
                    // the two fields sent in a type 3 update.
                    List<City> cities = provinces.get(i).getCities();
                    for (int j = 0; j < cities.size(); j++) {
                        List<County> countries = cities.get(j).getCounties();
                        countries.clear();
                    }
                }

                return true;
            } catch (Exception e) {
                // Any failure while opening, reading or parsing returns false; provinces keeps
                // whatever was added before the failure.
                return false;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 键盘相关
     */
    private void popupInputMethodWindow() {
        // A zero delay still defers the toggle until after the current click handling, once the
        // dialog's window exists.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) EditPersonActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state rather than forcing it open, with
                // HIDE_NOT_ALWAYS as the hide flag.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }


    /**
     * 异步处理图片压缩编码
     * @param filepath
     */
    private void getCommpressImage(String filepath){
        // Gets cache file path index 0 as the compression target.
        final String filePath=FileUtils.getInstance().getImageCacheFilePath(EditPersonActivity.this,0);
        // With no cache path the picked file is appended to the list, the progress dialog is
        // closed and no upload starts.
        if (TextUtils.isEmpty(filePath)){
            imgSelectPathList.add(filepath);
            DismissEditDialog();
        }else {
            // mContext is cast to Activity, so it must be an activity context; compression reports
            // back through onComplete or onError.
            BitmapUtils.compressBmpToFile((Activity) mContext, filepath, new File(filePath), new BitmapUtils.CommpressCallBack() {
                @Override
                public void onComplete() {
                    // On success the list holds only the compressed file, and type 0 in
                    // updateInfo3513 routes to uploadUserIcon.
                    imgSelectPathList.clear();
                    imgSelectPathList.add(filePath);
                    updateInfo3513(EditPersonActivity.this,0,imgSelectPathList.get(0),"");
                }

                @Override
                public void onError() {
                    DismissEditDialog();
                    showResultDialog(false,"");
                }
            });
        }
    }

    /**
     * 上传用户头像
     */

    public void uploadUserIcon(){
        // The request parameters are sent twice as text parts: once Base64-encoded with NO_WRAP
        // and once through HttpUtil.doEncrypt.
        String params = UrlsHolder.getInstance().getParamstByUserIcon(mContext,"3513");
        String binary = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
        String secret = HttpUtil.doEncrypt(params);
        Map<String,RequestBody> hashMap=new HashMap<>();
        for(int i=0;i<imgSelectPathList.size();i++){
            File file=new File(imgSelectPathList.get(i));
            RequestBody iCon = RequestBody.create(MediaType.parse("image/png"), file);
            // The map key carries the filename into the part header. For entry 0 with file
            // "abc.png" the key is file[0]"; filename="abc.png.jpg, so the part is named file[0]
            // with filename abc.png.jpg.
            hashMap.put("file[" + i + "]\"; filename=\"" + file.getName() +".jpg", iCon);
        }
        RequestBody binaryBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), binary);
        RequestBody secretBody = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), secret);
        MServerRetrofitManager
                .getInstance(mContext)
                .getClientApi()
                .uploadUserIcon(binaryBody,secretBody,hashMap)
                .enqueue(new Callback<EditProfileBean>() {
                    @Override
                    public void onResponse(Call<EditProfileBean> call, Response<EditProfileBean> response) {
                        // A missing response, body or status goes to the failure branch below.
                        if (response!=null&&response.body()!=null&&response.body().get_Status()!=null){
                            // "2000" is the only status code treated as success; a missing status
                            // shows a failure.
                            if ("2000".equals(response.body().get_Status().get_Code())){
                                DismissEditDialog();
                                showResultDialog(true,"");
                                //更新头像
                                GlideUtils.getInstance().loadImgFromFIle(EditPersonActivity.this,imgSelectPathList.get(0),headImage, R.dimen.x72, R.dimen.x72);
                                // 本地保存
                                userData.setUl(response.body().get_Response().getInfo().getAvatar());
                                ObjectUtil.saveObject(EditPersonActivity.this,userData);
                                // 更新Native
                                EventBus.getDefault().post(EventBusC.getInstance(5,null));

                            }else {
                                DismissEditDialog();
                                showResultDialog(false,"");
                            }
                        }else {
                            DismissEditDialog();
                            showResultDialog(false,"");
                        }
                    }
                    @Override
                    public void onFailure(Call<EditProfileBean> call, Throwable t) {
                        DismissEditDialog();
                        showResultDialog(false,"");
                    }
                });
    }

    /**
     * 编辑用户信息接口
     */
    public void updateInfo3513(Context mContext, int type, final String result, String code) {
        // With no connection this closes any open progress dialog and returns; only an avatar
        // update (type 0) shows a failure result.
        if (!NetWorkState.getInstance().isConnect(mContext)) {
            DismissEditDialog();
            if (type == 0) {
                showResultDialog(false,"");
            }
            return;
        }

            // type, result and code go into the request parameters; the result string is declared
            // final but only used here.
            String params = UrlsHolder.getInstance().getParams3513(mContext, type, result, code);
            String binary = Base64.encodeToString(params.getBytes(), Base64.NO_WRAP);
            String secret = HttpUtil.doEncrypt(params);
            // Type 0 goes to uploadUserIcon and does not open a progress dialog here, because
            // onActivityResult already opened one.
            if (type==0){uploadUserIcon();}else {
                initEditDialog();
                MServerRetrofitManager.getInstance(EditPersonActivity.this).getClientApi().getEditProfileData(binary, secret).
                        enqueue(new Callback<EditProfileBean>() {
                            @Override
                            public void onResponse(Call<EditProfileBean> call, Response<EditProfileBean> response) {
                                // The body, the response part and the status must all be present;
                                // any missing piece closes the dialog and shows the default
                                // failure text.
                                if (response != null && response.body() != null) {
                                    if (response.body().get_Response() != null
                                            && response.body().get_Status() != null) {
                                        if ("2000".equals(response.body().get_Status().get_Code())) {
                                            DismissEditDialog();
                                            showResultDialog(true,"");
                                            // When the server returns no info, success is shown,
                                            // but no label, stored field or event is updated.
                                            if (response.body().get_Response().getInfo() == null){
                                                return;
                                            }
                                            // The switch uses the type echoed by the server, not
                                            // the request argument. A type outside 1, 2, 3 and 5
                                            // updates nothing here but still posts the event.
                                            int type = response.body().get_Response().getInfo().getType();
                                            switch (type) {
                                                case 1:
                                                    //昵称修改
                                                     String name=response.body().get_Response().getInfo().getUname();
                                                    // Same 10-character display cut as the commit
                                                    // handler, applied to the server's name; userData
                                                    // keeps the full name.
                                                    if (name.length() > 10) {
                                                        name = name.substring(0, 10) + "...";
                                                    }
                                                    tvNickName.setText(name);
                                                    userData.setUe(response.body().get_Response().getInfo().getUname());
                                                    ObjectUtil.saveObject(EditPersonActivity.this,userData);
                                                    break;
                                                case 2:
                                                    // 性别更新
                                                    if ("1".equals(response.body().get_Response().getInfo().getSex())) {
                                                        tvSex.setText("男");
                                                    } else {
                                                        tvSex.setText("女");
                                                    }
                                                    // The server's sex string is parsed to the int code
                                                    // that initData reads.
                                                    userData.setSex(Integer.parseInt(response.body().get_Response().getInfo().getSex()));
                                                    ObjectUtil.saveObject(EditPersonActivity.this,userData);
                                                    break;
                                                case 3:
                                                    // Province and city are concatenated without a
                                                    // separator, as in initData.
                                                    tvLocation.setText(response.body().get_Response().getInfo().getProvince() + response.body().get_Response().getInfo().getCity());
                                                    userData.setCity(response.body().get_Response().getInfo().getCity());
                                                    userData.setProvince(response.body().get_Response().getInfo().getProvince());
                                                    ObjectUtil.saveObject(EditPersonActivity.this,userData);
                                                    break;
                                                case 5:
                                                    //时尚态度修改
                                                    String sign=response.body().get_Response().getInfo().getSign();
                                                    if (sign.length() > 10) {
                                                        sign = sign.substring(0, 10) + "...";
                                                    }

                                                    tvManner.setText(sign);
                                                    userData.setSign(response.body().get_Response().getInfo().getSign());
                                                    ObjectUtil.saveObject(EditPersonActivity.this,userData);
                                                    break;
                                            }
                                            // Event code 5 is posted after every successful update
                                            // that carries info, including types not handled
                                            // above.
                                            EventBus.getDefault().post(EventBusC.getInstance(5,null));
                                        }else {
                                            DismissEditDialog();
                                            showResultDialog(false,"");
                                        }
                                    } else {
                                        DismissEditDialog();
                                        showResultDialog(false,"");
                                    }
                                } else {
                                    DismissEditDialog();
                                    showResultDialog(false,"");
                                }

                            }
                            @Override
                            public void onFailure(Call<EditProfileBean> call, Throwable t) {
                                DismissEditDialog();
                                showResultDialog(false,"");
                            }
                        });
            }
    }


    /**
     * Each call creates a new dialog labeled 资料更新中 that is not closed by touching outside it.
     */
    private void initEditDialog() {
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(EditPersonActivity.this, R.style.transdialog2);
        View popupView = View.inflate(EditPersonActivity.this, R.layout.send_dialog_view, null);
        TextView tv= (TextView) popupView.findViewById(R.id.tv_show);
        tv.setText("资料更新中");
        AlertDialog.setView(popupView);
        sendingDialog = AlertDialog.create();
        sendingDialog.setCanceledOnTouchOutside(false);
        sendingDialog.show();
    }

    private void DismissEditDialog(){
        if (sendingDialog != null && sendingDialog.isShowing()) {
            sendingDialog.dismiss();
        }
        sendingDialog=null;
    }

    /**
     * Success shows a fixed 更新成功 message. Failure shows the given message, or a default network
     * message when it is empty, as in every call here that passes "".
     */
    private void showResultDialog(boolean result,String message) {
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(EditPersonActivity.this, R.style.transdialog2);
        View popupView=View.inflate(this, R.layout.comment_result_dialog,null);
        AlertDialog.setView(popupView);
        TextView comment_result= (TextView) popupView.findViewById(R.id.tv_comment_result);
        ImageView iv_comment= (ImageView) popupView.findViewById(R.id.iv_comment_icon);
        if (result){
            iv_comment.setImageResource(R.mipmap.comment_success);
            comment_result.setText("更新成功");
        }else {
            iv_comment.setImageResource(R.mipmap.comment_failed);
            if (!TextUtils.isEmpty(message)){
                comment_result.setText(message);
            }else {
                comment_result.setText("网络不给力，请稍后重试");
            }

        }
        final AlertDialog mAlertDialog=AlertDialog.create();
        mAlertDialog.show();
        // The result dialog closes itself 1000 ms after it is shown, through a delayed post on its
        // own view.
        popupView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAlertDialog.dismiss();
            }
        },1000);
    }

    // 检查是否含有特殊字符
    private boolean confirmCompile(String compile){
        // The character class lists ASCII and full-width punctuation. Letters, digits, spaces and
        // the underscore are not in it, so "Tom_1" passes.
        String regEx="[`~!@#$%^&*()+=|{}':;',\\[\\].<>~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p=Pattern.compile(regEx);
        Matcher  m=p.matcher(compile);
        // find() succeeds on any single match anywhere in the text, so "Tom!" returns true and is
        // rejected.
        if (m.find()){
           return  true;
        }else {
            return  false;
        }
    }
}
