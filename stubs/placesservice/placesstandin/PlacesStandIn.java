// Stand-in for the Places and Geocoding web services, which can't be reached here. It answers the
// two calls the app makes, nearby search (place/nearbysearch/json) and geocode (geocode/json),
// from the places in a tab-separated data file: name, comma-separated types, vicinity, latitude,
// longitude. Start it with
//   java stubs/placesservice/placesstandin/PlacesStandIn.java stubs/placesservice/places.tsv 8090
// and point the app at it with the system property places.base.url=http://127.0.0.1:8090/
package placesstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlacesStandIn {

    static final class Entry {
        final String name, vicinity;
        final List<String> types;
        final double lat, lng;

        Entry(String[] columns) {
            name = columns[0];
            types = Arrays.asList(columns[1].split(","));
            vicinity = columns[2];
            lat = Double.parseDouble(columns[3]);
            lng = Double.parseDouble(columns[4]);
        }
    }

    private final List<Entry> places = new ArrayList<>();
    private HttpServer server;

    public PlacesStandIn(Path dataFile) throws IOException {
        for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                places.add(new Entry(line.split("\t")));
            }
        }
    }

    /** Listens on the loopback address; port 0 takes a free one. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        List<Entry> found;
        if (path.endsWith("place/nearbysearch/json")) {
            found = nearby(query);
        } else if (path.endsWith("geocode/json")) {
            found = geocode(query.getOrDefault("address", ""));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = toJson(found).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The places within the radius that have any of the "|"-separated types, nearest first. */
    List<Entry> nearby(Map<String, String> query) {
        // A missing location falls back to 0,0 and a missing radius to 50000 metres, where the
        // real service answers INVALID_REQUEST without a location.
        String[] location = query.getOrDefault("location", "0,0").split(",");
        double lat = Double.parseDouble(location[0]);
        double lng = Double.parseDouble(location[1]);
        double radius = Double.parseDouble(query.getOrDefault("radius", "50000"));
        List<String> types = Arrays.asList(query.getOrDefault("types", "").split("\\|"));
        List<Entry> found = new ArrayList<>();
        for (Entry place : places) {
            if (distanceMetres(lat, lng, place) <= radius && place.types.stream().anyMatch(types::contains)) {
                found.add(place);
            }
        }
        // Sorted nearest first and all returned at once; the real search ranks by prominence
        // unless asked to rank by distance, and pages its results.
        found.sort(Comparator.comparingDouble(place -> distanceMetres(lat, lng, place)));
        return found;
    }

    /** The place whose name is the text, ignoring case; none when no name matches. */
    List<Entry> geocode(String address) {
        List<Entry> found = new ArrayList<>();
        for (Entry place : places) {
            // Takes only an exact, case-insensitive name match, and only the first; the real
            // geocoder parses free-form addresses and may return several results.
            if (place.name.equalsIgnoreCase(address.trim())) {
                found.add(place);
                break;
            }
        }
        return found;
    }

    static double distanceMetres(double lat, double lng, Entry place) {
        double dLat = Math.toRadians(place.lat - lat);
        double dLng = Math.toRadians(place.lng - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    static String toJson(List<Entry> found) {
        // No API key is checked, and both calls get only status, name, vicinity and location,
        // while a real geocode reply carries a formatted address instead of name and vicinity.
        StringBuilder json = new StringBuilder("{\"status\":\"").append(found.isEmpty() ? "ZERO_RESULTS" : "OK")
                .append("\",\"results\":[");
        for (int i = 0; i < found.size(); i++) {
            Entry place = found.get(i);
            json.append(i == 0 ? "" : ",").append("{\"name\":").append(quote(place.name))
                    .append(",\"vicinity\":").append(quote(place.vicinity))
                    .append(",\"geometry\":{\"location\":{\"lat\":").append(place.lat)
                    .append(",\"lng\":").append(place.lng).append("}}}");
        }
        return json.append("]}").toString();
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 0 ? args[0] : "stubs/placesservice/places.tsv");
        int port = new PlacesStandIn(data).start(args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("Places stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
