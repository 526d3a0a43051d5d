package com.ixrelia.www.nativeapp.bridge;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Native side of the bridge between a WebView page and the app. Messages are JSON objects:
 * a call is {"handlerName", "data", "callbackId"} and an answer is {"responseId", "responseData"}.
 * Page to native goes through the JavaScript interface {@link #INTERFACE_NAME}.send(json); native
 * to page goes through WebViewJavascriptBridge._handleMessageFromNative(json) of the script that
 * onPageFinished injects. Handlers get a JSON object as a Map and a JSON array as a List; text
 * that holds a JSON object or array travels as that object or array, other values as they are.
 */
public class WebViewJavascriptBridge {
    public static final String TAG = "WebViewJavascriptBridge";
    public static final String INTERFACE_NAME = "OLJSBridgeAndroid";
    public static final String SCHEME = "wvjbscheme";
    /** A page that is ready before the injection asks for the bridge with this URL. */
    public static final String BRIDGE_LOADED_URL = SCHEME + "://__BRIDGE_LOADED__";

    static final String BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge){return;}"
            + "var handlers={},callbacks={},uniqueId=1;"
            + "function send(message){window." + INTERFACE_NAME + ".send(JSON.stringify(message));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){"
            + "if(typeof data=='function'){callback=data;data=null;}"
            + "var message={handlerName:name,data:data};"
            + "if(callback){var id='cb_'+(uniqueId++)+'_'+new Date().getTime();callbacks[id]=callback;message.callbackId=id;}"
            + "send(message);},"
            + "_handleMessageFromNative:function(message){"
            + "if(message.responseId){var callback=callbacks[message.responseId];"
            + "if(callback){delete callbacks[message.responseId];callback(message.responseData);}return;}"
            + "var reply=function(){};"
            + "if(message.callbackId){reply=function(data){send({responseId:message.callbackId,responseData:data});};}"
            + "var handler=handlers[message.handlerName];"
            + "if(handler){handler(message.data,reply);}else{console.log('" + TAG + ": no handler for '+message.handlerName);}}"
            + "};"
            + "var readyEvent=document.createEvent('Events');readyEvent.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(readyEvent);"
            + "var waiting=window.WVJBCallbacks;"
            + "if(waiting){delete window.WVJBCallbacks;for(var i=0;i<waiting.length;i++){waiting[i](window.WebViewJavascriptBridge);}}"
            + "})();";

    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, BaseHandler> messageHandlers = new HashMap<>();
    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final Gson gson = new Gson();
    /** Messages sent while the page has no bridge yet; null once the bridge is in the page. */
    private List<JSONObject> startupMessages = new ArrayList<>();
    private boolean injectJavascriptBridge;
    private long uniqueId = 0;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebViewJavascriptBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavascriptReceiver(), INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BaseHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, String data) {
        callHandler(handlerName, data, null);
    }

    public void callHandler(String handlerName, String data, ResponseCallback responseCallback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", toJsonValue(data));
            if (responseCallback != null) {
                String callbackId = "java_cb_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, responseCallback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "callHandler " + handlerName, e);
            return;
        }
        queueMessage(message);
    }

    /**
     * The bridge goes into pages loaded from http, https or file URLs; other pages (about:,
     * data:, an empty URL) get none.
     */
    public void determineInjectJavascriptBridge(WebView webView, String url) {
        String scheme = TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
        injectJavascriptBridge = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "file".equalsIgnoreCase(scheme);
    }

    /** A new page starts without the bridge: messages wait until it is injected. */
    public void onPageStarted(WebView webView) {
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    public void onPageFinished(WebView webView) {
        if (injectJavascriptBridge) {
            injectJavascriptBridge();
        }
    }

    /** A page that failed to load never gets the bridge, so what waited for it is dropped. */
    public void onReceiveError(WebView webView) {
        startupMessages = new ArrayList<>();
        responseCallbacks.clear();
    }

    /** True for the bridge's own URLs, which are not pages to load. */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url == null || !url.startsWith(SCHEME + "://")) {
            return false;
        }
        if (url.startsWith(BRIDGE_LOADED_URL)) {
            injectJavascriptBridge();
        }
        return true;
    }

    private void injectJavascriptBridge() {
        evaluate(BRIDGE_SCRIPT);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatchMessage(message);
            }
        }
    }

    private void queueMessage(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(JSONObject message) {
        // U+2028 and U+2029 end a line in JavaScript source, though JSON leaves them unescaped.
        String json = message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        evaluate("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /** Handles one message the page sent; runs on the main thread. */
    void handleMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.e(TAG, "bad message from page: " + json, e);
            return;
        }
        if (message.has("responseId")) {
            ResponseCallback callback = responseCallbacks.remove(message.optString("responseId"));
            if (callback != null) {
                callback.onCallback(fromJsonValue(message.opt("responseData")));
            }
            return;
        }
        String handlerName = message.optString("handlerName");
        final String callbackId = message.optString("callbackId");
        ResponseCallback reply = new ResponseCallback() {
            @Override
            public void onCallback(Object data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", toJsonValue(data));
                } catch (JSONException e) {
                    Log.e(TAG, "response to " + callbackId, e);
                    return;
                }
                queueMessage(response);
            }
        };
        BaseHandler handler = messageHandlers.get(handlerName);
        if (handler == null) {
            LogHandler logHandler = new LogHandler();
            logHandler.setMissedHandlerName(handlerName);
            handler = logHandler;
        }
        handler.handleMessage(fromJsonValue(message.opt("data")), reply);
    }

    /** Native value to a value JSONObject can hold. */
    private Object toJsonValue(Object data) throws JSONException {
        if (data == null) {
            return JSONObject.NULL;
        }
        if (data instanceof String) {
            String text = ((String) data).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return new JSONTokener(text).nextValue();
                } catch (JSONException e) {
                    return data;
                }
            }
            return data;
        }
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof Number
                || data instanceof Boolean) {
            return data;
        }
        if (data instanceof Map) {
            return new JSONObject((Map) data);
        }
        if (data instanceof Collection) {
            return new JSONArray((Collection) data);
        }
        return new JSONTokener(gson.toJson(data)).nextValue();
    }

    /** Value from the page to what handlers read: Map, List, String, Number, Boolean or null. */
    private Object fromJsonValue(Object value) {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                try {
                    return fromJsonValue(new JSONTokener(text).nextValue());
                } catch (JSONException e) {
                    return value;
                }
            }
            return value;
        }
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJsonValue(object.opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.opt(i)));
            }
            return list;
        }
        return value;
    }

    /** Object the page reaches as window.OLJSBridgeAndroid; called on the WebView's own thread. */
    public class JavascriptReceiver {
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(json);
                }
            });
        }
    }

    public interface ResponseCallback {
        void onCallback(Object data);
    }

    /** A native handler the page calls by the name it is registered under. */
    public static abstract class BaseHandler {
        public String name;

        public abstract void handleMessage(Object data, ResponseCallback callback);
    }

    /** Answer for a call that failed, e.g. one to a name no handler is registered under. */
    public static class Error {
        public int errCode;
        public String message;
    }
}
