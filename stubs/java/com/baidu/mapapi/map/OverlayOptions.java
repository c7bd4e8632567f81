// Stand-in for the Baidu map SDK's OverlayOptions: the description of something drawn on a
// BaiduMap (a marker or a polyline); BaiduMap.addOverlay turns it into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

	abstract Overlay getOverlay();
}
