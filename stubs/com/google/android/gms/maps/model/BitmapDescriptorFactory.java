// Stand-in for Google Maps.
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0, HUE_BLUE = 240;

    /**
     * Returns the hue, not a BitmapDescriptor.
     */
    public static float defaultMarker(float hue) { return hue; }
}
