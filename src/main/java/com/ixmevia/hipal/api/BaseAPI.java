/*
 * Sends HTTP requests through one static asynchronous client and routes each reply back to the
 * screen that asked for it. A relative path becomes a full URL in getAbsoluteUrl, which prefixes a
 * base URL read once from shared preferences; each request method then picks POST or GET and
 * attaches a response handler. There is one request method per listener type, and each calls the
 * listener's resultBack with the requestCode and the body as a string on success, or shows a
 * network timeout toast on failure. Where a loading dialog is used, it lives in one instance
 * field, created in onStart and cancelled in onFinish.
 */
package com.ixmevia.hipal.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.ixmevia.hipal.MyApplication;
import com.ixmevia.hipal.R;
import com.ixmevia.hipal.common.BaseActivity;
import com.ixmevia.hipal.common.BaseFragment;
import com.ixmevia.hipal.common.BaseFragmentActivity;
import com.ixmevia.hipal.common.IBaseFragment;
import com.ixmevia.hipal.config.AppConfig;
import com.ixmevia.hipal.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description: [BaseAPI] 与服务器的交互 引入了apache的httpclient
 * 
 */
public abstract class BaseAPI {

	/**
	 * Mutable, but SYSTEM_CONFIG_URL below is built from it once during class initialization, so
	 * assigning a new port later does not change that URL.
	 */
	public static String SERVER_PORT = "80";
	/**
	 * With the default port this address ends in ":80"; getAbsoluteUrl leaves any path containing
	 * "sysconfig/getSysConfig" unprefixed, so this address is used as given.
	 */
	public static final String SYSTEM_CONFIG_URL = "http://conf.example:"+(SERVER_PORT);
	public static final String HTTP_METHOD_POST = "POST";
	public static final String HTTP_METHOD_GET = "GET";
	/**
	 * One client shared by every subclass and instance; the request methods change its timeout on
	 * each call, so a setting made for one request applies to every request that follows.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();
	private static PersistentCookieStore cookiestore;
	/**
	 * Holds at most one loading dialog per API object; onStart assigns it and onFinish cancels it
	 * and sets it back to null, so two requests running at once on the same object share this
	 * field.
	 */
	private Dialog mDialog;
	/**
	 * Empty until first needed; getAbsoluteUrl fills it from shared preferences and keeps that
	 * value for the life of the process, so a later change to the stored base_url is not seen
	 * unless this field is set back to the empty string.
	 */
	public static String BASE_URL="";
	/**
	 * Application resources, read once per object, supply the network timeout message shown on
	 * failures.
	 */
	private Resources resource = MyApplication.getInstance().getResources();
	public BaseAPI() {

	}

	/**
	 * Static call "get" method
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {

		// Both static helpers resolve the path with getAbsoluteUrl first, so callers pass relative
		// endpoints such as "users/login".
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * Static call "post" method
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);

	}

	/**
	 * Get the AbsoluteURL
	 * 
	 * @param relativeUrl
	 * @return
	 */
	public static String getAbsoluteUrl(String relativeUrl) {
		
		SharedPreferences spf=MyApplication.getInstance().getSharedPreferences(AppConfig.GLOBE_CONFIG_URL, Context.MODE_PRIVATE);
		// The configuration lookup skips the prefix because its path is already absolute.
		if(!relativeUrl.contains("sysconfig/getSysConfig")){
			// The stored value is read only while the field is empty; if no base_url is stored,
			// the default from AppConfig is used.
			if("".equals(BASE_URL)){
				BASE_URL=spf.getString("base_url", AppConfig.getDefaultBaseUrl());
			}
			Log.e("total url-->", BASE_URL+relativeUrl);
			relativeUrl=BASE_URL+relativeUrl;
		}
		return relativeUrl;
	}

	/**
	 * Interact with the server through
	 */
	public void requestHttp(String url, RequestParams params,
			String requestMethod, boolean showDealing, BaseActivity listener,
			int requestCode) {

		// The client is created with a 10000 ms timeout only when absent; otherwise each call
		// resets the shared client to 11000 ms and allows circular redirects in the underlying
		// Apache HttpClient parameters.
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(10000);
		} else {
			client.setTimeout(11000);
			client.getHttpClient().getParams()
					.setParameter("http.protocol.allow-circular-redirects", true);
		}

		// 根据请求方法来
		if (HTTP_METHOD_POST.equals(requestMethod)) {
			post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					Log.e("post onStart--->", "post onStart");
				}

