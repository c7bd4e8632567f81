/*
 * Downloads an APK over HTTP on a worker thread and shows progress in a status-bar notification
 * with id 0. Tapping the notification opens the package installer on the file. downFile builds the
 * shared notification, shows 0% and queues the download on a five-thread pool. The worker posts
 * progress, finish and error messages to myHandler, which updates the notification on the thread
 * that built this object. On finish, the file can also be handed to an optional caller Handler.
 */
package com.ixmevia.hipal.utils;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ixmevia.hipal.R;
import com.ixmevia.hipal.constants.Constants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NotificationDownLoadFileUtils {

	private Context context;
	private NotificationManager nm;

	/**
	 * One notification is shared by all downloads and rebuilt by each downFile. Overlapping
	 * downloads on one instance therefore update the same entry, id 0.
	 */
	private Notification notification;

	/**
	 * Optional caller Handler, set only by the two-argument constructor. Once the file exists, it
	 * receives a message with what 10 and the File as obj.
	 */
	private Handler listener;

	/**
	 * 正在下载
	 */
	private static final int DOWNLOAD_ING = 1;
	/**
	 * 下载完成
	 */
	private static final int DOWNLOAD_OVER = 2;
	/**
	 * 下载失败
	 */
	private static final int DOWNLOAD_ERROR = 3;

	private AlertDialog.Builder dialog;

	private ExecutorService executorService;

	public NotificationDownLoadFileUtils(Context context) {
		this.context = context;
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Up to five downloads run at once; further calls wait in the pool's queue.
		executorService = Executors.newFixedThreadPool(5);
	}

	public NotificationDownLoadFileUtils(Context context, Handler handler) {
		this.context = context;
		this.listener = handler;
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		executorService = Executors.newFixedThreadPool(5);
	}

	/**
	 * 下载软件
	 * 
	 * @param url
	 * @param versionName
	 */
	public void downFile(final String url, String versionName) {

		// 初始化通知栏
		notification = new Notification();
		notification.icon = android.R.drawable.stat_sys_download;
		notification.tickerText = context.getResources().getString(
				R.string.verson_update_start_download)
				+ versionName;
		notification.when = System.currentTimeMillis();
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// 下载过程中常驻通知栏，不可清除
		notification.flags = Notification.FLAG_NO_CLEAR
				| Notification.FLAG_ONGOING_EVENT;
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.download_notification_layout);

		// This APK path must match the ones built in myDownFile and myHandler. All three join
		// VERSON_UPDATE_PATH, "/", versionName and ".apk".
		showNotification(
				0,
				0,
				getIntent(new File(Constants.VERSON_UPDATE_PATH
						+ "/" + versionName + ".apk")));// 展示下载进度
		myDownFile(url, versionName);
	}

	/**
	 * 展示下载进度
	 * 
	 * @param notification_id
	 * @param content
	 */
	private void showNotification(int notification_id, int content,
			Intent startIntent) {
		String text;
		// The value 100 shows the completion text. Any other value shows a percentage; for
		// example, 37 gives the "downloaded" string followed by "37%".
		if (content == 100) {
			text = context.getResources().getString(
					R.string.verson_update_download_complete);
		} else {
			text = context.getResources().getString(
					R.string.verson_update_has_download)
					+ content + "%";
		}
		notification.contentView.setProgressBar(
				R.id.download_notification_probar, 100, content, false);
		notification.contentView.setTextViewText(
				R.id.download_notification_content, text);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				startIntent, 0);
		notification.contentIntent = contentIntent;
		nm.notify(notification_id, notification);
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 * @param versionName
	 */
	private void myDownFile(final String url, final String versionName) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				long fileTotalLength;/* 文件总长度 */
				long fileLoadedLength = 0;/* 已下载文件长度 */
				File tempFile = null;// 下载文件
				HttpClient httpClient = new DefaultHttpClient();

				try {
					HttpGet request = new HttpGet(url);
					HttpResponse httpResponse = httpClient.execute(request);
					// A status outside 200 to 299 is thrown as an exception. The shared catch then
					// deletes any partial file and posts DOWNLOAD_ERROR.
					int statusCode = httpResponse.getStatusLine().getStatusCode();
					if (statusCode < 200 || statusCode >= 300)
						throw new Exception("HTTP " + statusCode);
					HttpEntity entity = httpResponse.getEntity();
					// HttpEntity reports -1 when the server sends no length. In that case the
					// percentage below goes negative and no progress messages are posted, but the
					// download still runs to the end.
					fileTotalLength = entity.getContentLength();

					InputStream is = entity.getContent();
					if (is != null) {
						File rootFile = new File(Constants.VERSON_UPDATE_PATH);
						if (!rootFile.exists()) {
							rootFile.mkdirs();
						}
						tempFile = new File(Constants.VERSON_UPDATE_PATH
								+ "/" + versionName + ".apk");
						// The expected total length is recorded through VersonUtils under the file
						// name before any byte is written.
						VersonUtils.setNewVersonFileLength(context,
								tempFile.getName(), fileTotalLength);
						// An existing file with this name is deleted first, so the download always
						// starts from an empty file.
						if (tempFile.exists())
							tempFile.delete();
						tempFile.createNewFile();

						BufferedInputStream bis = new BufferedInputStream(is);
						BufferedOutputStream bos = null;
						try {
							FileOutputStream fos = new FileOutputStream(tempFile);
							bos = new BufferedOutputStream(fos);

							byte[] buffer = new byte[10 * 1024];
							int len = 0;
							int lastPrecent = 0;
							while (true) {
								len = bis.read(buffer);
								if (len == -1)
									break;
								bos.write(buffer, 0, len);
								fileLoadedLength = fileLoadedLength + len;
								// For example, with 5,000,000 bytes total and 2,600,000 read, this
								// gives 52. A message is posted only when the value has risen at
								// least one point since the last post, which limits progress
								// updates to about one hundred.
								int precent = (int) (((double) fileLoadedLength / fileTotalLength) * 100);
								if (precent - lastPrecent >= 1) {
									lastPrecent = precent;
									Message msg = Message.obtain();
									msg.what = DOWNLOAD_ING;
									msg.arg1 = precent;
									msg.obj = versionName;
									myHandler.sendMessage(msg);
								}
							}
							bos.flush();
						} finally {
							// The nested finally closes bis even when closing bos throws.
							try {
								if (bos != null)
									bos.close();
							} finally {
								bis.close();
							}
						}
					}

					// Also reached when the entity has no content stream and nothing was written.
					// In that case the listener is told only if a file already sits at that path.
					Message msg = Message.obtain();
					msg.what = DOWNLOAD_OVER;
					msg.obj = versionName;
					myHandler.sendMessage(msg);
				} catch (Exception e) {
					if (tempFile != null && tempFile.exists())
						tempFile.delete();
					Message msg = myHandler.obtainMessage();
					msg.what = DOWNLOAD_ERROR;
					msg.obj = versionName;
					myHandler.sendMessage(msg);
				} finally {
					// The connection manager is shut down on every path, success or error.
					httpClient.getConnectionManager().shutdown();
				}

			}
		});
	}

	/**
	 * Built when the instance is constructed, so handleMessage runs on the constructing thread's
	 * Looper; that thread must have one. Every message carries versionName in obj, from which the
	 * file path is rebuilt.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				String versionName = (String) msg.obj;
				File file = new File(Constants.VERSON_UPDATE_PATH + "/"
						+ versionName + ".apk");
				Intent intent = getIntent(file);
				switch (msg.what) {
				case DOWNLOAD_ING:
					showNotification(0, msg.arg1, intent);
					break;
				case DOWNLOAD_OVER:
					// 下载完成后点击通知即清除
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					showNotification(0, 100, intent);
					// The global download flag is cleared only on success; the error branch leaves
					// it as it was.
					Constants.isDownloadingVersonUpdate = false;
					if (listener != null && file.exists()) {
						Message messageDownLoadOver = Message.obtain();
						messageDownLoadOver.what = 10;
						messageDownLoadOver.obj = file;
						listener.sendMessage(messageDownLoadOver);
					}
					break;
				case DOWNLOAD_ERROR:
					Toast.makeText(
							context,
							versionName
									+ context
											.getResources()
											.getString(
													R.string.verson_update_download_failed),
							Toast.LENGTH_LONG).show();
					// On error, the shared notification, id 0, is removed.
					nm.cancel(0);
					break;
				default:
					break;
				}

			}

		};
	};

	/**
	 * 跳转安装
	 * 
	 * @param file
	 * @return
	 */
	private Intent getIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 注意，在非activity中添加Intent.FLAG_ACTIVITY_NEW_TASK
		intent.setAction(Intent.ACTION_VIEW);
		// This MIME type is what routes the file URI to the package installer.
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		return intent;
	}
}
