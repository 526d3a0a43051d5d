package com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * TextView that finds the parts of its text matching the added modes and makes each one a
 * clickable link. Modes must be added before setAutoLinkText; the click listener may be set at any
 * time, because the links look it up when tapped.
 */
public class AutoLinkTextView extends TextView {

    private final List<AutoLinkMode> autoLinkModes = new ArrayList<>();
    private AutoLinkOnClickListener autoLinkOnClickListener;

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A mode added twice is kept once.
     */
    public void addAutoLinkMode(AutoLinkMode... modes) {
        for (AutoLinkMode mode : modes) {
            if (!autoLinkModes.contains(mode)) {
                autoLinkModes.add(mode);
            }
        }
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener autoLinkOnClickListener) {
        this.autoLinkOnClickListener = autoLinkOnClickListener;
    }

    public void setAutoLinkText(String text) {
        if (TextUtils.isEmpty(text)) {
            setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        for (AutoLinkMode mode : autoLinkModes) {
            Matcher matcher = mode.getPattern().matcher(text);
            while (matcher.find()) {
                // A part already taken by an earlier mode stays with that mode.
                if (spannable.getSpans(matcher.start(), matcher.end(), AutoLinkSpan.class).length > 0) {
                    continue;
                }
                spannable.setSpan(new AutoLinkSpan(mode, matcher.group()),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class AutoLinkSpan extends ClickableSpan {

        private final AutoLinkMode mode;
        private final String matchedText;

        AutoLinkSpan(AutoLinkMode mode, String matchedText) {
            this.mode = mode;
            this.matchedText = matchedText;
        }

        @Override
        public void onClick(View widget) {
            if (autoLinkOnClickListener != null) {
                autoLinkOnClickListener.onAutoLinkTextClick(mode, matchedText);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.extraslib_auto_link));
            ds.setUnderlineText(true);
        }
    }
}
