/*
 * Uploads a local image file as a multipart POST to BASE_URL + "upload/uploadIcon", with the parts
 * "file", "type" = "usericon" and "id" = the logged-in user's id. doInBackground takes the file
 * path as its first parameter and returns the response body, an empty string or null.
 * onPostExecute runs on the UI thread and posts that result to the Handler given to the
 * constructor, tagged with GET_REQUEST_IMAGE_CODE, under the bundle key "userimgjson".
 */
package com.ixmevia.hipal.modules.account;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.api.BaseAPI;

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

/*
 * 上传用户头像的异步任务，结果通过 Handler 回传
 */
public class MyAsyncTask extends AsyncTask<String, Integer, String> {
    /**
     * msg.what for the upload result; the receiving Handler must match this value.
     */
    private static final int GET_REQUEST_IMAGE_CODE = 0x7A;
    public GetDataAsyncTaskCallBack getDataCompleteCallBack;
    String FORM_TABLE_NAME = "ask?action=Chatbottom-toSay-";
    /**
     * Starts empty and is only overwritten on HTTP 200, so any other status returns "" instead of
     * null.
     */
    String response = "";

    public interface GetDataAsyncTaskCallBack {
        void getDataAndUI();
    }

    public void setGetDataCompleteCallBack(GetDataAsyncTaskCallBack getDataCompleteCallBack) {
        this.getDataCompleteCallBack = getDataCompleteCallBack;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void getData(String params) {
    }

    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

    }

    private Handler handler = null;

    /**
     * The handler must be non-null, because onPostExecute dereferences it without a check.
     */
    public MyAsyncTask(Handler h) {
        this.handler = h;
    }

    protected String doInBackground(String... params) {

        HttpClient httpclient = new DefaultHttpClient();
        String hostUrl = BaseAPI.BASE_URL + "upload/uploadIcon";
        HttpPost httppost = new HttpPost(hostUrl);
        // params[0] is the path of the image to upload.
        File imageFile = new File(params[0]);
        // 为请求对象添加多个消息体
        MultipartEntity multipartEntity = new MultipartEntity();
        try {
            ContentBody filebody = new FileBody(imageFile);
            StringBody typebody = new StringBody("usericon");
            // This requires a logged-in user; any exception while building the parts, including a
            // null user, is caught below and makes the task return null.
            StringBody idbody = new StringBody(MyApplication.getInstance().getLoginUserInfo().getUserId());

            multipartEntity.addPart("file", filebody);
            multipartEntity.addPart("type", typebody);
            multipartEntity.addPart("id", idbody);
            httppost.setEntity(multipartEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block further down does not cover this early return, so the client is
            // shut down here.
            httpclient.getConnectionManager().shutdown();
            return null;
        }

        try {
            HttpResponse httpResponse = httpclient.execute(httppost);
            int responseCode = httpResponse.getStatusLine().getStatusCode();
            // Only a 200 response reads the body; e.g. a 500 leaves response as "" and returns it.
            if (responseCode == 200) {
                response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                Log.e("get response:\n", response);
            }
            // The finally block still shuts the client down after this return.
            return response;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(httpclient != null){
                httpclient.getConnectionManager().shutdown();
            }
        }
        // Reached only after a protocol or I/O exception, so the result is null.
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The result may be null, "" or the body; receivers must handle all three under
        // "userimgjson".
        Message msg = this.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("userimgjson", result);
        msg.setData(bundle);
        msg.what = GET_REQUEST_IMAGE_CODE;
        handler.sendMessage(msg);

    }
}
