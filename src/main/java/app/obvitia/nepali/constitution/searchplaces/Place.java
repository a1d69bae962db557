/*
 * Holds one search result: the name and vicinity shown in the results list, and the latitude and
 * longitude the service reported. All four are set once in the constructor and have no setters.
 */
package app.obvitia.nepali.constitution.searchplaces;

public class Place {

	private String name, vicinity;
	private double latitude, longitude;

	public Place(String name, String vicinity, double latitude, double longitude) {
		this.name = name;
		this.vicinity = vicinity;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getVicinity() {
		return vicinity;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
