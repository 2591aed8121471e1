/* Stand-in for the Google Maps library, which needs the Google Play services app to draw a map:
 * only the members the app calls. The map is a text view that lists the markers and the camera. */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private final TextView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition camera;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        if (options.getIcon() != null)
            view.setCompoundDrawablesWithIntrinsicBounds(0, options.getIcon().resourceId, 0, 0);
        draw();
        return marker;
    }

    public void animateCamera(CameraUpdate update) {
        camera = update.position;
        draw();
    }

    private void draw() {
        StringBuilder text = new StringBuilder();
        for (Marker marker : markers)
            text.append(marker.getTitle()).append(" at ").append(marker.getPosition()).append('\n');
        if (camera != null)
            text.append("Camera on ").append(camera.target).append(", zoom ").append(camera.zoom);
        view.setText(text);
    }
}
