/*
 * Sends a like request for a list item and reports through onActionResult with type 1. Five
 * strings from params go into getParams3516; the URL is Base64-encoded, signed over its plain form
 * and sent asynchronously.
 */
package com.ixrelia.www.nativeapp.http.action;

import android.content.Context;
import android.util.Base64;

import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 点赞动作
 *
 */

public class LikeAction extends IAction {
    public LikeAction(Context context) {
        super(context);
    }

    @Override
    public void doAction(final onActionResult actionResult, String[] params, List<Integer> selectedIds, final int position) {
        // params needs at least five entries, indexes 0 to 4, or this line throws before any
        // request; selectedIds is not used.
        String url = UrlsHolder.getInstance().getParams3516(mContext, params[0], params[1], params[2], params[3], params[4]);
        String urlbase64 = Base64.encodeToString(url.getBytes(),Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(url);
        Call<ActionResult> call = MServerRetrofitManager.getInstance(mContext).getClientApi().getActionResult(urlbase64,sign);
        call.enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                // Only a body whose status code is "2000" counts as success; a null body, as on a
                // non-2xx reply, a missing status or any other code goes to onError, and onFailure
                // covers network and conversion errors.
                if(null != response.body() && null != response.body().get_Status() && "2000".equals(response.body().get_Status().get_Code())){
                    actionResult.onSuccess(position,1);
                }else {
                    actionResult.onError(position,1);
                }
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                actionResult.onError(position,1);
            }
        });
    }
}
