// Stand-in for the AMap search SDK's GeocodeResult (address -> point). The app never starts a
// forward geocode, so it only appears as a callback parameter.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
