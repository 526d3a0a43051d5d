/*
 * Opens the tag with id 32 through PostPage.openTag and checks four things in turn: the header
 * name, the order of the tag's posts, the participants list reached by tapping the participant
 * count, and the URL a post of the tag loads. Each step waits with driver.until, or follows the
 * newly started activity, before it reads any views, because these screens fill in asynchronously.
 */
package com.ixrelia.www.nativeapp.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.CommunityWebActivity;
import com.ixrelia.www.nativeapp.activity.JoinUserActivity;
import com.ixrelia.www.nativeapp.activity.TagHomepageActivity;
import com.ixrelia.www.nativeapp.beans.TagPartakeUserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** A tag page from the find tab: header, its posts, its participants, and a post opened from it. */
@RunWith(RobolectricTestRunner.class)
public class TagPageTest {

    @Test
    public void findTabOpensTagPageWithHeaderPostsParticipantsAndPost() {
        AppDriver driver = new AppDriver();
        TagHomepageActivity tag = PostPage.openTag(driver, 32);

        // Polls for up to 10000 ms for the header name. The post ids below are read only after it
        // shows.
        assertTrue(driver.until(() -> "ootd".equals(((TextView) tag.findViewById(R.id.m_tv_tag_name)).getText().toString()), 10000));
        List<Integer> posts = new ArrayList<>();
        for (int i = 0; i < tag.mList.size(); i++) {
            posts.add(tag.mList.get(i).getId());
        }
        // Newest first: Dave's post of the tag is newer than Carol's.
        assertTrue(posts.indexOf(2004) >= 0 && posts.indexOf(2004) < posts.indexOf(2003));

        tag.findViewById(R.id.m_tv_userpic_count).performClick();
        Activity join = driver.follow();
        assertTrue(join instanceof JoinUserActivity);
        ListView users = ((PullToRefreshListView) join.findViewById(R.id.mlv_join)).getRefreshableView();
        List<String> names = new ArrayList<>();
        // A count above headers plus footers means at least one data row is bound. Until then,
        // every position is a header or a footer.
        assertTrue(driver.until(() -> users.getAdapter().getCount() > users.getHeaderViewsCount() + users.getFooterViewsCount(), 10000));
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            // Header and footer positions return other item types, so only ListEntity rows add a
            // name.
            if (users.getAdapter().getItem(i) instanceof TagPartakeUserBean.ResponseEntity.ListEntity) {
                names.add(((TagPartakeUserBean.ResponseEntity.ListEntity) users.getAdapter().getItem(i)).getUname());
            }
        }
        assertTrue(names.toString(), names.contains("Carol") && names.contains("Dave"));

        PostPage post = PostPage.openPost(driver, tag, 2003);
        assertTrue(post.activity instanceof CommunityWebActivity);
        // Nothing renders here, so the opened post is checked by the URL the WebView shadow last
        // loaded.
        assertEquals("https://app.shopsite.example/h5/post/2003.html", shadowOf(post.web).getLastLoadedUrl());
    }
}
