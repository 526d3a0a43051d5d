/*
 * One shared instance sends the 3609 follow request. It builds the parameter string through
 * UrlsHolder, sends it both Base64-encoded and through HttpUtil.doEncrypt to the MServer Retrofit
 * client, and splits the outcome between onResponse and onError.
 */
package com.ixrelia.www.nativeapp.utils;

import android.content.Context;
import android.util.Base64;

import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;

import org.json.JSONArray;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * MServer requests shared by several adapters.
 */
public class RequestMethods {

    private static RequestMethods requestMethods;

    public interface ResponseCallBack<T> {
        void onResponse(Response<T> response);

        /**
         * obj is either the Retrofit Response, when the server answered without status 2000, or
         * the Throwable of a failed call. Implementers must check which one they got.
         */
        void onError(Object obj);
    }

    public static synchronized RequestMethods getInstance() {
        if (requestMethods == null) {
            requestMethods = new RequestMethods();
        }
        return requestMethods;
    }

    /**
     * Follows (state 1) or unfollows (state 2) the users (3609). A reply whose status is not 2000,
     * or a failed call, goes to onError.
     */
    public void followUsers(Context context, List<Integer> ids, int state, final ResponseCallBack<FollowUserResult> callBack) {
        // The ids become a JSON array text such as [12,34], and the state is passed as "1" or "2".
        String param = UrlsHolder.getInstance().getParams3609(context, new JSONArray(ids), String.valueOf(state));
        // NO_WRAP keeps the encoding on one line; DEFAULT would insert line breaks into the value
        // sent.
        String encodeParams = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
        MServerRetrofitManager.getInstance(context).getClientApi().followUser(encodeParams, HttpUtil.doEncrypt(param))
                .enqueue(new Callback<FollowUserResult>() {
                    @Override
                    public void onResponse(Call<FollowUserResult> call, Response<FollowUserResult> response) {
                        // A missing body, a missing status or any code other than "2000" counts as
                        // an error, even though the HTTP call itself succeeded.
                        if (response.body() != null && response.body().get_Status() != null
                                && "2000".equals(response.body().get_Status().get_Code())) {
                            callBack.onResponse(response);
                        } else {
                            callBack.onError(response);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowUserResult> call, Throwable t) {
                        callBack.onError(t);
                    }
                });
    }
}
