/*
 * A panel showing the chosen image paths in a grid, with an "n/3" count label, that reports the
 * count to a listener whenever the list changes. The constructors build nothing: setFrom must be
 * called first, since it inflates the layout and creates the list and the adapter.
 * setImgSelectedData, clearPaths and adapter deletions all end in cheakNum. The change listener is
 * called without a null check, so it must be set before any of these run.
 */
package com.ixrelia.www.nativeapp.widget.emojikeyboard.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.adapter.ImgSelectorAdapter;
import com.ixrelia.www.nativeapp.widget.emojikeyboard.XhsEmoticonsKeyBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的控件
 */
public class ImgSelectorFuncView extends RelativeLayout implements ImgSelectorAdapter.OnImageDelete {
    /**
     * Maximum images allowed; it is given to the adapter and shown as the label's denominator.
     */
    private static final int MaxValue = 3;
    private Context mContext;
    private GridView mGvImgSelected;
    private TextView mTvImgNum;
    private List<String> mList;
    private ImgSelectorAdapter mAdapter;
    private OnImgSelectChanged mOnImgSelectChangedListener;
    private Object mFrom;

    public interface OnImgSelectChanged {
        void onImgSelectChanged(int num);
    }

    public void setOnImgSelectChangedListener(OnImgSelectChanged listener) {
        mOnImgSelectChangedListener = listener;
    }

    public void setImgSelectedData(List<String> list) {
        // The list is changed in place because it is the same object that was handed to the
        // adapter, which is then notified.
        mList.clear();
        mList.addAll(list);
        mAdapter.notifyDataSetChanged();
        cheakNum();
    }

    private void cheakNum() {
        // For example, two selected paths show "2/3".
        mTvImgNum.setText(mList.size() + "/" + MaxValue);
        mOnImgSelectChangedListener.onImgSelectChanged(mList.size());
    }

    public ImgSelectorFuncView(Context context) {
        this(context, null);
    }

    public ImgSelectorFuncView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImgSelectorFuncView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initUI() {
        View.inflate(mContext, R.layout.keyboard_img_selector_group, this);
        mGvImgSelected = findViewById(R.id.gv_img_select);
        mTvImgNum = findViewById(R.id.tv_img_num);
    }

    private void initData() {
        mList = new ArrayList<>();
        // mFrom must already be set here, which holds because setFrom assigns it before calling
        // init.
        mAdapter = new ImgSelectorAdapter(mContext, mList, this, MaxValue, mFrom, XhsEmoticonsKeyBoard.ImgSeleRequestCode);
        mGvImgSelected.setAdapter(mAdapter);
    }

    public boolean isEmpty() {
        return mList.size() == 0;
    }

    public List<String> getImgSelecedPaths() {
        // Returns the live list, so any edits a caller makes skip the label and listener update.
        return mList;
    }

    @Override
    public void onDelete() {
        // Called back by the adapter through OnImageDelete; it recomputes the label and count from
        // the list's current size.
        cheakNum();
    }

    public void setFrom(Object from) {
        mFrom = from;
        init();
    }

    private void init() {
        initUI();
        initData();
    }

    public void clearPaths() {
        mList.clear();
        mAdapter.notifyDataSetChanged();
        cheakNum();
    }

}
