/*
 * Sends a delete request for one post and reports the outcome through IAction.onActionResult with
 * type 2. The URL built from params[0] is Base64-encoded, signed over its plain form with
 * HttpUtil.doEncrypt and sent through the shared Retrofit client, so the result arrives after
 * doAction has returned.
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
 * 删除帖子
 *
 */

public class DelPostAction extends IAction {
    public DelPostAction(Context context) {
        super(context);
    }

    @Override
    public void doAction(final onActionResult actionResult, String[] params, List<Integer> selectedIds, final int position) {
        // params must hold at least one entry, or this line throws before any request is made;
        // selectedIds is not used.
        String url = UrlsHolder.getInstance().getRequest3907(mContext, params[0]);
        String urlbase64 = Base64.encodeToString(url.getBytes(),Base64.NO_WRAP);
        String sign = HttpUtil.doEncrypt(url);
        Call<ActionResult> call = MServerRetrofitManager.getInstance(mContext).getClientApi().getActionResult(urlbase64,sign);
        call.enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, Response<ActionResult> response) {
                // Success needs a body, a status object and the code "2000"; a null body (as on a
                // non-2xx reply), a missing status or any other code goes to onError.
                if(response.body()!=null && response.body().get_Status() != null
                        && "2000".equals(response.body().get_Status().get_Code())){
                    actionResult.onSuccess(position,2);
                }else{
                    actionResult.onError(position,2);
                }
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                actionResult.onError(position,2);
            }
        });
    }
}
