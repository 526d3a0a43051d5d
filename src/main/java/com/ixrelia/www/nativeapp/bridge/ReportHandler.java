/*
 * Reports a comment from a post detail. After the login check, a ReportTypeDialog lets the user
 * pick a reason. Picking one sends the report, while cancelling or tapping outside only answers
 * the page. report replies "0" at once, builds the parameter string from UrlsHolder, and sends it
 * Base64-encoded with a signature from HttpUtil.doEncrypt. When the server answers, it shows a
 * success or error toast.
 */
package com.ixrelia.www.nativeapp.bridge;

import android.app.Activity;
import android.util.Base64;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.beans.ActionResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.dialog.ReportTypeDialog;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.ToastUtil;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReportHandler extends WebViewJavascriptBridge.BaseHandler {

    private Activity activity;
    public static final String NAME = "OLBBSReportWithShowDetails";
    public ReportHandler(Activity activity) {
        super();
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object o, final WebViewJavascriptBridge.ResponseCallback callback) {
        JSONObject obj = new JSONObject((Map) o);
        if (LoginUtils.cheacklog(activity, true, LoginActivity.FROMPOST)) {
            // "commentID" and "type" stay strings here and are parsed to int only when a reason is
            // picked.
            showReportTypeDialog(obj.optString("commentID"), obj.optString("type"), callback);
        }
    }

    private void showReportTypeDialog(final String commentID, final String type, final WebViewJavascriptBridge.ResponseCallback callback) {
        final ReportTypeDialog reportTypeDialog = new ReportTypeDialog(activity);
        reportTypeDialog.setMyOnClickListener(new ReportTypeDialog.MyOnClickListener() {
            @Override
            public void doReport(int typeNum) {
                // Integer.valueOf throws NumberFormatException if either field is not numeric, and
                // that happens before dismiss is reached.
                report(Integer.valueOf(commentID), Integer.valueOf(type), typeNum, callback);
                reportTypeDialog.dismiss();
            }

            @Override
            public void doCancel() {
                // Cancel, an outside tap and a picked reason all answer "0", so the page gets the
                // same reply however the dialog closes.
                callback.onCallback("0");
                reportTypeDialog.dismiss();
            }

            @Override
            public void doDismiss() {
                callback.onCallback("0"); //用于点击空白区域
            }
        });
        reportTypeDialog.show();
    }
    private void report(int commentID, int type, int typeNum, final WebViewJavascriptBridge.ResponseCallback callback) {
        // The page is answered before the request is queued, so its reply does not depend on the
        // report's outcome.
        callback.onCallback("0");
        String parms = UrlsHolder.getInstance().getParams3506(activity, commentID, type, typeNum);
        // NO_WRAP keeps the encoded parameters on one line, with no line breaks inside the request
        // value.
        String params = Base64.encodeToString(parms.getBytes(), Base64.NO_WRAP);
        // The signature is computed over the plain parameter string, not its Base64 form.
        String sign = HttpUtil.doEncrypt(parms);

        Call<ActionResult> call = MServerRetrofitManager.getInstance(activity).getClientApi().getActionResult(params, sign);
        call.enqueue(new Callback<ActionResult>() {
            @Override
            public void onResponse(Call<ActionResult> call, final Response<ActionResult> response) {
                // The success toast appears only when a body is present and its status code equals
                // "2000". A missing body or any other code shows the error toast, as does a
                // network failure in onFailure.
                if(response.body()!=null&&response.body().get_Status().get_Code().equals("2000")){
                    ToastUtil.showToast(activity,activity.getString(R.string.report_success));
                }
                else{
                    ToastUtil.showToast(activity, activity.getString(R.string.report_error));
                }
            }

            @Override
            public void onFailure(Call<ActionResult> call, Throwable t) {
                ToastUtil.showToast(activity, activity.getString(R.string.report_error));
            }
        });
    }
}
