package com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Kinds of text that AutoLinkTextView turns into clickable links. Each mode carries the pattern
 * that finds its matches.
 */
public enum AutoLinkMode {

    MODE_URL(Patterns.WEB_URL);

    private final Pattern pattern;

    AutoLinkMode(Pattern pattern) {
        this.pattern = pattern;
    }

    public Pattern getPattern() {
        return pattern;
    }
}
