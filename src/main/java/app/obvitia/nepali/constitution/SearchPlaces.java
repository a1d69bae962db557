/*
 * Lets the user choose place types from a two-column grid, fixes a search origin, queries nearby
 * places and moves on to the place list screen. onCreate loads the type keys from a string array
 * and builds the grid. Each cell's checkbox writes into placeCheckedList by its position tag,
 * while tapping a cell or the search button sets selectedPlaces and calls startSearch. startSearch
 * gets the map, resolves the device location (possibly waiting for one fix from the listener) and
 * runs GetPlaces, which geocodes a custom address when that option is chosen and calls
 * PlacesService. Results go into the static findPlaces, and the activity then finishes, opening
 * PlaceLists only for a non-null result.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.obvitia.nepali.constitution.searchplaces.GetDirection;
import app.obvitia.nepali.constitution.searchplaces.Place;
import app.obvitia.nepali.constitution.searchplaces.PlaceLists;
import app.obvitia.nepali.constitution.searchplaces.PlacesService;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.twotoasters.jazzylistview.JazzyGridView;

import java.util.ArrayList;

public class SearchPlaces extends Activity  {

	private final String				TAG						= this.getClass().getSimpleName();
	/**
	 * Search origin, set from the last known fix, from the listener's first update, or from the
	 * geocoded custom address in doInBackground; static, so it keeps its value after this activity
	 * ends.
	 */
	public static Location				loc;
	private GoogleMap					mMap;
	/**
	 * Latest result list from PlacesService, assigned in doInBackground; static, so it remains
	 * after this activity finishes following a search.
	 */
	static public ArrayList<Place>		findPlaces				= null;
	private static final String			KEY_TRANSITION_EFFECT	= "transition_effect";
	/**
	 * Place type keys from R.array.place_list; index i is grid position i and placeCheckedList[i],
	 * and each key also names a drawable and maps to a label in getPlaceName.
	 */
	private static String[]				places;
	/**
	 * Icon id and label of the type chosen by tapping a grid cell; the search button path leaves
	 * both unchanged.
	 */
	public static int					currentResourceId;
	public static String				currentPlaceName;
	RelativeLayout						mapLayout, filterLayout;
	private LocationManager				locationManager;
	/**
	 * Defaults of 480 by 800 until onCreate replaces them with the display's size.
	 */
	int									width				= 480;
	int									height				= 800;
	RadioGroup							locationType;
	RadioButton							rb_curnt_loc, rb_custom_loc;
	EditText							customLocation;
	/**
	 * Type string handed to GetPlaces: a single key after a cell tap, or the checked keys joined
	 * by "|" after the search button, and null if the button is pressed with nothing checked.
	 */
	String								selectedPlaces;
	/**
	 * One flag per entry of places, written by checkedChanged and read back by getView so recycled
	 * cells show the right state.
	 */
	boolean								placeCheckedList[];
	JazzyGridView						myGrid;
	LayoutInflater						inflater;

	// Receives a single location update when no last known location is available
	private LocationListener			listener			= new LocationListener() {

																// Status and provider changes are ignored; only
																// onLocationChanged acts.
																@Override
																public void onStatusChanged( String provider,
																		int status, Bundle extras ) {
																}

																@Override
																public void onProviderEnabled( String provider ) {
																}

																@Override
																public void onProviderDisabled( String provider ) {
																}

																@Override
																public void onLocationChanged( Location location ) {
																	Log.e(TAG, "location update : " + location);
																	// Stored before the search starts so GetPlaces reads
																	// this fix.
																	SearchPlaces.loc = location;
																	// Removing the listener after the first fix makes
																	// this a one-shot request, so only one location is
																	// ever stored. The search waits for this fix.
																	locationManager.removeUpdates(listener);
																	new GetPlaces(SearchPlaces.this, selectedPlaces).execute();
																}
															};

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchplaces);
		// Must be loaded before populateGridLayout, which sizes placeCheckedList and the adapter's
		// count from it.
		places = getResources().getStringArray(R.array.place_list);
		mapLayout = (RelativeLayout) findViewById(R.id.placeMapLayout);
		// The map layout stays hidden; only the filter panel with the grid is shown.
		mapLayout.setVisibility(View.GONE);
		filterLayout = (RelativeLayout) findViewById(R.id.placeFilterLayout);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		width = mDisplay.getWidth();
		height = mDisplay.getHeight();
		populateGridLayout();
	}

	private void startSearch() {
		// Order matters: mMap is fetched first, then the location is resolved and the search
		// started (at once or later from the listener), and the filter panel is hidden immediately
		// even while a fix is still pending.
		initCompo();
		currentLocation();
		filterLayout.setVisibility(View.GONE);
	}

	// that function draw the marker for all the places on google map
	private void drawPlacesInMap( ArrayList<Place> result ) {

		// One marker per place, titled with its name and with its vicinity as snippet; an empty
		// list adds none and leaves the camera where it is.
		for( int i = 0; i < result.size(); i++ ) {
			mMap.addMarker(new MarkerOptions().title(result.get(i).getName()).position(
					new LatLng(result.get(i).getLatitude(), result.get(i).getLongitude()))
					.snippet(result.get(i).getVicinity()));
		}
		// bring the camera on the first place
		if( result.size() > 0 ) {
			// Zoom 14 and a 30-degree tilt, centred on the first place of the list.
			CameraPosition cameraPosition = new CameraPosition.Builder().target(
					new LatLng(result.get(0).getLatitude(), result.get(0).getLongitude())).zoom(14)
					.tilt(30).build();

			mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
		}
	}

	private void initCompo() {
		// mMap is null until this runs; it needs a MapFragment with id map in the searchplaces
		// layout.
		mMap = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A search still waiting for its first fix ends with the screen.
		if( locationManager != null ) {
			locationManager.removeUpdates(listener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private void currentLocation() {
		// Only the current-location option uses LocationManager; with the custom option, loc is
		// set later in doInBackground from the typed address.
		if( rb_curnt_loc.isChecked() ) {
			// Kept in a field so onDestroy can remove the listener while a fix is still pending.
			locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			// Passing false lets the best provider be picked even if it is not currently enabled.
			String provider = locationManager.getBestProvider(new Criteria(), false);
			// The cached fix, which may be old; null when the provider has none.
			Location location = locationManager.getLastKnownLocation(provider);

			if( location == null ) {
				// Zero minimum time and distance ask for the first available update. The listener
				// unregisters itself after it and starts the search.
				locationManager.requestLocationUpdates(provider, 0, 0, listener);
				return;
			}
			else {
				loc = location;
			}
		}
		// With a known or a custom location the search starts right away.
		new GetPlaces(SearchPlaces.this, selectedPlaces).execute();
	}

	private void populateGridLayout() {
		Button search = (Button) findViewById(R.id.btn_place_search);
		locationType = (RadioGroup) findViewById(R.id.radioGroup1);
		customLocation = (EditText) findViewById(R.id.et_custom_loc);
		rb_curnt_loc = (RadioButton) findViewById(R.id.rb_curnt_loc);
		rb_custom_loc = (RadioButton) findViewById(R.id.rb_custom_loc);
		// Hidden until the custom-location button is chosen through checkChangeRG.
		customLocation.setVisibility(View.GONE);
		FrameLayout grdParent = (FrameLayout) findViewById(R.id.placeGridParent);
		// Built in code with no attribute set, then added into placeGridParent.
		myGrid = new JazzyGridView(this, null);
		myGrid.setNumColumns(2);
		myGrid.setHorizontalSpacing(20);
		myGrid.setVerticalSpacing(20);
		// All false at first, so no type is checked on first display.
		placeCheckedList = new boolean[places.length];

		// Applies the current transition effect value; the field initializer has already run, so
		// it is set here.
		setupJazziness(mCurrentTransitionEffect);
		grdParent.addView(myGrid);
		myGrid.setAdapter(new MyCustomAdapter());

		locationType.setOnCheckedChangeListener(checkChangeRG);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				// Joins the checked place types in list order with "|". With entries 0 and 2
				// checked, selectedPlaces becomes places[0] + "|" + places[2].
				selectedPlaces = null;
				for( int i = 0; i < placeCheckedList.length; i++ ) {
					if( placeCheckedList[i] ) {
						if( selectedPlaces == null ) {
							selectedPlaces = places[i];
						}
						else {
							selectedPlaces = selectedPlaces + "|" + places[i];
						}
					}
				}
				System.out.println("Selected places are: " + selectedPlaces);
				// The joined string is passed on even when it is null because nothing is checked.
				startSearch();
			}
		});
	}

	/**
	 * Shows the address field only while the custom-location button is checked; any other id
	 * leaves visibility unchanged.
	 */
	RadioGroup.OnCheckedChangeListener	checkChangeRG	= new RadioGroup.OnCheckedChangeListener() {

															@Override
															public void onCheckedChanged( RadioGroup group,
																	int checkedId ) {
																if( checkedId == rb_curnt_loc.getId() ) {
																	customLocation.setVisibility(View.GONE);
																}
																else if( checkedId == rb_custom_loc.getId() ) {
																	customLocation
																			.setVisibility(View.VISIBLE);
																}
															}
														};

	/**
	 * Shared by every grid checkbox; the index comes from the checkbox tag, which getView sets to
	 * the cell position.
	 */
	CompoundButton.OnCheckedChangeListener	checkedChanged	= new CompoundButton.OnCheckedChangeListener() {

																@Override
																public void onCheckedChanged(
																		CompoundButton buttonView,
																		boolean isChecked ) {
																	int index = Integer
																			.parseInt(buttonView
																					.getTag()
																					.toString());
																	System.out
																			.println("Checkbox Clicke at="
																					+ index
																					+ "=="
																					+ isChecked);
																	// Also fires when getView calls setChecked on a
																	// recycled cell; the tag already holds the new
																	// position by then, so it writes the same value
																	// back.
																	placeCheckedList[index] = isChecked;
																}
															};

	private void setupJazziness( int effect ) {
		// Keeps mCurrentTransitionEffect equal to the effect the grid uses.
		mCurrentTransitionEffect = effect;
		myGrid.setTransitionEffect(mCurrentTransitionEffect);
	}

	/**
	 * One cell per entry of places; getItem and getItemId return null and 0, so cells are
	 * identified only by their position tags.
	 */
	class MyCustomAdapter extends BaseAdapter {

		public MyCustomAdapter() {
			// Sets the activity-level inflater that getView uses.
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return places.length;
		}

		@Override
		public Object getItem( int position ) {
			return null;
		}

		@Override
		public long getItemId( int position ) {
			return 0;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder;
			// New cells are inflated once and their views cached in a ViewHolder; recycled cells
			// reuse the holder from the tag.
			if( convertView == null ) {
				convertView = inflater.inflate(R.layout.place_format, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.tv_place_name);
				holder.icon = (ImageView) convertView.findViewById(R.id.iv_placeIcon);
				holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.placeClickLayout);
				holder.check = (CheckBox) convertView.findViewById(R.id.cb_place);
				// Attached once per inflated view and kept on reuse, which works because the
				// listener reads the position from the tag.
				holder.check.setOnCheckedChangeListener(checkedChanged);
				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Tags must be set before setChecked below, since setChecked can fire checkedChanged,
			// which reads the tag.
			holder.clickLayout.setTag(position);
			holder.check.setTag(position);
			holder.check.setChecked(placeCheckedList[position]);
			holder.name.setText(getPlaceName(places[position]));

			holder.icon.setImageResource(getDrawableId(places[position]));

			// A fresh listener is set on every bind; tapping the cell searches for that one type
			// alone, ignoring the checkboxes.
			holder.clickLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick( View v ) {

					// Overrides any checked types: tapping the fourth cell makes selectedPlaces
					// just places[3].
					selectedPlaces = places[Integer.parseInt(v.getTag().toString())];
					currentResourceId = getDrawableId(selectedPlaces);
					currentPlaceName = getPlaceName(selectedPlaces);
					System.out.println("Selected places are: " + selectedPlaces);
					startSearch();
				}
			});

			return convertView;
		}

	}

	/**
	 * Views of one grid cell, kept in the cell's tag so findViewById runs only on inflation.
	 */
	static class ViewHolder {
		TextView		name;
		ImageView		icon;
		LinearLayout	clickLayout;
		CheckBox		check;
	}

	/**
	 * Transition effect value for the grid, applied in populateGridLayout through setupJazziness.
	 */
	private int	mCurrentTransitionEffect	= 10;

	/**
	 * Runs the place query off the UI thread behind a non-cancelable progress dialog;
	 * onPostExecute finishes the activity in both outcomes.
	 */
	private class GetPlaces extends AsyncTask<Void, Void, ArrayList<Place>> {

		private ProgressDialog	dialog;
		private Context			context;
		/**
		 * Shadows the outer places array: holds the selected type string, possibly "|"-joined, not
		 * the list of all types.
		 */
		private String			places;

		public GetPlaces( Context context, String placeList ) {
			this.context = context;
			this.places = placeList;
		}

		@Override
		protected void onPostExecute( ArrayList<Place> result ) {
			super.onPostExecute(result);
			if( dialog.isShowing() ) {
				dialog.dismiss();
			}
			// A failed geocode, no origin and no network all end here; with no network this toast
			// follows the earlier one.
			if( result == null ) {
				Toast.makeText(SearchPlaces.this, "Unable to fetch location", Toast.LENGTH_LONG)
						.show();
				SearchPlaces.this.finish();
			}
			else {
				// PlaceLists gets no extras; the results are in the static findPlaces.
				Intent in = new Intent(SearchPlaces.this, PlaceLists.class);
				startActivity(in);
				SearchPlaces.this.finish();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);
			dialog.setMessage("Loading..");
			dialog.isIndeterminate();
			dialog.show();
		}

		@Override
		protected ArrayList<Place> doInBackground( Void... arg0 ) {
			ArrayList<Place> result = null;
			// The custom address is geocoded through GetDirection, and a null result ends the task
			// with null, which leads to the failure toast.
			if( rb_custom_loc.isChecked() ) {
				// The "gps" provider name only labels this built Location.
				Location customLoc = new Location("gps");
				LatLng latlng = GetDirection.getLocationLatLng(SearchPlaces.this,
						customLocation.getText().toString());
				if( latlng == null ) {
					return result;
				}
				customLoc.setLatitude(latlng.latitude);
				customLoc.setLongitude(latlng.longitude);
				// Replaces the static origin, so the typed address wins over any earlier fix.
				loc = customLoc;
			}
			PlacesService service = new PlacesService("YOUR_PLACES_API_KEY");
			// With no origin the query is skipped and null is returned.
			if( loc != null ) {
				ConnectionDetector cd = new ConnectionDetector(SearchPlaces.this);

				Boolean isInternetPresent = cd.isConnectingToInternet();
				if( isInternetPresent ) {
					// The list is kept in the static findPlaces as well as returned.
					findPlaces = service.findPlaces(loc.getLatitude(),
							loc.getLongitude(), places);
					for( int i = 0; i < findPlaces.size(); i++ ) {

						Place placeDetail = findPlaces.get(i);
						Log.e(TAG, "places : " + placeDetail.getName());
					}
					return findPlaces;
				}
				else {
					// Toasts must be shown on the UI thread, so the message is posted there; the
					// task still returns null.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(SearchPlaces.this, "No network connection",
									Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			return result;
		}

	}

	private int getDrawableId( String drawableName ) {
		// Looks up a drawable named after the type key, such as "bank"; getIdentifier returns 0
		// when no such drawable exists.
		int resourceId = getResources().getIdentifier(drawableName, "drawable", getPackageName());
		return resourceId;
	}

	private String getPlaceName( String type ) {
		// Matching ignores case and an unknown key keeps this empty default, while "movie_theater"
		// gives "Cinema".
		String placeName = "";
		if( type.equalsIgnoreCase("atm") ) {
			placeName = "ATM";
		}
		else if( type.equalsIgnoreCase("bank") ) {
			placeName = "Bank";
		}
		else if( type.equalsIgnoreCase("hospital") ) {
			placeName = "Hospital";
		}
		else if( type.equalsIgnoreCase("restaurant") ) {
			placeName = "Restaurant";
		}
		else if( type.equalsIgnoreCase("university") ) {
			placeName = "University";
		}
		else if( type.equalsIgnoreCase("police") ) {
			placeName = "Police Office";
		}
		else if( type.equalsIgnoreCase("movie_theater") ) {
			placeName = "Cinema";
		}
		else if( type.equalsIgnoreCase("cafe") ) {
			placeName = "Coffee Shop";
		}
		else if( type.equalsIgnoreCase("local_government_office") ) {
			placeName = "Goverment Off";
		}
		else if( type.equalsIgnoreCase("liquor_store") ) {
			placeName = "Wine Shop";
		}
		else if( type.equalsIgnoreCase("shopping_mall") ) {
			placeName = "Shopping Mall";
		}
		else if( type.equalsIgnoreCase("gas_station") ) {
			placeName = "Petrol Pump";
		}
		else if( type.equalsIgnoreCase("car_repair") ) {
			placeName = "Car Repair";
		}
		else if( type.equalsIgnoreCase("airport") ) {
			placeName = "Airport";
		}
		else if( type.equalsIgnoreCase("bakery") ) {
			placeName = "Bakery";
		}
		else if( type.equalsIgnoreCase("beauty_salon") ) {
			placeName = "Beauty Salon";
		}
		else if( type.equalsIgnoreCase("book_store") ) {
			placeName = "Book Store";
		}
		else if( type.equalsIgnoreCase("bus_station") ) {
			placeName = "Bus Station";
		}
		else if( type.equalsIgnoreCase("casino") ) {
			placeName = "Casino";
		}
		else if( type.equalsIgnoreCase("church") ) {
			placeName = "Church";
		}
		else if( type.equalsIgnoreCase("courthouse") ) {
			placeName = "Court House";
		}
		else if( type.equalsIgnoreCase("dentist") ) {
			placeName = "Dentist";
		}
		else if( type.equalsIgnoreCase("department_store") ) {
			placeName = "Departmental Store";
		}
		else if( type.equalsIgnoreCase("doctor") ) {
			placeName = "Doctor";
		}
		else if( type.equalsIgnoreCase("electrician") ) {
			placeName = "Electrician";
		}
		else if( type.equalsIgnoreCase("electronics_store") ) {
			placeName = "Electronic Store";
		}
		else if( type.equalsIgnoreCase("fire_station") ) {
			placeName = "Fire Station";
		}
		else if( type.equalsIgnoreCase("grocery_or_supermarket") ) {
			placeName = "Super Market";
		}
		else if( type.equalsIgnoreCase("gym") ) {
			placeName = "Gym";
		}
		else if( type.equalsIgnoreCase("hardware_store") ) {
			placeName = "Hardware Store";
		}
		else if( type.equalsIgnoreCase("hindu_temple") ) {
			placeName = "Hindu Temple";
		}
		else if( type.equalsIgnoreCase("library") ) {
			placeName = "Library";
		}
		else if( type.equalsIgnoreCase("mosque") ) {
			placeName = "Mosque";
		}
		else if( type.equalsIgnoreCase("museum") ) {
			placeName = "Museum";
		}
		else if( type.equalsIgnoreCase("night_club") ) {
			placeName = "Night Club";
		}
		else if( type.equalsIgnoreCase("park") ) {
			placeName = "Park";
		}
		else if( type.equalsIgnoreCase("parking") ) {
			placeName = "Parking";
		}
		else if( type.equalsIgnoreCase("pet_store") ) {
			placeName = "Pet Store";
		}
		else if( type.equalsIgnoreCase("pharmacy") ) {
			placeName = "Pharmacy";
		}
		else if( type.equalsIgnoreCase("plumber") ) {
			placeName = "Plumber";
		}
		else if( type.equalsIgnoreCase("post_office") ) {
			placeName = "Post Office";
		}
		else if( type.equalsIgnoreCase("school") ) {
			placeName = "School";
		}
		else if( type.equalsIgnoreCase("spa") ) {
			placeName = "Spa";
		}
		else if( type.equalsIgnoreCase("stadium") ) {
			placeName = "Stadium";
		}
		else if( type.equalsIgnoreCase("taxi_stand") ) {
			placeName = "Taxi Stand";
		}
		else if( type.equalsIgnoreCase("travel_agency") ) {
			placeName = "Travel Agency";
		}
		else if( type.equalsIgnoreCase("veterinary_care") ) {
			placeName = "Veterinary Care";
		}
		else if( type.equalsIgnoreCase("zoo") ) {
			placeName = "Zoo";
		}
		// Returns the label of the first matching key, or the empty string.
		return placeName;
	}
}
