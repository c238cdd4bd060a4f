// Stand-in for Google Maps: keeps the camera, markers and click listener, for tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.*;
import java.util.*;

public class GoogleMap {
    public CameraUpdate camera;
    public final List<Marker> markers = new ArrayList<>();
    public OnMarkerClickListener markerClickListener;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /**
     * Only stores the update; Google Maps moves the visible camera.
     */
    public void moveCamera(CameraUpdate update) { camera = update; }

    public void clear() { markers.clear(); }

    public Marker addMarker(MarkerOptions options) {
        markers.add(new Marker(options));
        return markers.get(markers.size() - 1);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }
}
