/*
 * Serializable pair of int spans, one for latitude and one for longitude; the constructor sets
 * both at once and plain getters and setters read or replace each one without any range checks.
 */
package com.ixmevia.hipal.bean;

import java.io.Serializable;

public class BoundGeoPoint implements Serializable  {

	private static final long serialVersionUID = 1371538724722506137L;
	
	
	//纬度跨度
	private int spanLatDelta;
	//经度跨度
	private int spanLngDelta;
	

	public BoundGeoPoint(int spanLatDelta, int spanLngDelta){		
		this.spanLatDelta = spanLatDelta;
		this.spanLngDelta = spanLngDelta;
	}
	public int getSpanLatDelta() {
		return spanLatDelta;
	}
	public void setSpanLatDelta(int spanLatDelta) {
		this.spanLatDelta = spanLatDelta;
	}
	public int getSpanLngDelta() {
		return spanLngDelta;
	}
	public void setSpanLngDelta(int spanLngDelta) {
		this.spanLngDelta = spanLngDelta;
	}
	
	
}
