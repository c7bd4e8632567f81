/*
 * Holds one shared deep link and passes it across the screens that handle it. handleUri parses an
 * incoming URI into host, operation and query, and resets the progress marker. Each screen then
 * calls dispatchOperation. currentActivity records how far the link has got (hub screen, then
 * login screen, then applications screen), so each screen can see whether the one before it took
 * the link. When a screen cannot use the link, consumeDeepLink clears it. buildDeepLinkUri works
 * the other way and builds an openurl URI that carries the target as a url parameter.
 */
package com.ixmevia.hipal.helpers;

import android.content.Intent;
import android.net.Uri;

import com.ixmevia.hipal.outsystem.ApplicationsActivity;
import com.ixmevia.hipal.outsystem.BaseActivity;
import com.ixmevia.hipal.outsystem.HubAppActivity;
import com.ixmevia.hipal.outsystem.LoginActivity;
import com.ixmevia.hipal.outsystem.WebApplicationActivity;
import com.ixmevia.hipal.outsystem.model.Application;
import com.ixmevia.hipal.outsystem.model.DeepLink;
import com.ixmevia.hipal.outsystem.model.HubApplicationModel;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeepLinkController {

	private static DeepLinkController instance;

	private DeepLink deepLink;
	/**
	 * The last screen that accepted the current link; null means no screen has taken it since
	 * handleUri.
	 */
	private BaseActivity currentActivity;

	public DeepLinkController() {
		setDeepLink(new DeepLink());
		currentActivity = null;
	}

	public static DeepLinkController getInstance() {
		if (instance == null) {
			instance = new DeepLinkController();
		}
		return instance;
	}

	public DeepLink getDeepLink() {
		return deepLink;
	}

	public void setDeepLink(DeepLink deepLink) {
		this.deepLink = deepLink;
	}
	
	public boolean isDeepLinkPending() {
		return getDeepLink() != null && getDeepLink().isPending();
	}
	
	/**
	 * 处理空白地址、解析宿主、动作、参数列表等
	 */
	public void handleUri(Uri uri) {
		if (uri == null) {
			getDeepLink().clear();
		} else {
			String host = uri.getHost();
			
			List<String> path = uri.getPathSegments();

			if (path.size() == 0) {
				getDeepLink().clear();
			} else {
				String operator = path.get(0);
				String query = uri.getQuery();
				getDeepLink().update(host, operator, query);
				// Resetting the marker makes a new link start again from the first screen, even if
				// an older one was only part of the way through.
				currentActivity = null;
			}
		}
	}
	
	private boolean hasCredentials() {
		Map<String, String> map = deepLink.getParameters();
		boolean result = false;
		if (map != null) {
			Object username = map.get("username");
			Object password = map.get("password");
			if (username != null && password != null) {
				if (username.toString().length() > 0 && 
						password.toString().length() > 0) {
					result = true;
				}
			}
		}
		return result;
	}
	
	private boolean hasUsername() {
		Map<String, String> map = deepLink.getParameters();
		boolean result = false;
		if (map != null) {
			Object username = map.get("username");
			if (username != null) {
				if (username.toString().length() > 0) {
					result = true;
				}
			}
		}
		return result;
	}
	
	private boolean hasUrl() {
		Map<String, String> map = deepLink.getParameters();
		boolean result = false;
		if (map != null) {
			Object url = map.get("url");
			if (url != null) {
				if (url.toString().length() > 0) {
					result = true;
				}
			}
		}
		return result;
	}
	
	public void dispatchOperation(final BaseActivity activity, Object[] params) {
			String url;
			switch (getDeepLink().getOperation()) {
			case dlLoginOperation:
				if (activity instanceof HubAppActivity) {
					HubAppActivity hubActivity = (HubAppActivity)activity;
					// If a screen already holds this link, reaching the hub again clears it.
					// Otherwise a non-empty username is enough, because hasCredentials implies
					// hasUsername, and the link's host becomes the current hub host.
					if (currentActivity != null) {
						consumeDeepLink();
					} else if (hasCredentials() || hasUsername()) {
						url = getDeepLink().getHost();
						HubManagerHelper.getInstance().setCurrentHost(url);
						hubActivity.deepLinkHandled = true;
						currentActivity = hubActivity;
					}
				} else if (activity instanceof LoginActivity) {
					// The login screen keeps the link only when the hub took it first or app
					// settings are configured; otherwise the link is cleared.
					if (!(currentActivity instanceof HubAppActivity)
							&& !ApplicationSettingsController.getInstance().isConfigured()) {
						consumeDeepLink();
					} else {
						LoginActivity loginActivity = (LoginActivity)activity;
						if (params != null && params[0] instanceof HubApplicationModel) {
							//预填充登录框
							HubApplicationModel info = (HubApplicationModel)params[0];
							String username = getParam("username");
							String password = getParam("password");
							// Username and password are written into the model's summary and image
							// URL fields even when they are null. autoLogin is set only when both
							// are non-empty.
							info.setSummary(username);
							info.setImageUrl(password);
							if (hasCredentials()) {
								loginActivity.autoLogin = true;
							} else {
								loginActivity.autoLogin = false;
							}
							currentActivity = loginActivity;
						} else {
							loginActivity.autoLogin = false;	
						}
					}
				}
				break;
			case dlOpenUrlOperation :
				if (activity instanceof HubAppActivity) {
					HubAppActivity hubActivity = (HubAppActivity)activity;
					if (currentActivity != null) {
						consumeDeepLink();
					} else {
						url = getDeepLink().getHost();
						HubManagerHelper.getInstance().setCurrentHost(url);
						hubActivity.deepLinkHandled = true;
						currentActivity = hubActivity;
					}
				} else if (activity instanceof LoginActivity) {
					if (!(currentActivity instanceof HubAppActivity) 
							&& !ApplicationSettingsController.getInstance().isConfigured()) {
						consumeDeepLink();
					} else {
						LoginActivity loginActivity = (LoginActivity)activity;
						if (params != null && params[0] instanceof HubApplicationModel) {
							//预填充登录框
							HubApplicationModel info = (HubApplicationModel)params[0];
							// Unlike the login operation, values are copied only when both are
							// present. Without them, autoLogin is still set if the model already
							// holds a non-empty summary and image URL.
							if (hasCredentials()) {
								String username = getParam("username");
								String password = getParam("password");
								info.setSummary(username);
								info.setImageUrl(password);
								loginActivity.autoLogin = true;
							} else {
								loginActivity.autoLogin = false;
								if (info.getSummary() != null && info.getSummary().length() > 0 
										&& info.getImageUrl() != null && info.getImageUrl().length() > 0) {
									loginActivity.autoLogin = true;
								}
							}
							currentActivity = loginActivity;
						} else {
							loginActivity.autoLogin = false;	
						}
					}
				} else if (activity instanceof ApplicationsActivity) {
					if (!(currentActivity instanceof LoginActivity)
							&& !ApplicationSettingsController.getInstance().isConfigured()) {
						consumeDeepLink();
					} else {
						ApplicationsActivity mainActivity = (ApplicationsActivity)activity;
						currentActivity = mainActivity;
						//打开指定地址
						if (hasUrl()) {
							url = getParam("url");
							// This uses the same normalisation as ApplicationSettingsController:
							// "/crm/list.aspx" opens application "crm" with path "crm/list.aspx".
							String name = url.replace("\\", "/");
							if (name.contains("/")) {
								while (name.startsWith("/")) {
									name = name.substring(1);
								}
								int i = name.indexOf("/");
								if (i > 0) {
									String firstSegment = name.substring(0, i);
									url = name;
									name = firstSegment;
								} else {
									url = name;
								}
							}
							Application app = new Application(name, -1, name);
							app.setPath(url);
					        
					        // This intent carries no default-app flag, unlike the ones that
					        // ApplicationSettingsController builds.
					        Intent intent = new Intent(mainActivity.getApplicationContext(), 
					        		WebApplicationActivity.class);
							intent.putExtra(WebApplicationActivity.EXTRA_APPLICATION, app);
							mainActivity.startActivity(intent);
						}
					}
				}				
				break;
			default :
				break;
			}
	}
	
	/**
	 * Any exception, such as one from a null parameter map, is swallowed and gives null.
	 */
	public String getParam(String paramName) {
		String result = null;
		try {
			result = getDeepLink().getParameters().get(paramName);
		} catch (Exception ex) {}
		return result;
	}
	
	public void consumeDeepLink() {
		this.deepLink.clear();
	}
	
	public static Uri buildDeepLinkUri(String inputUrl, String protocol) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme(protocol);
		builder.appendPath("openurl");
		
		// Group 1 is the host, group 2 the directory path, group 4 the file name and group 5 the
		// rest. For "crm/app/list.aspx?id=1" these are "crm", "/app/", "list.aspx" and "?id=1".
		String pattern = "^\\/?([^:\\/\\s]+)((\\/\\w+)*\\/)([\\w\\-\\.]+[^#?\\s]+)(.*)?(#[\\w\\-]+)?$";
		Pattern r = Pattern.compile(pattern);
		Matcher m = r.matcher(inputUrl);
		// Without a match, the URI holds only the scheme and the openurl path.
		if (m.find() && m.groupCount() > 0) {
			if (m.group(1) != null) {
				builder.authority(m.group(1));
			}
			if (m.group(2) != null) {
				String url = m.group(2);
				// Group 2 always begins with a slash, so the slash is removed and the parameter
				// becomes "app/list.aspx?id=1". Uri.Builder then encodes it as a query value.
				if (url.substring(0,1).equals("/")) {
					url = url.substring(1, url.length());
					//开头不带斜杠
				}
				builder.appendQueryParameter("url", url + m.group(4) + m.group(5));
			}
		}
		return builder.build();
	}
	
}
