/*
 * Robolectric tests of SearchPlaces against PlacesStandIn, a local HTTP server that serves
 * places.tsv. AppConstants.PLACES_BASE_URL points at that server. Each test puts the device at
 * Thamel and then taps a place type, uses the search button or types a custom location. It waits
 * for SearchPlaces to finish and reads the names from the PlaceLists screen it started, or checks
 * the toast when nothing was started.
 */
package app.obvitia.nepali.constitution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.obvitia.nepali.constitution.searchplaces.PlaceLists;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Arrays;

import placesstandin.PlacesStandIn;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Shared by all tests: startStandIn starts it once, stopStandIn stops it, and port is the
     * value that start(0) returned.
     */
    private static PlacesStandIn service;
    private static int port;

    @BeforeClass
    public static void startStandIn() throws Exception {
        service = new PlacesStandIn(Paths.get("stubs/placesservice/places.tsv"));
        port = service.start(0);
    }

    @AfterClass
    public static void stopStandIn() {
        service.stop();
    }

    /** A location fix at Thamel, Kathmandu, from the provider. */
    private static Location thamel(String provider) {
        Location thamel = new Location(provider);
        thamel.setLatitude(27.7154);
        thamel.setLongitude(85.3123);
        return thamel;
    }

    /** The host's part: the device's last known location is Thamel. */
    @Before
    public void setUp() {
        // The base URL is static and is set before each test, so every search and geocode call in
        // the app goes to the local server. The trailing slash is needed because paths such as
        // place/nearbysearch/json are appended directly.
        AppConstants.PLACES_BASE_URL = "http://127.0.0.1:" + port + "/";
        Context app = RuntimeEnvironment.getApplication();
        // Location permission is granted so SearchPlaces may read the device's last known
        // location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Every provider gets the same fix, so the results do not depend on which provider
        // SearchPlaces asks.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setLastKnownLocation(provider, thamel("gps"));
        }
    }

    private static View cell(SearchPlaces search, String type) {
        // Finds the grid cell by the type's index in the place_list array, so the grid must follow
        // that array's order. An unknown type gives -1.
        int position = Arrays.asList(search.getResources().getStringArray(R.array.place_list)).indexOf(type);
        return Screens.row(search.myGrid, position);
    }

    private static void awaitEnd(SearchPlaces search) throws InterruptedException {
        // SearchPlaces finishes itself when a search ends, whether it opened the results or only
        // showed a toast. Waiting for isFinishing covers both outcomes.
        Screens.await(search::isFinishing);
    }

    /** The names that the results screen lists, nearest first. */
    private static String listed(SearchPlaces search) throws InterruptedException {
        awaitEnd(search);
        PlaceLists results = Screens.next(search, PlaceLists.class);
        ListView list = (ListView) results.findViewById(R.id.placeList);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = (TextView) Screens.row(list, i).findViewById(R.id.tv_heading);
            names.append(names.length() == 0 ? "" : ", ").append(name.getText());
        }
        return names.toString();
    }

    private static String tapType(SearchPlaces search, String type) throws InterruptedException {
        cell(search, type).findViewById(R.id.placeClickLayout).performClick();
        return listed(search);
    }

    private static SearchPlaces customLocation(String typed) {
        SearchPlaces search = Screens.tile(R.id.MenuItem6, SearchPlaces.class);
        search.rb_custom_loc.performClick();
        assertEquals(View.VISIBLE, search.customLocation.getVisibility());
        search.customLocation.setText(typed);
        return search;
    }

    @Test
    public void tappedTypeIsSearchedAroundTheDeviceNearestFirst() throws Exception {
        SearchPlaces search = Screens.tile(R.id.MenuItem6, SearchPlaces.class);
        // Around Thamel the bank search lists two banks and sets currentPlaceName to Bank. A fresh
        // screen searching cafe gets an empty list rather than a failure.
        assertEquals("Nabil Bank Thamel, Himalayan Bank Durbar Marg", tapType(search, "bank"));
        assertEquals("Bank", SearchPlaces.currentPlaceName);
        assertEquals("", tapType(Screens.tile(R.id.MenuItem6, SearchPlaces.class), "cafe"));
    }

    @Test
    public void searchWithoutLastKnownLocationWaitsForTheFirstFix() throws Exception {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).setLastKnownLocation(provider, null);
        }
        // The static SearchPlaces.loc is also cleared, so a fix kept from an earlier test cannot
        // be used and the search really has no location.
        SearchPlaces.loc = null;
        SearchPlaces search = Screens.tile(R.id.MenuItem6, SearchPlaces.class);
        cell(search, "bank").findViewById(R.id.placeClickLayout).performClick();
        // Half a second of real time lets any background work run. After idling, the search must
        // still be open, waiting for a fix.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(search.isFinishing());

        // simulateLocation sends the Thamel fix to listening providers. Getting the same two banks
        // shows the waiting search carried on with that fix.
        for (String provider : locationManager.getAllProviders()) {
            shadowOf(locationManager).simulateLocation(thamel(provider));
        }
        assertEquals("Nabil Bank Thamel, Himalayan Bank Durbar Marg", listed(search));
    }

    @Test
    public void customLocationIsGeocodedOrReportedUnfound() throws Exception {
        // LAKESIDE is geocoded through the local server, and the search around that point finds
        // one bank.
        assertEquals("Pokhara Bank Lakeside", tapType(customLocation("LAKESIDE"), "bank"));

        SearchPlaces search = customLocation("Atlantis");
        cell(search, "bank").findViewById(R.id.placeClickLayout).performClick();
        awaitEnd(search);
        // An address the service cannot geocode ends the search with this toast and starts no
        // results screen.
        assertEquals("Unable to fetch location", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void searchButtonFindsPlacesOfEveryCheckedType() throws Exception {
        SearchPlaces search = Screens.tile(R.id.MenuItem6, SearchPlaces.class);
        // Checking the boxes, rather than tapping the cells, chooses types for the search button.
        // The results hold both types' places in one list.
        cell(search, "bank").findViewById(R.id.cb_place).performClick();
        cell(search, "zoo").findViewById(R.id.cb_place).performClick();
        search.findViewById(R.id.btn_place_search).performClick();
        assertEquals("Nabil Bank Thamel, Himalayan Bank Durbar Marg, Central Zoo", listed(search));
    }

    @Test
    public void noNetworkIsReportedAndSearchCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, ConnectionDetector reports no connection. The tap must then end
        // the search with the toast and start no results screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchPlaces search = Screens.tile(R.id.MenuItem6, SearchPlaces.class);
        cell(search, "atm").findViewById(R.id.placeClickLayout).performClick();
        awaitEnd(search);
        assertTrue(ShadowToast.showedToast("No network connection"));
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
