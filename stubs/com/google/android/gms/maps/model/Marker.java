// Stand-in for Google Maps.
package com.google.android.gms.maps.model;

public class Marker {
    public final MarkerOptions options;
    private Object tag;

    /**
     * Public constructor here; real Maps markers come from GoogleMap.addMarker.
     */
    public Marker(MarkerOptions options) { this.options = options; }

    public Object getTag() { return tag; }

    public void setTag(Object tag) { this.tag = tag; }
}
