// Stand-in for the AMap search SDK's RegeocodeAddress. Without the AMap address service there is no
// address data, so the formatted address is empty.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

	public String getFormatAddress() {
		return "";
	}
}
