/*
 * Uploads one image file as a multipart POST to the upload/uploadIcon endpoint on a background
 * thread. It hands the server's reply back to the Handler given in the constructor. doInBackground
 * builds the request from the file plus fixed type and id parts. onPostExecute wraps the returned
 * string in a Message with what set to 3, under the key circleimgjson.
 */
package com.ixmevia.hipal.modules.circle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.config.AppConfig;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 修改圈子头像和封面
 */
public class CircleAvatarAsyncTask extends AsyncTask<String, Integer, String> {

	String FORM_TABLE_NAME = "ask?action=Chatbottom-toSay-";

	String response = "";
	
	/**
	 * This field is shared by every instance and filled on the first getAbsoluteUrl call. After
	 * that, a later change to the base_url preference is not read for the life of the process.
	 */
	private static String BASE_URL = "";
	
	/**
	 * Must be non-null, because onPostExecute uses it without a check.
	 */
	private Handler handler = null;
	
	public CircleAvatarAsyncTask(Handler h) {
		handler = h;
	}
	
	public interface GetDataAsyncTaskCallBack {
		public void getDataAndUI();
	}

	public GetDataAsyncTaskCallBack getDataCompleteCallBack;

	public void setGetDataCompleteCallBack(
			GetDataAsyncTaskCallBack getDataCompleteCallBack) {
		this.getDataCompleteCallBack = getDataCompleteCallBack;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	public void getData(String pathURL) {

	}

	@Override
	protected void onProgressUpdate(Integer... values) {

		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(String... params) {
		HttpClient httpclient = new DefaultHttpClient();
		String hostUrl = getAbsoluteUrl("upload/uploadIcon");
		System.out.println("hostUr--------------------------------------------->" + hostUrl);
		HttpPost httppost = new HttpPost(hostUrl);
		// params[0] is the local path of the image, and only that first parameter is used.
		File imageFile = new File(params[0]);
		MultipartEntity multipartEntity = new MultipartEntity();
		try {

			ContentBody filebody = new FileBody(imageFile);

			StringBody typebody = new StringBody("groupicon");
			StringBody idbody = new StringBody("111");// 这里面可以穿群组的ID

			multipartEntity.addPart("file", filebody);
			multipartEntity.addPart("type", typebody);
			multipartEntity.addPart("id", idbody);

			httppost.setEntity(multipartEntity);

		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			HttpResponse httpResponse = httpclient.execute(httppost);
			// Only a 200 reply fills response. Any other status returns the field as it stands,
			// which is the empty string for a fresh task. A ClientProtocolException or IOException
			// falls through to return null.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				response = EntityUtils.toString(httpResponse.getEntity(),
						"UTF-8");
				Log.e("get response:\n", response);
			}
			return response;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpclient != null) {
				// Runs after every attempt, including the early return, and releases the client's
				// connections.
				httpclient.getConnectionManager().shutdown();
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// result can be null or empty here, and it is passed on unchanged in the bundle.
		Message msg = handler.obtainMessage();
		msg.what = 3;
		Bundle bundle = new Bundle();
		bundle.putString("circleimgjson", result);
		msg.setData(bundle);
		handler.sendMessage(msg);
		
	}
	
	
	/**
	 * 获取绝对Url地址
	 *<PRE>
	 *描述信息: 指得是获取接口地址
	 *参数说明:@param relativeUrl
	 *参数说明:@return
	 * </PRE>
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		SharedPreferences spf = MyApplication.getInstance().getSharedPreferences(
				AppConfig.GLOBE_CONFIG_URL, Context.MODE_PRIVATE);
		// URLs that contain sysconfig/getSysConfig are returned unchanged. All others get the
		// prefix, so upload/uploadIcon becomes BASE_URL + upload/uploadIcon.
		if (!relativeUrl.contains("sysconfig/getSysConfig")) {
			if ("".equals(BASE_URL)) {
				// Falls back to AppConfig.getDefaultBaseUrl when the preferences have no base_url
				// entry.
				BASE_URL = spf.getString("base_url", AppConfig.getDefaultBaseUrl());
			}
			Log.e("total url-->", BASE_URL + relativeUrl);
			relativeUrl = BASE_URL + relativeUrl;
		}

		return relativeUrl;
	}

}
