// Stand-in for the AMap search SDK's RegeocodeResult: the answer to a RegeocodeQuery, holding the
// query and an address without data (nothing is made up).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

	private final RegeocodeQuery query;
	private final RegeocodeAddress address = new RegeocodeAddress();

	RegeocodeResult(RegeocodeQuery query) {
		this.query = query;
	}

	public RegeocodeQuery getRegeocodeQuery() {
		return query;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