				@Override
				public void onFinish() {
					super.onFinish();
					Log.e("post onFinish-->", "post onFinish");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Every failure the client reports, whether a timeout, a lost connection or a
					// non-success status, shows the same timeout message; resultBack is not
					// called, so the listener gets nothing beyond the toast.
					ToastUtils.ShowTextToastShort(listener,
							resource.getString(R.string.network_time_out));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					Log.e("post onSuccess--->", "post onSuccess");
					try {
						// The body is decoded with the platform default charset.
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);

						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);
						// On this POST path the body is passed on without a JSON check; an
						// exception thrown inside resultBack is caught below and only printed,
						// with no toast.
						listener.resultBack(requestCode, data);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onFinish() {
					super.onFinish();
					Log.e("get onFinish--->", "get onFinish");

				}

				@Override
				public void onStart() {
					super.onStart();
					Log.e("get onStart--->", "get onStart");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtils.ShowTextToastShort(listener,
							resource.getString(R.string.network_time_out));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					// 请求成功后的数据处理
					Log.e("post onSuccess--->", "post onSuccess");
					try {
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);
						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);
						// 成功获取到数据的话，才执行
						JSONObject jsonobject = new JSONObject(data);
						// The JSON parse just above acts as a gate: a body that is not a JSON
						// object throws before this call, and the catch turns that into the
						// timeout toast.
						listener.resultBack(requestCode, data);

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(listener,
								resource.getString(R.string.network_time_out));
					}
				}
			});
	
		}

	}

	/**
	 * Interact with the server through
	 */
	protected void requestHttpFragment(String url, RequestParams params,
			String requestMethod, final boolean showDealing, final BaseFragment listener,
			final int requestCode) {

		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(10000);
		} else {
			client.setTimeout(11000);
			client.getHttpClient().getParams()
					.setParameter("http.protocol.allow-circular-redirects", true);
		}
				
		// 根据请求方法来
		if (HTTP_METHOD_POST.equals(requestMethod)) {
			post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					// The dialog is built on the fragment's context; any exception while building
					// or showing it is swallowed so the request still proceeds.
					if (showDealing)
					{
						try {
							mDialog = new AlertDialog.Builder(listener.getContext()).create();
							mDialog.show();
							mDialog.setContentView(R.layout.load_progressdialog);
						}catch (Exception e){
						}

					}

				}

				@Override
				public void onFinish() {
					// The dialog is dismissed after success and after failure alike, since the
					// client calls onFinish after either outcome.
					if (showDealing) {
						try {
							if (mDialog!=null){
								mDialog.cancel();
								mDialog = null;
							}
						} catch (Exception e) {
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtils.ShowTextToastShort(listener.getContext(),
							resource.getString(R.string.network_time_out));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					Log.e("post onSuccess--->", "post onSuccess");
					try {
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);

						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);

						// 成功获取到数据的话，才执行
						JSONObject jsonobject = new JSONObject(data);
						// Reached only when the body parsed as JSON; an exception from resultBack
						// itself is also caught and shown as the timeout toast.
						listener.resultBack(requestCode, data);

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(listener.getContext(),
								resource.getString(R.string.network_time_out));
					}
				}

			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {

				// No loading dialog is shown or dismissed for GET on the fragment path.
				@Override
				public void onFinish() {

				}

				@Override
				public void onStart() {
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtils.ShowTextToastShort(listener.getContext(),
							resource.getString(R.string.network_time_out));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					// 请求成功后的数据处理
					Log.e("post onSuccess--->", "post onSuccess");
					try {
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);
						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);
						// 成功获取到数据的话，才执行
						JSONObject jsonobject = new JSONObject(data);
						listener.resultBack(requestCode, data);

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(listener.getContext(),
								resource.getString(R.string.network_time_out));
					}
				}
			});
		}

	}

	/**
	 * Interact with the server through
	 */
	public void requestHttpForFragmentActivity(String url,
			RequestParams params, String requestMethod, final boolean showDealing,
			final BaseFragmentActivity listener, final int requestCode) {

		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(10000);
		} else {
			client.setTimeout(11000);
			client.getHttpClient().getParams()
					.setParameter("http.protocol.allow-circular-redirects", true);
		}

		// 根据请求方法来
		if (HTTP_METHOD_POST.equals(requestMethod)) {
			post(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					Log.e("post onStart--->", "post onStart");
					if (showDealing)
					{
						try {
							// The dialog is built on the fragment activity itself, which serves as
							// the context here.
							mDialog = new AlertDialog.Builder(listener).create();
							mDialog.show();
							mDialog.setContentView(R.layout.load_progressdialog);
						}catch (Exception e){
							e.printStackTrace();
						}

					}

				}

				@Override
				public void onFinish() {
					super.onFinish();
					Log.e("post onFinish-->", "post onFinish");
					// The null check matters because onStart may have failed to create the dialog,
					// or another request on this object may already have cleared the field.
					if (showDealing&&mDialog!=null){
							mDialog.cancel();
							mDialog =null;
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtils.ShowTextToastShort(listener,
							resource.getString(R.string.network_time_out));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					Log.e("post onSuccess--->", "post onSuccess");
					try {
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);

						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);

						// 成功获取到数据的话，才执行
						JSONObject jsonobject = new JSONObject(data);
						listener.resultBack(requestCode, data);

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(listener,
								resource.getString(R.string.network_time_out));
					}
				}

			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {

				// GET on the fragment-activity path only logs start and finish; no dialog is
				// involved.
				@Override
				public void onFinish() {
					super.onFinish();
					Log.e("get onFinish--->", "get onFinish");

				}

				@Override
				public void onStart() {
					super.onStart();
					Log.e("get onStart--->", "get onStart");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtils.ShowTextToastShort(listener,
							resource.getString(R.string.network_time_out));
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					Log.e("post onSuccess--->", "post onSuccess");
					// 请求成功后的数据处理
					try {
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);
						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);
						// 成功获取到数据的话，才执行
						JSONObject jsonobject = new JSONObject(data);
						listener.resultBack(requestCode, data);

					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(listener,
								resource.getString(R.string.network_time_out));
					}
				}
			});
		}

	}

	
	/**
	 * Interact with the server through
	 */
	public void requestHttpForInterface(String url,
			RequestParams params, String requestMethod, final boolean showDealing,
			final IBaseFragment listener, final int requestCode) {

		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(10000);
		} else {
			client.setTimeout(11000);
			client.getHttpClient().getParams()
			.setParameter("http.protocol.allow-circular-redirects", true);
		}
		
		// 根据请求方法来
		if (HTTP_METHOD_POST.equals(requestMethod)) {
			post(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onStart() {
					super.onStart();
					Log.e("post onStart--->", "post onStart");
					
				}
				
				// This path creates no dialog in onStart; with showDealing true, onFinish cancels
				// whatever dialog this object currently holds.
				@Override
				public void onFinish() {
					super.onFinish();
					Log.e("post onFinish-->", "post onFinish");
					if (showDealing&&mDialog!=null){
						mDialog.cancel();
						mDialog =null;
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Toasts on this path use the application instance rather than the listener.
					ToastUtils.ShowTextToastShort(MyApplication.getInstance(),
							resource.getString(R.string.network_time_out));
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					Log.e("post onSuccess--->", "post onSuccess");
					try {
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);
							
						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);
						
						// 成功获取到数据的话，才执行
						JSONObject jsonobject = new JSONObject(data);
						listener.resultBack(requestCode, data);
						
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(),
								resource.getString(R.string.network_time_out));
					}
				}
				
			});
		} else {
			get(url, params, new AsyncHttpResponseHandler() {
				
				@Override
				public void onFinish() {
					super.onFinish();
					Log.e("get onFinish--->", "get onFinish");
					
				}
				
				@Override
				public void onStart() {
					super.onStart();
					Log.e("get onStart--->", "get onStart");
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtils.ShowTextToastShort(MyApplication.getInstance(),
							resource.getString(R.string.network_time_out));
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] content) {
					Log.e("post onSuccess--->", "post onSuccess");
					// 请求成功后的数据处理
					try {
						String data = new String(content);
						if (params != null) {
							Log.e("BaseAPI  params--->", data);
						}
						Log.e("BaseAPI  url--->", url);
						Log.e("BaseAPI  content--->", data);
						// 成功获取到数据的话，才执行
						JSONObject jsonobject = new JSONObject(data);
						// Same gate as the POST path: only a body that parses as a JSON object
						// reaches resultBack; anything else, including a null body, ends in the
						// timeout toast.
						listener.resultBack(requestCode, data);
						
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.ShowTextToastShort(MyApplication.getInstance(),
								resource.getString(R.string.network_time_out));
					}
				}
			});
		}
		
	}

}
