// Stand-in for the Google Maps Android API's Marker: a marker placed from its MarkerOptions.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
