/*
 * Builds an AutoLinkTextView with only URL mode and gives it text with one URL between words and
 * spaces. It checks that exactly one ClickableSpan covers the whole URL, query string included.
 * Clicking that span passes the mode and the matched text to the listener, which stores them in a
 * two-slot array.
 */
package com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat message's link is found, made clickable, and its tap reports the URL mode and text. */
@RunWith(RobolectricTestRunner.class)
public class AutoLinkTextViewTest {

    @Test
    public void urlInChatMessageBecomesClickableLink() {
        String url = "https://app.shopsite.example/community/detail?from=chat&id=42";
        // A final array lets the anonymous listener write back: slot 0 holds the mode name and
        // slot 1 the matched text.
        final String[] clicked = new String[2];
        AutoLinkTextView view = new AutoLinkTextView(RuntimeEnvironment.getApplication());
        view.addAutoLinkMode(AutoLinkMode.MODE_URL);
        view.setAutoLinkText("快来看这个帖子 " + url + " 很好看");
        view.setAutoLinkOnClickListener(new AutoLinkOnClickListener() {
            @Override
            public void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText) {
                clicked[0] = autoLinkMode.name();
                clicked[1] = matchedText;
            }
        });

        Spanned text = (Spanned) view.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // The span's bounds must cover the full URL, including its query string, and none of the
        // surrounding text or spaces.
        assertEquals(url, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        links[0].onClick(view);
        assertEquals("MODE_URL", clicked[0]);
        assertEquals(url, clicked[1]);
    }
}
