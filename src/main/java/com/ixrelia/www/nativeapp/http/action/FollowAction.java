/*
 * Follows or unfollows the users in selectedIds, with params[0] choosing which, and reports
 * through onActionResult with type 3. The ids become a JSON array inside the URL from
 * getParams3609, which is Base64-encoded, signed and sent asynchronously; on success a toast is
 * shown before onSuccess.
 */
package com.ixrelia.www.nativeapp.http.action;

import android.content.Context;
import android.util.Base64;

import com.ixrelia.www.nativeapp.beans.FollowUserResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;

import java.util.List;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关注动作
 *
 */

public class FollowAction extends IAction {
    public FollowAction(Context context) {
        super(context);
    }

    @Override
    public void doAction(final onActionResult actionResult, final String[] params, List<Integer> selectedIds, final int position) {
        // selectedIds is turned into a JSON array, so ids 5 and 8 become [5,8] in the request.
        JSONArray jsonArray = new JSONArray(selectedIds);
        String url = UrlsHolder.getInstance().getParams3609(mContext,jsonArray, params[0]);
        String urlbase64 = Base64.encodeToString(url.getBytes(),Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(url);
        Call<FollowUserResult> call = MServerRetrofitManager.getInstance(mContext).getClientApi().followUser(urlbase64,sign);
        call.enqueue(new Callback<FollowUserResult>() {
            @Override
            public void onResponse(Call<FollowUserResult> call, Response<FollowUserResult> response) {
                // No status code is checked here: success is judged only by the reply's user id
                // list, and a null body, null response, null list or empty list each count as an
                // error.
                if(response.body() == null || response.body().get_Response() == null || response.body().get_Response().getUserIds() == null || response.body().get_Response().getUserIds().size() == 0){
                    actionResult.onError(position,3);
                }else{
                    // Only the exact string "1" shows the follow message; any other value shows
                    // the unfollow message.
                    if(params[0].equals("1"))
                        ToastUtil.showToast(mContext,"关注成功");
                    else{
                        ToastUtil.showToast(mContext,"取消关注成功");
                    }
                    actionResult.onSuccess(position, 3);
                }
            }

            @Override
            public void onFailure(Call<FollowUserResult> call, Throwable t) {
                actionResult.onError(position,3);
            }
        });
    }
}
