// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.RegeocodeResult): the app only
// receives it in OnGeocodeSearchListener and never asks for reverse geocoding.
package com.amap.api.services.geocoder;

/**
 * Holds nothing; the SDK class gives getRegeocodeAddress and getRegeocodeQuery.
 */
public class RegeocodeResult {
}
