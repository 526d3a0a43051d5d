/*
 * Single-method callback that hands the result of an asynchronous request to its caller.
 */
package com.ixrelia.www.nativeapp.http.engine;

/**
 * 首页模块获取数据回调接口
 *
 */

public interface OlCallBack<T> {
    void onFinish(T result);
}
