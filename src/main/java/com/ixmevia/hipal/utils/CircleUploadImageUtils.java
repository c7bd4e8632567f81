/*
 * Uploads a list of image files to a server as one multipart POST with type and id fields, after
 * first passing them through ImageUtils.getCompressionImg, and hands the returned file URLs to a
 * Handler. On execute, onPreExecute shows the optional WaitingProgressDialog. doInBackground then
 * builds and sends the request on a worker thread. Finally onPostExecute, on the UI thread, closes
 * the dialog, parses the JSON reply and posts the result. The part names file0, file1 and so on
 * are recorded in fileName while sending and are reused as lookup keys when reading the reply.
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.common.view.dialog.WaitingProgressDialog;
import com.ixmevia.hipal.config.AppConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class CircleUploadImageUtils extends AsyncTask<List<String>, Integer, String> {

    private String response = "";
    private String type;
    private String id;
    private Handler handler;
    private Context context;
    /**
     * Filled in doInBackground and read in onPostExecute. AsyncTask runs an instance only once, so
     * names from different uploads never mix.
     */
    private List<String> fileName = new ArrayList<String>();
    WaitingProgressDialog myDialog;
    private String serverHost;
    /**
     * Static cache of the base address, loaded once from preferences and reused by every later
     * upload in the process.
     */
    private static String BASE_URL = "";

    public CircleUploadImageUtils(String type, String id, Handler handler, String serverHost, Context context) {
        this.type = type;
        this.id = id;
        this.handler = handler;
        this.serverHost = serverHost;
        this.context = context;
    }

    /**
     * Same as the other constructor, but with a dialog that is shown during the upload and
     * dismissed when it ends.
     */
    public CircleUploadImageUtils(String type, String id, Handler handler, String serverHost, Context context, WaitingProgressDialog myDialog) {
        this.type = type;
        this.id = id;
        this.handler = handler;
        this.serverHost = serverHost;
        this.context = context;
        this.myDialog = myDialog;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }

        try {
            // The handler gets an empty list when the reply is null or empty, the collected URLs
            // on success, and null when the server reports failure. A reply that is not valid JSON
            // throws, is caught, and no message is sent.
            List<String> res = new ArrayList<String>();
            if (handler != null) {
                Message msg = Message.obtain();
                msg.what = 15;
                if (result != null && result.length() > 0) {
                    JSONObject json = new JSONObject(result);
                    if (json.getBoolean("success")) {
                        JSONArray jsonArray = json.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // Each data object is searched for every recorded part name, and
                                // optString gives an empty string for any name that is absent.
                                // Example: parts file0 and file1 with two data objects yield four
                                // entries, in object order.
                                for (String key : fileName) {
                                    String url = jsonObject.optString(key);
                                    res.add(url);
                                }
                            }

                        }
                    } else {
                        if (context != null) {
                            // Toasts are shown only for codes 400, 500 and 808, and the handler
                            // still receives null. If errorCode is missing, getInt throws and no
                            // message is sent.
                            int errorCode = json.getInt("errorCode");
                            switch (errorCode) {
                                case 400:
                                    Toast.makeText(context, "输入参数不合法..", Toast.LENGTH_SHORT).show();
                                    break;
                                case 500:
                                    Toast.makeText(context, "服务器异常,请重试..", Toast.LENGTH_SHORT).show();
                                    break;
                                case 808:
                                    Toast.makeText(context, "图片超出大小限制..", Toast.LENGTH_SHORT).show();
                                    break;
                                default:

                                    break;
                            }
                        }
                        res = null;
                    }
                }
                msg.obj = res;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (myDialog != null && !myDialog.isShowing()) {
            myDialog.show();
        }
    }

    @Override
    protected String doInBackground(List<String>... list) {

        if (list != null && list.length > 0) {


            // Only the first list passed to execute is used.
            List<String> filePathNotZip = list[0];
            List<String> filePath = ImageUtils.getCompressionImg(filePathNotZip);

            // 建立一个新的请求客户端
            HttpClient httpclient = new DefaultHttpClient();
            // 建立一个POST的请求头
            String hostUrl = getAbsoluteUrl(serverHost);
            HttpPost httppost = new HttpPost(hostUrl);
            // 建立多部分实体内容
            MultipartEntity multipartEntity = new MultipartEntity();
            // 在entity中加入StringBody
            try {
                // type and id go as plain text parts alongside the files.
                StringBody typebody = new StringBody(type);
                StringBody idbody = new StringBody(id);
                multipartEntity.addPart("type", typebody);
                multipartEntity.addPart("id", idbody);

                // 在entity中加入文件内容
                if (filePath != null && filePath.size() > 0) {
                    // 循环添加上传文件
                    for (int i = 0; i < filePath.size() - 1; i++) {
                        // 添加上传文件名称
                        fileName.add("file" + i);
                        // 创建上传文件内容
                        ContentBody filebody = new FileBody(new File(filePath.get(i)));
                        multipartEntity.addPart("file" + i, filebody);
                    }
                }

                // keys carries the recorded part names as a JSON array string, such as
                // ["file0","file1"].
                StringBody keys = new StringBody(new JSONArray(fileName).toString());
                multipartEntity.addPart("keys", keys);
                httppost.setEntity(multipartEntity);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // 由客户端执行(发送)Post请求
            try {
                // Only a 200 status stores the body. Any other status returns the initial empty
                // response, which onPostExecute turns into an empty list. An IOException leads to
                // the null return below, with the same result.
                HttpResponse httpResponse = httpclient.execute(httppost);
                // 从服务器中获取响应内容

                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    this.response = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    // 成功获取到数据
                    Log.e("get response:\n", response);
                }
                return response;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (httpclient != null) {
                    // Shutting down the connection manager releases the connection whether the
                    // request succeeded or threw.
                    httpclient.getConnectionManager().shutdown();
                }
            }
            return null;
        } else {
            return null;
        }

    }


    /**
     * Prefixes relativeUrl with the cached base unless it contains sysconfig/getSysConfig, in
     * which case it is returned as given. Example: base B and "upload" give B + "upload".
     */
    private static String getAbsoluteUrl(String relativeUrl) {

        SharedPreferences spf = MyApplication.
                        getInstance().
                        getSharedPreferences(AppConfig.GLOBE_CONFIG_URL, Context.MODE_PRIVATE
                );
        if(!relativeUrl.contains("sysconfig/getSysConfig")){   //不含有该字符串
            if("".equals(BASE_URL)) {
                BASE_URL = spf.getString("base_url", AppConfig.getDefaultBaseUrl());
            }
            Log.e("total url-->", BASE_URL + relativeUrl);
            relativeUrl = BASE_URL + relativeUrl;
        }
            return relativeUrl;

    }

}
