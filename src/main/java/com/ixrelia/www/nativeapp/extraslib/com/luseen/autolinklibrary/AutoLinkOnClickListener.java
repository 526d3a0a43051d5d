package com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary;

/**
 * Receives a tap on a link of AutoLinkTextView, with the mode that found it and its text.
 */
public interface AutoLinkOnClickListener {

    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
