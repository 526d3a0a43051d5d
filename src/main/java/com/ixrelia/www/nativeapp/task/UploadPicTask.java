/*
 * Compresses each image path with BitmapUtils.comBmp2File and uploads the results one at a time,
 * in list order. comPic and uploadPic call each other to step through indexes, collecting the
 * ImgInfoEntity lists the server returns. onPostExecute reports onError for an empty result and
 * onComplete otherwise.
 */
package com.ixrelia.www.nativeapp.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.ixrelia.www.nativeapp.beans.CommunityUploadPicResult;
import com.ixrelia.www.nativeapp.config.UrlsHolder;
import com.ixrelia.www.nativeapp.http.MServerRetrofitManager;
import com.ixrelia.www.nativeapp.utils.BitmapUtils;
import com.ixrelia.www.nativeapp.utils.HttpUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class UploadPicTask extends AsyncTask<Void, Void, List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity>> {
	private Context mContext;
	private List<String> mPaths;
	private uploadPicListener mListener;

	public UploadPicTask(Context context,List<String> paths,uploadPicListener listener){
		mPaths = paths;
		mContext = context;
		mListener = listener;
	}
	@Override
	protected List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> doInBackground(Void... params) {
		List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> data = new ArrayList<>();
		// With an empty path list, nothing is uploaded and the listener gets onError.
		comPic(0,data);
		return data;
	}
	private void comPic(int index, List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> data) {
		// The recursion ends once index passes the last path.
		if(index>=mPaths.size()){
			return;
		}
		String newPath = BitmapUtils.comBmp2File(mContext, mPaths.get(index));
		if (!TextUtils.isEmpty(newPath)) {
			uploadPic(index,newPath,data);
		}else {
			// A path whose compression returns empty is skipped. For example, with paths [a, b]
			// where a fails to compress, only b is uploaded.
			comPic(index+1,data);
		}
	}
	private void uploadPic(int index, String newPath,List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> data) {
		UrlsHolder urlsHolder = UrlsHolder.getInstance();
		String paramstByUid = urlsHolder.getParamstByUid(mContext, "3517");
		String base64 = Base64.encodeToString(paramstByUid.getBytes(), Base64.NO_WRAP);

		String s = HttpUtil.doEncrypt(paramstByUid);
		Map<String, RequestBody> map = new HashMap<>();
		final File file = new File(newPath);
		// The key closes the part name and appends a filename when it is placed inside name="...".
		// For example, file x.png yields name="file[0]"; filename="x.png.jpg".
		map.put("file[0]\"; filename=\"" + file.getName() + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), file));

		RequestBody requestBody0 = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), base64);
		RequestBody requestBody1 = RequestBody.create(MediaType.parse("text/x-markdown; charset=utf-8"), s);

		MServerRetrofitManager instance = MServerRetrofitManager.getInstance(mContext);
		Call<CommunityUploadPicResult> call = instance.getClientApi().uploadPic(requestBody0, requestBody1, map);
		try {
			Response<CommunityUploadPicResult> response = call.execute();
			CommunityUploadPicResult body = response.body();
			List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfo = body.get_Response().getImgInfo();
			data.addAll(imgInfo);
			// The next index is processed only after a successful upload, so recursion depth grows
			// with the number of paths.
			comPic(index+1,data);
		}catch (Exception e){

			// Any failure, including a null body, clears everything collected so far and stops the
			// remaining uploads. onPostExecute then reports onError even if earlier images were
			// uploaded.
			data.clear();
		}
	}
	@Override
	protected void onPostExecute(
			List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> imgInfoEntities) {
		super.onPostExecute(imgInfoEntities);
		if (imgInfoEntities.size()==0) {
			mListener.onError();
		}else {
			mListener.onComplete(imgInfoEntities);

		}
	}
	public interface uploadPicListener{
		void onComplete(List<CommunityUploadPicResult.ResponseEntity.ImgInfoEntity> images);
		void onError();
	}
}
