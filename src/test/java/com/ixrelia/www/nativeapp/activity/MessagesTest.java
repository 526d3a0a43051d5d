/*
 * Tests the messages flow against the test server, each test signing in its own account. The
 * helpers picture, pick and mineTabBadge are static and package-visible, and SettingsTest also
 * uses picture and pick for feedback. picture writes a PNG into the cache directory and returns
 * its path, and pick feeds that path to the screen's newest result-started activity as a
 * single-entry select_result list. Chat rows are checked through ChatAdapter.getData, whose beans
 * the tests hold on to and watch while their fields fill in.
 */
package com.ixrelia.www.nativeapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.adapter.ChatAdapter;
import com.ixrelia.www.nativeapp.beans.ChatBean;
import com.ixrelia.www.nativeapp.extraslib.com.luseen.autolinklibrary.AutoLinkTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Messages of a signed-in user: the badge on the main screen (3502), the counts and the system
 * account's last message (3601, 3810), its chat (3808) with text, a picture (3517) and links
 * (3809), and reading a group (3519).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /** A picture on the device, as the image picker hands back its path. */
    static String picture(Context context) throws Exception {
        // A 120 by 90 bitmap filled with one opaque colour; PNG is lossless, so the quality
        // argument 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        // The fixed name means each call overwrites the previous file in the cache directory.
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Hands the picture back to the picker the screen opened last. */
    static void pick(Activity screen, String path) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        // The newest start comes first.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // Passing the recorded request code lets the screen match the result to the picker it
        // started, and RESULT_OK marks it as a completed choice.
        shadowOf(screen).callOnActivityResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
    }

    /** The dot on the third tab (mine). */
    static View mineTabBadge(Activity main) {
        List<View> badges = new ArrayList<>();
        collect(main.findViewById(R.id.main_bottom_navigation_bar), com.ashokvarma.bottomnavigation.R.id.fixed_bottom_navigation_badge, badges);
        // Badges are gathered in depth-first order, so index 2 is the third badge; if fewer than
        // three are found, get throws.
        return badges.get(2);
    }

    /**
     * Walks the tree pre-order: the view itself is tested before its children, and only ViewGroups
     * are descended into.
     */
    private static void collect(View view, int id, List<View> out) {
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void signedInUserSeesTheBadgeAndChatsWithTheSystemAccount() throws Exception {
        AppDriver driver = new AppDriver();
        driver.signIn("carol", "carol123");
        Activity main = driver.toMain();
        View badge = mineTabBadge(main);
        assertTrue(driver.until(() -> badge.getVisibility() == View.VISIBLE, 10000));
        // Back on the main screen, it asks again while the badge would fade; the dot stays.
        for (int i = 0; i < 2; i++) {
            driver.returnTo(main);
            driver.run(1000, 0);
            driver.run(0, 1000);
            assertEquals(View.VISIBLE, badge.getVisibility());
        }

        // Nothing in the app opens it: the host starts it.
        Activity messages = driver.open(new Intent(driver.app, MessageActivity.class));
        View system = messages.findViewById(R.id.msg_system_group);
        assertTrue(driver.until(() -> system.getVisibility() == View.VISIBLE, 10000));
        assertEquals("Assistant", ((TextView) messages.findViewById(R.id.m_tv_msg_un)).getText().toString());

        system.performClick();
        // follow returns the screen the click started; the cast fails if that is not the system
        // chat.
        SystemMessageActivity chat = (SystemMessageActivity) driver.follow();
        RecyclerView list = chat.findViewById(R.id.m_rv_chat);
        assertTrue(driver.until(() -> list.getAdapter().getItemCount() >= 2, 10000));
        assertTrue(driver.texts().contains("Welcome! Share your first look with a tag."));

        String link = "https://app.shopsite.example/h5/post/2001.html?from=chat&id=2001";
        ((EditText) chat.findViewById(R.id.m_et_web_comment)).setText("Look at " + link);
        chat.findViewById(R.id.m_iv_comment_send).performClick();
        // The text is sent and run before the picture is picked, so on the reloaded chat the text
        // is expected second to last and the picture last.
        driver.run(50, 0);
        chat.findViewById(R.id.m_iv_img_selector).performClick();
        pick(chat, picture(chat));
        List<ChatBean.ResponseBean.ListBean> shown = ((ChatAdapter) list.getAdapter()).getData();
        // The last bean in the adapter's list is the picture's own row, held so its fields can be
        // watched as they change.
        ChatBean.ResponseBean.ListBean picture = shown.get(shown.size() - 1);
        assertTrue(driver.until(() -> picture.getImgInfos() != null, 10000));
        driver.run(1000, 0);
        // isError is checked only after a further run, so a late error flag on the row would also
        // fail the test.
        assertFalse(picture.isError());

        // The chat as the server keeps it: both sent by me, the picture at its uploaded address.
        SystemMessageActivity again = (SystemMessageActivity) driver.open(new Intent(driver.app, SystemMessageActivity.class)
                .putExtra(SystemMessageActivity.MSGID, chat.getIntent().getStringExtra(SystemMessageActivity.MSGID)));
        RecyclerView history = again.findViewById(R.id.m_rv_chat);
        // It waits for at least as many rows as the first screen showed, so the last two positions
        // hold the text and the picture.
        assertTrue(driver.until(() -> history.getAdapter().getItemCount() >= shown.size(), 10000));
        List<ChatBean.ResponseBean.ListBean> kept = ((ChatAdapter) history.getAdapter()).getData();
        ChatBean.ResponseBean.ListBean text = kept.get(kept.size() - 2);
        assertEquals("Look at " + link, text.getContent());
        assertEquals(1, text.getSender());
        assertEquals(picture.getImgInfos().get(0).getUrl(), kept.get(kept.size() - 1).getImgUrl());

        // Its link opens the post.
        history.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        history.layout(0, 0, 1080, 1920);
        AutoLinkTextView linked = history.findViewHolderForAdapterPosition(kept.size() - 2).itemView.findViewById(R.id.m_tv_chat_text);
        Spanned spanned = (Spanned) linked.getText();
        // Clicking the first ClickableSpan stands in for a tap on the link.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(linked);
        Intent post = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(CommunityWebActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(link, post.getStringExtra("url"));
        // 2001 appears both in the path and in the id query parameter of the link.
        assertEquals("2001", post.getStringExtra("id"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aLinkWithoutAPostIdInTheChatOpensItsPage() throws Exception {
        AppDriver driver = new AppDriver();
        driver.signIn("erin", "erin123");
        Activity messages = driver.open(new Intent(driver.app, MessageActivity.class));
        View system = messages.findViewById(R.id.msg_system_group);
        assertTrue(driver.until(() -> system.getVisibility() == View.VISIBLE, 10000));
        system.performClick();
        Activity chat = driver.follow();
        RecyclerView list = chat.findViewById(R.id.m_rv_chat);
        assertTrue(driver.until(() -> list.getAdapter().getItemCount() >= 2, 10000));

        // This link carries no id query parameter, unlike the one in the first test; only the url
        // extra of the opened post is checked.
        String link = "https://app.shopsite.example/h5/post/2002.html";
        ((EditText) chat.findViewById(R.id.m_et_web_comment)).setText(link);
        chat.findViewById(R.id.m_iv_comment_send).performClick();
        List<ChatBean.ResponseBean.ListBean> shown = ((ChatAdapter) list.getAdapter()).getData();
        assertTrue(driver.until(() -> link.equals(shown.get(shown.size() - 1).getContent()), 10000));
        // The adapter is used raw, hence the suppressed warnings; a row is created and bound by
        // hand for the last position, so no layout pass is needed.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(shown.size() - 1));
        adapter.bindViewHolder(row, shown.size() - 1);
        AutoLinkTextView linked = row.itemView.findViewById(R.id.m_tv_chat_text);
        Spanned spanned = (Spanned) linked.getText();
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(linked);

        Activity post = driver.follow();
        assertTrue(post instanceof CommunityWebActivity);
        assertEquals(link, post.getIntent().getStringExtra("url"));
    }

    @Test
    public void aPickedFileThatIsNoPictureIsLeftOutOfTheChat() throws Exception {
        // As on a device, a file that is no picture decodes to nothing.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        AppDriver driver = new AppDriver();
        driver.signIn("dave", "dave123");
        Activity chat = driver.open(new Intent(driver.app, SystemMessageActivity.class));
        RecyclerView list = chat.findViewById(R.id.m_rv_chat);
        assertTrue(driver.until(() -> list.getAdapter().getItemCount() > 0, 10000));
        // This is the row count before the pick. It is compared straight after pick with no run
        // between, so the file must be left out at once.
        int before = list.getAdapter().getItemCount();
        File file = new File(chat.getCacheDir(), "notes.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Plain text bytes under a .jpg name, so only decoding can tell that it is no picture.
            out.write("not a picture".getBytes("UTF-8"));
        }

        chat.findViewById(R.id.m_iv_img_selector).performClick();
        pick(chat, file.getAbsolutePath());
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void readingTheSystemMessagesTakesTheirCountDown() throws Exception {
        AppDriver driver = new AppDriver();
        driver.signIn("dave", "dave123");
        // The controller is built here, not through driver.open, so the test can pause and resume
        // this same screen; driver.current is then set by hand.
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class,
                new Intent(driver.app, MessageActivity.class)).setup();
        MessageActivity messages = controller.get();
        driver.current = messages;
        TextView count = messages.findViewById(R.id.msg_system_count);
        assertTrue(driver.until(() -> count.getVisibility() == View.VISIBLE, 10000));
        // parseInt throws on text that is not a number, so the count must be shown as digits.
        assertTrue(Integer.parseInt(count.getText().toString()) > 0);

        messages.findViewById(R.id.msg_system_group).performClick();
        Activity chat = driver.follow();
        RecyclerView list = chat.findViewById(R.id.m_rv_chat);
        assertTrue(driver.until(() -> list.getAdapter().getItemCount() > 0, 10000));

        // Back on the messages: read, so no count.
        controller.pause().resume();
        assertTrue(driver.until(() -> count.getVisibility() == View.GONE, 10000));
    }
}
