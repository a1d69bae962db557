/*
 * Gets its data from the static fields SearchPlaces.currentPlaceName, currentResourceId and
 * findPlaces rather than from the intent, so SearchPlaces must set them before it starts this
 * screen. Each place becomes a map with "name" and "vicinity" keys. SimpleAdapter binds that map
 * to the heading and description of mainlist_format. The AdsManager receives the lifecycle
 * callbacks.
 */
package app.obvitia.nepali.constitution.searchplaces;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.obvitia.nepali.constitution.AdsManager;
import app.obvitia.nepali.constitution.AppConstants;
import app.obvitia.nepali.constitution.R;
import app.obvitia.nepali.constitution.SearchPlaces;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the places that SearchPlaces found, each with its name and vicinity.
 */
public class PlaceLists extends Activity {

	AdsManager adsManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_lists);
		adsManager = new AdsManager(this, AppConstants.PLACE_LIST);

		((TextView) findViewById(R.id.tv_place_list_heading)).setText(SearchPlaces.currentPlaceName);
		((ImageView) findViewById(R.id.iv_place_list_icon)).setImageResource(SearchPlaces.currentResourceId);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Rows keep the order of findPlaces, and this screen does no sorting. An empty findPlaces
		// shows an empty list rather than an error.
		for (Place place : SearchPlaces.findPlaces) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", place.getName());
			row.put("vicinity", place.getVicinity());
			rows.add(row);
		}
		ListView list = (ListView) findViewById(R.id.placeList);
		// "name" is bound to tv_heading and "vicinity" to tv_desc, the same views that other lists
		// fill from mainlist_format.
		list.setAdapter(new SimpleAdapter(this, rows, R.layout.mainlist_format, new String[] { "name", "vicinity" },
				new int[] { R.id.tv_heading, R.id.tv_desc }));
	}

	@Override
	protected void onPause() {
		super.onPause();
		adsManager.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adsManager.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adsManager.onDestroy();
	}
}
