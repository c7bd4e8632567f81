// Stand-in for the Baidu map SDK's GeoCodeResult (address -> point). The app never starts a forward
// geocode, so it only appears as a callback parameter.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
