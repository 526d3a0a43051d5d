/*
 * Emoji-aware text view that renders String text as HTML and scales emoji with the text size.
 */
package com.ixrelia.www.nativeapp.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixrelia.www.nativeapp.utils.WindowUtils;
import com.vanniktech.emoji.EmojiTextView;

public class MTypefaceTextView extends EmojiTextView {

    public MTypefaceTextView(Context context) {
        this(context, null);
    }

    public MTypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MTypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on; super gets only context and attrs.
        super(context, attrs);
    }


    /**
     * Only String arguments are parsed as HTML. CharSequence calls, such as CommentListView's
     * SpannableString, go to the inherited setText unchanged. On API 24 and above, paragraph
     * separators become single line breaks.
     */
    public void setText(String text) {
        if (TextUtils.isEmpty(text)) {
            super.setText("");
        } else {
            if (Build.VERSION.SDK_INT > 23) {
                super.setText(Html.fromHtml(text, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
            } else {
                super.setText(Html.fromHtml(text));
            }

        }

    }

    @Override
    public void setTextSize(int unit, float size) {
        // Emoji are sized 4 above the text size and converted with dip2px whatever the unit, so
        // size 14 gives dip2px(18).
        setEmojiSize(WindowUtils.dip2px(getContext(), size + 4));
        super.setTextSize(unit, size);
    }
}
