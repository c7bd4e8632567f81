/*
 * Uploads one file as a multipart POST on a background thread and returns the server's reply on
 * the UI thread. doInBackground delegates to uploadFile. uploadFile adds the file, an optional
 * type part and the current user's id, then executes the POST on a new client and shuts that
 * client's connection manager down. onPostExecute passes the resulting string, which may be null,
 * to whichever receiver the chosen constructor stored.
 */
package com.ixmevia.hipal.http.upload;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ixmevia.hipal.ApplicationOutsystems;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Uploads one file as a multipart POST. params[0] is the local file path. The result reaches the
 * listener, or else the handler, on the UI thread in onPostExecute.
 */
public class HipalSinglePicUploadTask extends AsyncTask<String, Integer, String> {
    String askAction = "ask?action=Chatbottom-toSay-";
    String url;
    /**
     * Replaced only on a 200 reply; any other status returns this initial value, which callers can
     * tell apart from the null that signals a failure.
     */
    String responseBody = "";
    /**
     * Sent as the type part only when it is non-empty.
     */
    String type = "";
    /**
     * Each constructor sets either this or handler and leaves the other null.
     */
    private UploadListner listener = null;
    private Handler handler = null;

    /**
     * Receives the reply, or null when building or sending the request failed.
     */
    public interface UploadListner {
        void onUploadFinished(String result);
    }

    public HipalSinglePicUploadTask(Handler handler, String type, String url) {
        this.handler = handler;
        this.type = type;
        this.url = url;
    }

    public HipalSinglePicUploadTask(UploadListner listener, String type, String url) {
        this.listener = listener;
        this.type = type;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected String doInBackground(String... params) {
        return uploadFile(params);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The listener takes priority; if neither receiver is set, the result is dropped.
        if (listener != null) {
            listener.onUploadFinished(s);
        } else if (handler != null) {
            // As MyAsyncTask hands on an upload: message 122 with the reply under "userimgjson".
            Message msg = handler.obtainMessage(122);
            msg.getData().putString("userimgjson", s);
            handler.sendMessage(msg);
        }
    }

    /**
     * params[0] must hold the file path; each call builds its own HttpClient and then discards it.
     */
    protected String uploadFile(String... params) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        File uploadFile = new File(params[0]);
        MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            FileBody media = new FileBody(uploadFile);
            // If building any part throws here, the exception is printed and null is returned
            // without sending the POST.
            StringBody userId = new StringBody(ApplicationOutsystems.getInstance().getUserInfo().getUserId());
            multipartEntity.addPart("file", media);
            if (!TextUtils.isEmpty(type)) {
                multipartEntity.addPart("type", new StringBody(type));
            }
            multipartEntity.addPart("id", userId);
            httpPost.setEntity(multipartEntity);
        } catch (Exception e) {
            e.printStackTrace();
            // This early return skips the finally block of the second try, so the client is shut
            // down here as well.
            httpClient.getConnectionManager().shutdown();
            return null;
        }
        try {
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                responseBody = EntityUtils.toString(response.getEntity(), "UTF-8");
                Log.e("get response:\n", responseBody);
            }
            return responseBody;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after a successful return and after either caught exception, so the connection
            // manager is released on every path through this try.
            if (httpClient != null)
                httpClient.getConnectionManager().shutdown();
        }
        // Reached only after a ClientProtocolException or IOException has been printed.
        return null;
    }
}
