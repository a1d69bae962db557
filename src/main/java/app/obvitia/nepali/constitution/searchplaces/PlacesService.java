/*
 * Builds a place/nearbysearch/json query from the point, a fixed radius, the encoded types and the
 * API key. readUrl reads the whole body, and each entry of "results" becomes a Place. readUrl is
 * package-visible and is also used by GetDirection.
 */
package app.obvitia.nepali.constitution.searchplaces;

import android.util.Log;

import app.obvitia.nepali.constitution.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Nearby search of the Places web service at AppConstants.PLACES_BASE_URL.
 */
public class PlacesService {

	private static final int RADIUS_METRES = 5000;
	private String apiKey;

	public PlacesService(String apiKey) {
		this.apiKey = apiKey;
	}

	/**
	 * Places of any of the "|"-separated types around the point; an empty list when none are found
	 * or the service cannot be read.
	 */
	public ArrayList<Place> findPlaces(double latitude, double longitude, String types) {
		ArrayList<Place> places = new ArrayList<Place>();
		try {
			// The types are URL-encoded, so "bank|zoo" is sent as "bank%7Czoo". Latitude and
			// longitude use Java's default double text, for example 27.7154,85.3123.
			String url = AppConstants.PLACES_BASE_URL + "place/nearbysearch/json?location=" + latitude + ","
					+ longitude + "&radius=" + RADIUS_METRES + "&types=" + URLEncoder.encode(types, "UTF-8")
					+ "&key=" + apiKey;
			JSONArray results = new JSONObject(readUrl(url)).getJSONArray("results");
			for (int i = 0; i < results.length(); i++) {
				JSONObject result = results.getJSONObject(i);
				JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
				// name is required, because getString throws on a missing key. A missing vicinity
				// becomes the empty string through optString.
				places.add(new Place(result.getString("name"), result.optString("vicinity"),
						location.getDouble("lat"), location.getDouble("lng")));
			}
		} catch (Exception e) {
			// The places added before the failure stay in the list and are returned. An empty
			// result can therefore mean either no matches or an unreadable response.
			Log.e("PlacesService", "nearby search failed", e);
		}
		return places;
	}

	/**
	 * Reads the stream in 4096-byte chunks into memory and decodes all the bytes as UTF-8 at once,
	 * so a multi-byte character split across chunks is not garbled. The finally block closes the
	 * stream even when reading fails.
	 */
	static String readUrl(String url) throws IOException {
		InputStream in = new URL(url).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
