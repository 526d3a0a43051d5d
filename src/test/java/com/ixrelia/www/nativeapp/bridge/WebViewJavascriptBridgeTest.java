/*
 * Exercises WebViewJavascriptBridge against a Robolectric WebView. setUp builds the bridge, takes
 * the JavascriptReceiver it registered under INTERFACE_NAME, and lets it decide on injection for a
 * local URL. pageSends plays the page by handing JSON to the receiver and idling the main looper.
 * lastMessageToPage reads the last script the bridge evaluated and cuts out its JSON argument. The
 * tests cover three cases: a page call answered by a registered handler, an unknown handler name
 * answered with an error object, and a native call held until the page finished loading whose
 * reply returns through responseId.
 */
package com.ixrelia.www.nativeapp.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The page's messages reach the registered handler and the answers reach the other side. */
@RunWith(RobolectricTestRunner.class)
public class WebViewJavascriptBridgeTest {
    /**
     * Prefix of every script the bridge evaluates to deliver a message; lastMessageToPage depends
     * on it to locate the JSON.
     */
    private static final String DISPATCH = "WebViewJavascriptBridge._handleMessageFromNative(";

    private WebView webView;
    private WebViewJavascriptBridge bridge;
    private WebViewJavascriptBridge.JavascriptReceiver receiver;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        bridge = new WebViewJavascriptBridge(webView);
        receiver = (WebViewJavascriptBridge.JavascriptReceiver) shadowOf(webView)
                .getJavascriptInterface(WebViewJavascriptBridge.INTERFACE_NAME);
        // Runs before any page event, because the tests expect onPageFinished to inject
        // BRIDGE_SCRIPT for this URL.
        bridge.determineInjectJavascriptBridge(webView, "http://127.0.0.1/post/1.html");
    }

    private void pageSends(String json) {
        receiver.send(json);
        // Idling the main looper runs what the receiver posted, so the handler and its answer have
        // both happened when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONObject lastMessageToPage() throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith(DISPATCH));
        // For a script of the form prefix + {...} + two closing characters, the substring drops
        // the prefix and the last two characters, which leaves {...}.
        return new JSONObject(script.substring(DISPATCH.length(), script.length() - 2));
    }

    @Test
    public void pageMessageReachesHandlerAndAnswerGoesBack() throws Exception {
        bridge.onPageStarted(webView);
        bridge.onPageFinished(webView);
        // Injection happens when the page finishes, so the bridge script is the last script
        // evaluated before any message goes out.
        assertEquals(WebViewJavascriptBridge.BRIDGE_SCRIPT, shadowOf(webView).getLastEvaluatedJavascript());
        // The single-element array lets the anonymous handler record the data it got, since a
        // captured local must be effectively final.
        final Object[] received = new Object[1];
        bridge.registerHandler("OLBBSLikeWithShowDetails", new WebViewJavascriptBridge.BaseHandler() {
            @Override
            public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
                received[0] = data;
                callback.onCallback("0");
            }
        });

        pageSends("{\"handlerName\":\"OLBBSLikeWithShowDetails\",\"data\":{\"value\":\"1\",\"commentID\":\"7\"},\"callbackId\":\"cb_1\"}");

        // The handler receives the page's data object as a Map, not a JSONObject; wrapping the Map
        // in a JSONObject makes its fields readable.
        assertEquals("7", new JSONObject((Map) received[0]).optString("commentID"));
        JSONObject answer = lastMessageToPage();
        // The answer echoes the page's callbackId as responseId, which is how the page pairs the
        // answer with its call.
        assertEquals("cb_1", answer.getString("responseId"));
        assertEquals("0", answer.getString("responseData"));
    }

    @Test
    public void unregisteredNameIsAnsweredWithError() throws Exception {
        // No handler is registered in this test, so the name OLUnknown has nothing to reach.
        bridge.onPageFinished(webView);

        pageSends("{\"handlerName\":\"OLUnknown\",\"callbackId\":\"cb_2\"}");

        JSONObject error = lastMessageToPage().getJSONObject("responseData");
        assertEquals(1, error.getInt("errCode"));
        assertTrue(error.getString("message").endsWith("OLUnknown"));
    }

    @Test
    public void nativeCallWaitsForBridgeAndPageAnswerReachesCallback() throws Exception {
        final Object[] answer = new Object[1];
        bridge.callHandler("OLUserInfoInsert", "{\"ud\":5,\"ue\":\"amy\"}", new WebViewJavascriptBridge.ResponseCallback() {
            @Override
            public void onCallback(Object data) {
                answer[0] = data;
            }
        });
        // Nothing is evaluated before onPageFinished: the native call is held back while the page
        // has no bridge.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        bridge.onPageFinished(webView);
        // After the page finishes, the held call is sent with handlerName, the data string parsed
        // into an object, and a callbackId chosen by the bridge.
        JSONObject call = lastMessageToPage();
        assertEquals("OLUserInfoInsert", call.getString("handlerName"));
        assertEquals(5, call.getJSONObject("data").getInt("ud"));

        // The page answers with the bridge's own callbackId as responseId, which routes
        // responseData to the callback given to callHandler.
        pageSends("{\"responseId\":\"" + call.getString("callbackId") + "\",\"responseData\":{\"postBbsUserId\":\"9\",\"bbsIsHidden\":\"0\"}}");

        // As with handler data, the response object reaches the callback as a Map.
        assertEquals("9", ((Map) answer[0]).get("postBbsUserId"));
    }
}
