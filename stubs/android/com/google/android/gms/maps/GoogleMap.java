// Stand-in for the Google Maps Android API's GoogleMap: takes markers and camera moves and
// renders nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    /**
     * Does nothing; the real map animates there.
     */
    public final void animateCamera(CameraUpdate update) {
    }
}
