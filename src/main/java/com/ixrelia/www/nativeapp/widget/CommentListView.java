/*
 * Fills this layout's existing child views with a post's comment summary: a total-count label and
 * up to three comment previews. setCommentData is the entry point. It updates the count label,
 * passes the hide flag on for the hidden-state view, and clears the list container. Unless the
 * comments are hidden, it then rebuilds the list with one freshly styled text view per comment.
 * The child ids it looks up must already exist under this layout, since each lookup result is cast
 * and used without a null check.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.beans.CommunityListBean;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.ViewUtils;

import java.util.List;

public class CommentListView extends LinearLayout {


    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * hideComment is passed straight to ViewUtils.setVisible for m_rl_comment_hidden and also
     * skips the rebuild, so a hidden call leaves the list container empty.
     */
    public void setCommentData(List<CommunityListBean.ResponseEntity.IndexEntity.CommentListEntity> data, boolean hideComment, int count) {
        getCommentCountTextView(count);
        View ll_comment_content = findViewById(R.id.m_rl_comment_hidden);
        ViewUtils.setVisible(ll_comment_content, hideComment);
        ((LinearLayout) findViewById(R.id.m_ll_comment_list)).removeAllViews();
        if (!hideComment)
            addCommentList(data);


    }

    /**
     * 显示评论总数
     */
    private void getCommentCountTextView(int count) {
        // The label reads "全部" + count + "条评论", so count 5 gives 全部5条评论. A count of 0 is passed to
        // setVisible as a false flag.
        TextView contentView = (TextView) findViewById(R.id.m_tv_comment_count);
        ViewUtils.setVisible(contentView, count != 0);
        contentView.setText(new StringBuffer().append("全部").append(count).append("条评论").toString());
    }


    private void addCommentList(List<CommunityListBean.ResponseEntity.IndexEntity.CommentListEntity> commentList) {

        LinearLayout ll_comment_list = (LinearLayout) findViewById(R.id.m_ll_comment_list);
        ll_comment_list.removeAllViews();
        // At most three comments are shown: null gives 0, a two-item list gives 2 and a seven-item
        // list gives 3.
        int size = 0;
        if (commentList == null)
            size = 0;
        else if (commentList.size() < 3)
            size = commentList.size();
        else
            size = 3;
        for (int i = 0; i < size; i++) {
            CommunityListBean.ResponseEntity.IndexEntity.CommentListEntity item = commentList.get(i);
            MTypefaceTextView contentView = getChild();
            String name = MyTextUtils.subString(item.getUname(), 12);
            // Empty content is shown as "...", so name "Ann" with no content becomes "Ann :  ...".
            SpannableString styledText = SpannableString.valueOf(name + " :  " + (TextUtils.isEmpty(item.getContent()) ? "..." : item.getContent()));
            // Only the name range, here 0 to 3, is black. The separator and the content keep the
            // text666 color set in getChild.
            styledText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(styledText);
            contentView.setPadding(0, (int) getContext().getResources().getDimension(R.dimen.x20), 0, 0);
            ll_comment_list.addView(contentView);
        }

    }

    /**
     * Builds a new view for each comment: at most two lines, cut with an ellipsis at the end,
     * 14sp, with x22 extra line spacing. setTextSize(14) reaches MTypefaceTextView's override,
     * which also sizes emoji.
     */
    private MTypefaceTextView getChild() {
        MTypefaceTextView tv;
        tv = new MTypefaceTextView(getContext());
        tv.setMaxLines(2);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(14);
        tv.setTextColor(getContext().getResources().getColor(R.color.text666));
        tv.setLineSpacing(getContext().getResources().getDimension(R.dimen.x22), 1F);
        return tv;
    }
}
