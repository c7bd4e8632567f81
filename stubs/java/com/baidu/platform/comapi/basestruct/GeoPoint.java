// Stand-in for the Baidu map SDK's GeoPoint (a point in micro-degrees). The app only declares
// fields of this type, so it holds nothing.
package com.baidu.platform.comapi.basestruct;

public class GeoPoint {
}
