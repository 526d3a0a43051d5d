/*
 * Serves as the fallback bridge handler when a message names no registered handler. It logs the
 * missing handler name and, if a callback exists, answers with an Error whose errCode is 1.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.util.Log;

/**
 * 日志Handler
 */
class LogHandler extends WebViewJavascriptBridge.BaseHandler {
    /**
     * Set by the caller before each dispatch; it stays null until then.
     */
    private String mMissedHandlerName;

    public LogHandler() {
        this.name = "Default";
    }

    /**
     * Must be called before handleMessage, or the log and error message read "null".
     */
    public void setMissedHandlerName(String handlerName) {
        mMissedHandlerName = handlerName;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        Log.e("MessageHandler", "no handler implementation for " + mMissedHandlerName);
        // Calls can arrive without a callback, and this check keeps them from throwing.
        if (callback != null) {
            WebViewJavascriptBridge.Error e = new WebViewJavascriptBridge.Error();
            e.errCode = 1;
            e.message = "no handler implementation for " + mMissedHandlerName;
            callback.onCallback(e);
        }
    }
}
