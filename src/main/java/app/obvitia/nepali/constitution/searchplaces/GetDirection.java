/*
 * Turns free text into coordinates. The text is URL-encoded into a geocode/json query, and
 * PlacesService.readUrl fetches the body. The first entry of "results" supplies
 * geometry.location's lat and lng.
 */
package app.obvitia.nepali.constitution.searchplaces;

import android.content.Context;
import android.util.Log;

import app.obvitia.nepali.constitution.AppConstants;

import com.google.android.gms.maps.model.LatLng;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Geocoding through the web service at AppConstants.PLACES_BASE_URL.
 */
public class GetDirection {

	/**
	 * The point of the first place that the service finds for the text, or null when it finds none
	 * or cannot be read.
	 */
	public static LatLng getLocationLatLng(Context context, String text) {
		try {
			String url = AppConstants.PLACES_BASE_URL + "geocode/json?address=" + URLEncoder.encode(text, "UTF-8")
					+ "&sensor=false";
			JSONArray results = new JSONObject(PlacesService.readUrl(url)).getJSONArray("results");
			// An empty results array, as for an address the service does not know, returns null
			// just as a failure does.
			if (results.length() == 0) {
				return null;
			}
			JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
			return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
		} catch (Exception e) {
			// Any exception, whether from the network, malformed JSON or a missing key, is logged
			// and turned into null. Callers must check for null.
			Log.e("GetDirection", "geocode failed", e);
			return null;
		}
	}
}
