// Stand-in for Google Maps; the icon is a hue.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    public LatLng position;
    public String title, snippet;
    public float icon;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions title(String title) { this.title = title; return this; }

    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }

    /**
     * Takes a hue; Google Maps takes a BitmapDescriptor.
     */
    public MarkerOptions icon(float hue) { icon = hue; return this; }
}
