/*
 * Uploads data to the server in the background and hands the server's reply to an UpLoadCallBack
 * on the UI thread. The first parameter is a tag that selects the request. "poster" sends the file
 * at the second parameter as a multipart image upload. "detail" sends the second parameter as
 * UTF-8 text. The tag is stored in a field during doInBackground, and onPostExecute returns it to
 * the callback with the result, so one callback can tell the two upload kinds apart.
 */
package com.ixmevia.hipal.helper;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.common.UpLoadCallBack;
import com.ixmevia.hipal.config.AppConfig;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadAsyncTask extends AsyncTask<String, Void, String> {

    /**
     * Receives every result, including null, in onPostExecute. It must therefore be non-null.
     */
    private UpLoadCallBack uploadCallBack;
    /**
     * Stays "" unless a request gets a 200 status. A non-200 reply therefore returns "" rather
     * than null.
     */
    private String response = "";
    String asyTag = "";

    public UploadAsyncTask(UpLoadCallBack _uploadCallBack) {
        this.uploadCallBack = _uploadCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        // params must hold at least two values, the tag and the file path or text. An unknown tag
        // falls through to return null without sending anything.
        asyTag = params[0];
        if ("poster".equals(asyTag)) {
            HttpClient httpclient = new DefaultHttpClient();
            String baseUrl = "upload/uploadEventImg";
            String url = getAbsoluteUrl(baseUrl);
            HttpPost httppost = new HttpPost(url);

            File file = new File(params[1]);
            MultipartEntity mpEntity = new MultipartEntity();
            try {
                ContentBody cbFile = new FileBody(file);
                ContentBody type = new StringBody("eventIcon");
                // Fixed field values sent with every poster upload.
                ContentBody id = new StringBody("222");
                mpEntity.addPart("file", cbFile);
                mpEntity.addPart("type", type);
                mpEntity.addPart("id", id);

                httppost.setEntity(mpEntity);
                HttpResponse responses = httpclient.execute(httppost);
                // Only a 200 status reads the body. Other statuses skip the read and return the
                // current value of response.
                if (responses.getStatusLine().getStatusCode() == 200) {
                    response = EntityUtils.toString(responses.getEntity(), "UTF-8");
                    Log.e("get response:\n", response);
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpclient != null) {
                    // Runs after the body has been read into a string, which releases the client's
                    // connections whether the request succeeded or failed.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        } else if ("detail".equals(asyTag)) {
            HttpClient httpclient = new DefaultHttpClient();
            String baseUrl = "upload/uploadFileByText";
            String url = getAbsoluteUrl(baseUrl);
            HttpPost httppost = new HttpPost(url);
            String str = params[1];
            MultipartEntity mpEntity = new MultipartEntity();
            try {
                // All three parts are encoded as UTF-8 so non-ASCII event text survives the
                // upload.
                StringBody type = new StringBody("EVENTDETAIL", Charset.forName("UTF-8"));
                StringBody content = new StringBody(str, Charset.forName("UTF-8"));
                StringBody fileType = new StringBody("event", Charset.forName("UTF-8"));
                mpEntity.addPart("type", type);
                mpEntity.addPart("content", content);
                mpEntity.addPart("fileType", fileType);
                httppost.setEntity(mpEntity);
                HttpResponse responses = httpclient.execute(httppost);
                if (responses.getStatusLine().getStatusCode() == 200) {
                    response = EntityUtils.toString(responses.getEntity(), "UTF-8");
                    Log.e("get response:\n", response);
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpclient != null) {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread and passes the tag so the callback can tell poster results from
        // detail results.
        uploadCallBack.getUpLoadData(asyTag, result);
    }

    /**
     * Caches the server prefix after the first successful lookup. Later calls skip
     * SharedPreferences until the process restarts.
     */
    private static String BASE_URL = "";

    /**
     * Prefixes the relative path with the base URL, for example "upload/uploadEventImg" becomes
     * base_url + "upload/uploadEventImg". The base URL must therefore end with a slash.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        SharedPreferences spf = MyApplication.getInstance().getSharedPreferences(
                AppConfig.GLOBE_CONFIG_URL, 0);
        // Paths containing "sysconfig/getSysConfig" are returned unchanged, without any prefix.
        if (!relativeUrl.contains("sysconfig/getSysConfig")) {
            // An empty cache triggers a read. If the stored or default value is itself "", the
            // read repeats on every call.
            if ("".equals(BASE_URL)) {
                BASE_URL = spf.getString(
                        "base_url", AppConfig.getDefaultBaseUrl()
                );
            }
            relativeUrl = BASE_URL + relativeUrl;
        }
        return relativeUrl;
    }
}
