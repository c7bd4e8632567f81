/*
 * Holds two int deltas, one for the latitude span and one for the longitude span, as a
 * serializable value that the constructor fills and that plain getters and setters then read or
 * replace.
 */
package com.ixmevia.hipal.entity;

import java.io.Serializable;

public class BoundGeoPoint implements Serializable {

	private static final long serialVersionUID = 1371538724722506137L;
	private int spanLatDelta ;
	private int spanLngDelta ;
	public BoundGeoPoint(int spanLatDelta, int spanLngDelta) {
		super();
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
