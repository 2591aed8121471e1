/* Stand-in for the Google Maps library, which needs the Google Play services app to draw a map:
 * only the members the app calls. The map is a text view that lists the markers and the camera. */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + ", " + longitude;
    }
}
