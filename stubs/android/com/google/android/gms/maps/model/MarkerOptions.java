/* Stand-in for the Google Maps library, which needs the Google Play services app to draw a map:
 * only the members the app calls. The map is a text view that lists the markers and the camera. */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    LatLng getPosition() {
        return position;
    }

    String getTitle() {
        return title;
    }
}
