/* Stand-in for the Google Maps library, which needs the Google Play services app to draw a map:
 * only the members the app calls. The map is a text view that lists the markers and the camera. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
