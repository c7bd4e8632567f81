/*
 * Holds one parsed deep link. update replaces the host, operation and parameters. isPending
 * reports whether a known operation is waiting, and clear resets everything.
 */
package com.ixmevia.hipal.outsystem.model;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开应用的深链接：scheme://host/operation?key=value&...
 * operation 是路径的第一段（login 或 openurl），参数来自查询串。
 */
public class DeepLink {

	public enum DeepLinkOperation {
		dlInvalidOperation, dlLoginOperation, dlOpenUrlOperation
	}

	private String host;
	private DeepLinkOperation operation = DeepLinkOperation.dlInvalidOperation;
	private Map<String, String> parameters = new HashMap<String, String>();

	public String getHost() {
		return host;
	}

	public DeepLinkOperation getOperation() {
		return operation;
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public boolean isPending() {
		return operation != DeepLinkOperation.dlInvalidOperation;
	}

	public void clear() {
		host = null;
		operation = DeepLinkOperation.dlInvalidOperation;
		parameters.clear();
	}

	/**
	 * Clears first so nothing from an earlier link survives. An unknown operator leaves the
	 * invalid operation but still stores the host and parameters. Pairs without '=' or with an
	 * empty key are skipped, a later duplicate key wins, and a value is everything after the first
	 * '='. For example, "u=a%40b&x&p=1=2" maps u to "a@b" and p to "1=2".
	 */
	public void update(String host, String operator, String query) {
		clear();
		this.host = host;
		if ("login".equalsIgnoreCase(operator)) {
			operation = DeepLinkOperation.dlLoginOperation;
		} else if ("openurl".equalsIgnoreCase(operator)) {
			operation = DeepLinkOperation.dlOpenUrlOperation;
		}
		if (query == null) {
			return;
		}
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				parameters.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			// URLDecoder also turns '+' into a space; if the encoding were unsupported, the text
			// would be kept undecoded.
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
