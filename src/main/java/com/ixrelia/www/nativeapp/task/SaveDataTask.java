/*
 * Writes the full contents of a ResponseBody to mPath on a background thread and reports 200 or
 * 400. onPostExecute calls onSunccess only for 200, so a failure produces no callback.
 */
package com.ixrelia.www.nativeapp.task;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class SaveDataTask extends AsyncTask<Void, Void, Integer> {
	private onSaveDataListener mListener;
	private String mPath;
	private ResponseBody mData;
	public SaveDataTask(String path,ResponseBody data,onSaveDataListener listener){
		mPath = path;
		mListener = listener;
		mData = data;
	}
	@Override
	protected Integer doInBackground(Void... params) {
		try {
			File file = new File(mPath);
			if(!file.exists()){
				// createNewFile throws if the parent directory is missing, and that ends in 400.
				file.createNewFile();
			}
			OutputStream outputStream = new FileOutputStream(file);
			try {
				outputStream.write(mData.bytes());
				outputStream.flush();
			} finally {
				// The stream is closed even when writing fails.
				outputStream.close();
			}
			return 200;
		}catch (Exception e){
			return 400;
		}
	}

	@Override
	protected void onPostExecute(Integer code) {
		if(code==200){
			mListener.onSunccess();
		}
	}

	public interface onSaveDataListener{
		void onSunccess();
	}
}
