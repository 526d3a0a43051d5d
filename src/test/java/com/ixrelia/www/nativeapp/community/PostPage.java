package com.ixrelia.www.nativeapp.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshRecycleView;
import com.ixrelia.www.nativeapp.AppDriver;
import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.TagHomepageActivity;
import com.ixrelia.www.nativeapp.beans.FindHotTagBean;
import com.ixrelia.www.nativeapp.bridge.WebViewJavascriptBridge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays the part of a post page inside CommunityWebActivity: WebViews render nothing here, so it
 * finishes the load as the WebView would, then sends the bridge messages the page's buttons send
 * and reads what the app sends back to the page.
 */
@SuppressWarnings("unchecked")
class PostPage {
    private static final String DISPATCH = "WebViewJavascriptBridge._handleMessageFromNative(";
    private final AppDriver driver;
    final Activity activity;
    final WebView web;
    private final WebViewJavascriptBridge.JavascriptReceiver receiver;
    private int calls;

    PostPage(AppDriver driver, Activity activity) {
        this.driver = driver;
        this.activity = activity;
        web = AppDriver.find(activity.getWindow().getDecorView(), WebView.class);
        receiver = (WebViewJavascriptBridge.JavascriptReceiver) shadowOf(web).getJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
    }

    /** Starts the app as a new user, goes to the find tab and taps the hot tag's row: its tag page. */
    static TagHomepageActivity openTag(AppDriver driver, int tagId) {
        Activity main = driver.toMain();
        AppDriver.find(main.getWindow().getDecorView(), BottomNavigationBar.class).selectTab(1);
        RecyclerView tags = ((PullToRefreshRecycleView) main.findViewById(R.id.m_rv_find)).getRefreshableView();
        BaseQuickAdapter<FindHotTagBean.ResponseBean.ListBean, ?> adapter = (BaseQuickAdapter<FindHotTagBean.ResponseBean.ListBean, ?>) tags.getAdapter();
        assertTrue(driver.until(() -> !adapter.getData().isEmpty(), 10000));
        int row = 0;
        while (adapter.getData().get(row).getTagId() != tagId) {
            row++;
        }
        tap(tags, row + adapter.getHeaderLayoutCount(), 0);
        TagHomepageActivity tag = driver.follow(TagHomepageActivity.class);
        assertTrue(driver.until(() -> !tag.mList.isEmpty(), 10000));
        return tag;
    }

    /** Taps the post's picture in the tag page's grid: the post page, as the app opens it. */
    static PostPage openPost(AppDriver driver, TagHomepageActivity tag, int postId) {
        RecyclerView grid = AppDriver.find(tag.getWindow().getDecorView(), PullToRefreshRecycleView.class).getRefreshableView();
        int row = 0;
        while (tag.mList.get(row).getId() != postId) {
            row++;
        }
        // Position 0 is the parallax header.
        tap(grid, row + 1, R.id.iv_tag);
        return new PostPage(driver, driver.follow());
    }

    /** Binds the row at the position as the list would show it and taps it (or its view by id). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void tap(RecyclerView list, int position, int viewId) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        (viewId == 0 ? row.itemView : row.itemView.findViewById(viewId)).performClick();
    }

    /** Finishes loading the page; when the app hands it the user, answers with the post's author. */
    PostPage load(int authorUid) throws JSONException {
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        JSONObject call = lastToPage();
        if (call != null && "OLUserInfoInsert".equals(call.optString("handlerName"))) {
            receive(new JSONObject().put("responseId", call.getString("callbackId"))
                    .put("responseData", new JSONObject().put("postBbsUserId", String.valueOf(authorUid)).put("bbsIsHidden", "0")));
        }
        return this;
    }

    /** The page calls a handler; returns the callback id the answer will carry. */
    String send(String handlerName, JSONObject data) throws JSONException {
        String id = "cb_" + (++calls);
        receive(new JSONObject().put("handlerName", handlerName).put("data", data == null ? JSONObject.NULL : data).put("callbackId", id));
        return id;
    }

    /** The app's answer to the page's call, once it came; fails after a while without one. */
    Object answer(String callbackId) {
        assertTrue("no answer to " + callbackId, driver.until(() -> {
            JSONObject last = lastToPage();
            return last != null && callbackId.equals(last.optString("responseId"));
        }, 10000));
        return lastToPage().opt("responseData");
    }

    /** The last message the app sent to the page, or null. */
    JSONObject lastToPage() {
        String script = shadowOf(web).getLastEvaluatedJavascript();
        if (script == null || !script.startsWith(DISPATCH)) {
            return null;
        }
        try {
            return new JSONObject(script.substring(DISPATCH.length(), script.length() - 2));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void receive(JSONObject message) {
        receiver.send(message.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
