// Stand-in for the Baidu map SDK's BitmapDescriptor: names the image of a marker (a drawable
// resource id). recycle() drops it.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void recycle() {
		resourceId = 0;
	}
}
