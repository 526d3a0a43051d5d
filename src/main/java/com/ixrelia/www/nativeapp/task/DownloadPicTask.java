/*
 * Saves a picture in the background. It first asks the server, through a Retrofit getData call,
 * for a waterUrl derived from the given url, then downloads that URL with OkHttp. The bytes are
 * saved via FileUtils.savePic2File and the resulting path goes to onPostExecute. On the main
 * thread, onPostExecute dismisses the progress dialog and either broadcasts a media scan with a
 * success toast or shows a failure toast. Any exception yields null.
 */
package com.ixrelia.www.nativeapp.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.ixrelia.www.nativeapp.beans.BaseRequestBean;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.FileUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;
import com.ixrelia.www.nativeapp.utils.ViewUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;

public class DownloadPicTask extends AsyncTask<Void, Void, String> {
	private String mUrl;
	private Context mContext;

	public DownloadPicTask(Context context, String url) {
		mUrl = url;
		mContext = context;
	}

	@Override
	protected String doInBackground(Void... params) {
		UrlsHolder urlsHolder = UrlsHolder.getInstance();
		String params3611 = urlsHolder.getParams3611(mContext, mUrl);
		// NO_WRAP keeps the Base64 text on one line. The same params string is also passed to
		// HttpUtil.doEncrypt and sent alongside.
		String base64 = Base64.encodeToString(params3611.getBytes(), Base64.NO_WRAP);
		String s = HttpUtil.doEncrypt(params3611);
		MServerRetrofitManager instance = MServerRetrofitManager.getInstance(mContext);
		Call<BaseRequestBean> data = instance.getClientApi().getData(base64, s);
		try {
			retrofit2.Response<BaseRequestBean> response = data.execute();
			BaseRequestBean body = response.body();
			// A missing body or _Response throws NullPointerException. The catch below turns it
			// into null, which shows the failure toast.
			String waterUrl = body.get_Response().getWaterUrl();
			OkHttpClient okHttpClient = new OkHttpClient.Builder()
					.connectTimeout( 50, TimeUnit.SECONDS )
					.readTimeout( 50, TimeUnit.SECONDS )
					.writeTimeout( 50, TimeUnit.SECONDS )
					.build();
			Request request = new Request.Builder().url(waterUrl).build();
			Response execute = okHttpClient.newCall(request).execute();
			if(execute.isSuccessful()){
				ResponseBody body1 = execute.body();
				byte[] bytes = body1.bytes();
				// The file name is the last path segment. For example, ".../b/pic.jpg" gives
				// "pic.jpg". Because split drops trailing empty strings, ".../b/" gives "b".
				String[] split = waterUrl.split("/");
				String fileName = split[split.length-1];
				String path = FileUtils.getInstance().savePic2File(bytes,fileName);
				return path;
			}else {
				// Closing the unread body releases the connection before returning null.
				execute.body().close();
				return null;
			}
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String s) {
		// The dialog is dismissed on both success and failure.
		ViewUtils.dismissProgressDialog();
		if(s!=null){
			// The scan broadcast asks the media scanner to index the saved file.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s)));
			mContext.sendBroadcast(intent);
			Toast.makeText(mContext,"保存成功,保存在"+s,Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(mContext,"保存失败",Toast.LENGTH_SHORT).show();
		}
		super.onPostExecute(s);
	}
}
