/*
 * Publishes from a tag page through PostActivity and LabelActivity as the signed-in user. compose
 * taps the tag page's post button and answers the picture picker with PNG files made by pictures.
 * openLabels taps the last child of the LabelGroup, and back returns LabelActivity's result code
 * and intent to the compose screen as the answer to its pending request. The tests check that a
 * sent post becomes the tag page's first item, also after pulling up to an empty next page, and
 * that it can be deleted from its page. They also check the tag limit, recent tags, stale search
 * results, the 600-character notice, and a send with no pictures.
 */
package com.ixrelia.www.nativeapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.LabelActivity;
import com.ixrelia.www.nativeapp.activity.PostActivity;
import com.ixrelia.www.nativeapp.activity.TagHomepageActivity;
import com.ixrelia.www.nativeapp.widget.LabelGroup;
import com.ixrelia.www.nativeapp.widget.TagGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Carol posts from the tag page of vintage: pictures, text and tags picked as LabelActivity offers
 * them; the post comes first on the tag page, and she deletes it from its page. Then the rules
 * PostActivity keeps while composing.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private static final int VINTAGE = 34;
    private final AppDriver driver = new AppDriver();

    @After
    public void tearDown() {
        AppDriver.forgetProcess();
    }

    private ArrayList<String> pictures(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Files are named by index in the cache directory, so repeated calls in one test
            // overwrite the same files.
            File file = new File(driver.app.getCacheDir(), "picked-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each picture is a real 60x40 PNG file rather than a path to nothing.
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    /** Taps the tag page's post button and picks the pictures: the compose screen. */
    private PostActivity compose(TagHomepageActivity tag, int pictures) throws Exception {
        tag.findViewById(R.id.iv_post).performClick();
        // The post button must have started a picker for a result before the test can answer it.
        ShadowActivity.IntentForResult picker = shadowOf(tag).getNextStartedActivityForResult();
        assertNotNull(picker);
        shadowOf(tag).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", pictures(pictures)));
        // follow returns the compose screen that the picker result opened.
        return driver.follow(PostActivity.class);
    }

    /** Taps the label group's add slot and lets the person choose in LabelActivity. */
    private LabelActivity openLabels(PostActivity post) {
        LabelGroup labels = post.findViewById(R.id.tg_label);
        // The add slot is the group's last child; chosen tags come before it.
        labels.getChildAt(labels.getChildCount() - 1).performClick();
        return driver.follow(LabelActivity.class);
    }

    /** Hands LabelActivity's answer back to the compose screen. */
    private void back(PostActivity post, LabelActivity labels) {
        // LabelActivity must already be finishing with its result before that result is handed
        // back.
        assertTrue(labels.isFinishing());
        // The compose screen's pending request supplies the request intent, which is passed back
        // with LabelActivity's code and data, the way Android routes a result.
        ShadowActivity.IntentForResult request = shadowOf(post).getNextStartedActivityForResult();
        shadowOf(post).receiveResult(request.intent, shadowOf(labels).getResultCode(), shadowOf(labels).getResultIntent());
    }

    private static Set<Integer> ids(TagHomepageActivity tag) {
        Set<Integer> ids = new HashSet<>();
        // Snapshots the ids currently listed on the tag page, so a new first item can be told
        // apart as one not seen before.
        for (int i = 0; i < tag.mList.size(); i++) {
            ids.add(tag.mList.get(i).getId());
        }
        return ids;
    }

    @Test
    public void postFromTagPageWithPicturesAndTagsComesFirstAndIsDeletedFromItsPage() throws Exception {
        driver.signIn("carol", "carol123");
        TagHomepageActivity tag = PostPage.openTag(driver, VINTAGE);
        // The published post is recognised as the first item whose id is not in this set.
        Set<Integer> before = ids(tag);
        PostActivity post = compose(tag, 2);
        ((EditText) post.findViewById(R.id.ed_content)).setText("Thrifted jacket");

        // A hot tag (3507).
        LabelActivity labels = openLabels(post);
        TagGroup hot = labels.findViewById(R.id.tg_search_hot);
        assertTrue(driver.until(() -> hot.getChildCount() > 0, 10000));
        int sneakers = 0;
        // Finds the hot tag named sneakers by index; the group's child at the same index is its
        // view.
        while (!"sneakers".equals(hot.getLabelHotTags().get(sneakers).getTname())) {
            sneakers++;
        }
        hot.getChildAt(sneakers).performClick();
        back(post, labels);

        // A new one: searched for (3509), not found, added (3508).
        String name = "thrift" + Long.toString(System.nanoTime(), 36);
        labels = openLabels(post);
        ((EditText) labels.findViewById(R.id.et_search)).setText(name);
        // Effectively final copy for the lambdas below, because labels is reassigned later.
        LabelActivity searching = labels;
        // The search is asynchronous; the add view's text ends with the typed name once no match
        // was found.
        assertTrue(driver.until(() -> searching.<android.widget.TextView>findViewById(R.id.tv_add).getText().toString().endsWith(name), 10000));
        labels.findViewById(R.id.tv_add).performClick();
        assertTrue(driver.until(searching::isFinishing, 10000));
        back(post, labels);

        post.findViewById(R.id.tv_send).performClick();
        // The compose screen finishes as soon as send is tapped; the post appears on the tag page
        // later, hence the poll.
        assertTrue(post.isFinishing());
        // The new post must be item 0, with an id that was not listed before.
        assertTrue(driver.until(() -> !tag.mList.isEmpty() && !before.contains(tag.mList.get(0).getId()), 20000));
        int id = tag.mList.get(0).getId();
        assertEquals("Carol", tag.mList.get(0).getUname());

        // The page is told the author is uid 1003 before it is asked to delete the post.
        PostPage page = PostPage.openPost(driver, tag, id).load(1003);
        page.send("OLBBSDeleteWithShowDetails", new JSONObject().put("postId", String.valueOf(id)));
        // Deleting finishes the post page and removes the id from the tag page's list.
        assertTrue(driver.until(page.activity::isFinishing, 10000));
        assertFalse(ids(tag).contains(id));
    }

    @Test
    public void postSentAfterPullingUpToTheTagPageEndStillComesFirst() throws Exception {
        driver.signIn("carol", "carol123");
        TagHomepageActivity tag = PostPage.openTag(driver, VINTAGE);
        Set<Integer> before = ids(tag);
        // Pulled up at the end of the grid: the next page, which is empty, is asked for.
        tag.onPullUpToRefresh(AppDriver.find(tag.getWindow().getDecorView(), PullToRefreshRecycleView.class));
        // The driver runs so the next-page request is done before composing starts.
        driver.run(1000, 0);
        PostActivity post = compose(tag, 1);
        ((EditText) post.findViewById(R.id.ed_content)).setText("Second-hand scarf");
        post.findViewById(R.id.tv_send).performClick();
        // Even after a later page was requested, the new post must come first.
        assertTrue(driver.until(() -> !tag.mList.isEmpty() && !before.contains(tag.mList.get(0).getId()), 20000));
    }

    @Test
    public void tagsStopAtThreeAndAnAddedTagIsOfferedAgainAsRecent() throws Exception {
        driver.signIn("carol", "carol123");
        PostActivity post = compose(PostPage.openTag(driver, VINTAGE), 1);
        // Same time-based name as above, so the tag is new to the server.
        String name = "retro" + Long.toString(System.nanoTime(), 36);
        LabelActivity labels = openLabels(post);
        ((EditText) labels.findViewById(R.id.et_search)).setText(name);
        // Effectively final copy for the lambdas, as labels is reassigned below.
        LabelActivity adding = labels;
        assertTrue(driver.until(() -> adding.<android.widget.TextView>findViewById(R.id.tv_add).getText().toString().endsWith(name), 10000));
        labels.findViewById(R.id.tv_add).performClick();
        assertTrue(driver.until(adding::isFinishing, 10000));
        back(post, labels);

        labels = openLabels(post);
        TagGroup recent = labels.findViewById(R.id.tg_search_recently);
        // On reopening, the tag just added heads the recent tags.
        assertEquals(name, recent.getLabelRecentlyTags().get(0).getTname());
        // A search result (3509) makes the third tag.
        ((EditText) labels.findViewById(R.id.et_search)).setText("oot");
        ListView results = ((PullToRefreshListView) labels.findViewById(R.id.mlv_label)).getRefreshableView();
        // Results are present once the adapter counts more rows than its header and footer views.
        assertTrue(driver.until(() -> results.getAdapter().getCount() > results.getHeaderViewsCount() + results.getFooterViewsCount(), 10000));
        // The first result row is built at the first position after the headers, and its result
        // view is tapped.
        results.getAdapter().getView(results.getHeaderViewsCount(), null, results).findViewById(R.id.rl_searchResult).performClick();
        back(post, labels);

        LabelGroup group = post.findViewById(R.id.tg_label);
        // Three children with ootd at index 2 means no add slot follows the third tag.
        assertEquals(3, group.getChildCount());
        assertEquals("ootd", ((android.widget.TextView) group.getChildAt(2)).getText().toString());
    }

    @Test
    public void aSearchWithoutMatchesShowsNoResultsOfTheSearchBefore() throws Exception {
        driver.signIn("carol", "carol123");
        LabelActivity labels = openLabels(compose(PostPage.openTag(driver, VINTAGE), 1));
        ((EditText) labels.findViewById(R.id.et_search)).setText("oot");
        ListView results = ((PullToRefreshListView) labels.findViewById(R.id.mlv_label)).getRefreshableView();
        // frame is the number of header and footer rows, which is all the adapter holds when there
        // are no results.
        int frame = results.getHeaderViewsCount() + results.getFooterViewsCount();
        assertTrue(driver.until(() -> results.getAdapter().getCount() > frame, 10000));

        ((EditText) labels.findViewById(R.id.et_search)).setText("ootx");
        assertTrue(driver.until(() -> labels.<android.widget.TextView>findViewById(R.id.tv_add).getText().toString().endsWith("ootx"), 10000));
        // After a search with no matches, the adapter is back to its frame, so none of the earlier
        // ootd results remain.
        assertEquals(frame, results.getAdapter().getCount());
    }

    @Test
    public void textOverSixHundredIsToldAndSendingWithoutPicturesIsRefused() throws Exception {
        driver.signIn("carol", "carol123");
        TagHomepageActivity tag = PostPage.openTag(driver, VINTAGE);
        PostActivity post = compose(tag, 1);

        ((EditText) post.findViewById(R.id.ed_content)).setText(new String(new char[601]).replace('\0', 'a'));
        // 601 characters, one over the limit, trigger the notice toast.
        assertEquals("最多可以输入600字", AppDriver.toast());

        GridView grid = post.findViewById(R.id.gv_img_select);
        // The only picture is removed through the delete view in the grid's first cell, which
        // leaves none.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_select_delete).performClick();
        post.findViewById(R.id.tv_send).performClick();
        // (ButterKnife's click guard opens again on the next loop.)
        driver.run(100, 0);
        // With no pictures, the send is refused and the compose screen stays open.
        assertFalse(post.isFinishing());
    }
}
