/*
 * Downloads one file by HTTP GET to fileSavePath/rid.zip on a background thread, can unzip it, and
 * reports the outcome to a Handler. onPreExecute creates the folder and fixes the path,
 * doInBackground writes and unpacks the file, and onPostExecute posts the rid with the resulting
 * file. The steps share the file fields, so they depend on AsyncTask's fixed order.
 */
package com.ixmevia.hipal.utils;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownAsyncTask extends AsyncTask<Void, Void, Void> {
	private String url;
	private String rid;
	private File downFile;
	private File resultFile;
	private String fileSavePath;
	private Handler handler;
	private boolean wantUnZip;
	/**
	 * Chooses the message code sent on completion: 22 when true, 8 otherwise.
	 */
	private boolean isDownLoadDistinguishTrack = false;
	public FileDownAsyncTask(String url, String rid, String fileSavePath,
			Handler handler, boolean wantUnZip) {
		super();
		this.url = url;
		this.rid = rid;
		this.fileSavePath = fileSavePath;
		this.handler = handler;
		this.wantUnZip = wantUnZip;
	}
	
	public FileDownAsyncTask(String url, String rid, String fileSavePath,
			Handler handler, boolean wantUnZip,boolean isDistinguish) {
		super();
		this.url = url;
		this.rid = rid;
		this.fileSavePath = fileSavePath;
		this.handler = handler;
		this.wantUnZip = wantUnZip;
		isDownLoadDistinguishTrack = isDistinguish;
	}
	@Override
	protected Void doInBackground(Void... arg0) {
		HttpClient clien = new DefaultHttpClient();
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpGet get = new HttpGet(url);
			HttpResponse response = clien.execute(get);
			// Only a 200 response writes anything; any other status writes no file and, with
			// wantUnZip, leaves the result null.
			if (response.getStatusLine().getStatusCode() == 200) {

				in = response.getEntity().getContent();
				out = new FileOutputStream(downFile);

				byte[] byt = new byte[1024*10];
				int len;
				while ((len = in.read(byt)) != -1) {
					out.write(byt, 0, len);
					out.flush();
				}
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			if(wantUnZip){
					if(downFile!=null&&downFile.exists()){
						// The archive is unpacked next to itself, inside the folder given to the
						// constructor.
						resultFile = new FileUtils().unZip(downFile,
								downFile.getParent(),rid);
					}
				}
			}

		} catch (Exception e) {
			// Failures are printed and a partly written download is deleted. The message is still
			// sent, and with wantUnZip its file is null.
			System.out.println("error88 = " + e.toString());
			resultFile = null;
			if (out != null) {
				closeQuietly(out);
				downFile.delete();
			}
		} finally {
			// Covers paths that threw before the explicit closes; closeQuietly swallows any error
			// from a second close.
			closeQuietly(in);
			closeQuietly(out);
			clien.getConnectionManager().shutdown();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
		Message msg = Message.obtain();
		Object[] obj = new Object[2];
		obj[0] = rid;
		// Without wantUnZip the zip path is sent even after a failed or non-200 download, so a
		// receiver has to check that the file exists.
		if(wantUnZip){
			obj[1] = resultFile;
		}else{
			obj[1] = downFile;
		}
		if(isDownLoadDistinguishTrack){
			msg.what = 22; //下载结合区别度轨迹
		}else{
			msg.what = 8; //下载进去轨迹
		}
		msg.obj = obj;
		if (handler != null) {
			handler.sendMessageDelayed(msg, 1000);
		}
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (Exception ignored) {
			}
		}
	}
	
	
	@Override
	protected void onPreExecute() {
		File allPath = new File(fileSavePath);
		if(!allPath.exists()){
			allPath.mkdirs();
		}
		// Set on the UI thread before doInBackground, which writes to it; e.g. save path /x and
		// rid 42 give /x/42.zip.
		downFile = new File(fileSavePath+"/"+rid+".zip");
	}
	
}
