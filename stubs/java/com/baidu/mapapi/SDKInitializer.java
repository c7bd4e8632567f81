// Stand-in for the Baidu map SDK's SDKInitializer. The real one starts the map engine; the map
// stand-ins have no engine, so there is nothing to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
