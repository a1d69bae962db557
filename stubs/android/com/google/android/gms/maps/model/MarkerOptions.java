// Stand-in for the Google Maps Android API's MarkerOptions: title, position and snippet of a marker.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    String title, snippet;
    LatLng position;

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
