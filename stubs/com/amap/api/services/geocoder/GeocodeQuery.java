// Stand-in for the AMap search SDK (com.amap.api.services.geocoder.GeocodeQuery).
package com.amap.api.services.geocoder;

/**
 * An address to find, within city (a name, city code or adcode; blank for the whole country).
 */
public class GeocodeQuery {

    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
